package com.dornevia.playjoy.Models;

import java.io.Serializable;

/**
 * A saved status image on the device; it travels as the "images" extra.
 */
public class ImageModel implements Serializable {

    private final String imagePath;

    public ImageModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
