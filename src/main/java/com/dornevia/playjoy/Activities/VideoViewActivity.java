/*
 * Plays one video passed in the intent, loads its counts and related videos from a web API, and
 * saves videos to external storage so they can be shared. A related-item tap moves the player and
 * the shared fields (name, video_id, video_url, file, flag, pos) to that item, so later actions
 * apply to it. The download and share buttons call startDownload, which picks one of two
 * AsyncTasks by flag. Each task enqueues a DownloadManager copy, which is polled for the progress
 * bar, and also reads the URL itself into file. On success onPostExecute records the download
 * locally, reports it to the server, updates the buttons and, when a share button set status,
 * opens the chooser.
 */
package com.dornevia.playjoy.Activities;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dornevia.playjoy.Adapters.RecyclerViewAdpater;
import com.dornevia.playjoy.ConnectionDetector;
import com.dornevia.playjoy.DatabaseHelper;
import com.dornevia.playjoy.JZExoPlayer;
import com.dornevia.playjoy.Models.ReletedVideoModel;
import com.dornevia.playjoy.Models.VideosResult;
import com.dornevia.playjoy.MyApplication;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.RecyclerTouchListener;
import com.dornevia.playjoy.Services.VideoService;
import com.dornevia.playjoy.Utilities.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnProgressBarListener so that onProgressChange can react to the number bar. The
 * fields below are shared by the click listeners, the Volley callbacks (which run on the main
 * thread) and the download tasks. Each task's doInBackground reads video, video_url, name,
 * video_title and file on a worker thread at the moment it runs.
 */
public class VideoViewActivity extends AppCompatActivity implements OnProgressBarListener {
    /**
     * Download task used while flag is "direct", that is, for the video from the intent. Its
     * String arguments are not read: the URL comes from the video field. The result is file on
     * success or null on failure.
     */
    public class ProgressBackDownload extends AsyncTask<String, String, File> {

        private ProgressBackDownload() {
        }

