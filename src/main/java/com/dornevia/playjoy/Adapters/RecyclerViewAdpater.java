/*
 * Binds a caller-owned list of related videos to item_related_video rows, one per entry, with
 * thumbnail and title; this adapter registers no click handling.
 */
package com.dornevia.playjoy.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornevia.playjoy.Models.ReletedVideoModel;
import com.dornevia.playjoy.R;

import java.util.ArrayList;

/**
 * The related videos under the player: thumbnail and title. Taps are handled by the screen's
 * RecyclerTouchListener.
 */
public class RecyclerViewAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, and getItemCount and binding read its current contents, so a caller that
     * changes it must notify the adapter.
     */
    private final ArrayList<ReletedVideoModel> videos;

    public RecyclerViewAdpater(Context context, ArrayList<ReletedVideoModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the row, and
        // its views are looked up on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_related_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReletedVideoModel video = videos.get(position);
        ((TextView) holder.itemView.findViewById(R.id.video_title)).setText(video.getVideo_title());
        // Glide shows ic_loaderbg until the thumbnail loads and drops an earlier request when a
        // recycled row's view is reused.
        Glide.with(context).load(video.getVideo_thumbnail()).placeholder(R.drawable.ic_loaderbg)
                .into((ImageView) holder.itemView.findViewById(R.id.video_thumb));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
