package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of text statuses as the server sends it.
 */
public class TextStatus {

    @SerializedName("total_results")
    private int totalResults;
    @SerializedName("results")
    private List<TextStatusResult> results;

    public int getTotalResults() {
        return totalResults;
    }

    public List<TextStatusResult> getResults() {
        return results;
    }
}
