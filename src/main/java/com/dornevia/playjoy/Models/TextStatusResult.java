/*
 * Gson maps one entry of a text status page's results to its textstatus string.
 */
package com.dornevia.playjoy.Models;

import com.google.gson.annotations.SerializedName;

public class TextStatusResult {

    @SerializedName("textstatus")
    private String textstatus;

    public String getTextstatus() {
        return textstatus;
    }
}
