/*
 * Hosts the status area: a bottom bar whose three tabs swap one child fragment in fragment_frame,
 * starting with the status list for "statuslist" when the frame is empty. A tab tap shows an
 * interstitial ad when needed and then replaces the child with a newly built home list, trending
 * list for "popularstatus", or status categories screen. Transactions are not added to the back
 * stack. The fragment opts out of the options menu.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.BottomNavigationViewHelper;
import com.dornevia.playjoy.Utilities.Utils;

/**
 * The bar is the only field, and its selected tab decides which child fragment is shown.
 */
public class MainStatusFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing false means onCreateOptionsMenu is not called for this fragment, so unlike
        // MainFSVideoFragment it does not make the search item visible.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        // replace keeps a single child in the frame. When the view is built again, the child kept
        // or restored there stays, as the restored bar marks its tab. The child manager ties it to
        // this fragment's lifecycle.
        ListStatusFragment listStatusFragment = ListStatusFragment.newInstance("statuslist");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listStatusFragment);
        // The commit is skipped when the frame already has a child, so a rebuilt view does not
        // replace it with a new home list.
        if (fragmentManager.findFragmentById(R.id.fragment_frame) == null)
            fragmentTransaction.commit();

        mBottomNavigationView = rootView.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        // With no reselection listener set, tapping the tab already shown also reaches this
        // listener and rebuilds its child.
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                // The ad helper runs first, then the child is swapped.
                                Utils.showInterstitialIfNeed(getContext());
                                loadHomeStatus();
                                return true;
                            case R.id.action_popular:
                                Utils.showInterstitialIfNeed(getContext());
                                loadPopularStatus();
                                return true;
                            case R.id.action_categories:
                                Utils.showInterstitialIfNeed(getContext());
                                loadStatusCategories();
                                return true;
                        }
                        // Ids not handled above return false, and the bar does not move its
                        // selection to them.
                        return false;
                    }
                }
        );
        return rootView;
    }

    /**
     * The categories screen takes no request type; the two list loaders below pass theirs to
     * newInstance.
     */
    private void loadStatusCategories() {
        CategoriesStatusFragment categoriesStatusFragment = CategoriesStatusFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, categoriesStatusFragment );
        fragmentTransaction.commit();
    }

    private void loadPopularStatus() {
        // The trending list is built for "popularstatus", the home list for "statuslist".
        ListTredingStatusFragment listTredingStatusFragment = ListTredingStatusFragment.newInstance("popularstatus");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listTredingStatusFragment);
        fragmentTransaction.commit();
    }

    /**
     * Same child as at creation, but built anew on each tap, so its loaded pages start over.
     */
    private void loadHomeStatus() {
        ListStatusFragment listStatusFragment = ListStatusFragment.newInstance("statuslist");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, listStatusFragment);
        fragmentTransaction.commit();
    }
}
