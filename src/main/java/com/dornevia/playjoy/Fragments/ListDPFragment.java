/*
 * Keeps the GIF grid's paging and display, redirecting only each page request to the DP endpoint.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;

import com.dornevia.playjoy.Models.Gifs;

import retrofit2.Call;

/**
 * The DP grid: the GIF grid asking for DPs.
 */
public class ListDPFragment extends ListGIFFragment {

    /**
     * id becomes the request type, such as "statuslist", "popularstatus" or a category's name.
     */
    public static ListDPFragment newInstance(String id) {
        ListDPFragment fragment = new ListDPFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Call<Gifs> callPageApi() {
        return videoService.getHomePageDp("YOUR_API_KEY", currentPage, requesttype);
    }
}
