/*
 * Video rows paged through FooterPaginationAdapter with null as the footer marker. Each row shows
 * the name and a Glide-loaded thumbnail, and a tap opens the activity held in player with the
 * tapped VideosResult as the "VideosResult" extra.
 */
package com.dornevia.playjoy.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornevia.playjoy.Activities.VideoViewActivity;
import com.dornevia.playjoy.Models.VideosResult;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

/**
 * Paged list of videos with thumbnail and title; a tap opens the player screen.
 */
public class VideosPaginationAdapter extends FooterPaginationAdapter<VideosResult> {

    /**
     * The screen a tap opens; the full-screen list sets FSVideoViewActivity.
     */
    public Class<? extends Activity> player = VideoViewActivity.class;
    private final Context context;

    public VideosPaginationAdapter(Context context) {
        // Null marks the footer, so removeLoadingFooter removes a trailing null entry.
        super(null);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_video_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final VideosResult item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.video_title)).setText(item.getName());
        Glide.with(context).load(item.getThumbnail()).placeholder(R.drawable.ic_loaderbg)
                .into((ImageView) holder.itemView.findViewById(R.id.video_thumb));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the player starts; Utils decides whether an interstitial appears.
                Utils.showInterstitialIfNeed(context);
                // player is read at tap time, so changing it after binding still affects later
                // taps.
                Intent intent = new Intent(context, player);
                intent.putExtra("VideosResult", item);
                context.startActivity(intent);
            }
        });
    }
}
