/*
 * Robolectric tests of the saved-images section. Each test writes two small files under a
 * temporary storage root and points external storage at it. It then opens the section from the
 * main menu and lays its grid out at a phone's size. The tests tap a row's buttons and check the
 * toasts, the copied file and the intents the activity starts; cleanUp() deletes the whole root
 * afterwards.
 */
package com.dornevia.playjoy;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.DisplayActivity;
import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Adapters.ImageAdapter;
import com.dornevia.playjoy.Models.ImageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved status images section, on a storage root as long as a device's /storage/emulated/0.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusImagesTest {

    /**
     * A host directory used as external storage; everything under it, including files the app
     * saves, is deleted after each test.
     */
    private static final Path ROOT = Path.of("/tmp/playjoy-sdcard");
    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void openSection() throws Exception {
        // The section is expected to list this folder's files, so two files give two grid items;
        // their contents differ so a copy can be checked byte for byte.
        Path statuses = Files.createDirectories(ROOT.resolve("WhatsApp/Media/.Statuses"));
        Files.write(statuses.resolve("a.jpg"), new byte[]{1, 2, 3});
        Files.write(statuses.resolve("b.jpg"), new byte[]{4, 5});
        ShadowEnvironment.setExternalStorageDirectory(ROOT);
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(main).clickMenuItem(R.id.menu_saved_images);
        // Runs the fragment transaction the menu click posts, so the section's view exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        grid = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
        // Without a measure and layout pass the grid binds no view holders, and row() would find
        // none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    @After
    public void cleanUp() throws Exception {
        // Reverse path order puts each file before its parent folder, so every directory is
        // already empty when File.delete reaches it.
        try (Stream<Path> files = Files.walk(ROOT)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    @Test
    public void showsBothImagesAndATapOpensTheFullView() {
        assertEquals(2, grid.getAdapter().getItemCount());
        row(0).findViewById(R.id.iStatus_ivLogo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), intent.getComponent().getClassName());
        // The display screen receives the tapped item as a serializable extra under the key
        // images.
        String path = ((ImageModel) intent.getSerializableExtra("images")).getImagePath();
        assertTrue(path.endsWith(".jpg"));
        Robolectric.buildActivity(DisplayActivity.class, intent).setup();
    }

    @Test
    public void saveCopiesUnderItsOwnNameOnceThenSaysItExists() throws Exception {
        row(0).findViewById(R.id.iStatus_ivSave).performClick();
        assertEquals("Status Saved", toast());
        // The copy keeps the source file name and goes into the Images folder under a folder named
        // after the app, e.g. a.jpg becomes <app name>/Images/a.jpg under ROOT.
        String name = new File(path(0)).getName();
        Path saved = ROOT.resolve(main.getString(R.string.app_name) + "/Images/" + name);
        assertArrayEquals(Files.readAllBytes(Path.of(path(0))), Files.readAllBytes(saved));

        // A second save of the same row finds the existing copy and reports it with a different
        // toast.
        row(0).findViewById(R.id.iStatus_ivSave).performClick();
        assertEquals("File Already Exists, Status Saved", toast());
    }

    @Test
    public void shareOffersTheFileToAnyApp() {
        row(1).findViewById(R.id.iStatus_ivShare).performClick();
        // The started activity is a chooser; the send intent itself travels in its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatsAppShareOnlyWhenInstalled() {
        row(0).findViewById(R.id.iStatus_ivWhatsapp).performClick();
        // With that package not installed, the tap is expected to show the toast of this string
        // resource.
        assertEquals(main.getString(R.string.error_network_no_internet), toast());

        // Registers the package with the shadow package manager, so the installed check finds it
        // on the second tap.
        shadowOf(main.getPackageManager()).installPackage(packageInfo("com.whatsapp"));
        row(0).findViewById(R.id.iStatus_ivWhatsapp).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(path(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private View row(int position) {
        // Returns a row only if the layout in openSection bound it; a position that is off screen
        // would give a null view holder.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String path(int position) {
        // Reads the adapter's list field directly, so the expected path follows the adapter's own
        // order rather than the order the files were written in.
        return ((ImageAdapter) grid.getAdapter()).mImageResponsesList.get(position).getImagePath();
    }

    private static String toast() {
        // Assumes the latest toast uses a plain TextView as its view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }
}
