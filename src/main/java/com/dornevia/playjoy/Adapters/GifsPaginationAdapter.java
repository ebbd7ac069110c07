/*
 * Feeds a paginated list of GIF thumbnails whose last row can be a loading footer. Callers append
 * pages with addAll and call addLoadingFooter while a page loads and removeLoadingFooter when it
 * returns. showRetry switches the footer to an error message. The footer is a blank GifsResult
 * kept in the same list, and isLoadingAdded decides whether the last position is drawn as LOADING.
 * Thumbnail taps store the current list in the static ImagesResultsstatic and start
 * MainGIFViewActivity with the tapped position, and callers show and hide a non-cancelable
 * progress dialog owned by the adapter.
 */
package com.dornevia.playjoy.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Activities.MainGIFViewActivity;
import com.dornevia.playjoy.Activities.SplashActivity;
import com.dornevia.playjoy.Models.GifsResult;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class GifsPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String BASE_URL_IMG = "";
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Static, so the list can be read without a reference to this adapter; it is set to the
     * current list on each thumbnail tap.
     */
    public static List<GifsResult> ImagesResultsstatic;
    public List<GifsResult> ImagesResults;
    ProgressDialog pDialog;
    /**
     * True while the last element of ImagesResults is the blank footer item added by
     * addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error layout instead of the progress bar; errorMsg keeps the
     * last non-null message passed to showRetry.
     */
    private boolean retryPageLoad = false;
    private String errorMsg;
    private Context mCallback;
    private Context context;

    public GifsPaginationAdapter(Context context) {
        this.context = context;
        this.mCallback = context;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        ImagesResults = new ArrayList<>();
    }

    public List<GifsResult> getImages() {
        return ImagesResults;
    }

    /**
     * Replaces the backing list reference without any notify call, so the caller has to refresh
     * the view itself; a null list makes getItemCount return 0.
     */
    public void setImages(List<GifsResult> imagesList) {
        this.ImagesResults = imagesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v2 = inflater.inflate(R.layout.item_gif_list, parent, false);
                viewHolder = new ImagesViewHolder(v2);
                break;
            case LOADING:
                // Inside this case viewType is always LOADING (1), so the empty footer layout is
                // chosen only when MainActivity.Total_Pages equals 1.
                if (viewType == MainActivity.Total_Pages) {
                    View v3 = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new LoadingVH(v3);
                } else {
                    View v3 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(v3);
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read for every position, including the footer, whose blank GifsResult goes unused in the
        // LOADING branch.
        final GifsResult result = ImagesResults.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ImagesViewHolder imageVH = (ImagesViewHolder) holder;
                // Every item hides its ad container, so the banner loaded in ImagesViewHolder is
                // never shown in this list.
                imageVH.adContainer.setVisibility(View.GONE);
                imageVH.image_list_thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagesResultsstatic = ImagesResults;
                        Utils.showInterstitialIfNeed(context);
                        Intent intent = new Intent(context, MainGIFViewActivity.class);
                        // position is captured at bind time; the viewer receives only this index,
                        // and the list it indexes is the one copied into ImagesResultsstatic just
                        // above.
                        intent.putExtra("id", position);
                        context.startActivity(intent);

                    }
                });

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_loaderbg);
                try {
                    Glide.with(context)
                            .applyDefaultRequestOptions(requestOptions)
                            .load("http://media.example/admin_panel/" + result.getImageurl()).into(imageVH.image_list_thumb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    // A null errorMsg means showRetry never received a message, so the generic
                    // error_msg_unknown string is shown.
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void showdialog() {
        pDialog.show();
    }

    public void hideDialog() {

        // Dismissing only when the dialog is showing lets this be called whether or not showdialog
        // ran first.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return ImagesResults == null ? 0 : ImagesResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set; for
        // example, 20 GIFs plus the footer make size 21, so position 20 is LOADING and 0 to 19 are
        // ITEM.
        return (position == ImagesResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(GifsResult r) {
        ImagesResults.add(r);
        // Each insert is announced on its own, so addAll over n results sends n notifyItemInserted
        // calls.
        notifyItemInserted(ImagesResults.size() - 1);
    }

    public void addAll(List<GifsResult> results) {
        for (GifsResult result : results) {
            add(result);
        }
    }

    public void remove(GifsResult r) {
        int position = ImagesResults.indexOf(r);
        if (position > -1) {
            ImagesResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        // The flag is set before add, so the new last row is already typed LOADING when
        // RecyclerView asks for its view type.
        isLoadingAdded = true;
        add(new GifsResult());
    }

    public void removeLoadingFooter() {
        // Always removes the last element, so this must run only after addLoadingFooter and before
        // the next page is appended; on an empty list getItem(-1) throws.
        isLoadingAdded = false;

        int position = ImagesResults.size() - 1;
        GifsResult result = getItem(position);

        if (result != null) {
            ImagesResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public GifsResult getItem(int position) {
        return ImagesResults.get(position);
    }

    /**
     * Displays Pagination retry footer view along with appropriate errorMsg
     *
     * @param show     whether the retry footer is shown
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // The footer is the last row, so only it is rebound; errorMsg is set after the notify,
        // which still takes effect because RecyclerView rebinds on its next layout pass.
        notifyItemChanged(ImagesResults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    protected class ImagesViewHolder extends RecyclerView.ViewHolder {
        ImageView image_list_thumb;
        LinearLayout adContainer;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            try {
                adContainer = itemView.findViewById(R.id.adViewad);
                // A banner AdView is built and loaded for each new holder; failures such as a
                // missing adViewad container are caught and printed, and the thumbnail lookup
                // below still runs.
                AdView adview = new AdView(context);
                adview.setAdSize(AdSize.BANNER);
                adview.setAdUnitId(SplashActivity.banner_ad_id);
                AdRequest adRequest = new AdRequest.Builder().build();
                adview.loadAd(adRequest);
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                adContainer.addView(adview, adParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            image_list_thumb = itemView.findViewById(R.id.image_list_thumb);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Only flips the footer back to the progress bar; no page request is started
                    // here.
                    showRetry(false, null);
                    break;
            }
        }
    }

}
