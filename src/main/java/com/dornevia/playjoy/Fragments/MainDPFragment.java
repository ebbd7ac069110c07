/*
 * Hosts a tab area with a bottom navigation bar whose tabs swap a single child fragment inside the
 * frame fragment_frame. On first creation it puts the home list, built for "statuslist", into the
 * frame. After that, each tab tap shows an interstitial ad when needed and then replaces the child
 * with a newly built fragment: the home list, the trending list for "popularstatus", or the
 * categories screen. No back stack entry is made, so only the current child is kept.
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
 * The bar is found in this fragment's own layout, and its selection is the only way the child in
 * the frame changes after creation.
 */
public class MainDPFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View rootView = inflater.inflate(R.layout.fragment_dp, container, false);
        // The child fragment manager ties the children to this fragment's lifecycle. replace
        // leaves only one child in the frame. When the view is built again, the child kept or
        // restored there stays, as the restored bar marks its tab.
        ListDPFragment listDPFragment = ListDPFragment.newInstance("statuslist");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listDPFragment);
        // The commit runs only when the frame is empty, so on a restored or rebuilt view the
        // existing child is not replaced by a fresh home list.
        if (fragmentManager.findFragmentById(R.id.fragment_frame) == null)
            fragmentTransaction.commit();

        mBottomNavigationView = rootView.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        // No reselection listener is set, so tapping the tab already shown also reaches this
        // listener and rebuilds that tab's child.
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                // The ad helper runs before the swap in each of the three tabs.
                                Utils.showInterstitialIfNeed(getContext());
                                loadHomeDP();
                                return true;
                            case R.id.action_popular:
                                Utils.showInterstitialIfNeed(getContext());
                                loadPopularDP();
                                return true;
                            case R.id.action_categories:
                                Utils.showInterstitialIfNeed(getContext());
                                loadDPCategories();
                                return true;
                        }
                        // Returning false for an id not handled above leaves the bar's selection
                        // where it was; each handled tab returns true, so the bar marks that item
                        // selected.
                        return false;
                    }
                }
        );
        return rootView;
    }

    /**
     * Each loader builds a new child, so a tab's scroll position and loaded pages are not kept
     * when switching away and back.
     */
    private void loadDPCategories() {
        CategoriesDpFragment categoriesDpFragment = CategoriesDpFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame,categoriesDpFragment);
        fragmentTransaction.commit();
    }

    private void loadPopularDP() {
        // The trending list is built for "popularstatus", while the home list uses "statuslist".
        ListTrendingDPFragment listTrendingDPFragment = ListTrendingDPFragment.newInstance("popularstatus");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listTrendingDPFragment);
        fragmentTransaction.commit();
    }

    private void loadHomeDP() {
        ListDPFragment listDPFragment = ListDPFragment.newInstance("statuslist");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listDPFragment);
        fragmentTransaction.commit();
    }
}
