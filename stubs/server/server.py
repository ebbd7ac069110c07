# Stand-in for the app's "admin panel" back-end, which can't be had here.
# It serves the JSON API and the media files that the app reads, from data.json
# and media/, with counts kept in memory (each start begins from data.json).
# The app reaches it as an HTTP proxy, so request lines may carry absolute URIs
# ("GET http://videoapi.example/admin_panel/api/gifs?page=2 HTTP/1.1"); the
# host is ignored and requests are served by path.
#
# Usage: python3 stubs/server/server.py [PORT]   (default 8089; 0 = a free port)
import copy
import json
import math
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 10
API = "/admin_panel/api/"
TYPES = {".png": "image/png", ".gif": "image/gif", ".mp4": "video/mp4"}

# List endpoint -> (key in data.json, popularity field, fields of each result).
LISTS = {
    "statuses": ("statuses", "likes", ("id", "textstatus", "category")),
    "gifs": ("gifs", "likes", ("id", "name", "imageurl", "category")),
    "dps": ("dps", "likes", ("id", "name", "imageurl", "category")),
    "videos": ("videos", "views", ("id", "name", "videourl", "categories", "thumbnail")),
    "fs_videos": ("fs_videos", "views", ("id", "name", "videourl", "categories", "thumbnail")),
}
CATEGORIES = {"status_categories", "gif_categories", "dp_categories"}
# Counter endpoint -> (field raised by one, message).
COUNTERS = {
    "video_like_count": ("likes", "Video liked"),
    "video_dislike_count": ("dislikes", "Video disliked"),
    "video_download_count": ("downloads", "Download counted"),
}

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
STATE = copy.deepcopy(DATA)  # the in-memory copy whose counts change
LOCK = threading.Lock()


def media_map():
    """Every media path that data.json names -> the placeholder file that serves it."""
    paths = {}
    for key in CATEGORIES:
        for c in DATA[key]:
            paths["/admin_panel/images/" + c["cat_image"]] = "category.png"
    for item in DATA["gifs"] + DATA["dps"]:
        paths["/admin_panel/" + item["imageurl"]] = "item.gif" if item["imageurl"].endswith(".gif") else "dp.png"
    for v in DATA["videos"] + DATA["fs_videos"]:
        paths[urlsplit(v["videourl"]).path] = "video.mp4"
        paths[urlsplit(v["thumbnail"]).path] = "thumb.png"
    return paths


MEDIA = media_map()


def find_video(video_id):
    """Returns (video, the list it is in) or (None, None)."""
    for key in ("videos", "fs_videos"):
        for v in STATE[key]:
            if v["id"] == video_id:
                return v, STATE[key]
    return None, None


def video_json(v):
    return {"id": v["id"], "vid": v["vid"], "categories": v["categories"],
            "video_title": v["name"], "video_url": v["videourl"],
            "video_thumbnail": v["thumbnail"], "view": str(v["views"]),
            "likes": str(v["likes"]), "dislike": str(v["dislikes"]),
            "downloads": str(v["downloads"]), "status": str(v["status"])}


def list_page(name, query):
    key, popularity, fields = LISTS[name]
    try:
        page = int(query.get("page", ["1"])[0])
    except ValueError:
        return 400, {"error": "page must be a number"}
    if page < 1:
        return 400, {"error": "page must be 1 or more"}
    kind = query.get("type", ["statuslist"])[0]
    cat_field = "categories" if "categories" in fields else "category"
    with LOCK:
        items = list(STATE[key])
        if kind == "popularstatus":
            items.sort(key=lambda x: x[popularity], reverse=True)
        elif kind != "statuslist":
            items = [x for x in items if x[cat_field] == kind]
        chunk = items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
        results = [{f: x[f] for f in fields} for x in chunk]
    return 200, {"page": page, "total_results": len(items),
                 "total_pages": math.ceil(len(items) / PAGE_SIZE), "results": results}


def video_api(name, query):
    raw = query.get("video_id", [""])[0]
    video_id = str(int(raw)) if raw.isdigit() else raw
    with LOCK:
        video, siblings = find_video(video_id)
        if video is None:
            return 404, {"error": "no video with id " + repr(raw)}
        if name == "get_video":
            video["views"] += 1
            related = [v for v in siblings if v["categories"] == video["categories"] and v is not video]
            return 200, {"ALL_IN_ONE_VIDEO": [video_json(video)],
                         "related": [video_json(v) for v in related]}
        field, message = COUNTERS[name]
        video[field] += 1
    return 200, {"ALL_IN_ONE_VIDEO": {"success": "1", "message": message}}


def route(path, query):
    """Returns (status, content type, body bytes)."""
    if path.startswith(API):
        name = path[len(API):]
        if name in LISTS:
            status, obj = list_page(name, query)
        elif name in CATEGORIES:
            status, obj = 200, {"results": DATA[name]}
        elif name == "get_video" or name in COUNTERS:
            status, obj = video_api(name, query)
        else:
            status, obj = 404, {"error": "unknown endpoint"}
        return status, "application/json; charset=utf-8", json.dumps(obj, ensure_ascii=False).encode("utf-8")
    if path in MEDIA:
        file = MEDIA[path]
        with open(os.path.join(HERE, "media", file), "rb") as f:
            return 200, TYPES[os.path.splitext(file)[1]], f.read()
    return 404, "text/plain; charset=utf-8", b"not found\n"


class Handler(BaseHTTPRequestHandler):
    def answer(self, with_body):
        url = urlsplit(self.path)  # absolute URI (proxy form) or plain path
        status, ctype, body = route(url.path, parse_qs(url.query))
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Connection", "close")
        self.end_headers()
        if with_body:
            self.wfile.write(body)

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def log_message(self, fmt, *args):
        pass  # quiet: a test may read stdout/stderr without draining them


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on", server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
