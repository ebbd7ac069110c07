/*
 * Robolectric tests of the video section and its player screen, run against the stub server.
 * list() opens the section and waits for page 1, open() taps a row and builds the player from the
 * intent it starts, and tapRelated() taps the player's related list with touch events. The tests
 * check titles, counts and the data source, files written under DIR, rows in DatabaseHelper, the
 * server's own counts read back through serverVideo(), and the chooser intents the share buttons
 * start. Downloads work on background threads, so recordThrown() and assertPollsEnded() catch what
 * those threads throw. serverUnreachable() cuts the network for one test, and cleanUp() runs
 * before and after each test.
 */
package com.dornevia.playjoy;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.MainActivity;
import com.dornevia.playjoy.Activities.VideoViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jzvd.JZMediaManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends WithServer {

    /**
     * A path on the host's file system, where the player is expected to save downloads by title,
     * e.g. Sad Video 2.mp4.
     */
    static final File DIR = new File("/sdcard/Video Song Status/");

    /** The player writes to the host's /sdcard: removes what these tests write, and the folders if empty. */
    @Before
    @After
    public void cleanUp() {
        // Only the files these tests create are removed, by name.
        for (String name : new String[]{"Sad Video 2.mp4", "Sad Video 6.mp4", "Birthday Video 4.mp4", "Funny Video 11.mp4"}) {
            new File(DIR, name).delete();
        }
        // File.delete on a directory succeeds only when it is empty, so folders that still hold
        // other files are kept.
        DIR.delete();
        DIR.getParentFile().delete();
        // Undoes recordThrown, so a handler set in one test does not collect throws in the next.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** From now on, records what other threads throw (on a device, each such throw ends the app). */
    static List<Throwable> recordThrown() {
        // A copy-on-write list, since the handler adds to it from other threads while the test
        // reads it.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        return thrown;
    }

    /** Waits until no download's progress poll runs any more, then checks that no thread threw. */
    static void assertPollsEnded(List<Throwable> thrown) throws InterruptedException {
        // A poll counts as running while any live thread has a stack frame from a class whose name
        // contains ProgressBackDownload. await keeps idling the main looper, so posted progress
        // updates run in the meantime.
        StubServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().contains("ProgressBackDownload"))));
        // Comparing the string puts any throws into the failure message; an empty list prints as
        // [].
        assertEquals("[]", thrown.toString());
    }

    /** Points the app at a port where nothing listens, as if the back-end were down; returns the old port. */
    static String serverUnreachable() throws Exception {
        // Port 0 asks for any free port; the socket closes on return, so nothing listens there
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            // setProperty returns the previous port, which the caller restores in a finally block.
            return System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /** The orientation listeners registered with the sensors (OrientationEventListener's own). */
    static long orientationListeners(ShadowSensorManager sensors) {
        // Matching by class name also counts OrientationEventListener's inner listener classes.
        return sensors.getListeners().stream().filter(l -> l.getClass().getName().contains("OrientationEventListener")).count();
    }

    MainActivity main;

    /** From the app's start, Videos section: waits for page 1 and returns the list. */
    RecyclerView list() throws Exception {
        // Builds a fresh main activity on each call and keeps it in main, which open() then reads
        // for the started intent.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_videos);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = main.findViewById(R.id.main_recycler);
        // Page 1 is expected to hold 11 items; childCount > 0 makes sure rows are laid out before
        // callers look for view holders.
        StubServer.await(() -> rv.getAdapter().getItemCount() == 11 && rv.getChildCount() > 0);
        return rv;
    }

    /** Taps the list's row and opens the player screen it starts. */
    VideoViewActivity open(int row) throws Exception {
        RecyclerView rv = list();
        rv.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        // The related list fills from a later network answer, so the player is returned only once
        // that list has rows.
        StubServer.await(() -> ((RecyclerView) player.findViewById(R.id.recwallper)).getChildCount() > 0);
        return player;
    }

    static String text(VideoViewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The video as the server has it now (get_video, which also counts a view). */
    static JSONObject serverVideo(String id) {
        // The request goes through the HTTP proxy that StubServer set, so it reaches the local
        // server; any failure is rethrown unchecked so lambdas passed to await can call this.
        try (InputStream in = new URL("http://videoapi.example/admin_panel/api/get_video?video_id=" + id).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body).getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void listShowsServerVideosThenPage2OnScrolling() throws Exception {
        RecyclerView rv = list();
        assertEquals("Love Video 1", title(rv, 0));
        // Scrolling to the last row of page 1 loads page 2, which brings the count from 11 to 21.
        rv.scrollToPosition(10);
        StubServer.await(() -> rv.getAdapter().getItemCount() == 21);
        // Position 10 needs a bound view holder, so the list scrolls past it and the looper runs
        // the layout.
        rv.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Funny Video 11", title(rv, 10));
    }

    static String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_title)).getText().toString();
    }

    @Test
    public void tapOpensPlayerWithUrlCountsAndRelated() throws Exception {
        VideoViewActivity player = open(0);
        // Gives the player's posted start-up work 300 ms of looper time before its media state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(JZMediaManager.instance().jzMediaInterface instanceof JZExoPlayer);
        assertEquals("http://media.example/videos/1.mp4", JZMediaManager.getCurrentDataSource());
        assertEquals("Love Video 1", text(player, R.id.playedvideoname));
        assertEquals("401", text(player, R.id.tv_view));
        assertEquals("0", text(player, R.id.tv_like));
        assertEquals("0", text(player, R.id.tv_dislike));
        RecyclerView related = player.findViewById(R.id.recwallper);
        assertEquals(5, related.getAdapter().getItemCount());
        assertEquals("Love Video 5", title(related, 0));
    }

    /** Taps the related list's row as a finger would (the list reacts to touches, not clicks). */
    static void tapRelated(VideoViewActivity player, int row) {
        RecyclerView related = player.findViewById(R.id.recwallper);
        View child = related.findViewHolderForAdapterPosition(row).itemView;
        // The centre of the child in the list's own coordinates, since a child's edges are
        // relative to its parent.
        float x = (child.getLeft() + child.getRight()) / 2f, y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        related.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart, with no move between them, read as a
        // single tap.
        related.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnRelatedVideoSwitchesTitlePlayerAndCounts() throws Exception {
        // Row 2 is Funny Video 3, so tapping related row 1 switches to video 11, with its own
        // likes and views.
        VideoViewActivity player = open(2);
        tapRelated(player, 1);
        assertEquals("Funny Video 11", text(player, R.id.playedvideoname));
        assertEquals("http://media.example/videos/11.mp4", JZMediaManager.getCurrentDataSource());
        assertEquals("16", text(player, R.id.tv_like));
        assertEquals("740", text(player, R.id.tv_view));
    }

    @Test
    public void downloadWritesFileRecordsItAndRaisesServerCount() throws Exception {
        VideoViewActivity player = open(1);
        // Started after open(), so only throws from the download onward are recorded.
        List<Throwable> thrown = recordThrown();
        player.findViewById(R.id.downloadvideo).performClick();
        StubServer.await(() -> "Download counted".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must match the server's media file byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/media/video.mp4")),
                Files.readAllBytes(new File(DIR, "Sad Video 2.mp4").toPath()));
        assertTrue(new DatabaseHelper(player).checkIsDownloaded("2", "Sad", "Sad Video 2"));
        // The server's download count for video 2 is expected to read 4 after this single
        // download.
        assertEquals("4", serverVideo("2").getString("downloads"));
        assertPollsEnded(thrown);
    }

    @Test
    public void downloadsWhileTheServerIsDownAreNeitherMarkedNorRecordedNorShared() throws Exception {
        VideoViewActivity player = open(2);
        // From here every request goes to a port where nothing listens; the finally block puts the
        // old port back for the following tests.
        String port = serverUnreachable();
        try {
            player.findViewById(R.id.downloadvideo).performClick();
            // A failed download is expected to hide the progress layout, re-enable the button and
            // toast the unknown-error string.
            StubServer.await(() -> player.findViewById(R.id.layoutProgress).getVisibility() == View.GONE);
            assertTrue(player.findViewById(R.id.downloadvideo).isEnabled());
            assertEquals(player.getString(R.string.error_msg_unknown), ShadowToast.getTextOfLatestToast());
            tapRelated(player, 1);
            // Sharing the related video first needs a download; with the server down, its dialog
            // is expected to close without any chooser starting.
            player.findViewById(R.id.facebook).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            StubServer.await(() -> !dialog.isShowing());
            assertNull(shadowOf(player).getNextStartedActivity());
            DatabaseHelper db = new DatabaseHelper(player);
            // Neither the first video nor the related one may be recorded as downloaded.
            assertFalse(db.checkIsDownloaded("3", "Funny", "Funny Video 3"));
            assertFalse(db.checkIsDownloaded("11", "Funny", "Funny Video 11"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void closingThePlayerDisablesItsOrientationListener() throws Exception {
        Intent intent = open(3).getIntent();
        ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        // OrientationEventListener registers only if the sensor manager has an accelerometer, so
        // one is added before the second player is built.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A second player from the same intent runs its whole lifecycle; after destroy, no
        // orientation listener may stay registered.
        Robolectric.buildActivity(VideoViewActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(0, orientationListeners(sensors));
    }

    @Test
    public void shareDownloadsFirstThenOpensChooserForItsApp() throws Exception {
        VideoViewActivity player = open(5);
        player.findViewById(R.id.facebook).performClick();
        // Sharing a video that is not yet on disk downloads it first, so the chooser appears only
        // after the network answer.
        StubServer.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertTrue(new File(DIR, "Sad Video 6.mp4").exists());
        assertShares(player, "com.facebook.katana", "Sad%20Video%206.mp4");
    }

    @Test
    public void shareAfterRelatedTapDownloadsRecordsAndSharesTheRelatedVideo() throws Exception {
        VideoViewActivity player = open(2);
        // Reading the count before the tap lets the later wait expect exactly one more download.
        int before = serverVideo("11").getInt("downloads");
        tapRelated(player, 1);
        List<Throwable> thrown = recordThrown();
        player.findViewById(R.id.instavideo).performClick();
        StubServer.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        assertShares(player, "com.instagram.android", "Funny%20Video%2011.mp4");
        assertTrue(new File(DIR, "Funny Video 11.mp4").exists());
        DatabaseHelper db = new DatabaseHelper(player);
        assertTrue(db.checkIsDownloaded("11", "Funny", "Funny Video 11"));
        assertFalse(db.checkIsDownloaded("3", "Funny", "Funny Video 3"));
        // The server count may change only after the chooser has started, so it is awaited.
        StubServer.await(() -> serverVideo("11").optInt("downloads") == before + 1);
        // The file now exists, so this second share is expected to open its chooser with no wait.
        player.findViewById(R.id.facebook).performClick();
        assertShares(player, "com.facebook.katana", "Funny%20Video%2011.mp4");
        assertPollsEnded(thrown);
    }

    @Test
    public void shareOfDownloadedVideoOpensChooserAtOnce() throws Exception {
        DIR.mkdirs();
        // A one-byte file with the expected name is enough for the screen to treat video 4 as
        // already downloaded.
        Files.write(new File(DIR, "Birthday Video 4.mp4").toPath(), new byte[]{1});
        VideoViewActivity player = open(3);
        // No await follows: the chooser must already have started when the click returns.
        player.findViewById(R.id.messenger).performClick();
        assertShares(player, "com.facebook.orca", "Birthday%20Video%204.mp4");
    }

    static void assertShares(VideoViewActivity player, String app, String file) {
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app, send.getPackage());
        // The stream is a content URI under the app's provider authority, with spaces in the file
        // name encoded as %20.
        assertEquals("content://com.dornevia.playjoy.provider/video_song_status/" + file,
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void likeAndDislikeAreStoredCountedAndRedOnReopen() throws Exception {
        VideoViewActivity player = open(4);
        player.findViewById(R.id.iv_like).performClick();
        // Each step waits for the server's count, e.g. video 5's likes reaching 4.
        StubServer.await(() -> "4".equals(serverVideo("5").optString("likes")));
        player.findViewById(R.id.iv_dislike).performClick();
        StubServer.await(() -> "Video disliked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", serverVideo("5").getString("dislike"));
        // A new screen built from the same intent shows both icons in red, so the like and the
        // dislike outlast the first screen.
        VideoViewActivity again = Robolectric.buildActivity(VideoViewActivity.class, player.getIntent()).setup().get();
        assertEquals(R.drawable.ic_like_red, shadowOf(((ImageView) again.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_unlike_red, shadowOf(((ImageView) again.findViewById(R.id.iv_dislike)).getDrawable()).getCreatedFromResId());
    }
}
