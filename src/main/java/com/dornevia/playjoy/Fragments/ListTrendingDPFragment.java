package com.dornevia.playjoy.Fragments;

import android.os.Bundle;

/**
 * The popular DPs: the DP grid made with the popular request type.
 */
public class ListTrendingDPFragment extends ListDPFragment {

    public static ListTrendingDPFragment newInstance(String id) {
        ListTrendingDPFragment fragment = new ListTrendingDPFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, id);
        fragment.setArguments(args);
        return fragment;
    }
}
