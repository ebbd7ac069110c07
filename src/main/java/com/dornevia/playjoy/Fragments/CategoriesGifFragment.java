/*
 * Builds a two-column grid in code, asks the server for one category list each time the view is
 * created, and sets an adapter on the grid once the answer arrives. Subclasses override only
 * kind(), the path segment of the category request, and createAdapter(), which turns the list into
 * rows; onCreateView calls both, so these two hooks decide the whole screen. Until the answer
 * comes the grid has no adapter and shows nothing.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Adapters.GifsCategoryListAdapter;
import com.dornevia.playjoy.Models.Categorygif;
import com.dornevia.playjoy.Services.RetrofitVideoApiBaseUrl;
import com.dornevia.playjoy.Services.VideoService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The GIF categories from the server in a two-column grid; a tap opens that category's GIFs.
 */
public class CategoriesGifFragment extends Fragment {

    VideoService videoService;
    RecyclerView rv;

    public static CategoriesGifFragment newInstance() {
        return new CategoriesGifFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the entire view; no layout is inflated.
        rv = new RecyclerView(inflater.getContext());
        rv.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);
        // kind() picks the endpoint, so "gif" asks admin_panel/api/gif_categories; the shared
        // client posts answers to the main thread, which is what allows setting the adapter inside
        // onResponse.
        videoService.getCategories(kind(), "YOUR_API_KEY").enqueue(new Callback<Categorygif>() {
            @Override
            public void onResponse(Call<Categorygif> call, Response<Categorygif> response) {
                rv.setAdapter(createAdapter(response.body().getResults()));
            }

            @Override
            public void onFailure(Call<Categorygif> call, Throwable t) {
                // On failure the grid stays without an adapter; the stack trace is the only trace.
                t.printStackTrace();
            }
        });
        return rv;
    }

    protected String kind() {
        return "gif";
    }

    protected RecyclerView.Adapter<?> createAdapter(ArrayList<Categorygif.CategoryResult> categories) {
        return new GifsCategoryListAdapter(getActivity(), categories);
    }
}
