/*
 * Runs the app's launch path headlessly and saves a screenshot. The intent SplashActivity starts
 * drives MainActivity, the main looper is idled while rows and thumbnails load, and the decor view
 * is drawn into target/screenshot.png.
 */
package com.dornevia.playjoy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not part of the test suite): starts the
 * back-end stand-in, launches SplashActivity, follows it to MainActivity and writes what the screen
 * shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        StubServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts MainActivity from onCreate, so its shadow already holds that
        // intent for the next build.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window so the decor view is laid out and has a size to draw.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.main_recycler);
        // Hands StubServer.await the condition that the list has at least one row.
        StubServer.await(() -> list.getAdapter().getItemCount() > 0);
        // Time for the thumbnails to arrive.
        for (int i = 0; i < 40; i++) {
            // Forty rounds of 50 ms give about two seconds; idling after each sleep runs callbacks
            // posted meanwhile, such as finished image loads.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the run.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(main.getTitle() + " shows " + list.getAdapter().getItemCount()
                + " rows; screenshot: target/screenshot.png");
        StubServer.stop();
    }
}
