/*
 * Hosts the full-screen video area: a bottom bar with two tabs that swap a single child fragment
 * in fragment_frame, starting with the full-screen video screen. Tapping a tab shows an
 * interstitial ad when needed and then replaces the child with a newly built video screen or
 * saved-videos list. The fragment also turns on the search item in the options menu and, after
 * wiring the bar, shrinks every tab icon to 18 dp and sets the selected-label text size of both
 * tabs to 10.
 */
package com.dornevia.playjoy.Fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.BottomNavigationViewHelper;
import com.dornevia.playjoy.Utilities.Utils;

/**
 * Has no state of its own beyond the bar, whose selected tab decides which child the frame holds.
 */
public class MainFSVideoFragment extends Fragment {

    private BottomNavigationView mBottomNavigationView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the system would not call onCreateOptionsMenu for this fragment, and
        // the search item would stay as the activity left it.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menuSearch);
            // The search item is made visible while this fragment contributes to the menu;
            // MainStatusFragment opts out of the menu instead.
            item.setVisible(true);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_fs, container, false);

        FullScreenVideoFragment fullScreenVideoFragment = FullScreenVideoFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace keeps only one child in the frame. No back stack entry is added, so Back does
        // not return to the previous tab. When the view is built again, the child kept or restored
        // there stays, as the restored bar marks its tab.
        fragmentTransaction.replace(R.id.fragment_frame, fullScreenVideoFragment);
        // The commit happens only when the frame is empty, so a rebuilt view keeps the child that
        // is already there.
        if (fragmentManager.findFragmentById(R.id.fragment_frame) == null)
            fragmentTransaction.commit();

        mBottomNavigationView = rootView.findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Only the home and saved tabs are handled; any other id returns false and
                        // the bar's selection does not change.
                        switch (item.getItemId()) {
                            case R.id.nav_home:
                                Utils.showInterstitialIfNeed(getContext());
                                loadStatusVideos();
                                return true;

                            case R.id.action_saved:
                                Utils.showInterstitialIfNeed(getContext());
                                loadLibraryFragment();
                                return true;
                        }
                        return false;
                    }
                }
        );


        // The first child of the bar is taken to be its menu view, and each of that view's
        // children is one tab item holding an icon view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomNavigationView.getChildAt(0);   //BottomNavigationMenuView
        for (int i = 0; i <  menuView.getChildCount(); i++)
        {
            // Get Menu Items
            final View iconView = menuView.getChildAt(i).findViewById(R.id.icon); // BottomNavigationItemView
            // Icon Property
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            // 18 dp is converted to pixels for this screen's density and then cut to an int; at a
            // density of 2.0 that gives 36 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, displayMetrics);
            // Setting the changed layout params back makes the view apply the new size.
            iconView.setLayoutParams(layoutParams);
        }


         // findViewById checks the view's own id first, so this returns the bar itself.
         BottomNavigationView bottomNavigationView = mBottomNavigationView.findViewById(R.id.bottom_navigation);
        TextView largeLabelHome = bottomNavigationView.findViewById(R.id.nav_home).findViewById(R.id.largeLabel);
        TextView largeLabelSaved = bottomNavigationView.findViewById(R.id.action_saved).findViewById(R.id.largeLabel);
        // With no unit given, setTextSize takes the value in scaled pixels, so these labels show
        // at 10 sp.
        largeLabelHome.setTextSize(10);
        largeLabelSaved.setTextSize(10);

        return rootView;
    }


    /**
     * Builds a new video screen each time, so returning to this tab starts it afresh.
     */
    private void loadStatusVideos() {
        FullScreenVideoFragment fullScreenVideoFragment = FullScreenVideoFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, fullScreenVideoFragment);
        fragmentTransaction.commit();

    }

    /**
     * The saved-videos list replaces whatever child is in the frame, again without a back stack
     * entry.
     */
    private void loadLibraryFragment() {
        SavedFSVideosListFragment savedFSVideosListFragment = SavedFSVideosListFragment.newInstance();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction =  fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, savedFSVideosListFragment);
        fragmentTransaction.commit();
    }



}
