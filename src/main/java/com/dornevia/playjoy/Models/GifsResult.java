package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A GIF or DP; imageurl is relative to the server's admin_panel folder.
 */
public class GifsResult {

    @SerializedName("name")
    private String name;
    @SerializedName("imageurl")
    private String imageurl;

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }
}
