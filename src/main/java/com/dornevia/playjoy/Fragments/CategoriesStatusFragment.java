/*
 * Shows status categories in the inherited grid, but wraps the GIF row adapter so that a tap swaps
 * the parent's frame to that category's status list instead of starting a new screen. Each tap
 * also counts toward the shared interstitial ad tally.
 */
package com.dornevia.playjoy.Fragments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Adapters.GifsCategoryListAdapter;
import com.dornevia.playjoy.Models.Categorygif;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.util.ArrayList;

/**
 * The status categories; a tap shows that category's statuses in the same frame.
 */
public class CategoriesStatusFragment extends CategoriesGifFragment {

    public static CategoriesStatusFragment newInstance() {
        return new CategoriesStatusFragment();
    }

    @Override
    protected String kind() {
        return "status";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(final ArrayList<Categorygif.CategoryResult> categories) {
        // An anonymous subclass keeps the GIF adapter's binding of each row and overrides only
        // what a click does.
        return new GifsCategoryListAdapter(getActivity(), categories) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                // The row itself is catitem_ll: this replaces the listener that opens the GIF screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds this tap to the shared action count, which tries an ad on each
                        // third action across the app.
                        Utils.showInterstitialIfNeed(getContext());
                        // The parent fragment manager owns fragment_frame; the captured list and
                        // position give the category name, which becomes the status list's request
                        // type.
                        getParentFragmentManager().beginTransaction()
                                .replace(R.id.fragment_frame, ListStatusFragment.newInstance(categories.get(position).getCat_name()))
                                .commit();
                    }
                });
            }
        };
    }
}
