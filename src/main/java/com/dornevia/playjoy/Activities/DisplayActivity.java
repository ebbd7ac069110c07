/*
 * Shows one image as the whole screen: the "images" extra must hold a serialized ImageModel, whose
 * file path goes through loadImage into the content ImageView.
 */
package com.dornevia.playjoy.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.dornevia.playjoy.Models.ImageModel;

/**
 * Shows one saved status image, the "images" extra, full size.
 */
public class DisplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        ImageModel image = (ImageModel) getIntent().getSerializableExtra("images");
        loadImage(this, imageView, image.getImagePath());
    }
}
