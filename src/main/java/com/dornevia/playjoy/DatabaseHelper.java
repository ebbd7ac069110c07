/*
 * Keeps all three histories in one table, told apart by the kind column. Each insert call adds one
 * row, each check asks whether any row of its kind matches, and getDownloads rebuilds VideosResult
 * objects from the download rows.
 */
package com.dornevia.playjoy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevia.playjoy.Models.ReletedVideoModel;
import com.dornevia.playjoy.Models.VideosResult;

import java.util.ArrayList;

/**
 * Records which videos the user liked, disliked and downloaded. A row is found by the video's id
 * and category and either its name or its URL, as the player screens ask with either.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "videos.db";
    private static final String TABLE = "history";
    private static final String LIKE = "like", DISLIKE = "dislike", DOWNLOAD = "download";

    public DatabaseHelper(Context context) {
        // Schema version 1 with an empty onUpgrade, so the table is created only when the database
        // file is first made.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT with no key or unique constraint, so repeated inserts add duplicate
        // rows; the checks only ask whether any match exists.
        db.execSQL("CREATE TABLE " + TABLE + " (kind TEXT, video_id TEXT, categories TEXT, name TEXT,"
                + " videourl TEXT, thumbnail TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertLike(VideosResult video) {
        insert(LIKE, video.getId(), video.getCategories(), video.getName(), video.getVideourl(), video.getThumbnail());
    }

    public void insertDisLike(VideosResult video) {
        insert(DISLIKE, video.getId(), video.getCategories(), video.getName(), video.getVideourl(), video.getThumbnail());
    }

    public void insertDownload(VideosResult video) {
        insert(DOWNLOAD, video.getId(), video.getCategories(), video.getName(), video.getVideourl(), video.getThumbnail());
    }

    /**
     * Related videos store their title as name and video_url as videourl, so the checks and
     * getDownloads read them like VideosResult rows.
     */
    public void insertDownload(ReletedVideoModel video) {
        insert(DOWNLOAD, video.getId(), video.getCategories(), video.getVideo_title(), video.getVideo_url(),
                video.getVideo_thumbnail());
    }

    public boolean checkIsHistory(String id, String categories, String nameOrUrl) {
        return exists(LIKE, id, categories, nameOrUrl);
    }

    public boolean checkIsHistoryDisLike(String id, String categories, String nameOrUrl) {
        return exists(DISLIKE, id, categories, nameOrUrl);
    }

    public boolean checkIsDownloaded(String id, String categories, String nameOrUrl) {
        return exists(DOWNLOAD, id, categories, nameOrUrl);
    }

    /**
     * The downloaded videos, oldest first.
     */
    public ArrayList<VideosResult> getDownloads() {
        ArrayList<VideosResult> videos = new ArrayList<>();
        // rowid grows with each insert, giving the oldest-first order; columns are read by index
        // in the order of this SELECT list.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT video_id, name, videourl, categories, thumbnail FROM "
                + TABLE + " WHERE kind = ? ORDER BY rowid", new String[]{DOWNLOAD})) {
            while (c.moveToNext()) {
                videos.add(new VideosResult(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return videos;
    }

    private void insert(String kind, String id, String categories, String name, String videourl, String thumbnail) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("video_id", id);
        values.put("categories", categories);
        values.put("name", name);
        values.put("videourl", videourl);
        values.put("thumbnail", thumbnail);
        getWritableDatabase().insert(TABLE, null, values);
    }

    private boolean exists(String kind, String id, String categories, String nameOrUrl) {
        // The values are bound as arguments; nameOrUrl is bound twice so one string matches either
        // the name or the URL column, and moveToFirst is true when at least one row matched.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE kind = ? AND video_id = ?"
                        + " AND categories = ? AND (name = ? OR videourl = ?)",
                new String[]{kind, id, categories, nameOrUrl, nameOrUrl})) {
            return c.moveToFirst();
        }
    }
}
