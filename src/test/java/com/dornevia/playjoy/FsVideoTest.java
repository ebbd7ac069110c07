/*
 * Exercises the full-screen video section end to end under Robolectric against a test server: the
 * single-page list, playback in the FS player, download, share, like and dislike, the saved tab,
 * tab switching and the search item. Each test opens MainActivity on the FS menu and waits for
 * rows; cleanup deletes the known downloaded files and only those folders the run created, and
 * runs VideoTest's cleanup too. Server counts are read straight from the get_video endpoint, so
 * effects of taps in the app can be checked as numbers.
 */
package com.dornevia.playjoy;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.FSVideoViewActivity;
import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Activities.VideoViewActivity;
import com.dornevia.playjoy.Fragments.FullScreenVideoFragment;
import com.dornevia.playjoy.Fragments.SavedFSVideosListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FsVideoTest extends WithServer {

    /**
     * The folder the saved tab checks for FS files; downloads are expected to land here as the
     * video's name plus ".mp4".
     */
    private static final File DIR = new File("/sdcard/FS Video Song Status/");
    /**
     * Recorded before each test so cleanup removes only folders the test itself created.
     */
    private boolean sdcardExisted, dirExisted;
    private MainActivity main;

    @Before
    public void openSection() throws Exception {
        sdcardExisted = DIR.getParentFile().exists();
        dirExisted = DIR.exists();
        // setup() runs create, start and resume, so the menu exists before the FS section item is
        // clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_fs_videos);
        // Runs pending main-looper work, such as the fragment transaction the menu click queues.
        idle();
        // The list fills only after the server's answer is posted back, so the test waits for rows
        // instead of assuming them.
        StubServer.await(() -> list().getAdapter().getItemCount() > 0);
    }

    @After
    public void cleanUp() {
        // Runs VideoTest's cleanup as well, since one test here also downloads through the plain
        // video player.
        new VideoTest().cleanUp();
        for (String name : new String[]{"Love Fullscreen Video 1", "Sad Fullscreen Video 2", "Funny Fullscreen Video 3"}) {
            new File(DIR, name + ".mp4").delete();
        }
        // The folder goes before its parent, since File.delete removes a directory only when it is
        // empty.
        if (!dirExisted) DIR.delete();
        if (!sdcardExisted) DIR.getParentFile().delete();
    }

    @Test
    public void sectionListsServersFsVideosOnOnePage() {
        assertTrue(tab() instanceof FullScreenVideoFragment);
        assertEquals("Love Fullscreen Video 1", title(list(), 0));
        assertEquals("Sad Fullscreen Video 2", title(list(), 1));
        // Four FS videos: one page, with no loading row, and no page 2 on scrolling to its end.
        assertEquals(4, list().getAdapter().getItemCount());
        // Scrolls to the last of four rows and lets 300 ms of looper time pass; no page-2 request
        // follows, so currentPage stays 1 and the count stays 4.
        list().scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ((FullScreenVideoFragment) tab()).currentPage);
        assertEquals(4, list().getAdapter().getItemCount());
    }

    @Test
    public void tapOpensFsPlayerWhichPlaysUrlThroughJZExoPlayer() {
        // Installs the plain media system first, so the later check shows that opening the player
        // itself switches to JZExoPlayer.
        JZVideoPlayer.setMediaInterface(new JZMediaSystem());
        open(list(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // JZExoPlayer extends JZMediaSystem, so this holds only if the player installed its own
        // media interface.
        assertTrue(JZMediaManager.instance().jzMediaInterface instanceof JZExoPlayer);
        // Row 0's video URL from the server, which the player hands to the media manager as its
        // data source.
        assertEquals("http://media.example/videos/101.mp4", JZMediaManager.getCurrentDataSource());
    }

    @Test
    public void downloadWritesServersBytesRecordsAndCounts() throws Exception {
        // Read before the click and compared as before + 1, so the check holds whatever counts
        // earlier tests left on the server.
        int before = count("101", "downloads");
        FSVideoViewActivity player = open(list(), 0);
        View download = player.findViewById(R.id.downloadvideo);
        List<Throwable> thrown = VideoTest.recordThrown();
        download.performClick();
        // The download and count finish off the main thread; this toast is the point after which
        // the file and counts are checked.
        awaitToast("Download counted");
        // A finished download leaves the button disabled.
        assertFalse(download.isEnabled());
        // The saved file must be byte-for-byte the server's media file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/video.mp4")),
                Files.readAllBytes(new File(DIR, "Love Fullscreen Video 1.mp4").toPath()));
        // The download is recorded under id, category and name, the three values checkIsDownloaded
        // looks up.
        assertTrue(new DatabaseHelper(player).checkIsDownloaded("101", "Love", "Love Fullscreen Video 1"));
        assertEquals(before + 1, count("101", "downloads"));
        VideoTest.assertPollsEnded(thrown);
    }

    @Test
    public void downloadWhileTheServerIsDownIsNeitherMarkedNorRecorded() throws Exception {
        FSVideoViewActivity player = open(list(), 0);
        // Makes the server unreachable and returns the previous http.proxyPort, which the finally
        // block restores so later tests reach the server again.
        String port = VideoTest.serverUnreachable();
        try {
            player.findViewById(R.id.downloadvideo).performClick();
            // The progress overlay hiding marks the end of the attempt.
            StubServer.await(() -> player.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
            // A failed download re-enables the button, shows the unknown-error text and records
            // nothing in the database.
            assertTrue(player.findViewById(R.id.downloadvideo).isEnabled());
            assertEquals(player.getString(R.string.error_msg_unknown), ShadowToast.getTextOfLatestToast());
            assertFalse(new DatabaseHelper(player).checkIsDownloaded("101", "Love", "Love Fullscreen Video 1"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void closingThePlayerDisablesItsOrientationListener() {
        // Only the intent is kept; a second player is built from it below so its whole lifecycle
        // can be driven.
        Intent intent = open(list(), 0).getIntent();
        ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        // Adds an accelerometer so the player has a sensor for its orientation listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Pause, stop and destroy run in that order; afterwards no orientation listener may remain
        // registered.
        Robolectric.buildActivity(FSVideoViewActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(0, VideoTest.orientationListeners(sensors));
    }

    @Test
    public void eachShareButtonDownloadsThenOpensItsAppsChooserAndLaterSharesAtOnce() throws Exception {
        // Seven buttons paired by index with the package each chooser's inner intent targets; null
        // pairs with the general share button, whose intent names no package.
        int[] buttons = {R.id.imgShareWhatsandroid, R.id.whatsappvideo, R.id.instavideo, R.id.facebook,
                R.id.messenger, R.id.hikevideo, R.id.sharevideo};
        String[] apps = {"com.whatsapp", "com.whatsapp", "com.instagram.android", "com.facebook.katana",
                "com.facebook.orca", "com.bsb.hikeicon", null};
        for (int i = 0; i < buttons.length; i++) {
            // Deleting the file first makes each button start from the not-yet-downloaded state.
            new File(DIR, "Sad Fullscreen Video 2.mp4").delete();
            FSVideoViewActivity player = open(list(), 1);
            ShadowToast.reset();
            // First click: no file exists yet, so the player downloads and counts before opening
            // the chooser.
            player.findViewById(buttons[i]).performClick();
            awaitToast("Download counted");
            assertChooserFor(apps[i], shadowOf(player).getNextStartedActivity());
            assertTrue(new File(DIR, "Sad Fullscreen Video 2.mp4").exists());
            // Second click: the file now exists, so the chooser opens at once with nothing to wait
            // for.
            player.findViewById(buttons[i]).performClick();
            assertChooserFor(apps[i], shadowOf(player).getNextStartedActivity());
        }
    }

    @Test
    public void likeAndDislikeStoreRowsCountAndShowRedOnReopen() throws Exception {
        // Video 103 is row 2 of the list.
        int likes = count("103", "likes"), dislikes = count("103", "dislike");
        FSVideoViewActivity player = open(list(), 2);
        player.findViewById(R.id.iv_like).performClick();
        // No toast is awaited for a like, so the server count itself is polled.
        StubServer.await(() -> count("103", "likes") == likes + 1);
        player.findViewById(R.id.iv_dislike).performClick();
        awaitToast("Video disliked");
        assertEquals(dislikes + 1, count("103", "dislike"));
        // A new player for the same row must show both icons red, read from the state the two
        // clicks stored.
        FSVideoViewActivity again = open(list(), 2);
        assertEquals(R.drawable.ic_like_red, drawable(again, R.id.iv_like));
        assertEquals(R.drawable.ic_unlike_red, drawable(again, R.id.iv_dislike));
    }

    @Test
    public void savedTabListsFsDownloadOnlyWhichOpensAsDownloaded() throws Exception {
        // A plain video downloaded in the Videos section's player is no FS video.
        VideoViewActivity plain = new VideoTest().open(1);
        plain.findViewById(R.id.downloadvideo).performClick();
        awaitToast("Download counted");
        // Cleared so the next wait cannot pass on the first download's toast.
        ShadowToast.reset();
        FSVideoViewActivity player = open(list(), 0);
        player.findViewById(R.id.downloadvideo).performClick();
        awaitToast("Download counted");
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_saved);
        idle();
        RecyclerView saved = list();
        // One row only: the plain video is in the database, but its file is not in the FS folder.
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("Love Fullscreen Video 1", title(saved, 0));
        FSVideoViewActivity reopened = open(saved, 0);
        // Opened from the saved tab, the player finds the file already downloaded, disables the
        // button and shows the completed icon.
        assertFalse(reopened.findViewById(R.id.downloadvideo).isEnabled());
        assertEquals(R.drawable.ic_download_complete, drawable(reopened, R.id.downloadvideo));
    }

    @Test
    public void bothTabsSwitch() {
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_saved);
        idle();
        assertTrue(tab() instanceof SavedFSVideosListFragment);
        nav.setSelectedItemId(R.id.nav_home);
        idle();
        assertTrue(tab() instanceof FullScreenVideoFragment);
    }

    @Test
    public void searchItemShowsInThisSectionOnly() {
        // Visible in the FS section, hidden once the Videos section is selected.
        assertTrue(searchVisible());
        shadowOf(main).clickMenuItem(R.id.menu_videos);
        assertFalse(searchVisible());
    }

    /** Whether the action bar, as the user sees it, shows the search item. */
    private boolean searchVisible() {
        // Lets queued menu work run so the toolbar reflects the current section.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(R.id.menuSearch).isVisible();
    }

    /**
     * The current tab is the fragment in fragment_frame, held by the child manager of the fragment
     * in main_frame.
     */
    private Object tab() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getChildFragmentManager()
                .findFragmentById(R.id.fragment_frame);
    }

    private static void assertChooserFor(String app, Intent chooser) {
        // A share is a chooser wrapping the real intent; that inner intent's package is the target
        // app, and its stream must be a content URI under the app's provider authority.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app, share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dornevia.playjoy.provider", stream.getAuthority());
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Passes as soon as the latest toast has this text, so an earlier toast with the same text
        // would satisfy it at once; hence the resets before repeated waits.
        StubServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int drawable(FSVideoViewActivity activity, int id) {
        // Robolectric records the resource id a drawable was created from, so icons are compared
        // by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        // The saved tab's RecyclerView is its fragment's whole view; the server tab's is found by
        // the main_recycler id.
        RecyclerView rv = tab() instanceof SavedFSVideosListFragment
                ? (RecyclerView) ((SavedFSVideosListFragment) tab()).getView() : main.findViewById(R.id.main_recycler);
        // Measures and lays out at 1080 by 1920 so view holders exist; without layout
        // findViewHolderForAdapterPosition returns null.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_title))
                .getText().toString();
    }

    private FSVideoViewActivity open(RecyclerView rv, int position) {
        // The tap starts the player through main; Robolectric only records the started intent, so
        // it must name FSVideoViewActivity, and the player is then built from that intent.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FSVideoViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FSVideoViewActivity.class, intent).setup().get();
    }

    /** The server's count of a field of a video, read through its get_video endpoint. */
    private static int count(String id, String field) {
        // Fetches get_video for the id and reads the field from the first entry of
        // ALL_IN_ONE_VIDEO; any error becomes an AssertionError carrying the cause, so the calling
        // test fails.
        try (InputStream in = new URL("http://api.videoapp.example/admin_panel/api/get_video?video_id=" + id)
                .openStream()) {
            return new JSONObject(new String(in.readAllBytes())).getJSONArray("ALL_IN_ONE_VIDEO")
                    .getJSONObject(0).getInt(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
