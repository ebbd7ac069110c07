package com.dornevia.playjoy.Activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dornevia.playjoy.Models.GifsResult;
import com.dornevia.playjoy.R;

import java.util.List;

/**
 * One GIF (or DP) a page, from the same URL as the grid.
 */
public class GIFsViewPagerCustomPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<GifsResult> gifs;

    public GIFsViewPagerCustomPagerAdapter(Context context, List<GifsResult> gifs) {
        this.context = context;
        this.gifs = gifs;
    }

    @Override
    public int getCount() {
        return gifs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        Glide.with(context).load("http://media.example/admin_panel/" + gifs.get(position).getImageurl())
                .placeholder(R.drawable.ic_loaderbg).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
