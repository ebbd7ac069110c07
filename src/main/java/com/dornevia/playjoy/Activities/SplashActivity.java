package com.dornevia.playjoy.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: holds the banner ad unit every banner reads and opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    public static String banner_ad_id = "banner";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
