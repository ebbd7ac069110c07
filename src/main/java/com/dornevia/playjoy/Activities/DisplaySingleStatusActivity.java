/*
 * Shows a swipeable pager of text statuses from a shared list, opening at the position passed in
 * the launching intent. Copy, share as text or image, and next/previous buttons all act on
 * whichever page is current. Each action reads mViewPager.getCurrentItem() and indexes arrayList
 * with it, so the pager adapter and that list must hold the same items in the same order. Every
 * button click, page change and back navigation first calls Utils.showInterstitialIfNeed. The two
 * share popups behave the same, except that the one behind the WhatsApp button limits its intents
 * to that app's package.
 */
package com.dornevia.playjoy.Activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dornevia.playjoy.Adapters.StatusesPaginationAdapter;
import com.dornevia.playjoy.Models.TextStatusResult;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

public class DisplaySingleStatusActivity extends AppCompatActivity {

    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Index of the status to open first, read from the "id" extra; it also seeds currentPage.
     */
    int id;
    int type;
    ImageView movleft, movright, copy;
    int size, currentPage;
    /**
     * This is the same list object as StatusesPaginationAdapter.statusResultsstatic, read once when
     * the activity is created. Page positions and the "id" extra index into it, so it must already
     * hold the statuses the previous screen showed.
     */
    private List<TextStatusResult> arrayList = StatusesPaginationAdapter.statusResultsstatic;
    /**
     * The layout that image shares turn into a bitmap, so a shared picture shows whatever this
     * view is drawing at the moment of the tap.
     */
    RelativeLayout statusrelativelayout;
    ImageView downloadimage, imgshare, whatsappshare;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_single_status_activity);
        // getExtras() returns null when the intent has no extras, so the launching screen must
        // always supply a bundle; a missing "id" key reads as 0 and opens the first status.
        Bundle b = getIntent().getExtras();
        id = b.getInt("id");
        type = b.getInt("type");
        whatsappshare = findViewById(R.id.whatsappshare);
        // Assumes the activity theme provides a support action bar, since both calls dereference
        // it directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Status");
        statusrelativelayout = findViewById(R.id.statusrl);

        // Any exception while building the banner is printed and ignored, so the screen still
        // opens without an ad.
        try {

            LinearLayout linearLayout = findViewById(R.id.adView0);


            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The banner uses the ad unit id held in SplashActivity.banner_ad_id.
            adView.setAdUnitId(SplashActivity.banner_ad_id);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);

            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );

            // The banner fills the adView0 container in both directions, so that layout slot sets
            // the ad's size on screen.
            linearLayout.addView(adView, adParams);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        imgshare = findViewById(R.id.shareimggggg);
        movleft = findViewById(R.id.movleft);
        movright = findViewById(R.id.movright);
        copy = findViewById(R.id.copyy);
        size = arrayList.size();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        currentPage = id;
        mCustomPagerAdapter = new CustomPagerAdapter(this, arrayList);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // ViewPager clamps the requested item to its page range, so an id past the end of the list
        // opens the last available page.
        mViewPager.setCurrentItem(id);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Fires for swipes and for arrow-button page changes alike, so one arrow tap that
                // changes the page reaches the interstitial check twice.
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        whatsappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                // The popup is anchored to imgshare, not to the WhatsApp button that was tapped,
                // so both menus appear in the same place.
                PopupMenu popupMenu = new PopupMenu(DisplaySingleStatusActivity.this, imgshare);
                popupMenu.inflate(R.menu.popupmenu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menu_astext:
                                // The position is read when the menu item is chosen, not when the
                                // popup opened, so it always matches the page on screen at that
                                // moment.
                                int currentPositionNew = mViewPager.getCurrentItem();
                                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                                TextStatusResult result1 = arrayList.get(currentPositionNew);
                                String statusText = result1.getTextstatus();
                                Intent intent3 = new Intent();
                                intent3.setAction(Intent.ACTION_SEND);
                                intent3.putExtra(Intent.EXTRA_TEXT, statusText);
                                intent3.setType("text/plain");
                                // Restricting the intent to the com.whatsapp package means the
                                // chooser only offers that app's share targets.
                                intent3.setPackage("com.whatsapp");
                                startActivity(Intent.createChooser(intent3, getResources().getText(R.string.send_to)));


                                return true;

                            case R.id.menu_asimage:
                                int currentPositionNew2 = mViewPager.getCurrentItem();
                                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                                TextStatusResult result2 = arrayList.get(currentPositionNew2);
                                String statusTextTitle = result2.getTextstatus();

                                // The drawing cache holds a bitmap of the layout's current
                                // rendering; enabling it and then building it makes
                                // getDrawingCache return that capture.
                                statusrelativelayout.setDrawingCacheEnabled(true);
                                statusrelativelayout.buildDrawingCache();
                                Bitmap bmp = statusrelativelayout.getDrawingCache();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                Intent intent2 = new Intent(Intent.ACTION_SEND);

                                // Each image share adds a new picture to the device's media store.
                                // The returned string is the content URI attached below, or null
                                // when the insert failed, and then nothing is shared.
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "", null);
                                if (path == null) {
                                    Toast.makeText(DisplaySingleStatusActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                Uri screenshotUri = Uri.parse(path);
                                // Both the status text and the image stream are attached, so a
                                // receiving app that supports captions can use the text alongside
                                // the picture.
                                intent2.putExtra(Intent.EXTRA_TEXT, statusTextTitle);
                                intent2.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                intent2.setType("image/*");
                                intent2.setPackage("com.whatsapp");
                                startActivity(Intent.createChooser(intent2, "Share image via..."));
                                return true;

                            // Returning false tells PopupMenu that this listener did not handle
                            // the item.
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                // Like the share branches, copy always takes the text of the page currently shown.
                int currentPositionNew3 = mViewPager.getCurrentItem();
                TextStatusResult result3 = arrayList.get(currentPositionNew3);
                String statusText = result3.getTextstatus();

                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only statusText becomes the clip content; "label" is just the clip's
                // description.
                ClipData clip = ClipData.newPlainText("label", statusText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(DisplaySingleStatusActivity.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
            }
        });


        // This handler uses the same popup and steps as the WhatsApp button, but leaves the
        // intents unpinned, so the chooser can list any app that accepts the data.
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                PopupMenu popupMenu = new PopupMenu(DisplaySingleStatusActivity.this, imgshare);
                popupMenu.inflate(R.menu.popupmenu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menu_astext:
                                int currentPositionNew = mViewPager.getCurrentItem();
                                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                                TextStatusResult result1 = arrayList.get(currentPositionNew);
                                String statusText = result1.getTextstatus();
                                Intent intent3 = new Intent();
                                intent3.setAction(Intent.ACTION_SEND);
                                intent3.putExtra(Intent.EXTRA_TEXT, statusText);
                                intent3.setType("text/plain");
                                // With no package set, the chooser lists every app that can
                                // receive plain text.
                                startActivity(Intent.createChooser(intent3, getResources().getText(R.string.send_to)));


                                return true;

                            case R.id.menu_asimage:
                                int currentPositionNew2 = mViewPager.getCurrentItem();
                                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                                TextStatusResult result2 = arrayList.get(currentPositionNew2);
                                String statusTextTitle = result2.getTextstatus();

                                statusrelativelayout.setDrawingCacheEnabled(true);
                                statusrelativelayout.buildDrawingCache();
                                Bitmap bmp = statusrelativelayout.getDrawingCache();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                Intent intent2 = new Intent(Intent.ACTION_SEND);

                                // This is the same media store insert as in the WhatsApp image
                                // branch; a null result shows the error toast and returns true, so
                                // the menu item still counts as handled.
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "", null);
                                if (path == null) {
                                    Toast.makeText(DisplaySingleStatusActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                Uri screenshotUri = Uri.parse(path);
                                intent2.putExtra(Intent.EXTRA_TEXT, statusTextTitle);
                                intent2.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                intent2.setType("image/*");
                                // The chooser here can include any app that accepts an image
                                // stream.
                                startActivity(Intent.createChooser(intent2, "Share image via..."));
                                return true;

                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });

        movright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward from the current item; on the last page ViewPager clamps
                // the request, so the page stays put and only the interstitial check runs.
                int currentPositionNewRight = mViewPager.getCurrentItem();
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                mViewPager.setCurrentItem(currentPositionNewRight + 1);
            }
        });
        movleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
                int currentPositionNewLeft = mViewPager.getCurrentItem();
                // Moves one page back; on page 0 the request for -1 is clamped to 0, so nothing
                // visibly changes.
                mViewPager.setCurrentItem(currentPositionNewLeft - 1);
            }
        });

    }


    /**
     * Writes the bitmap as a JPEG at quality 90 into a folder named after the app's app_name
     * string, under the external storage root. The file name takes a random number from
     * nextInt(10000), i.e. 0 to 9999, so a draw of 42 gives "Image-42.jpg". Because an existing
     * file with the drawn name is deleted first, a repeated number replaces an earlier saved image
     * rather than failing.
     */
    private void SaveImage(Activity activity, Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));

        // The mkdirs result is not checked; if the folder cannot be created, the FileOutputStream
        // constructor throws and the catch block only prints the trace.
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);

        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The toast appears as soon as compress returns, before the stream is flushed and
            // closed.
            Toast.makeText(activity, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The interstitial check runs before super.onBackPressed(), which finishes the activity
        // and returns to the previous screen.
        Utils.showInterstitialIfNeed(DisplaySingleStatusActivity.this);
        super.onBackPressed();
    }

}
