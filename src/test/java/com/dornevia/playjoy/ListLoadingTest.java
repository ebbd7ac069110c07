/*
 * Every test starts from a fresh MainActivity and a server it sets up itself: StubServer, a closed
 * port, or a local Python file server that answers every path with 404. The two bad-server setups
 * reach the app by pointing the http.proxyHost and http.proxyPort properties at themselves. Each
 * test waits on StubServer.await for the adapter count or the panel's visibility.
 */
package com.dornevia.playjoy;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paged lists against the back-end stand-in: paging, and the reload panel when it is down or
 * answers with an error status.
 */
@RunWith(RobolectricTestRunner.class)
public class ListLoadingTest {

    @After
    public void stopServer() throws Exception {
        // Each test starts what it needs itself; stopping afterwards keeps the server from one
        // test running into the next.
        StubServer.stop();
    }

    @Test
    public void firstPageThenPageTwoOnScrollingToTheEnd() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.main_recycler);
        // Ten videos and the loading footer.
        StubServer.await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        StubServer.await(() -> list.getAdapter().getItemCount() == 21);
        // 24 videos: 24 / 10 + 1 pages.
        assertEquals(3, MainActivity.Total_Pages);
    }

    @Test
    public void reloadPanelWhileTheServerIsDownAndReloadFillsTheList() throws Exception {
        int closed;
        // Binding port 0 gets a free port from the system, and closing the socket leaves nothing
        // listening there, so every proxied request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View panel = main.findViewById(R.id.layoutError);
        StubServer.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.videosframelayout).getVisibility());

        StubServer.start();
        // After the server is back, the reload button must fetch the first page again and restore
        // the list.
        main.findViewById(R.id.btnReload).performClick();
        RecyclerView list = main.findViewById(R.id.main_recycler);
        StubServer.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.videosframelayout).getVisibility());
    }

    /** Videos, statuses and GIFs: the menu item and the section's number of items. */
    private static final int[][] LISTS = {{R.id.menu_videos, 24}, {R.id.menu_statuses, 23}, {R.id.menu_gifs, 23}};

    @Test
    public void eachListShowsTheReloadPanelWhenTheServerAnswersWithAnErrorStatus() throws Exception {
        // A plain file server in an empty folder answers 404 to every API path.
        Path empty = Files.createTempDirectory("empty");
        // Port 0 lets the server pick its own port, and -u keeps its output unbuffered so the line
        // naming that port can be read at once.
        Process files = new ProcessBuilder("python3", "-u", "-m", "http.server", "0", "--bind", "127.0.0.1",
                "-d", empty.toString()).start();
        try {
            Matcher port = Pattern.compile("port (\\d+)")
                    .matcher(new BufferedReader(new InputStreamReader(files.getInputStream())).readLine());
            assertTrue(port.find());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port.group(1));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            for (int[] list : LISTS) {
                shadowOf(main).clickMenuItem(list[0]);
                shadowOf(Looper.getMainLooper()).idle();
                // With every section requested through the 404 server, each must show the reload
                // panel and hide videosframelayout.
                StubServer.await(() -> main.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, main.findViewById(R.id.videosframelayout).getVisibility());
            }
        } finally {
            // The process is killed before its empty folder is deleted.
            files.destroy();
            Files.delete(empty);
        }
    }

    @Test
    public void eachListLoadsAFailedNextPageOnReloadAndPagesOn() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        for (int[] list : LISTS) {
            shadowOf(main).clickMenuItem(list[0]);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = main.findViewById(R.id.main_recycler);
            StubServer.await(() -> rv.getAdapter().getItemCount() == 11);
            // Stopping after the first page makes the request for page 2 fail once the footer is
            // reached.
            StubServer.stop();
            rv.scrollToPosition(10);
            StubServer.await(() -> main.findViewById(R.id.layoutError).getVisibility() == View.VISIBLE);
            StubServer.start();
            main.findViewById(R.id.btnReload).performClick();
            StubServer.await(() -> rv.getAdapter().getItemCount() > 11);
            // Page 2 and one loading footer.
            assertEquals(21, rv.getAdapter().getItemCount());
            rv.scrollToPosition(20);
            // After page 3 the count equals the section's total, with no footer left; for videos
            // that is 24.
            StubServer.await(() -> rv.getAdapter().getItemCount() == list[1]);
        }
    }
}
