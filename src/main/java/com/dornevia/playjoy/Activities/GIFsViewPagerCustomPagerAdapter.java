/*
 * Replaces the text page with an ImageView per item. Glide loads the item's imageurl appended to a
 * fixed media base URL and shows the loader background until the image arrives.
 */
package com.dornevia.playjoy.Activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornevia.playjoy.Models.GifsResult;
import com.dornevia.playjoy.R;

import java.util.List;

/**
 * One GIF (or DP) a page, from the same URL as the grid.
 */
public class GIFsViewPagerCustomPagerAdapter extends CustomPagerAdapter {

    public GIFsViewPagerCustomPagerAdapter(Context context, List<GifsResult> gifs) {
        // The parent keeps this list and reports its size as the page count.
        super(context, gifs);
    }

    @Override
    protected View pageAt(int position) {
        ImageView image = new ImageView(context);
        Glide.with(context).load("http://media.example/admin_panel/" + ((GifsResult) items.get(position)).getImageurl())
                .placeholder(R.drawable.ic_loaderbg).into(image);
        return image;
    }
}
