/*
 * Builds one view per page on demand and uses that view as the page's key. instantiateItem adds
 * pageAt's view to the container, isViewFromObject matches by identity, and destroyItem removes
 * the view again. Subclasses change only pageAt.
 */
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
 * One status's text a page; GIFsViewPagerCustomPagerAdapter shows other items through pageAt.
 */
public class CustomPagerAdapter extends PagerAdapter {

    protected final Context context;
    /**
     * Typed loosely so subclasses can page other models; this class's pageAt casts each item to
     * TextStatusResult.
     */
    protected final List<?> items;

    public CustomPagerAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pageAt(position);
        container.addView(page);
        return page;
    }

    protected View pageAt(int position) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        // setPadding takes raw pixels, while setTextSize above uses scaled sp units.
        text.setPadding(32, 32, 32, 32);
        text.setText(((TextStatusResult) items.get(position)).getTextstatus());
        return text;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
