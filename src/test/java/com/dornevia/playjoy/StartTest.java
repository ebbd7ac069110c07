/*
 * Checks that SplashActivity starts MainActivity and that each menu item in MainActivity puts the
 * matching fragment into main_frame. The server comes from WithServer.
 */
package com.dornevia.playjoy;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Activities.SplashActivity;
import com.dornevia.playjoy.Fragments.ListVideoStatusFragment;
import com.dornevia.playjoy.Fragments.MainDPFragment;
import com.dornevia.playjoy.Fragments.MainFSVideoFragment;
import com.dornevia.playjoy.Fragments.MainGIFFragment;
import com.dornevia.playjoy.Fragments.MainStatusFragment;
import com.dornevia.playjoy.Fragments.StatusImagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithServer {

    @Test
    public void splashOpensMainActivityWhoseMenuReachesEverySection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(ListVideoStatusFragment.class, section(main));
        int[] items = {R.id.menu_fs_videos, R.id.menu_statuses, R.id.menu_gifs, R.id.menu_dps, R.id.menu_saved_images, R.id.menu_videos};
        Class<?>[] sections = {MainFSVideoFragment.class, MainStatusFragment.class, MainGIFFragment.class,
                MainDPFragment.class, StatusImagesFragment.class, ListVideoStatusFragment.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            // Idling commits the fragment swap that the menu click posts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sections[i], section(main));
        }
    }

    /**
     * Only the fragment's class is returned, which is enough to tell the sections apart.
     */
    private static Class<?> section(MainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        return fragment.getClass();
    }
}
