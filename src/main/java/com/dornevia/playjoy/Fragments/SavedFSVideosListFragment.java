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
import com.dornevia.playjoy.Models.VideosResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded FS videos that the database recorded; a tap opens the FS player on one.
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
        // Both players record their downloads in one table; the FS ones are those whose file is
        // in the FS folder, where the FS player looks for it.
        List<VideosResult> saved = new ArrayList<>();
        for (VideosResult video : new DatabaseHelper(getActivity()).getDownloads()) {
            if (new File("/sdcard/FS Video Song Status/", FSVideoViewActivity.videoFileName(video.getName())).exists()) {
                saved.add(video);
            }
        }
        adapter.addAll(saved);
        rv.setAdapter(adapter);
        return rv;
    }
}
