package com.dornevia.playjoy.Activities;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dornevia.playjoy.Models.TextStatusResult;

import java.util.List;

/**
 * One status's text a page.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<TextStatusResult> statuses;

    public CustomPagerAdapter(Context context, List<TextStatusResult> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        text.setPadding(32, 32, 32, 32);
        text.setText(statuses.get(position).getTextstatus());
        container.addView(text);
        return text;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
