/*
 * Shows a list of GIF categories. Each row holds the category name and an image that Glide fetches
 * from a fixed server folder plus the row's cat_image value. The adapter keeps the caller's list
 * by reference and reads it in getItemCount and onBindViewHolder, so changes to that list appear
 * only after the caller notifies the adapter. Tapping a row calls Utils.showInterstitialIfNeed and
 * then opens CategoryGifActivity with the category's name and id.
 */
package com.dornevia.playjoy.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornevia.playjoy.Activities.CategoryGifActivity;
import com.dornevia.playjoy.Models.Categorygif;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.util.ArrayList;

public class GifsCategoryListAdapter extends RecyclerView.Adapter<GifsCategoryListAdapter.ViewHolder> {
    Context context;
    ArrayList<Categorygif.CategoryResult> categoryResults;

    public GifsCategoryListAdapter(Context context, ArrayList<Categorygif.CategoryResult> categoryResults) {
        this.context = context;
        this.categoryResults = categoryResults;
    }


    @NonNull
    @Override
    public GifsCategoryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same row layout that the image category adapter uses, and ViewHolder
        // expects catlist_iv, catlist_tv and catitem_ll to be in it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videocatlist, parent, false);
        GifsCategoryListAdapter.ViewHolder viewHolder = new GifsCategoryListAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GifsCategoryListAdapter.ViewHolder holder, int position) {
        final Categorygif.CategoryResult ctg_result = categoryResults.get(position);
        holder.textView.setText(ctg_result.getCat_name());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_loaderbg);
        // Any exception thrown while starting the load is only printed, so the row still gets its
        // text and its click listener.
        try {
            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load("http://media.example/admin_panel/images/" + ctg_result.getCat_image()).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is set again on every bind and replaces the one left from the holder's
        // previous item; ctg_result is final, so the click reads the item bound here.
        holder.catitemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(context);
                Intent intent = new Intent(context, CategoryGifActivity.class);
                intent.putExtra("cat_name", ctg_result.getCat_name());
                intent.putExtra("cat_id", ctg_result.getCat_id());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout catitemLL;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.catlist_iv);
            textView = itemView.findViewById(R.id.catlist_tv);
            catitemLL = itemView.findViewById(R.id.catitem_ll);
        }
    }


}
