/*
 * Holds one related video's fields as strings, set once through the constructor and read through
 * getters; counts such as views and likes stay text as they were received.
 */
package com.dornevia.playjoy.Models;

/**
 * A related video from the get_video answer.
 */
public class ReletedVideoModel {

    /**
     * Every field is final, so an instance is fixed once built.
     */
    private final String id, categories, video_title, video_url, video_thumbnail, view, likes, dislike,
            downloads, status;

    /**
     * All ten arguments are positional strings, so swapping two, such as likes and dislike, still
     * compiles but stores each value under the other's name.
     */
    public ReletedVideoModel(String id, String categories, String video_title, String video_url,
                             String video_thumbnail, String view, String likes, String dislike,
                             String downloads, String status) {
        this.id = id;
        this.categories = categories;
        this.video_title = video_title;
        this.video_url = video_url;
        this.video_thumbnail = video_thumbnail;
        this.view = view;
        this.likes = likes;
        this.dislike = dislike;
        this.downloads = downloads;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getCategories() {
        return categories;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public String getView() {
        return view;
    }

    public String getLikes() {
        return likes;
    }
}
