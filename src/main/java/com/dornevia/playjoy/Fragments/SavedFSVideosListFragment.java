package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.FSVideoViewActivity;
import com.dornevia.playjoy.Adapters.VideosPaginationAdapter;
import com.dornevia.playjoy.DatabaseHelper;

/**
 * The downloaded videos that the database recorded; a tap opens the FS player on one.
 */
public class SavedFSVideosListFragment extends Fragment {

    public static SavedFSVideosListFragment newInstance() {
        return new SavedFSVideosListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        VideosPaginationAdapter adapter = new VideosPaginationAdapter(getActivity());
        adapter.player = FSVideoViewActivity.class;
        adapter.addAll(new DatabaseHelper(getActivity()).getDownloads());
        rv.setAdapter(adapter);
        return rv;
    }
}
