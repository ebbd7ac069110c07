/*
 * Shared base for screens that load a local image file into a view through Glide, or show a short
 * toast through CustomToast with the given text.
 */
package com.dornevia.playjoy.Activities;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dornevia.playjoy.Utilities.CustomToast;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    public static void loadImage(Activity activity, ImageView imageView, String path) {
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    public void showToast(String text) {
        CustomToast toast = new CustomToast(this);
        toast.setCustomView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
