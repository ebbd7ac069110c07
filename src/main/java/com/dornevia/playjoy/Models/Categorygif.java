/*
 * Gson fills this from the category answer's results array, each entry carrying an id, a name and
 * an image path; the DP category model shares this shape by subclassing.
 */
package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category list as the server sends it.
 */
public class Categorygif {

    /**
     * Stays null when the answer carries no results key.
     */
    @SerializedName("results")
    private ArrayList<CategoryResult> results;

    public ArrayList<CategoryResult> getResults() {
        return results;
    }

    public static class CategoryResult {

        @SerializedName("cat_id")
        private String cat_id;
        @SerializedName("cat_name")
        private String cat_name;
        @SerializedName("cat_image")
        private String cat_image;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_image() {
            return cat_image;
        }
    }
}