        /**
         * Starts two transfers of the same URL. One is a DownloadManager request that runs in the
         * system service and drives the progress bar through the polling thread. The other is a
         * direct read on this worker thread that writes file. Only the direct read decides the
         * result, and the method returns without waiting for the polling thread or the system
         * download.
         */
        protected File doInBackground(String... args) {
            final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // video already has its spaces replaced by %20 in onCreate, so Uri.parse gets an
            // encoded path.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video));
            request.setTitle(getResources().getString(R.string.app_name));
            // VISIBILITY_VISIBLE_NOTIFY_COMPLETED keeps a system notification on screen while the
            // download runs and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDescription("Downloading..");
            // The name comes from the current name field, the same one updatedata and onCreate use
            // to build file. SDK 29 and later take only a standard directory here, so this copy
            // goes under Movies; the direct read below writes file itself.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "Video Song Status/" + videoFileName(name));
            // Lets the media scanner index the saved copy so gallery apps can list it.
            request.allowScanningByMediaScanner();
            // enqueue returns the id that the polling thread filters its queries by. The transfer
            // itself runs in the system service, independent of this task.
            final long downloadId = dm.enqueue(request);
            // A plain thread that is not joined, so the direct read below starts at once and runs
            // alongside the polling. The thread ends when the row disappears or the status leaves
            // pending, running and paused.
            new Thread(new Runnable() {
                public void run() {
                    boolean downloading = true;
                    while (downloading) {
                        DownloadManager.Query q = new DownloadManager.Query();
                        q.setFilterById(downloadId);
                        Cursor cursor = dm.query(q);
                        // The row is gone once the download is cancelled or removed; polling ends.
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            break;
                        }
                        int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // The statuses are bit flags. Polling goes on while the download is
                        // pending, running or paused, and stops after any other status (success,
                        // failure) has been read once and one last progress update has been posted.
                        if ((cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) == 0) {
                            downloading = false;
                        }
                        // The cast to long keeps the product from overflowing int. For example,
                        // 30,000,000 bytes × 100 is 3,000,000,000, which is above
                        // Integer.MAX_VALUE. With 7,500,000 of 30,000,000 bytes done this gives
                        // 25. Until the size is known the total is not positive and the bar shows 0.
                        final int dl_progress = bytes_total > 0 ? (int) ((((long) bytes_downloaded) * 100) / bytes_total) : 0;
                        // dl_progress is final so the Runnable can capture it. Views may be
                        // touched only on the main thread, which is why the update goes through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {

                             public void run() {
                                bnp.setProgress(dl_progress);
                            }
                        });
                        // Each query opens a new cursor, so it is closed before the next query.
                        cursor.close();
                    }
                }
            }).start();
            URL url = null;
            try {
                // MalformedURLException is an IOException, so this catch handles it; the task then
                // returns null without reading anything.
                url = new URL(video);
            } catch (IOException error) {
                Log.d("VideoManager","Error: "+error);
                return null;
            }
            try{
                startTime = System.currentTimeMillis();
                // getInputStream performs the request. A connection failure or an HTTP error
                // status of 400 or above throws IOException, which is caught below.
                URLConnection connection = url.openConnection();BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                // ByteArrayBuffer starts with room for 50 bytes and grows as bytes are appended,
                // so the whole video is held in memory before anything is written.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                // read returns one byte as an int from 0 to 255, or -1 at end of stream. The cast
                // to byte keeps the low eight bits: 200 becomes -56 and is written back as the
                // same byte.
                while ((current = in.read()) != -1) {
                    baf.append((byte) current);
                }
                in.close();
                // FileOutputStream creates file or truncates an existing one. If its folder is
                // missing, opening throws FileNotFoundException, which is an IOException, and the
                // task returns null. try-with-resources closes the stream even if write throws.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(baf.toByteArray());
                }
            }
            catch (IOException e){
                Log.d("VideoManager","Error: "+e);
                // A failed read or write gives null, so nothing is marked, recorded or shared.
                return null;
            }
            return file;
        }

        /**
         * Runs on the main thread with doInBackground's result. The parameter shadows the file
         * field, so the share intents below use the File the task returned.
         */
        protected void onPostExecute(final File file) {
            super.onPostExecute(file);
            // A failed download hides the progress panel and the share dialog and shows a generic
            // error. downloaded keeps its previous value.
            if (file == null) {
                layoutProgress.setVisibility(View.GONE);
                hidepDialog();
                Toast.makeText(VideoViewActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                return;
            }
            // From here on the share buttons send file directly instead of starting another
            // download.
            downloaded = true;
            if (connectionDetector.isConnectingToInternet()) {
                // This reaches the outer makeJsonObjectRequest_download, because this task
                // declares no method of that name. video_id must hold a decimal int;
                // Integer.parseInt throws NumberFormatException otherwise, for example for "12a".
                makeJsonObjectRequest_download("http://videoapi.example/admin_panel/api/video_download_count?api_key=YOUR_API_KEY&video_id=" + Integer.parseInt(video_id));
            } else {
                Toast.makeText(VideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
                // The lookup is keyed by id, category and name, so a repeat download of the same
                // video does not insert a second row.
                if (!dbhelper.checkIsDownloaded(String.valueOf(video_id), resultOb.getCategories(), resultOb.getName())) {
                    dbhelper.insertDownload( resultOb);
                }

            // Marks the button as done and disables it so this video is not downloaded again from
            // this screen. The progress panel and bar are then hidden.
            downloadvideo.setImageResource(R.drawable.ic_download_complete);
            linear.setVisibility(View.VISIBLE);
            downloadvideo.setEnabled(false);
            layoutProgress.setVisibility(View.GONE);
            bnp.setVisibility(View.INVISIBLE);
            Toast.makeText(VideoViewActivity.this, "Downloaded", Toast.LENGTH_SHORT).show();
            // status holds the last target set by a share button. It starts at 0, which matches
            // none of the codes, so a download started from the download button before any share
            // tap opens no chooser. Each branch sends a FileProvider content URI for the authority
            // package name plus ".provider". getUriForFile throws IllegalArgumentException if that
            // provider's configured paths do not cover file.
            if(status == HIKE){
                Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this,getApplicationContext().getPackageName() + ".provider",file);
                Intent v = new Intent(Intent.ACTION_SEND);
                v.setType("video/*");
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI
                // without having storage permission of its own.
                v.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                v.putExtra(Intent.EXTRA_STREAM, videoURI);
                // setPackage narrows the chooser to that single package. If it is not installed,
                // no app matches the intent.
                v.setPackage("com.bsb.hikeicon");
                startActivity(Intent.createChooser(v,"Share Video..."));
                // The dialog opened by showpDialog is closed once the chooser has been started.
                hidepDialog();
            }
            else if(status == INSTA){
                Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this,getApplicationContext().getPackageName() + ".provider",file);
                Intent v = new Intent(Intent.ACTION_SEND);
                v.setType("video/*");
                v.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                v.putExtra(Intent.EXTRA_STREAM, videoURI);
                v.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == WTSAPP){
                Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this,getApplicationContext().getPackageName() + ".provider",file);
                Intent v = new Intent(Intent.ACTION_SEND);
                v.setType("video/*");
                v.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                v.putExtra(Intent.EXTRA_STREAM, videoURI);
                v.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == FACEBOOK || status == MESSENGER){
                Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this,getApplicationContext().getPackageName() + ".provider",file);
                Intent v = new Intent(Intent.ACTION_SEND);
                v.setType("video/*");
                v.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                v.putExtra(Intent.EXTRA_STREAM, videoURI);
                v.setPackage(status == FACEBOOK ? "com.facebook.katana" : "com.facebook.orca");
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == SHARE){
                Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this,getApplicationContext().getPackageName() + ".provider",file);
                Intent v = new Intent(Intent.ACTION_SEND);
                v.setType("video/*");
                v.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                v.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
        }

    }
    /**
     * Download task used after a related item has been tapped (flag "related"). It reads
     * video_url, which the tap set, rather than its argument. The DownloadManager copy is named
     * from video_title and the direct copy goes to file. On success it records arrayList.get(pos)
     * and reports through its own request method.
     */
    public class ProgressBackDownloadRelated extends AsyncTask<String, String, File> {

        private ProgressBackDownloadRelated() {
        }

        /**
         * The outer try catches a MalformedURLException from the URL constructor, and the inner
         * try catches read and write failures. Both paths fall through to return null.
         */
        protected File doInBackground(String... args) {
            try {
                final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // Unlike video, video_url is used as received, with no %20 replacement.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video_url));
                request.setTitle(getResources().getString(R.string.app_name));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDescription("Downloading..");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "Video Song Status/" + videoFileName(video_title));
                request.allowScanningByMediaScanner();
                final long downloadId = dm.enqueue(request);
                new Thread(new Runnable() {
                    public void run() {
                        boolean downloading = true;
                        while (downloading) {
                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(downloadId);
                            Cursor cursor = dm.query(q);
                            // The row is gone once the download is cancelled or removed.
                            if (!cursor.moveToFirst()) {
                                cursor.close();
                                break;
                            }
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Polling goes on only while the download is pending, running or paused.
                            if ((cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) == 0) {
                                downloading = false;
                            }
                            // The long cast stops bytes × 100 from overflowing int once more than
                            // about 21 MB has arrived. For example, 3,000,000 of 12,000,000 gives
                            // 25. A total not yet known (not positive) shows 0.
                            final int dl_progress = bytes_total > 0 ? (int) ((((long) bytes_downloaded) * 100) / bytes_total) : 0;
                            runOnUiThread(new Runnable() {

                                public void run() {
                                    bnp.setProgress(dl_progress);
                                }
                            });
                            cursor.close();
                        }
                    }
                }).start();
                // A MalformedURLException here skips the inner try and is logged by the outer
                // catch; the polling thread has already been started.
                URL url = new URL(video_url);
                try{
                    startTime = System.currentTimeMillis();
                    Log.d("VideoManager", "videoviewdownload begining");
                    Log.d("VideoManager", "videoviewdownload url:" + url);
                    Log.d("VideoManager", "downloaded file name:" + "aa");
                    URLConnection ucon = url.openConnection();

                    InputStream is = ucon.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);

                    /*
                     * Read bytes to the Buffer until there is nothing more to read(-1).
                     */
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current = 0;
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }
                    // The input is closed before the write, and the write happens only once the
                    // whole body is in memory.
                    bis.close();

                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(baf.toByteArray());
                    }
                    // Elapsed time is logged in whole seconds by integer division: 4,900 ms logs
                    // as 4.
                    Log.d("VideoManager", "videoviewdownload ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                    Log.e("$Video_Path", file + "");
                    return file;

                }catch (IOException e){
                    Log.d("VideoManager", "Error: " + e);
                }

            } catch (IOException e) {
                Log.d("VideoManager", "Error: " + e);
            }
            // Only a full read and write returns file above; a failure gives null.
            return null;
        }

        /**
         * Same flow as ProgressBackDownload.onPostExecute, with two differences: the recorded row
         * comes from the related list at pos, and the linear layout is not made visible here.
         */
        protected void onPostExecute(final File file) {
            super.onPostExecute(file);
            if (file == null) {
                layoutProgress.setVisibility(View.GONE);
                hidepDialog();
                Toast.makeText(VideoViewActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                return;
            }
            downloaded = true;
            if (connectionDetector.isConnectingToInternet()) {
                // Resolves to the makeJsonObjectRequest_download declared inside this task,
                // because an inner class's own method hides an outer method of the same name.
                makeJsonObjectRequest_download("http://videoapi.example/admin_panel/api/video_download_count?api_key=YOUR_API_KEY&video_id=" + Integer.parseInt(video_id));
            } else {
                Toast.makeText(VideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
            // pos and arrayList must still describe the tapped item; arrayList.get throws
            // IndexOutOfBoundsException if pos is outside the list.
            if (!dbhelper.checkIsDownloaded(String.valueOf(arrayList.get(pos).getId()), arrayList.get(pos).getCategories(), arrayList.get(pos).getVideo_title())) {

                dbhelper.insertDownload( arrayList.get(pos));
            }

            downloadvideo.setImageResource(R.drawable.ic_download_complete);
            downloadvideo.setEnabled(false);
            layoutProgress.setVisibility(View.GONE);
            bnp.setVisibility(View.INVISIBLE);
            Toast.makeText(VideoViewActivity.this, "Downloaded", Toast.LENGTH_SHORT).show();
            // Same dispatch on status as in ProgressBackDownload. Here the URI is built inline,
            // using getPackageName() for the provider authority.
            if(status == HIKE){
                Intent v = new Intent();
                v.setAction(Intent.ACTION_SEND);
                v.setType("video/*");
                v.setPackage("com.bsb.hikeicon");
                v.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this,getPackageName() + ".provider",file));
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == INSTA){

                Intent v = new Intent();
                v.setAction(Intent.ACTION_SEND);
                v.setType("video/*");
                v.setPackage("com.instagram.android");
                v.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this,getPackageName() + ".provider",file));
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == WTSAPP){
                Intent v = new Intent();
                v.setAction(Intent.ACTION_SEND);
                v.setType("video/*");
                v.setPackage("com.whatsapp");
                v.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this,getPackageName() + ".provider",file));
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == FACEBOOK || status == MESSENGER){
                Intent v = new Intent();
                v.setAction(Intent.ACTION_SEND);
                v.setType("video/*");
                v.setPackage(status == FACEBOOK ? "com.facebook.katana" : "com.facebook.orca");
                v.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this,getPackageName() + ".provider",file));
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }
            else if(status == SHARE){
                Intent v = new Intent();
                v.setAction(Intent.ACTION_SEND);
                v.setType("video/*");
                v.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this,getPackageName() + ".provider",file));
                startActivity(Intent.createChooser(v,"Share Video..."));
                hidepDialog();
            }

        }
        /**
         * Sends a GET to url and passes the reply to this task's parseDownloadCount. A Volley
         * error shows its message in a toast. Volley delivers both callbacks on the main thread,
         * so the toasts are made directly.
         */
        private void makeJsonObjectRequest_download(String url) {
            StringRequest strRequest = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("RESPONSE", response);
                            parseDownloadCount(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("tagg", "Error: " + error.getMessage());
                    Toast.makeText(VideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            // The first attempt times out after 5,000 ms; the retry count and backoff multiplier
            // are Volley's defaults.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Request for strRequest
            MyApplication.getAppInstance().addToRequestQueue(strRequest);

        }

        /**
         * Expects ALL_IN_ONE_VIDEO to be an array and shows one toast per element's message: two
         * elements give two toasts, an empty array gives none. A missing key or a non-array value
         * throws JSONException, which is logged and ends parsing.
         */
        private void parseDownloadCount(String data) {
            try {
                JSONObject jsonRootObject1 = new JSONObject(data);
                //Get the instance of JSONArray that contains JSONObjects
                JSONArray jsonArray = jsonRootObject1.getJSONArray("ALL_IN_ONE_VIDEO");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // count and status are read and discarded, but they must exist: getString
                    // throws when a key is absent, which skips this element's message and every
                    // later element.
                    jsonObject.getString("count");
                    jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    Toast.makeText(VideoViewActivity.this, msg, Toast.LENGTH_LONG).show();

                }

            } catch (JSONException e) {
                Log.e("tagg", "Json parsing error: " + e.getMessage());
            }
        }
    }

    /**
     * Share-target codes compared with status in both onPostExecute methods. They are plain
     * instance fields, all distinct, and none is 0, which is the default value of status.
     */
    int HIKE = 1;
    int INSTA = 2;
    int SHARE = 3;
    int WTSAPP = 4;
    int FACEBOOK = 5;
    int MESSENGER = 6;
    /**
     * True once file is known to exist, either from a successful task or from a file found on
     * disk. While it is true, the share buttons skip the download.
     */
    boolean downloaded = false;
    TextView playedvideoname;
    private TextView tv_viewcount;
    TextView tv_view;
    /**
     * layoutProgress is the progress panel: shown on a download tap, and hidden on completion,
     * failure or cancel.
     */
    LinearLayout layoutProgress,linear;
    ImageView downloadvideo, whatsappshare,insta,hike,share,imgShareWhatsandroid,imgCancelDownload,facebookshare,messengershare;
    JZVideoPlayerStandard jzVideoPlayerStandard;
    TextView tv_dislike,tv_like;
    ImageView iv_dislike,iv_like;
    private ProgressDialog pDialog;
    /**
     * Auto-fullscreen listener from the player library. It is registered for the accelerometer in
     * onResume and removed in onPause.
     */
    JZVideoPlayer.JZAutoFullscreenListener sensorEventListener;
    SensorManager sensorManager;
    OrientationEventListener mOrientationListener;
    /**
     * Title of the video now in the player: the intent video's name at first, then a related
     * item's title after a tap. videoFileName(name) gives the file that updatedata checks and
     * ProgressBackDownload writes.
     */
    String name;
    ImageView gobackbtn;
    private DatabaseHelper dbhelper;
    private VideoService videoService;
    String thumbnailimageurl;
    int id;

    /**
     * URL of the intent video with spaces written as %20; ProgressBackDownload reads it.
     */
    String video;
    private NumberProgressBar bnp;
    /**
     * Target of the direct download and the file the buttons share. It is rebuilt from a title in
     * onCreate, in updatedata and on a related-item tap.
     */
    File file;
    long startTime;
    private ConnectionDetector connectionDetector;
    private static final String TAG = "MainActivity";
    RecyclerView rv;
    /**
     * Index in arrayList of the last tapped related item; ProgressBackDownloadRelated records that
     * entry in the database.
     */
    private int pos;

    /**
     * The check keeps a second tap, while the dialog is up, from calling show again.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Can be called after any task result; it dismisses only a dialog that is showing.
     */
    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * True when the system reports an active network, since getActiveNetworkInfo returns null when
     * there is no default network. It does not test whether the internet is reachable.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Refreshes the title and the download button for the current name. If the file exists it sets
     * downloaded; if not, it re-enables the button but leaves downloaded unchanged.
     */
    public void updatedata(){
        playedvideoname.setText(name);
        // Uses the literal /sdcard folder that this class uses throughout. videoFileName keeps
        // only the last path part of the name and adds .mp4.
        file = new File("/sdcard/Video Song Status/", videoFileName(name));
        if (file.exists()) {
            downloadvideo.setImageResource(R.drawable.ic_download_complete);
            downloadvideo.setEnabled(false);
            downloaded = true;
        } else {
            downloadvideo.setImageResource(R.drawable.downloadcolor);
            downloadvideo.setEnabled(true);
        }
    }

    /**
     * Starts the download task for the current video: flag starts as "direct" and a related-item
     * click sets it to "related". Any other value starts no download.
     */
    private void startDownload() {
        // equalsIgnoreCase also matches other casings, such as "Direct".
        if (flag.equalsIgnoreCase("direct")
                ) {
            // AsyncTask.execute runs tasks one after another on the serial executor, so a second
            // tap queues another download behind the first.
            new ProgressBackDownload().execute(video);
        } else if (flag.equalsIgnoreCase("related")
                ) {
            // The related task is passed video too, but it reads video_url instead.
            new ProgressBackDownloadRelated().execute(video);
        }
    }

    /**
     * Calls Utils.showInterstitialIfNeed first; the default back handling then finishes the
     * activity.
     */
    public void onBackPressed() {
        Utils.showInterstitialIfNeed(VideoViewActivity.this);
        super.onBackPressed();
    }

    /**
     * Stops reacting to the accelerometer and releases the players through
     * JZVideoPlayer.releaseAllVideos, so playback does not continue while the activity is hidden.
     */
    public void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(this.sensorEventListener);
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * The media interface is set on every resume before playback can restart. The accelerometer
     * listener, at SENSOR_DELAY_NORMAL, is registered here and removed in
     * onPause, so auto-fullscreen reacts only while the activity is visible.
     */
    public void onResume() {
        JZVideoPlayerStandard.setMediaInterface(new JZExoPlayer());
        this.sensorManager.registerListener(this.sensorEventListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    /**
     * Disables the orientation listener that onCreate enabled, so it no longer holds the sensor
     * or this activity once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        mOrientationListener.disable();
        super.onDestroy();
    }

    /**
     * Resets the bar to 0 once current equals max, for example at 100 of 100, so a finished bar
     * does not stay full.
     */
    @Override
    public void onProgressChange(int current, int max) {
        if (current == max){
            bnp.setProgress(0);
        }
    }

    /**
     * No connection takes precedence over a timeout. Offline with a TimeoutException gives the
     * no-internet text, online with one gives the timeout text, and anything else gives the
     * unknown-error text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);
        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }
        return errorMsg;
    }

    /**
     * Empty body; the banner is built inline in onCreate.
     */
    private void requestForBannerAd() {
    }
    /**
     * Order matters here. resultOb must be read before video_id, video and the player use it. The
     * views must be found before listeners touch them. pDialog must exist before a share tap can
     * call showpDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        requestForBannerAd();
        dbhelper = new DatabaseHelper(this);
        connectionDetector = new ConnectionDetector(this);
        // Building the banner is wrapped in a try, so a failure such as a missing container is
        // printed and the rest of onCreate still runs.
        try {
            LinearLayout container= findViewById(R.id.adView0);
            AdView adView=new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The ad unit id is read from a static field of SplashActivity.
            adView.setAdUnitId(SplashActivity.banner_ad_id);

            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(builder.build());

            // FILL_PARENT is the older name of MATCH_PARENT, so the banner fills the container.
            container.addView(adView,new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The launching intent must carry a VideosResult under "VideosResult"; otherwise
        // getSerializableExtra returns null and the next line throws. resultOb is static, so each
        // new instance overwrites the value the others see.
        resultOb = (VideosResult) getIntent().getSerializableExtra("VideosResult");
        name = resultOb.getName();
        jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        layoutProgress = findViewById(R.id.layoutProgress);
        imgShareWhatsandroid = findViewById(R.id.imgShareWhatsandroid);
        imgCancelDownload = findViewById(R.id.imgCancelDownload);
        tv_dislike = findViewById(R.id.tv_dislike);
        tv_like = findViewById(R.id.tv_like);
        iv_like = findViewById(R.id.iv_like);
        iv_dislike = findViewById(R.id.iv_dislike);
        tv_viewcount = findViewById(R.id.tv_view);

        video_id = resultOb.getId();


        // Spaces become %20 for the download request and the URL, so "my clip.mp4" becomes
        // "my%20clip.mp4". Other characters are left as they are.
        video = resultOb.getVideourl().replace(" ", "%20");


        // The player receives the URL as given, not the encoded copy.
        jzVideoPlayerStandard.setUp(resultOb.getVideourl(), 0, "");
        // new Handler() binds to the main looper here, so startVideo runs about 200 ms later and
        // only after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                jzVideoPlayerStandard.startVideo();
            }
        }, 200);


        // The listener is created here and registered in onResume, which runs after onCreate, so
        // it is non-null by then.
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.sensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        rv = findViewById(R.id.recwallper);
        // Related videos scroll horizontally. The adapter is attached later, when the single-video
        // response arrives.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(VideoViewActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(horizontalLayoutManager);


        // Without a connection only a toast is shown: no request is sent and the related list
        // stays empty.
        if (connectionDetector.isConnectingToInternet()) {

            makeJsonObjectRequestSingleVideo("http://videoapi.example/admin_panel/api/get_video?api_key=YOUR_API_KEY&video_id=" + Integer.parseInt(video_id));

        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        gobackbtn = findViewById(R.id.gobackbtn);
        gobackbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        playedvideoname = findViewById(R.id.playedvideoname);
        linear = findViewById(R.id.linear);
        linear.setVisibility(View.VISIBLE);
        bnp = findViewById(R.id.numberbar1);
        insta = findViewById(R.id.instavideo);
        hike = findViewById(R.id.hikevideo);
        downloadvideo = findViewById(R.id.downloadvideo);
        share = findViewById(R.id.sharevideo);
        whatsappshare = findViewById(R.id.whatsappvideo);
        facebookshare = findViewById(R.id.facebook);
        messengershare = findViewById(R.id.messenger);

        // Hides the progress panel and resets the bar to 0.
        imgCancelDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layoutProgress.setVisibility(View.GONE);
                bnp.setProgress(0);
            }
        });

        // Unlocks the screen orientation whenever the device turns between portrait and landscape
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_GAME) {

            @Override
            public void onOrientationChanged(int orientation) {
                // isPortrait treats anything within 45 degrees of upright as portrait.
                // OrientationEventListener reports -1 when the device lies flat, and since -1 is
                // below 45, flat counts as portrait.
                boolean portrait = isPortrait(orientation);
                // savedOrientation records the last side seen, so setRequestedOrientation runs
                // only on a change. It starts at 0, the value of SCREEN_ORIENTATION_LANDSCAPE.
                // With the device upright, readings of 10 then 20 set it to portrait and request
                // USER once.
                if (!portrait && savedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    // SCREEN_ORIENTATION_USER hands rotation back to the user's own rotation
                    // setting.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (portrait && savedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };

        // On devices that cannot detect orientation, enable is skipped and the listener stays
        // disabled.
        if (mOrientationListener.canDetectOrientation()) {
            try {
                mOrientationListener.enable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        playedvideoname.setText(name);
        // The download button is disabled when the video is already on disk, and downloaded is
        // set so the share buttons skip downloading.
        file = new File("/sdcard/Video Song Status/", videoFileName(resultOb.getName()));
        if (file.exists()) {
            downloadvideo.setImageResource(R.drawable.ic_download_complete);
            downloadvideo.setEnabled(false);
            downloaded = true;
        } else {
            downloadvideo.setImageResource(R.drawable.downloadcolor);
            downloadvideo.setEnabled(true);
        }


         // Not cancelable, so it stays up until hidepDialog runs in onPostExecute.
         pDialog = new ProgressDialog(this);
        pDialog.setMessage("Downloading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        //Download Video

        if (!(new File(Environment.getExternalStorageDirectory() + "/Video Song Status").exists())) {
            // The folder must exist before FileOutputStream opens file. mkdirs also creates
            // missing parents, and returns false without throwing if it cannot.
            new File("/sdcard/Video Song Status/").mkdirs();
        }


        startTime = System.currentTimeMillis();

        // Shows the progress bar and starts a download for the current item; status is left as it
        // is.
        downloadvideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bnp.setVisibility(View.VISIBLE);
                layoutProgress.setVisibility(View.VISIBLE);
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                startDownload();
            }
        });
        // Share pattern used by the buttons below. If the video is already downloaded, it is
        // shared at once. Otherwise the button shows the dialog, sets status to its own target and
        // starts a download, and the task's onPostExecute opens the chooser.
        hike.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {

                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);

                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    v2.setPackage("com.bsb.hikeicon");
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = HIKE;
                    startDownload();
                }
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {

                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);

                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    v2.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = INSTA;
                    startDownload();
                }
            }
        });
        // Same pattern with no target package, so the user can choose any app that accepts video.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {
                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);

                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = SHARE;
                    startDownload();
                }
            }
        });


        // This button and whatsappshare below behave the same way; both use WTSAPP.
        imgShareWhatsandroid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {
                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    v2.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = WTSAPP;
                    startDownload();
                }
            }
        });
        whatsappshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {
                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    v2.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = WTSAPP;
                    startDownload();
                }
            }
        });
        // This button and messengershare below differ only in package string and status code.
        facebookshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {
                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    v2.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = FACEBOOK;
                    startDownload();
                }
            }
        });
        messengershare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.showInterstitialIfNeed(VideoViewActivity.this);
                if (downloaded) {
                    Uri videoURI = FileProvider.getUriForFile(VideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent v2 = new Intent(Intent.ACTION_SEND);
                    v2.setType("video/*");
                    v2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    v2.putExtra(Intent.EXTRA_STREAM, videoURI);
                    v2.setPackage("com.facebook.orca");
                    startActivity(Intent.createChooser(v2,"Share Video..."));
                }
                else {
                    showpDialog();
                    status = MESSENGER;
                    startDownload();
                }
            }
        });


        // A related-item tap retargets the screen. flag becomes "related" for the rest of this
        // activity, so later downloads use ProgressBackDownloadRelated. pos, video_url, name and
        // video_id now point at the tapped item.
        rv.addOnItemTouchListener(new RecyclerTouchListener(this, rv, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the touch listener and indexes the list the adapter shows.
                ReletedVideoModel movie = arrayList.get(position);
                flag = "related";
                pos = position;
                video_url = movie.getVideo_url();
                name = movie.getVideo_title();
                video_id = movie.getId();
                playedvideoname.setText(name);
                jzVideoPlayerStandard.setUp(video_url, 0, "");
                tv_like.setText(movie.getLikes());
                tv_viewcount.setText(movie.getView());
                jzVideoPlayerStandard.startVideo();
                Log.e("VideoSong", video_url);
                // Unlike updatedata, this sets downloaded to false when the file is absent, so
                // share taps download the new item instead of sending an earlier file.
                file = new File("/sdcard/Video Song Status/", videoFileName(name));
                if (file.exists()) {
                    downloadvideo.setImageResource(R.drawable.ic_download_complete);
                    downloadvideo.setEnabled(false);
                    downloaded = true;
                } else {
                    downloadvideo.setImageResource(R.drawable.downloadcolor);
                    downloadvideo.setEnabled(true);
                    downloaded = false;
                }


            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));

        // The icon state is read from the local database, keyed by id, category and name.
        if (!(dbhelper.checkIsHistory(String.valueOf(video_id), resultOb.getCategories(), resultOb.getName()))) {
            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
        }

        if (!(dbhelper.checkIsHistoryDisLike(String.valueOf(video_id), resultOb.getCategories(), resultOb.getName()))) {
            iv_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
        } else {
            iv_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike_red));
        }


        // The icon is disabled before the request, so repeated taps send one like; offline taps
        // leave it enabled and show a toast. A local row is inserted only if the lookup finds
        // none.
        iv_like.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    iv_like.setClickable(false);
                    iv_like.setEnabled(false);
                    if (!(dbhelper.checkIsHistory(String.valueOf(video_id), resultOb.getCategories(), resultOb.getVideourl()))) {
                        dbhelper.insertLike(resultOb);
                    }
                    iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
                    makeJsonObjectRequestLikeVideo("http://videoapi.example/admin_panel/api/video_like_count?api_key=YOUR_API_KEY&video_id=" + Integer.parseInt(video_id));
                } else {
                    iv_like.setClickable(true);
                    iv_like.setEnabled(true);
                    Toast.makeText(VideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same flow as the like button, for dislikes; the server's reply message appears as a
        // toast.
        iv_dislike.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (connectionDetector.isConnectingToInternet()) {
                    if (!(dbhelper.checkIsHistoryDisLike(String.valueOf(video_id), resultOb.getCategories(), resultOb.getVideourl()))) {
                        dbhelper.insertDisLike(resultOb);
                    }
                    iv_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike_red));
                    iv_dislike.setClickable(false);
                    iv_dislike.setEnabled(false);
                    makeJsonObjectRequestDisLikeVideo("http://videoapi.example/admin_panel/api/video_dislike_count?api_key=YOUR_API_KEY&video_id=" + Integer.parseInt(video_id));
                } else {
                    iv_dislike.setClickable(true);
                    iv_dislike.setEnabled(true);
                    Toast.makeText(VideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * video_title and video_url come from the single-video response, and a related-item tap later
     * overwrites video_url. dislike, likes, view and downloads are filled from the same response.
     */
    private String video_title, video_url, dislike, likes, view, downloads;
    /**
     * Share target of the pending download. It is 0 until a share button sets it and is not reset
     * after use.
     */
    int status;
    /**
     * Chooses the download task in startDownload. The first related-item tap changes it to
     * "related", and nothing sets it back.
     */
    private String flag = "direct";
    /**
     * Server id as a string, taken from resultOb and then from the tapped item. It is parsed with
     * Integer.parseInt for each request URL.
     */
    private String video_id;


    /***
     * Making json object request
     * */
    private void makeJsonObjectRequestLikeVideo(String url) {
        // Sends the like count. The reply is parsed as an ALL_IN_ONE_VIDEO object whose success
        // and message are read but not shown. A JSONException is logged, and a Volley error is
        // shown as a toast.
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        try {
                            JSONObject jsonRootObject1 = new JSONObject(response);
                            JSONObject jsonObject = jsonRootObject1.getJSONObject("ALL_IN_ONE_VIDEO");
                            jsonObject.getString("success");
                            jsonObject.getString("message");

                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(VideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // 5,000 ms initial timeout; the retry count and backoff use Volley's defaults.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Request for strRequest
        MyApplication.getAppInstance().addToRequestQueue(strRequest);

    }

    /**
     * Sends the dislike count and shows the reply's message in a toast. A missing key is logged,
     * and no toast appears.
     */
    private void makeJsonObjectRequestDisLikeVideo(String url) {
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        try {
                            JSONObject jsonRootObject1 = new JSONObject(response);
                            JSONObject jsonObject = jsonRootObject1.getJSONObject("ALL_IN_ONE_VIDEO");
                            jsonObject.getString("success");
                            String message = jsonObject.getString("message");
                            Toast.makeText(VideoViewActivity.this, message, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(VideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Request for strRequest
        MyApplication.getAppInstance().addToRequestQueue(strRequest);
    }

    /**
     * Static, so it is shared by every instance of this activity, and each onCreate replaces it.
     */
    private static VideosResult resultOb;
    /**
     * Fetches the video's counts and its related list. The reply must hold ALL_IN_ONE_VIDEO as an
     * array whose first element has the counts, plus a related array. A JSONException at any step
     * is logged and stops parsing there: if related is missing, the counts are already shown but
     * no adapter is set.
     */
    private void makeJsonObjectRequestSingleVideo(String url) {
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        try {
                            JSONObject jsonRootObject1 = new JSONObject(response);
                            JSONArray jsonArray = jsonRootObject1.getJSONArray("ALL_IN_ONE_VIDEO");
                            // getJSONObject(0) throws JSONException on an empty array, so no
                            // counts are shown and no related list is built.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // These values are read and dropped, but getString still throws if a
                            // key is missing, which stops the parse.
                            jsonObject.getString("id");
                            jsonObject.getString("vid");
                            jsonObject.getString("categories");
                            video_title = jsonObject.getString("video_title");
                            video_url = jsonObject.getString("video_url");
                            jsonObject.getString("video_thumbnail");
                            view = jsonObject.getString("view");
                            likes = jsonObject.getString("likes");
                            dislike = jsonObject.getString("dislike");
                            downloads = jsonObject.getString("downloads");
                            jsonObject.getString("status");

                            tv_like.setText(likes);
                            tv_dislike.setText(dislike);
                            tv_viewcount.setText(view);

                            JSONArray relatedArray = jsonRootObject1.getJSONArray("related");
                            for (int i = 0; i < relatedArray.length(); i++) {
                                JSONObject jsonObject2 = relatedArray.getJSONObject(i);
                                String id = jsonObject2.getString("id");
                                String categories = jsonObject2.getString("categories");
                                String video_title = jsonObject2.getString("video_title");
                                String video_url = jsonObject2.getString("video_url");
                                String video_thumbnail = jsonObject2.getString("video_thumbnail");
                                String view = jsonObject2.getString("view");
                                String likes = jsonObject2.getString("likes");
                                String dislike = jsonObject2.getString("dislike");
                                String downloads = jsonObject2.getString("downloads");
                                String status = jsonObject2.getString("status");
                                ReletedVideoModel model = new ReletedVideoModel(id, categories, video_title, video_url
                                        , video_thumbnail, view, likes, dislike, downloads, status);
                                // Items are appended and the list is not cleared, so each response
                                // adds to what is already there.
                                arrayList.add(model);
                            }
                            // A new adapter over the same list; pos and onItemClick index into
                            // this list.
                            adapter = new RecyclerViewAdpater(VideoViewActivity.this, arrayList);
                            rv.setAdapter(adapter);
                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(VideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Request for strRequest
        MyApplication.getAppInstance().addToRequestQueue(strRequest);

    }

    /**
     * Takes degrees from OrientationEventListener: 30 or 330 count as portrait, while 90 or 270 do
     * not. The boundary values 45 and 315 are not portrait.
     */
    private boolean isPortrait(int orientation) {
        return ((orientation < 45) || (orientation > 315));
    }

    /**
     * Keeps only the last path part: "clips/a b" gives "a b.mp4". A null title gives "null.mp4"
     * through string concatenation.
     */
    private static String videoFileName(String title) {
        return new File(title + ".mp4").getName();
    }

    /**
     * Last side, portrait or landscape, that the orientation listener has seen; it starts at 0.
     */
    int savedOrientation;
    private static final int PAGE_START = 1;
    RecyclerViewAdpater adapter;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 14;
    private int currentPage = PAGE_START;
    /**
     * Related videos from the single-video reply. The item tap reads them, and so does
     * ProgressBackDownloadRelated at pos.
     */
    ArrayList<ReletedVideoModel> arrayList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;


    /***
     * Making json object request
     * */
    private void makeJsonObjectRequest_download(String url) {
        // Used by ProgressBackDownload, which has no request method of its own. The reply goes to
        // the parseDownloadCount below, which reads ALL_IN_ONE_VIDEO as an object.
        StringRequest strRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        parseDownloadCount(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(VideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        strRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Request for strRequest
        MyApplication.getAppInstance().addToRequestQueue(strRequest);

    }

    /**
     * Reads ALL_IN_ONE_VIDEO as an object and shows its message. A missing success or message key
     * throws JSONException, which is logged, and no toast appears.
     */
    private void parseDownloadCount(String data) {
        try {
            JSONObject jsonRootObject1 = new JSONObject(data);
            JSONObject jsonObject = jsonRootObject1.getJSONObject("ALL_IN_ONE_VIDEO");

            jsonObject.getString("success");
            String msg = jsonObject.getString("message");
            Toast.makeText(VideoViewActivity.this, msg, Toast.LENGTH_SHORT).show();


        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }
}
