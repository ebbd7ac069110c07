/*
 * Runs the DP section under Robolectric against the test server that GifTest starts once for the
 * class and stops after it, resetting device storage before each test. The tests reach the home,
 * popular and category lists through GifTest's open helper, compare the image URLs each list
 * shows, follow a category tap into its screen, and drive the viewer's download, next and share
 * buttons.
 */
package com.dornevia.playjoy;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.CategoryImageActivity;
import com.dornevia.playjoy.Activities.MainGIFViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.dornevia.playjoy.GifTest.items;
import static com.dornevia.playjoy.GifTest.nextStarted;
import static com.dornevia.playjoy.GifTest.open;
import static com.dornevia.playjoy.GifTest.text;
import static com.dornevia.playjoy.GifTest.urls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The DP section: the GIF section's classes asking for DPs (helpers in GifTest). */
@RunWith(RobolectricTestRunner.class)
public class DpTest {

    @BeforeClass
    public static void server() throws Exception {
        GifTest.server();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        GifTest.stopServer();
    }

    @Before
    public void storage() throws Exception {
        GifTest.deviceStorage();
    }

    @Test
    public void homeShowsDpsAndPage2OnScrolling() throws Exception {
        // The first page holds DPs 1 to 10; scrolling far down asks for page 2, whose answer
        // arrives asynchronously, so the test waits until twenty rows are present before checking
        // 11 to 20.
        RecyclerView rv = open(R.id.menu_dps, 0);
        assertEquals(items("dp/%d.png", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10), urls(rv));
        rv.scrollBy(0, 10000);
        StubServer.await(() -> urls(rv).size() == 20);
        assertEquals(items("dp/%d.png", 11, 12, 13, 14, 15, 16, 17, 18, 19, 20), urls(rv).subList(10, 20));
    }

    @Test
    public void popularShowsThePopularOrder() throws Exception {
        RecyclerView rv = open(R.id.menu_dps, R.id.action_popular);
        // The popular type returns the server's own order, starting 4, 8, 12, 16, 20, and the
        // first page holds ten of them.
        assertEquals(items("dp/%d.png", 4, 8, 12, 16, 20, 3, 7, 11, 15, 19), urls(rv));
    }

    @Test
    public void categoriesListAndOpenOneCategorysDps() throws Exception {
        RecyclerView rv = open(R.id.menu_dps, R.id.action_categories);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Cute", "Nature", "Attitude"), Arrays.asList(text(rv, 0), text(rv, 1), text(rv, 2)));
        // Row 1 is Nature; the click goes to its catitem_ll view, and the started activity must be
        // CategoryImageActivity for that category, listing DPs 2, 5, 8 up to 20.
        rv.getChildAt(1).findViewById(R.id.catitem_ll).performClick();
        RecyclerView dps = GifTest.category(nextStarted(), CategoryImageActivity.class, "Nature");
        assertEquals(items("dp/%d.png", 2, 5, 8, 11, 14, 17, 20), urls(dps));
    }

    @Test
    public void tapOpensViewerWhereDownloadAndShareWork() throws Exception {
        MainGIFViewActivity viewer = GifTest.view(open(R.id.menu_dps, 0), 1);
        // Position 1 opens Nature DP 2; movright steps to Attitude DP 3, and each download must
        // equal the server's dp.png bytes before sharing offers that same file.
        assertArrayEquals(GifTest.media("dp.png"), GifTest.download(viewer, "Nature DP 2"));
        viewer.findViewById(R.id.movright).performClick();
        assertArrayEquals(GifTest.media("dp.png"), GifTest.download(viewer, "Attitude DP 3"));
        viewer.findViewById(R.id.shareimggggg).performClick();
        GifTest.offered(nextStarted(), "dp.png");
    }
}
