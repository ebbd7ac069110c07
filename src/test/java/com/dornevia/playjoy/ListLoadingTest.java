package com.dornevia.playjoy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;

/**
 * The paged lists against the back-end stand-in: paging, and the reload panel when it is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ListLoadingTest {

    @After
    public void stopServer() throws Exception {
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
        main.findViewById(R.id.btnReload).performClick();
        RecyclerView list = main.findViewById(R.id.main_recycler);
        StubServer.await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.videosframelayout).getVisibility());
    }
}
