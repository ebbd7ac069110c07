/*
 * Reuses the GIF category screen's fetch and grid, changing only the category kind sent to the
 * server and the adapter built from the answer.
 */
package com.dornevia.playjoy.Fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Adapters.ImagesCategoryListAdapter;
import com.dornevia.playjoy.Models.Categorydp;

import java.util.ArrayList;

/**
 * The DP categories; a tap opens that category's DPs.
 */
public class CategoriesDpFragment extends CategoriesGifFragment {

    public static CategoriesDpFragment newInstance() {
        return new CategoriesDpFragment();
    }

    @Override
    protected String kind() {
        return "dp";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(ArrayList<Categorydp.CategoryResult> categories) {
        // Categorydp.CategoryResult is the nested class inherited from Categorygif, so the GIF
        // screen's list type fits this adapter.
        return new ImagesCategoryListAdapter(getActivity(), categories);
    }
}
