/*
 * Hosts the GIF area: a bottom bar whose three tabs switch a single child fragment in
 * fragment_frame. When the frame is empty it starts with the GIF list for "statuslist". Each
 * handled tab shows an interstitial ad when needed, then replaces the child with a newly built
 * fragment: the home list, the trending list for "popularstatus", or the GIF categories screen. No
 * transaction is put on the back stack, so Back leaves this area rather than stepping through
 * tabs.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.BottomNavigationViewHelper;
import com.dornevia.playjoy.Utilities.Utils;

/**
 * The bar's selected item is the only input; this fragment keeps no other state.
 */
public class MainGIFFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gif, container, false);
        // replace keeps only one child in the frame. When the view is built again, the child kept
        // or restored there stays, as the restored bar marks its tab. The child manager ties it to
        // this fragment's lifecycle.
        ListGIFFragment listGIFFragment = ListGIFFragment.newInstance("statuslist");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listGIFFragment);
        // Skipping the commit when a child is already present keeps a restored child instead of
        // resetting to the home list.
        if (fragmentManager.findFragmentById(R.id.fragment_frame) == null)
            fragmentTransaction.commit();

        mBottomNavigationView = rootView.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        // No reselection listener is set, so tapping the current tab runs this listener again and
        // rebuilds that tab's child.
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                Utils.showInterstitialIfNeed(getContext());
                                loadHomeGIF();
                                return true;
                            case R.id.action_popular:
                                Utils.showInterstitialIfNeed(getContext());
                                loadPopularGIF();
                                return true;
                            case R.id.action_categories:
                                Utils.showInterstitialIfNeed(getContext());
                                loadGIFCategories();
                                return true;
                        }
                        // An unhandled id returns false, so the bar keeps its previous selection;
                        // the three handled tabs return true and become selected.
                        return false;
                    }
                }
        );
        return rootView;
    }

    /**
     * The categories screen takes no arguments, unlike the two list fragments.
     */
    private void loadGIFCategories() {
        CategoriesGifFragment categoriesGifFragment = CategoriesGifFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, categoriesGifFragment );
        fragmentTransaction.commit();
    }

    private void loadPopularGIF() {
        // The trending list asks for "popularstatus", and the home list below for "statuslist".
        ListTrendingGIFFragment listTrendingGIFFragment = ListTrendingGIFFragment.newInstance("popularstatus");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listTrendingGIFFragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds a fresh list on every visit, so earlier scroll position and loaded items are not
     * kept.
     */
    private void loadHomeGIF() {
        ListGIFFragment listGIFFragment = ListGIFFragment.newInstance("statuslist");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listGIFFragment);
        fragmentTransaction.commit();
    }
}
