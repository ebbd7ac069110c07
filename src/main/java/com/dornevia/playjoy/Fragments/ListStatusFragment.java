package com.dornevia.playjoy.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnykov.fab.FloatingActionButton;
import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Adapters.PaginationScrollListener;
import com.dornevia.playjoy.Adapters.StatusesPaginationAdapter;
import com.dornevia.playjoy.Models.TextStatus;
import com.dornevia.playjoy.Models.TextStatusResult;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Services.RetrofitVideoApiBaseUrl;
import com.dornevia.playjoy.Services.VideoService;
import com.dornevia.playjoy.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Shows text statuses in a vertical list, fetching one page per request and appending pages as the
 * list is scrolled.
 */
public class ListStatusFragment extends Fragment {

    public static final String TYPE_NAME = "categoryname";
    private static final String TAG = "MainActivity";
    LinearLayout progressBar;
    RecyclerView rv;
    FloatingActionButton fab;
    StatusesPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    LinearLayout layoutError;
    Context mContext;
    Button btnReload;
    FrameLayout videosframelayout;

    int totalResults;
    int pageCount;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int TOTAL_PAGES = 14;
    public int currentPage = PAGE_START;
    public String requesttype;
    public VideoService videoService;
    List<TextStatusResult> results = new ArrayList<>();


    public ListStatusFragment() {

    }

    public static final int PAGE_START = 1;


    /**
     * The id is stored under TYPE_NAME and read back in onCreateView, so this factory is the way
     * to create the fragment; getArguments() returns null for an instance built with the bare
     * constructor.
     */
    public static ListStatusFragment newInstance(String id) {
        ListStatusFragment fragment = new ListStatusFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_status_list, container, false);

        requesttype = getArguments().getString(TYPE_NAME, "popularstatus");

        final TextView pageNumberLabel = rootView.findViewById(R.id.page_number_label);

        // The fragment instance can outlive its view, so fields keep their old values when the
        // view is recreated; paging restarts from the first page here.
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        videosframelayout = rootView.findViewById(R.id.videosframelayout);
        btnReload = rootView.findViewById(R.id.btnReload);

        layoutError = rootView.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        rv = rootView.findViewById(R.id.main_recycler);
        fab = rootView.findViewById(R.id.fab);
        progressBar = rootView.findViewById(R.id.main_progress);
        errorLayout = rootView.findViewById(R.id.error_layout);
        btnRetry = rootView.findViewById(R.id.error_btn_retry);
        txtError = rootView.findViewById(R.id.error_txt_cause);

        adapter = new StatusesPaginationAdapter(getActivity());

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is set first so the listener does not ask again while this page is in
                // flight; it is cleared when this page arrives, by loadNextPage or by a reload after
                // a failure. The page is incremented before the call because the request reads
                // currentPage.
                isLoading = true;
                currentPage += 1;


                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // Only reported to the listener; in this class the end of paging is decided by
                // isLastPage, which is derived from pageCount.
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        fab.attachToRecyclerView(rv);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Only positions 0 and 10 toggle the button; between them it keeps whatever state
                // it last had.
                if (firstVisibleItemPosition == 0) {
                    fab.hide();
                }

                if (firstVisibleItemPosition == 10) {
                    fab.show();
                }

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested before the list starts scrolling back to the top.
                Utils.showInterstitialAds(getContext());
                fab.hide();
                rv.smoothScrollToPosition(0);

            }
        });

        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);

        loadFirstPage();


        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadpage();
            }
        });
        return rootView;
    }

    /**
     * Loads the current page, derives the page count and shows the first batch; on failure the
     * whole list area is replaced by the reload panel.
     */
    private void loadFirstPage() {

        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                totalResults = getTotalResults(response);

                // Total results become a page count at ten per page, rounded down plus one: 23
                // results give 2 + 1 = 3 pages.
                pageCount = totalResults / 10;
                pageCount++;
                results = fetchResults(response);
                // The progress view is hidden only on success; a failed load leaves it as it was.
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);
                // A reload after a failed next page ends that page's load here.
                isLoading = false;

                // Shared static field: whichever fragment's first page arrives last sets its
                // value.
                MainActivity.Total_Pages = pageCount;


                // Only a list of more than one page gets the footer; with pageCount 1 the first
                // page is the last.
                if (currentPage < pageCount)
                    adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<TextStatus> call, Throwable t) {
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }


    /**
     * Restores the list container and retries with currentPage as it stands.
     */
    public void reloadpage() {

        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);

        loadFirstPage();
    }


    private List<TextStatusResult> fetchResults(Response<TextStatus> response) {
        TextStatus gi = response.body();
        return gi.getResults();
    }


    /**
     * Returns the total result count, not a page count; pageCount is derived from it.
     */
    private int getTotalResults(Response<TextStatus> response) {
        TextStatus gi = response.body();
        return gi.getTotalResults();
    }


    private void loadNextPage() {

        callPageApi().enqueue(new Callback<TextStatus>() {
            @Override
            public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The footer is removed before new items are added so it stays at the end of the
                // list.
                adapter.removeLoadingFooter();
                isLoading = false;

                results = fetchResults(response);
                adapter.addAll(results);

                // Paging stops when the page just loaded equals pageCount; with pageCount 3 the
                // footer is no longer added after page 3.
                if (currentPage != pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<TextStatus> call, Throwable t) {
                t.printStackTrace();
                // isLoading stays set, so no later page is asked for before Reload asks again for
                // this one; the footer goes, as that reload adds its own.
                adapter.removeLoadingFooter();
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Performs a Retrofit call for the current page of text statuses.
     * Same API call for Pagination.
     * As {@link #currentPage} is incremented when
     * {@link PaginationScrollListener} asks for more items.
     */
    private Call<TextStatus> callPageApi() {
        return videoService.getHomePageStatus(
                "YOUR_API_KEY",
                currentPage,
                requesttype
        );
    }


}
