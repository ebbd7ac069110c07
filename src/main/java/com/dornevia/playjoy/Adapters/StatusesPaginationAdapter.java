/*
 * Text statuses paged through FooterPaginationAdapter, with a blank TextStatusResult as the footer
 * marker. A tap publishes the whole list through a static field and opens
 * DisplaySingleStatusActivity at the row's position, after Utils gets the chance to show an
 * interstitial.
 */
package com.dornevia.playjoy.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.DisplaySingleStatusActivity;
import com.dornevia.playjoy.Models.TextStatusResult;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.util.List;

/**
 * Paged list of text statuses; a tap opens DisplaySingleStatusActivity on the tapped position.
 */
public class StatusesPaginationAdapter extends FooterPaginationAdapter<TextStatusResult> {

    /**
     * Set on each tap so DisplaySingleStatusActivity can page through the whole list.
     */
    public static List<TextStatusResult> statusResultsstatic;
    private final Context context;

    public StatusesPaginationAdapter(Context context) {
        // A fresh object, so the footer is matched by identity and never mistaken for a real
        // status.
        super(new TextStatusResult());
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_status_text, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, TextStatusResult item, final int position) {
        TextView text = holder.itemView.findViewById(R.id.status_text);
        text.setText(item.getTextstatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live results list is shared rather than copied, so rows added later, and a
                // footer while present, appear to the detail screen too.
                statusResultsstatic = results;
                Utils.showInterstitialIfNeed(context);
                Intent intent = new Intent(context, DisplaySingleStatusActivity.class);
                // The position captured at bind time indexes statusResultsstatic.
                intent.putExtra("id", position);
                context.startActivity(intent);
            }
        });
    }
}
