package com.dornevia.playjoy.Fragments;

import android.os.Bundle;

/**
 * The popular statuses: the status list made with the popular request type.
 */
public class ListTredingStatusFragment extends ListStatusFragment {

    public static ListTredingStatusFragment newInstance(String id) {
        ListTredingStatusFragment fragment = new ListTredingStatusFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, id);
        fragment.setArguments(args);
        return fragment;
    }
}
