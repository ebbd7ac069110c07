/*
 * Drives the GIF sections of the app through Robolectric against the locally run StubServer:
 * opening lists from MainActivity's menu and bottom bar, paging, the viewer, downloads, shares and
 * state kept across recreation. The server is started once per class, and every test first resets
 * external storage through deviceStorage. Helpers chain in a fixed order: open or category yields
 * a laid-out list, view taps a row and builds the viewer, and download or offered then checks what
 * the viewer wrote or started. nextStarted and the toast-count waits let each check wait for work
 * that finishes off the main thread.
 */
package com.dornevia.playjoy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornevia.playjoy.Activities.CategoryGifActivity;
import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Activities.MainGIFViewActivity;
import com.dornevia.playjoy.Adapters.GifsPaginationAdapter;
import com.dornevia.playjoy.Models.GifsResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server runs for the whole class; only
        // withTheServerDownDownloadAndSharesSaveAndOfferNothing stops it, and it restarts it in a
        // finally block.
        StubServer.start();
        // The code writes the media row's "_data" as on the legacy storage it was made for;
        // Robolectric's fake MediaStore only takes scoped-storage rows.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared so later test classes in the same run get Robolectric's default media provider
        // again.
        System.clearProperty("robolectric.installFakeMediaProvider");
        StubServer.stop();
    }

    @Before
    public void storage() throws Exception {
        deviceStorage();
    }

    /** Public folders in external storage, as on a device; FileProvider's roots kept per process forgotten. */
    static void deviceStorage() throws Exception {
        // Points public folders at the external storage root, so the Download folder used for
        // shares lies under the path that offered checks, "/external/Download/".
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Reflection reaches FileProvider's static cache so its next lookup works out roots
        // against this test's storage, not roots cached by an earlier test in the same process.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as the fragment transactions a menu
        // click or tab change posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a section from MainActivity's menu, then a tab of its bottom bar (0: stays on home). */
    static RecyclerView open(int menuItem, int tab) throws Exception {
        // A fresh MainActivity is built on every call, so each test starts from the home section.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        // The menu click only queues the fragment swap; without idling, main_frame would still
        // hold the previous section.
        idle();
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (tab != 0) {
            ((BottomNavigationView) section.requireView().findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
            idle();
        }
        // Tabs live in the section's child fragment manager, so looking up fragment_frame on the
        // activity's own manager would not find them.
        return list(section.getChildFragmentManager().findFragmentById(R.id.fragment_frame));
    }

    /** The fragment's list once the server's first answer is in, laid out 1080x600. */
    static RecyclerView list(Fragment f) throws Exception {
        View v = f.requireView();
        // Some tab fragments use the RecyclerView itself as their root, while others hold it under
        // main_recycler; both cases are accepted.
        RecyclerView rv = v instanceof RecyclerView ? (RecyclerView) v : v.findViewById(R.id.main_recycler);
        // Waits until an adapter is set and holds at least one item, meaning the first page has
        // arrived.
        StubServer.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A layout pass with fixed bounds gives getChildAt laid-out rows to return and gives
        // scrollBy a viewport of known height, 600 pixels, so that a large scroll reaches the end
        // of the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        return rv;
    }

    static RecyclerView category(Intent intent, Class<? extends FragmentActivity> type, String name) throws Exception {
        // Checks that the intent targets the expected activity before building it, then checks
        // that the title equals the category name.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        assertEquals(name, activity.getTitle().toString());
        return list(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frame));
    }

    static String text(RecyclerView rv, int i) {
        // Child i is the i-th row on screen, which matches adapter position i only while the list
        // sits at its top.
        return ((TextView) rv.getChildAt(i).findViewById(R.id.catlist_tv)).getText().toString();
    }

    static List<String> urls(RecyclerView rv) {
        List<String> urls = new ArrayList<>();
        // Entries without an image URL are skipped, so the result counts GIFs only: 10 after the
        // first page and 20 after the second.
        for (GifsResult r : ((GifsPaginationAdapter) rv.getAdapter()).getImages()) {
            if (r.getImageurl() != null) urls.add(r.getImageurl());
        }
        return urls;
    }

    static List<String> items(String format, int... ids) {
        List<String> items = new ArrayList<>();
        // For example, items("gif/%d.gif", 1, 2) gives ["gif/1.gif", "gif/2.gif"].
        for (int id : ids) items.add(String.format(format, id));
        return items;
    }

    static Intent nextStarted() throws Exception {
        // Peeking leaves the intent in place while waiting; the get on the next line then removes
        // it, so each call returns a different start.
        StubServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the item at position in the list and builds the viewer it starts. */
    static MainGIFViewActivity view(RecyclerView rv, int position) throws Exception {
        // The position refers to an on-screen child, so the list must not have been scrolled
        // before this call.
        rv.getChildAt(position).findViewById(R.id.image_list_thumb).performClick();
        Intent intent = nextStarted();
        // The viewer is told which item to show through the "id" extra, which must equal the
        // tapped position.
        assertEquals(position, intent.getIntExtra("id", -1));
        return Robolectric.buildActivity(MainGIFViewActivity.class, intent).setup().get();
    }

    /** The bytes the latest download wrote into /sdcard/PlayJoy and registered with the media store. */
    static byte[] download(MainGIFViewActivity viewer, String name) throws Exception {
        // Taking the toast count before the click lets the wait spot the new toast even when an
        // earlier one carried the same text.
        int toasts = ShadowToast.shownToastCount();
        viewer.findViewById(R.id.downloadd).performClick();
        StubServer.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Gif save into gallery", ShadowToast.getTextOfLatestToast());
        List<InsertStatement> inserts = shadowOf(viewer.getContentResolver()).getInsertStatements();
        // The last insert belongs to this download; earlier inserts from the same viewer stay in
        // the list.
        InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        File saved = new File(insert.getContentValues().getAsString("_data"));
        assertEquals("/sdcard/PlayJoy", saved.getParent());
        // The name is the title followed by digits, for example "Animals GIF 2" followed by a
        // number and then ".gif".
        assertTrue(saved.getName().matches(name + "\\d+\\.gif"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The file and then the two folders are removed so the next download writes into empty
        // folders; a folder delete does nothing while the folder still holds files.
        saved.delete();
        new File("/sdcard/PlayJoy").delete();
        new File("/sdcard").delete();
        return bytes;
    }

    /** Checks a chooser offers the server's file as image/gif through the FileProvider; returns the offer. */
    static Intent offered(Intent chooser, String media) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dornevia.playjoy.com.dornevia.playjoy.provider", uri.getAuthority());
        // provider_paths.xml: "external" is the external storage's root.
        assertTrue(uri.getPath().startsWith("/external/Download/"));
        // substring(10) drops the 10 characters of "/external/", so "/external/Download/a.gif"
        // resolves to Download/a.gif under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(10));
        assertArrayEquals(media(media), Files.readAllBytes(file.toPath()));
        return share;
    }

    static byte[] media(String file) throws Exception {
        // Expected bytes are read from the server's media folder, relative to the working
        // directory of the test run.
        return Files.readAllBytes(Paths.get("stubs/server/media", file));
    }

    @Test
    public void homeShowsGifsTwoToARowAndPage2OnScrolling() throws Exception {
        RecyclerView rv = open(R.id.menu_gifs, 0);
        assertEquals(items("gif/%d.gif", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10), urls(rv));
        // The first two rows share a top edge, with the second to the right, while the third sits
        // lower; together these mean two items per row.
        assertEquals(rv.getChildAt(0).getTop(), rv.getChildAt(1).getTop());
        assertTrue(rv.getChildAt(1).getLeft() > rv.getChildAt(0).getLeft());
        assertTrue(rv.getChildAt(2).getTop() > rv.getChildAt(0).getTop());
        // Scrolling far past the end reaches the last rows, which triggers the request for page 2.
        rv.scrollBy(0, 10000);
        StubServer.await(() -> urls(rv).size() == 20);
        assertEquals(items("gif/%d.gif", 11, 12, 13, 14, 15, 16, 17, 18, 19, 20), urls(rv).subList(10, 20));
    }

    @Test
    public void fabReturnsToTop() throws Exception {
        RecyclerView rv = open(R.id.menu_gifs, 0);
        rv.scrollBy(0, 300);
        // The cast also holds for a grid, because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        ((View) rv.getParent()).findViewById(R.id.fab).performClick();
        // Idling for three seconds of clock time lets the animated scroll finish before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the smooth scroll
        assertEquals(0, lm.findFirstVisibleItemPosition());
    }

    @Test
    public void popularShowsThePopularOrder() throws Exception {
        RecyclerView rv = open(R.id.menu_gifs, R.id.action_popular);
        // This is the server's popular order rather than the ids sorted.
        assertEquals(items("gif/%d.gif", 13, 4, 17, 8, 21, 12, 3, 16, 7, 20), urls(rv));
    }

    @Test
    public void categoriesListAndOpenOneCategorysGifs() throws Exception {
        RecyclerView rv = open(R.id.menu_gifs, R.id.action_categories);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Funny", "Animals", "Greetings"), Arrays.asList(text(rv, 0), text(rv, 1), text(rv, 2)));
        // Tapping the second row opens its category, which should be Animals.
        rv.getChildAt(1).findViewById(R.id.catitem_ll).performClick();
        RecyclerView gifs = category(nextStarted(), CategoryGifActivity.class, "Animals");
        // Animals holds every third GIF, starting from gif 2.
        assertEquals(items("gif/%d.gif", 2, 5, 8, 11, 14, 17, 20, 23), urls(gifs));
    }

    @Test
    public void tapOpensViewerOnTheGifAndArrowsMove() throws Exception {
        MainGIFViewActivity viewer = view(open(R.id.menu_gifs, 0), 3);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());
        // The viewer reads the list that the adapter keeps in its static ImagesResultsstatic
        // field, where index 3 holds gif 4, so the pager's position and the list's index agree.
        assertEquals("gif/4.gif", GifsPaginationAdapter.ImagesResultsstatic.get(3).getImageurl());
        viewer.findViewById(R.id.movright).performClick();
        assertEquals(4, pager.getCurrentItem());
        viewer.findViewById(R.id.movleft).performClick();
        // Starting at 4, two taps on the left arrow bring the pager back to 2.
        viewer.findViewById(R.id.movleft).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void downloadStoresEachGifAndRegistersIt() throws Exception {
        MainGIFViewActivity viewer = view(open(R.id.menu_gifs, 0), 1);
        // Position 1 is the second GIF, which belongs to the Animals category and so gets that
        // name; the right arrow then moves the viewer to position 2, a Greetings GIF.
        assertArrayEquals(media("item.gif"), download(viewer, "Animals GIF 2"));
        viewer.findViewById(R.id.movright).performClick();
        assertArrayEquals(media("item.gif"), download(viewer, "Greetings GIF 3"));
        // download deletes the files but not the insert records, so both inserts are still counted
        // here.
        assertEquals(2, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void withTheServerDownDownloadAndSharesSaveAndOfferNothing() throws Exception {
        MainGIFViewActivity viewer = view(open(R.id.menu_gifs, 0), 0);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The package is installed first so that the third button goes on to fetch the file,
        // instead of stopping at the "error" toast it shows when the package is absent.
        shadowOf(viewer.getPackageManager()).installPackage(whatsapp);
        StubServer.stop();
        try {
            // Each button must end in the unknown-error toast while the server is down.
            for (int button : new int[] {R.id.downloadd, R.id.shareimggggg, R.id.whatsappshare}) {
                int toasts = ShadowToast.shownToastCount();
                viewer.findViewById(button).performClick();
                StubServer.await(() -> ShadowToast.shownToastCount() > toasts);
                assertEquals(viewer.getString(R.string.error_msg_unknown), ShadowToast.getTextOfLatestToast());
            }
            // None of the three buttons may start a chooser or register a file.
            assertNull(shadowOf(viewer.getApplication()).getNextStartedActivity());
            assertTrue(shadowOf(viewer.getContentResolver()).getInsertStatements().isEmpty());
        } finally {
            // Restarting keeps the server running for the remaining tests and for stopServer.
            StubServer.start();
        }
    }

    @Test
    public void shareOffersTheDownloadedGif() throws Exception {
        MainGIFViewActivity viewer = view(open(R.id.menu_gifs, 0), 0);
        viewer.findViewById(R.id.shareimggggg).performClick();
        // A plain share sets no package, so the chooser offers every app that can take the GIF.
        assertNull(offered(nextStarted(), "item.gif").getPackage());
    }

    @Test
    public void whatsAppShareOnlyWhenInstalled() throws Exception {
        MainGIFViewActivity viewer = view(open(R.id.menu_gifs, 0), 0);
        viewer.findViewById(R.id.whatsappshare).performClick();
        idle();
        // Without the package, the button only shows an "error" toast and starts nothing.
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer.getApplication()).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(viewer.getPackageManager()).installPackage(whatsapp);
        viewer.findViewById(R.id.whatsappshare).performClick();
        // Once the package is installed, the same share is aimed at that package.
        assertEquals("com.whatsapp", offered(nextStarted(), "item.gif").getPackage());
    }

    @Test
    public void listPagesAgainWhenItsViewIsRebuiltFromTheBackStack() throws Exception {
        RecyclerView rv = open(R.id.menu_gifs, 0);
        rv.scrollBy(0, 10000);
        StubServer.await(() -> urls(rv).size() == 20);
        rv.scrollBy(0, 10000);
        // The third page holds 3 GIFs, making 23 in all.
        StubServer.await(() -> urls(rv).size() == 23);
        // The last page is in; another tab over the list, then Back.
        Fragment home = FragmentManager.findFragment(rv);
        // Putting a blank fragment over the list on the back stack tears down the list's view, and
        // popping the back stack rebuilds it.
        home.getParentFragmentManager().beginTransaction().replace(R.id.fragment_frame, new Fragment())
                .addToBackStack(null).commit();
        idle();
        home.getParentFragmentManager().popBackStack();
        idle();
        // The rebuilt view loads from the first page again; the next scroll reaching 20 shows that
        // paging still works instead of stopping after the earlier last page.
        RecyclerView again = list(home);
        again.scrollBy(0, 10000);
        StubServer.await(() -> urls(again).size() == 20);
    }

    @Test
    public void eachSectionKeepsItsChosenTabWhenTheScreenIsRecreated() throws Exception {
        // Each pair holds a menu item and the bottom-bar tab to choose in that section.
        int[][] sections = {{R.id.menu_gifs, R.id.action_popular}, {R.id.menu_dps, R.id.action_categories},
                {R.id.menu_statuses, R.id.action_popular}, {R.id.menu_fs_videos, R.id.action_saved}};
        for (int[] section : sections) {
            // A new activity is built for each pair so that no section's choice carries over to
            // the next.
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(screen.get()).clickMenuItem(section[0]);
            idle();
            ((BottomNavigationView) screen.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(section[1]);
            idle();
            Class<?> chosen = tab(screen.get()).getClass();
            screen.recreate();
            idle();
            // After recreation, both the tab fragment's class and the bottom bar's selection must
            // match what was chosen.
            assertEquals(chosen, tab(screen.get()).getClass());
            assertEquals(section[1], ((BottomNavigationView) screen.get().findViewById(R.id.bottom_navigation)).getSelectedItemId());
        }
    }

    static Fragment tab(MainActivity main) {
        // Looks through main_frame's child fragment manager, because the tab sits in
        // fragment_frame inside the section.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getChildFragmentManager()
                .findFragmentById(R.id.fragment_frame);
    }
}
