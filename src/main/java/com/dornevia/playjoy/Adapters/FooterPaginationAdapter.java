/*
 * Keeps items and an optional loading footer in one list, results, so positions map straight to
 * rows. Subclasses supply the item holder and binding, while the base inflates item_progress for
 * the footer and never binds it. Call removeLoadingFooter before addAll; a footer left in place
 * would end up mid-list, and the last real item would be typed as the footer.
 */
package com.dornevia.playjoy.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list whose last row is a loading footer (item_progress) while a page is on its way. The
 * footer is a placeholder entry at the end of the list.
 */
public abstract class FooterPaginationAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    protected List<T> results = new ArrayList<>();
    private boolean isLoadingAdded = false;
    /**
     * Marker for the footer entry, matched by identity; it may be null, as the video list passes.
     */
    private final T footer;

    protected FooterPaginationAdapter(T footer) {
        this.footer = footer;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING) {
            View footer = inflater.inflate(R.layout.item_progress, parent, false);
            // The footer shows only the spinner; its error part is hidden.
            footer.findViewById(R.id.loadmore_errorlayout).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM) {
            onBindItem(holder, results.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With ten items plus the footer, size is 11 and only position 10 is LOADING.
        return (position == results.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addAll(List<T> items) {
        int start = results.size();
        results.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        results.add(footer);
        notifyItemInserted(results.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = results.size() - 1;
        // Removes the last entry only when it is the footer object itself, so an empty list or one
        // without a footer stays unchanged.
        if (position >= 0 && results.get(position) == footer) {
            results.remove(position);
            notifyItemRemoved(position);
        }
    }
}
