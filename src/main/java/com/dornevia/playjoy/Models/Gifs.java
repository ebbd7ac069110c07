package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of GIFs (or DPs) as the server sends it.
 */
public class Gifs {

    @SerializedName("total_results")
    private int totalResults;
    @SerializedName("results")
    private List<GifsResult> results;

    public int getTotalResults() {
        return totalResults;
    }

    public List<GifsResult> getResults() {
        return results;
    }
}
