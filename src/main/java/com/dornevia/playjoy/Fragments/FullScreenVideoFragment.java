/*
 * Reuses the paged video list, but fetches its pages from the FS endpoint with the "statuslist"
 * type and makes row taps open the FS player instead.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornevia.playjoy.Activities.FSVideoViewActivity;
import com.dornevia.playjoy.Models.Videos;

import retrofit2.Call;

/**
 * The full-screen videos: the video list asking for FS videos, whose taps open the FS player.
 */
public class FullScreenVideoFragment extends ListVideoStatusFragment {

    public static FullScreenVideoFragment newInstance() {
        FullScreenVideoFragment fragment = new FullScreenVideoFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, "statuslist");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Done after super.onCreateView returns, so the adapter the list uses sends row taps to
        // FSVideoViewActivity.
        adapter.player = FSVideoViewActivity.class;
        return rootView;
    }

    @Override
    protected Call<Videos> callPageApi() {
        // Called by the inherited paging for each page; currentPage and requesttype are the
        // parent's state.
        return videoService.getFullScreenVideos("YOUR_API_KEY", currentPage, requesttype);
    }
}
