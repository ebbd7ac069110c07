/*
 * Robolectric tests of the text statuses section, run against the server that WithServer starts
 * for the whole class. Each test opens the section from the main menu and then drives its bottom
 * tabs, its lists and the single-status screen. Network answers arrive on other threads, so every
 * wait goes through StubServer.await, which idles the main looper until a condition holds. frame()
 * finds the tab's child fragment, list() waits for its list to fill, and row() scrolls a position
 * into view before returning it. open() taps a row and builds the screen it starts, and share()
 * picks a popup item and unwraps the chooser.
 */
package com.dornevia.playjoy;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornevia.playjoy.Activities.DisplaySingleStatusActivity;
import com.dornevia.playjoy.Activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusTest extends WithServer {

    private MainActivity main;

    @Before
    public void openStatuses() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_statuses);
        idle();
    }

    @Test
    public void homeShowsStatusesAndScrollingLoadsPage2() throws Exception {
        RecyclerView rv = list(9);
        // In every expectation here, status n's category follows n mod 4: 1 Love, 2 Friendship, 3
        // Motivation, 4 Funny, then 5 Love again.
        assertEquals("Status 1 about Love", text(rv, 0));
        assertEquals("Status 10 about Friendship", text(rv, 9));
        // Scrolling to the first row past page 1 is expected to request page 2; the wait then
        // needs more than 20 items.
        rv.scrollToPosition(10);
        idle();
        StubServer.await(() -> rv.getAdapter().getItemCount() > 20);
        assertEquals("Status 11 about Motivation", text(rv, 10));
        assertEquals("Status 20 about Funny", text(rv, 19));
    }

    @Test
    public void popularShowsTheServersPopularOrder() throws Exception {
        tab(R.id.action_popular);
        // The order here is the server's popular order, not id order: 13, 4, 17.
        RecyclerView rv = list(2);
        assertEquals("Status 13 about Love", text(rv, 0));
        assertEquals("Status 4 about Funny", text(rv, 1));
        assertEquals("Status 17 about Love", text(rv, 2));
    }

    @Test
    public void categoryTapShowsOnlyThatCategory() throws Exception {
        tab(R.id.action_categories);
        // The categories tab's child fragment has a RecyclerView as its root, and its adapter may
        // still be unset, so both are waited for.
        StubServer.await(() -> frame().getView() instanceof RecyclerView
                && ((RecyclerView) frame().getView()).getAdapter() != null);
        RecyclerView cats = (RecyclerView) frame().getView();
        assertEquals(4, cats.getAdapter().getItemCount());
        View friendship = row(cats, 1);
        assertEquals("Friendship", ((TextView) friendship.findViewById(R.id.catlist_tv)).getText().toString());
        friendship.performClick();
        idle();
        RecyclerView rv = list(5);
        // Friendship statuses are every fourth id from 2; the count check of six shows that no
        // other category is listed.
        String[] ids = {"2", "6", "10", "14", "18", "22"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("Status " + ids[i] + " about Friendship", text(rv, i));
        }
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheStatusAndArrowsMove() throws Exception {
        // Opening row 2 puts the pager on page 2 (status 3). One step right gives status 4, and
        // two steps left give status 2 on page 1.
        DisplaySingleStatusActivity screen = open(2);
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Status 3 about Motivation", shown(screen));
        screen.findViewById(R.id.movright).performClick();
        assertEquals("Status 4 about Funny", shown(screen));
        screen.findViewById(R.id.movleft).performClick();
        screen.findViewById(R.id.movleft).performClick();
        assertEquals("Status 2 about Friendship", shown(screen));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void copyPutsTheShownStatusOnTheClipboard() throws Exception {
        // Row 4 plus one step right is page 5, which shows status 6.
        DisplaySingleStatusActivity screen = open(4);
        screen.findViewById(R.id.movright).performClick();
        screen.findViewById(R.id.copyy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Status 6 about Friendship", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareAsTextGoesToWhatsAppOrAnyApp() throws Exception {
        DisplaySingleStatusActivity screen = open(0);
        screen.findViewById(R.id.movright).performClick();
        Intent whatsapp = share(screen, R.id.whatsappshare, R.id.menu_astext);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("Status 2 about Friendship", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // The first button's send intent is bound to one package; the second's has none, so any
        // app can take it.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Intent any = share(screen, R.id.shareimggggg, R.id.menu_astext);
        assertEquals("Status 2 about Friendship", any.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(any.getPackage());
    }

    @Test
    public void shareAsImageSendsAJpegOfTheShownStatus() throws Exception {
        DisplaySingleStatusActivity screen = open(7);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The test expects the app to insert one MediaStore image row and get back this URI;
        // registering a stream for it captures the bytes the app writes.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, jpeg);
        Intent sent = share(screen, R.id.shareimggggg, R.id.menu_asimage);
        assertEquals("Status 8 about Funny", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] bytes = jpeg.toByteArray();
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertTrue(bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        View shown = screen.findViewById(R.id.statusrl);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Matching the size of the statusrl view shows that the image is a render of that view.
        assertEquals(shown.getWidth(), image.getWidth());
        assertEquals(shown.getHeight(), image.getHeight());
    }

    @Test
    public void shareAsImageThatTheMediaStoreRefusesSharesNothing() throws Exception {
        DisplaySingleStatusActivity screen = open(0);
        // Replaces the MediaStore provider with one whose insert returns null, so the app gets no
        // URI to write to.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; } // no row: the insert failed
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Both share buttons are tried; each is expected to toast the unknown-error string, and
        // afterwards no activity may have started.
        for (int button : new int[] {R.id.whatsappshare, R.id.shareimggggg}) {
            screen.findViewById(button).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_asimage));
            assertEquals(screen.getString(R.string.error_msg_unknown), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private Intent share(DisplaySingleStatusActivity screen, int button, int item) {
        screen.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // A null here means the menu item started nothing, and the getAction call below would
        // throw.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private DisplaySingleStatusActivity open(int position) throws Exception {
        // list(position) waits until that position exists before row() scrolls to it.
        row(list(position), position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplaySingleStatusActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume, so its pager is populated
        // before the test reads it.
        return Robolectric.buildActivity(DisplaySingleStatusActivity.class, intent).setup().get();
    }

    /** The text of the page the pager shows. */
    private static String shown(DisplaySingleStatusActivity screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // Lets a second of posted work and smooth-scroll time pass on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing its parent lets the pager finish its smooth scroll (computeScroll).
        View parent = screen.findViewById(R.id.statusrl);
        parent.draw(new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is the child whose left edge sits at the pager's current scroll
            // offset, that is, the page aligned with the viewport.
            if (page.getLeft() - pager.getScrollX() == 0) return ((TextView) page).getText().toString();
        }
        throw new AssertionError("no page shown");
    }

    private void tab(int id) {
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Selecting the item by id fires the navigation listener as a tap would; idle then runs
        // the posted fragment swap.
        nav.setSelectedItemId(id);
        idle();
    }

    private Fragment frame() {
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // The section fragment in main_frame holds the tab's content as a child fragment in
        // fragment_frame, so the lookup must go through its child fragment manager.
        return section.getChildFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** The status list in the frame, once it holds more than minPosition items. */
    private RecyclerView list(int minPosition) throws Exception {
        // frame().getView() can be null while the child fragment is being replaced, so that is
        // checked before the list.
        StubServer.await(() -> frame().getView() != null
                && ((RecyclerView) frame().getView().findViewById(R.id.main_recycler)).getAdapter().getItemCount() > minPosition);
        return frame().getView().findViewById(R.id.main_recycler);
    }

    private static String text(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.status_text)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // A row that is off screen has no view holder until the list scrolls to it and lays out on
        // the idled main looper.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs only what is already due on the main looper; it does not wait for network threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
