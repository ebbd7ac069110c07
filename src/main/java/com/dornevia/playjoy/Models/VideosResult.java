/*
 * Gson fills one of these from each entry of a video page's results, and the constructor builds
 * one directly. Serializable lets a whole instance travel as an Intent extra to the player
 * screens.
 */
package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video; it travels to the player screens as the "VideosResult" extra.
 */
public class VideosResult implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("videourl")
    private String videourl;
    @SerializedName("categories")
    private String categories;
    @SerializedName("thumbnail")
    private String thumbnail;

    public VideosResult(String id, String name, String videourl, String categories, String thumbnail) {
        this.id = id;
        this.name = name;
        this.videourl = videourl;
        this.categories = categories;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    /**
     * The name also names the saved file: the FS saved list looks in the FS folder for a file
     * derived from it, and the tests expect name plus ".mp4".
     */
    public String getName() {
        return name;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getCategories() {
        return categories;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
