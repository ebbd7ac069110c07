/*
 * Main screen as a single fragment slot. onCreate opens the video status list, and each options
 * menu item goes through show, which sets the title and replaces whatever section R.id.main_frame
 * holds. Nothing is added to the back stack, so a replaced section is discarded.
 */
package com.dornevia.playjoy.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.dornevia.playjoy.Fragments.ListVideoStatusFragment;
import com.dornevia.playjoy.Fragments.MainDPFragment;
import com.dornevia.playjoy.Fragments.MainFSVideoFragment;
import com.dornevia.playjoy.Fragments.MainGIFFragment;
import com.dornevia.playjoy.Fragments.MainStatusFragment;
import com.dornevia.playjoy.Fragments.StatusImagesFragment;
import com.dornevia.playjoy.R;

/**
 * The main screen: one section at a time in R.id.main_frame, chosen from the options menu. It
 * opens on the video statuses.
 */
public class MainActivity extends BaseActivity {

    /**
     * The page count of the list whose first page arrived last.
     */
    public static int Total_Pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped on recreation, when the fragment manager has already restored the section last
        // shown.
        if (savedInstanceState == null) {
            // The title comes from a string resource here, since no menu item is at hand yet; menu
            // choices use the item's own title.
            show(ListVideoStatusFragment.newInstance("statuslist"), getString(R.string.section_videos));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menuSearch is hidden here; the FS video section shows it.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_videos:
                // Each case builds a new fragment, so picking the current section again reloads it
                // from scratch.
                show(ListVideoStatusFragment.newInstance("statuslist"), item.getTitle());
                return true;
            case R.id.menu_fs_videos:
                show(new MainFSVideoFragment(), item.getTitle());
                return true;
            case R.id.menu_statuses:
                show(new MainStatusFragment(), item.getTitle());
                return true;
            case R.id.menu_gifs:
                show(new MainGIFFragment(), item.getTitle());
                return true;
            case R.id.menu_dps:
                show(new MainDPFragment(), item.getTitle());
                return true;
            case R.id.menu_saved_images:
                show(new StatusImagesFragment(), item.getTitle());
                return true;
        }
        // Ids not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment section, CharSequence title) {
        setTitle(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, section).commit();
    }
}
