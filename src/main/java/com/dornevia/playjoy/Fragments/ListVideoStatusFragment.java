/*
 * Shows a vertically scrolling, paged list of video results for one request type, fetched through
 * a Retrofit video service. onCreateView reads the type from the arguments, wires the
 * RecyclerView, its adapter and a pagination scroll listener, then loads the first page. Scrolling
 * near the end raises currentPage and loads the next page, and callPageApi builds both requests
 * from currentPage and requesttype. The flags isLoading and isLastPage, currentPage and pageCount
 * are shared by the scroll listener and the two response callbacks. A failed load shows the error
 * layout, and its Reload button runs loadFirstPage again for whatever page currentPage holds.
 */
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
import com.dornevia.playjoy.Adapters.VideosPaginationAdapter;
import com.dornevia.playjoy.Models.Videos;
import com.dornevia.playjoy.Models.VideosResult;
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
 * One instance serves one request type, set once from the arguments in onCreateView and sent with
 * every page request.
 */
public class ListVideoStatusFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the category name; onCreateView reads it back
     * into requesttype.
     */
    public static final String TYPE_NAME = "categoryname";
    private static final String TAG = "MainActivity";
    public String requesttype;
    /**
     * totalResults is the server's total result count; pageCount is derived from it in
     * loadFirstPage and is the page at which loading stops.
     */
    int totalResults, pageCount;
    Context mContext;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    FloatingActionButton fab;
    LinearLayout progressBar, errorLayout;
    Button btnRetry;
    TextView txtError;
    VideosPaginationAdapter adapter;
    /**
     * isLoading is true from the moment a next page is asked for until its response is handled, so
     * the scroll listener does not ask for a second page at the same time.
     */
    public boolean isLoading = false;
    /**
     * Set once the page just loaded equals the last page, after which the listener asks for no
     * more pages.
     */
    public boolean isLastPage = false;
    public int TOTAL_PAGES = 14;
    LinearLayout layoutError;
    FrameLayout videosframelayout;
    Button btnReload;
    public static final int PAGE_START = 1;
    /**
     * Page number sent with the next request; the first page is 1, not 0.
     */
    public int currentPage = PAGE_START;
    public VideoService videoService;
    /**
     * Holds only the most recent page's results, replaced on each response; the adapter keeps the
     * full list.
     */
    List<VideosResult> results = new ArrayList<>();

    /**
     * Builds the fragment with its category name in the arguments bundle, so the name is kept if
     * the system recreates the fragment.
     */
    public static ListVideoStatusFragment newInstance(String categoryName) {

        Bundle bundle = new Bundle();
        bundle.putString(TYPE_NAME,categoryName);
        ListVideoStatusFragment listVideoFragment = new ListVideoStatusFragment();
        listVideoFragment.setArguments(bundle);
        return listVideoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_status, container, false);

        Bundle bundle = getArguments();
        // The default applies only when the arguments carry no value under TYPE_NAME.
        requesttype = bundle.getString(TYPE_NAME, "popularstatus");

        TextView page_number_label = rootView.findViewById(R.id.page_number_label);
        // The instance can outlive its view, so the page counter and the paging flags are reset
        // each time the view is built again.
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

        // The adapter is created fresh with each view, so a rebuilt view starts with an empty list
        // that loadFirstPage fills again.
        adapter = new VideosPaginationAdapter(getActivity());

        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // Paging is driven by this listener: it asks for more items through loadMoreItems and
        // reads the flags through the methods below.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request goes out, so isLoading() below reports true
                // to the listener until the response or a reload clears it.
                isLoading = true;
                // The page is raised before the call because callPageApi reads currentPage; after
                // page 1 it becomes 2 and the request asks for page 2.
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                // This is the fixed TOTAL_PAGES. The count derived from the server is kept in
                // pageCount and MainActivity.Total_Pages instead.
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
                // The button is hidden only when item 0 is the first fully visible item and shown
                // only when item 10 is; at positions 1 to 9 and above 10 it keeps whatever state
                // it already had.
                if (firstVisibleItemPosition == 0) {
                    fab.hide();
                }
                if (firstVisibleItemPosition == 10) {
                    fab.show();

                }
            }
        });


        // A tap shows an interstitial ad, hides the button and scrolls smoothly back to the top of
        // the list.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showInterstitialAds(getContext());
                fab.hide();
                rv.smoothScrollToPosition(0);
            }
        });
        //init service and load data
        videoService = RetrofitVideoApiBaseUrl.getClient().create(VideoService.class);

        // Must come after videoService is created, because callPageApi uses it.
        loadFirstPage();
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadpage();

            }
        });
        return rootView;
    }

    /**
     * Loads the page in currentPage, normally 1, and sets pageCount, which the next-page callback
     * compares against to decide when to stop.
     */
    private void loadFirstPage() {
        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) {
                    // A response outside the 2xx range is passed to onFailure as an HttpException,
                    // so it shows the same error layout as a network failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // totalResults holds the total result count, and pages are taken as 10 results each
                // with integer division. For example, 95 results gives 9 + 1 = 10 pages, and 100
                // gives 11.
                totalResults = getTotalResults(response);
                pageCount = totalResults / 10;
                pageCount = pageCount + 1;
                results = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);
                // A reload after a failed next page ends that page's load here.
                isLoading = false;
                // The derived page count is also published in a static field of MainActivity.
                MainActivity.Total_Pages = pageCount;
                // Only a list of more than one page gets the footer; with pageCount 1 the first
                // page is the last.
                if (currentPage < pageCount) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                // The list frame is hidden and the error layout shown; reloadpage undoes both
                // before it asks again.
                videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Restores the list frame, hides the error layout and asks for currentPage again, which is
     * page 1 or the next page whose load failed.
     */
    public void reloadpage() {
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();


    }

    /**
     * Called only after isSuccessful has been checked, so the response carries a parsed body.
     */
    private List<VideosResult> fetchResults(Response<Videos> response) {
        Videos videos = response.body();
        return videos.getResults();
    }
    private int getTotalResults(Response<Videos> response) {
        Videos videos = response.body();
        return videos.getTotalResults();
    }

    /**
     * Loads the page that loadMoreItems has just moved currentPage to, and appends its results
     * after the ones already shown.
     */
    private void loadNextPage() {
        callPageApi().enqueue(new Callback<Videos>() {
            @Override
            public void onResponse(Call<Videos> call, Response<Videos> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The footer is taken off before the new items are added, so when it is added back
                // it sits after them at the end of the list.
                adapter.removeLoadingFooter();
                isLoading = false;
                results = fetchResults(response);
                adapter.addAll(results);
                // Loading stops once currentPage equals pageCount.
                if (currentPage != pageCount) adapter.addLoadingFooter();
                else isLastPage = true;
            }
            @Override
            public void onFailure(Call<Videos> call, Throwable t) {
                // isLoading stays set until Reload brings this page in, so the scroll listener
                // asks for no later page first; the footer goes, as that reload adds its own.
                t.printStackTrace();
                adapter.removeLoadingFooter();
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Performs a Retrofit call to the home page videos API.
     * Same API call for Pagination,
     * as {@link #currentPage} is incremented in loadMoreItems
     * of the {@link PaginationScrollListener} to load next page.
     */
    protected Call<Videos> callPageApi () {
        // Each call builds a new Call with the key, the page number and the request type, because
        // a Retrofit Call can be enqueued only once.
        return videoService.getHomePageVideos(
                "YOUR_API_KEY",
                currentPage,
                requesttype
        );
    }
}
