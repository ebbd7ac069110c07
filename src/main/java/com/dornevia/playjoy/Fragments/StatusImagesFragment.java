/*
 * Scans the statuses folder under external storage once, when the view is created, and shows each
 * JPEG or PNG found there by its absolute path in a two-column grid; nothing refreshes the list
 * afterwards.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Adapters.ImageAdapter;
import com.dornevia.playjoy.Models.ImageModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The status images that WhatsApp keeps on the device, in ImageAdapter's grid.
 */
public class StatusImagesFragment extends Fragment {

    public static final String STATUSES_FOLDER = "/WhatsApp/Media/.Statuses/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        ArrayList<ImageModel> images = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // grid empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + STATUSES_FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                // Case-insensitive and matched against the whole name: "A.JPG" and "b.jpeg" pass,
                // while "c.png.tmp" and "d.mp4" do not.
                if (file.getName().matches("(?i).*\\.(jpe?g|png)")) {
                    images.add(new ImageModel(file.getAbsolutePath()));
                }
            }
        }
        rv.setAdapter(new ImageAdapter(getActivity(), images));
        return rv;
    }
}
