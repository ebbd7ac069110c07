/*
 * Shows a swipeable pager of GIFs, taken from the list that GifsPaginationAdapter holds
 * statically, starting at the position passed in the "id" extra, with buttons to step left or
 * right, save to storage, share through a chooser, or share to WhatsApp. Each action reads the
 * pager's current item and builds a URL by prefixing the item's image path with a fixed host and
 * turning spaces into %20. It then hands off to an AsyncTask that downloads the bytes off the main
 * thread. The share tasks write a temp file in Downloads and send it through a FileProvider URI,
 * while saving goes through the gifUrl and gifname fields to a fresh GifDownloadTask whose result
 * is written to the app's folder and inserted into MediaStore. Interstitials are requested through
 * Utils on page changes, button presses and back navigation.
 */
package com.dornevia.playjoy.Activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dornevia.playjoy.Adapters.GifsPaginationAdapter;
import com.dornevia.playjoy.Models.GifsResult;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class MainGIFViewActivity extends AppCompatActivity {
    int currentPage;                                                    //creating variable to store current page no
    private GIFsViewPagerCustomPagerAdapter mCustomPagerAdapter;        //creating GIFsViewPagerCustomPagerAdapter object
    private ViewPager mViewPager;                                       // creating view pager object
    /**
     * This is the same list reference as GifsPaginationAdapter.ImagesResultsstatic, read once when
     * the activity is built, so every pager position used below indexes straight into that list
     * and must line up with it.
     */
    private List<GifsResult> arrayList=GifsPaginationAdapter.ImagesResultsstatic;
    /**
     * gifUrl and gifname carry the last download click's choice to the save task, which reads them
     * instead of taking parameters.
     */
    String gifUrl;                                                      //creating string to store image url
    String gifname;                                                     //creating string to store name of gif
    ProgressDialog pDialog;                                             //creating progress dialog
    ImageView imgshare;                                                // to share image
    /**
     * Starting pager position, read from the launching Intent's int extra "id".
     */
    int id;
    ImageView movleft;                                                   // to move image
    ImageView movright;
    ImageView setas;
    ImageView download;
    private ImageView whatsappshare;                                        // to share gif on WhatsApp


    @Override
    protected void onCreate(Bundle savedInstanceState) {                    //overriding onCreate method
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_imageview_activity);                   //setting content view
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //showing up button in action bar
        getSupportActionBar().setDisplayShowHomeEnabled(true);        //getting support of action bar to back from the activity
        setTitle("GIF");

        // Ad setup is wrapped so that any exception while building the banner only prints a stack
        // trace and the rest of onCreate still runs.
        try {                                                               // showing banner ad
            LinearLayout adContainer = findViewById(R.id.adView0);
            AdView adView = new AdView(MainGIFViewActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(SplashActivity.banner_ad_id);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        pDialog = new ProgressDialog(this);                                  // function of progress dialog
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // The launcher must supply the "id" extra; it becomes both the first visible page and
        // currentPage.
        id= getIntent().getExtras().getInt("id");                            // getting id
        imgshare=findViewById(R.id.shareimggggg);                       //linking button to variable that share the image
        movleft=findViewById(R.id.movleft);
        movright=findViewById(R.id.movright);                          //Linking button to variable that move left and right
        download=findViewById(R.id.downloadd);                              // creating variable to download button
        whatsappshare=findViewById(R.id.whatsappshare);                 // variable to share image in whatsapp
        currentPage=id;

        mCustomPagerAdapter = new GIFsViewPagerCustomPagerAdapter(MainGIFViewActivity.this,

              arrayList);                                                       //declaringValue for ViewPager
        mViewPager = findViewById(R.id.pager);                      //mapping viewPager with pager
        mViewPager.setAdapter(mCustomPagerAdapter);                               //linking pager with Adapter
        // Opens the pager on the item that was tapped in the list, so index id in arrayList is the
        // first GIF shown.
        mViewPager.setCurrentItem(id);                                          // setting the current item

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {                                 // showing interstitial function
                Utils.showInterstitialIfNeed(MainGIFViewActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        download.setOnClickListener(new View.OnClickListener() {                //performing click to the download viewwpager
            @Override
            public void onClick(View v) {

                // The position is read at click time, so the download always targets the page
                // visible when the button is pressed.
                int item=mViewPager.getCurrentItem();

                // Example: an image path "cats/funny cat.gif" becomes the prefix plus
                // "cats/funny%20cat.gif"; only spaces are encoded, and every other character
                // passes through unchanged.
                String _ImageUrl="http://media-host.example/admin_panel/" +arrayList.get(item).getImageurl(); //Getting url from admin panel
                final String finalImage=_ImageUrl.replace(" ","%20");
                // Both fields are set before execute so the background thread and onPostExecute
                // see this item's URL and name.
                gifUrl=finalImage;
                gifname=arrayList.get(item).getName();

                saveTask().execute();                                                   // executing a new saveTask
            }

        });

        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.showInterstitialIfNeed(MainGIFViewActivity.this);

                // Same URL building as the download click, but the URL goes to ShareGif as its
                // parameter instead of through fields.
                int item=mViewPager.getCurrentItem();
                String _ImageUrl="http://media-host.example/admin_panel/" +arrayList.get(item).getImageurl();
                final String finalImage=_ImageUrl.replace(" ","%20");
                new ShareGif().execute(finalImage);                                 //executing share task
            }
        });

        whatsappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(MainGIFViewActivity.this);

                // WhatsApp's package name is checked first, so nothing is downloaded when it is
                // absent.
                boolean isAppInstalled = isAppInstalled(MainGIFViewActivity.this,       // checking whether WhatsApp is installed
                        "com.whatsapp");

                if (isAppInstalled) {
                    Utils.showInterstitialIfNeed(MainGIFViewActivity.this);

                    int item=mViewPager.getCurrentItem();
                    String _ImageUrl="http://media-host.example/admin_panel/" +arrayList.get(item).getImageurl();
                    final String finalImage=_ImageUrl.replace(" ","%20");
                    // WhatsappShareGif downloads exactly as ShareGif does and differs only in
                    // aiming the share intent at WhatsApp.
                    new WhatsappShareGif().execute(finalImage);                    // executing share whatsapp of the image by using the function

                }else {
                    // Without WhatsApp the user only sees a short generic toast.
                    Toast.makeText(MainGIFViewActivity.this, "error", Toast.LENGTH_SHORT).show(); //Message to be shows
                }
            }
        });


        movright.setOnClickListener(new View.OnClickListener() {                    //performing click on setcurrent value to move the image
            @Override
            public void onClick(View v) {
                int item=mViewPager.getCurrentItem();
                    Utils.showInterstitialIfNeed(MainGIFViewActivity.this);
                    // Past the last page ViewPager clamps the index to the final item, so pressing
                    // right there leaves the page unchanged.
                    mViewPager.setCurrentItem(item + 1);
                }


        });




        movleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    int item=mViewPager.getCurrentItem();
                    Utils.showInterstitialIfNeed(MainGIFViewActivity.this);
                    // At position 0 this asks for -1, which ViewPager clamps to 0, so no page
                    // change and no onPageSelected occur.
                    mViewPager.setCurrentItem(item-1);
                }


        });


    }


    @Override
    public void onBackPressed() {                   // showing interstitial before going back
        // The interstitial request comes before super.onBackPressed finishes the activity; the Up
        // button routes here too, so both exits behave alike.
        Utils.showInterstitialIfNeed(MainGIFViewActivity.this);
        super.onBackPressed();
    }

    /**
     * Returns true when PackageManager knows the package; getApplicationInfo throws
     * NameNotFoundException for an unknown name, which is turned into false. Flag 0 asks for no
     * extra metadata.
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        try { PackageManager pm = context.getPackageManager();              //checking whether the package is installed
            pm.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @Override
    public boolean onSupportNavigateUp() {              // creating a method of action bar
        // Up navigation reuses the back-press path so the interstitial logic runs; returning true
        // marks the event handled.
        onBackPressed();
        return true;
    }

    /**
     * Takes the encoded URL as its only parameter and yields the written temp file, or null when
     * the download or write fails.
     */
    public class ShareGif extends AsyncTask<String, Void, File>{        // performing asynctask for share  image
        @Override
        protected void onPreExecute() {                                ///executing the code to perform on pre execute
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(String... strings) {                  //  executing the code to run in background
            File file;
            // The name is "temp" plus the current millisecond count, so back-to-back shares write
            // separate files in the public Downloads folder.
            file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"temp"+System.currentTimeMillis()+".gif");
            String url=strings[0];
            try {
                URL gifurl=new URL(url);
                InputStream inputStream=gifurl.openStream();
                BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
                int current=0;
                // Bytes are read one at a time through the buffer into memory, so the whole GIF is
                // held in the ByteArrayOutputStream before anything is written to disk.
                while ((current=bufferedInputStream.read())!= -1){
                    byteArrayOutputStream.write(current);
                }
                bufferedInputStream.close();
                FileOutputStream fileOutputStream=new FileOutputStream(file);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.close();
            }catch (IOException e){
                e.printStackTrace();
                // A null return reaches onPostExecute as a null file, which shares nothing.
                return null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {                           // performing post execute function
            super.onPostExecute(file);
            // Logs the file path at error level; it prints "null" when the task failed.
            Log.e("FilePathGIF",""+file);
            if (file == null) {
                Toast.makeText(MainGIFViewActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent share=new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/gif");
            // The authority is the package name plus ".com.dornevia.playjoy.provider" and must
            // match a declared FileProvider whose paths cover Downloads; otherwise getUriForFile
            // throws IllegalArgumentException.
            Uri uri= FileProvider.getUriForFile(MainGIFViewActivity.this,getPackageName()+".com.dornevia.playjoy.provider",file);
            share.putExtra(Intent.EXTRA_STREAM,uri);
            startActivity(Intent.createChooser(share,"Share images..."));
        }
    }


    /**
     * Same download-to-temp-file steps as ShareGif, returning the file or null on IOException.
     */
    public class WhatsappShareGif extends AsyncTask<String, Void, File>{            //performing async task for whatsapp share
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(String... strings) {
            File file;
            file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"temp"+System.currentTimeMillis()+".gif");
            String url=strings[0];
            try {
                URL gifurl=new URL(url);
                InputStream inputStream=gifurl.openStream();
                BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
                int current=0;
                while ((current=bufferedInputStream.read())!= -1){
                    byteArrayOutputStream.write(current);

                }
                bufferedInputStream.close();
                FileOutputStream fileOutputStream=new FileOutputStream(file);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.close();
            }catch (IOException e){
                e.printStackTrace();
                return null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            Log.e("FilePathGIF",""+file);
            if (file == null) {
                Toast.makeText(MainGIFViewActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent share=new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/gif");
            // Setting the package limits the intent to WhatsApp, so the chooser lists only
            // WhatsApp's matching targets.
            share.setPackage("com.whatsapp");
            Uri uri= FileProvider.getUriForFile(MainGIFViewActivity.this,getPackageName()+".com.dornevia.playjoy.provider",file);
            share.putExtra(Intent.EXTRA_STREAM,uri);
            startActivity(Intent.createChooser(share,"Share images..."));
        }


    }

    /**
     * Each saveTask reads the fields gifUrl and gifname instead of parameters. The download click
     * sets both, then executes a new task, since an AsyncTask runs once only.
     */
    GifDownloadTask saveTask() { return new GifDownloadTask() {                 // creating saveTask object
        @Override
        protected void onPostExecute(ByteArrayOutputStream byteArrayOutputStream) {
            // The bytes arrive on the main thread, so the file write in createDirectoryAndSaveFile
            // also runs on the UI thread.
            super.onPostExecute(byteArrayOutputStream);
            // A failed download (null) saves nothing.
            if (byteArrayOutputStream == null) {
                Toast.makeText(MainGIFViewActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                return;
            }
            // gifname is read now, after the download, from the field the last click set.
            createDirectoryAndSaveFile(byteArrayOutputStream,gifname);
        }
    }; }
    /**
     * Downloads the URL held in gifUrl and returns the whole body in memory, or null on any
     * IOException.
     */
    public class GifDownloadTask extends AsyncTask<Void,Void,ByteArrayOutputStream> {       // downloading the gif at gifUrl
        @Override
        protected ByteArrayOutputStream doInBackground(Void... voids) {
            try {
                // gifUrl is read when the task runs on its background thread, not when it was
                // created.
                URL url=new URL(gifUrl);
                InputStream inputStream=url.openStream();
                BufferedInputStream bufferedInputStream=new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
                int current=0;
                while ((current=bufferedInputStream.read()) != -1){
                    byteArrayOutputStream.write(current);
                }
                bufferedInputStream.close();
                return byteArrayOutputStream;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an IOException, giving onPostExecute its null failure case.
            return null;
        }
    }

    /**
     * Ensures the app folder exists, names the file from gifname plus a timestamp, rejects names
     * that escape the folder, inserts a MediaStore row pointing at the path, then writes the
     * bytes.
     */
    private void createDirectoryAndSaveFile(ByteArrayOutputStream byteArrayOutputStream, String fileName) {     //creating a file and Store into folder in gallery
        // Existence is tested under the external storage root, and if the folder is absent it is
        // created at "/sdcard/<app_name>/"; mkdirs also creates any missing parents.
        if (!new File(Environment.getExternalStorageDirectory()+"/"+getString(R.string.app_name)).exists()){
            File appDirectory = new File("/sdcard/"+getString(R.string.app_name)+"/");
            appDirectory.mkdirs();
        }
        long timeMillis=System.currentTimeMillis();
        File directory = new File("/sdcard/"+getString(R.string.app_name)+"/");
        // Example: gifname "dance" saved at millisecond 1700000000123 gives
        // "dance1700000000123.gif" inside the app folder.
        File file = new File(directory,fileName+timeMillis+".gif");   //getting time and add it to file name,i.e to store all image with different name in folder
        // A name holding "../" or a slash could resolve elsewhere; for instance "../x"
        // canonicalizes to a file beside the app folder, fails the check, and the method returns
        // with no file and no toast.
        if (!isInsideDirectory(directory, file)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, gifname);
        values.put(MediaStore.Images.Media.DESCRIPTION, gifname);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // BUCKET_ID is the hashCode of the lower-cased full path and the display name is the
        // lower-cased file name; "_data" below stores the absolute path so the row refers to the
        // file written afterwards.
        values.put(MediaStore.MediaColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        values.put("_data", file.getAbsolutePath());
        // The MediaStore row is inserted before the bytes reach disk.
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Clears any file already at that name; the millisecond suffix makes such a clash rare.
        if (file.exists())
            file.delete();
        // Try-with-resources closes the stream; the toast appears right after the write, and any
        // exception only prints a stack trace, with no message to the user.
        try (FileOutputStream fo = new FileOutputStream(file)) {
            fo.write(byteArrayOutputStream.toByteArray());
            Toast.makeText(this, "Gif save into gallery", Toast.LENGTH_SHORT).show();
            fo.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing, and appending the
     * separator stops a sibling such as "/sdcard/AppX" from matching base "/sdcard/App". If
     * canonicalization fails, false is returned, so nothing is saved.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
