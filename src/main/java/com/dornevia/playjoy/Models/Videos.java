package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of videos as the server sends it.
 */
public class Videos {

    @SerializedName("total_results")
    private int totalResults;
    @SerializedName("results")
    private List<VideosResult> results;

    public int getTotalResults() {
        return totalResults;
    }

    public List<VideosResult> getResults() {
        return results;
    }
}
