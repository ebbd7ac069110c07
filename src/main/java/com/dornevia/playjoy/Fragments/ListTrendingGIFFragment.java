package com.dornevia.playjoy.Fragments;

import android.os.Bundle;

/**
 * The popular GIFs: the GIF list made with the popular request type.
 */
public class ListTrendingGIFFragment extends ListGIFFragment {

    public static ListTrendingGIFFragment newInstance(String id) {
        ListTrendingGIFFragment fragment = new ListTrendingGIFFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, id);
        fragment.setArguments(args);
        return fragment;
    }
}
