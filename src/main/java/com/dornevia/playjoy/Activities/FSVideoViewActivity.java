/*
 * Plays one video passed in by intent, lets the user like, dislike, download and share it, and
 * reports those actions to a remote count endpoint. onCreate reads the VideosResult extra into the
 * static resultOb, sets up the player, the banner and the buttons, and derives file, the local
 * copy that both the download and the share paths use. A share click on a video that is not yet
 * downloaded records its target in status and starts ProgressBackDownload. That task's
 * onPostExecute then marks downloaded, records the download through DatabaseHelper and opens the
 * share chooser that status selects. Likes and dislikes are stored locally through dbhelper and
 * counted remotely by Volley string requests on the app's shared queue. onResume and onPause pair
 * the accelerometer registration, and onDestroy disables the orientation listener that onCreate
 * enabled.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dornevia.playjoy.ConnectionDetector;
import com.dornevia.playjoy.DatabaseHelper;
import com.dornevia.playjoy.JZExoPlayer;
import com.dornevia.playjoy.Models.ReletedVideoModel;
import com.dornevia.playjoy.Models.VideosResult;
import com.dornevia.playjoy.MyApplication;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements OnProgressBarListener so that it can itself serve as the listener for
 * the number bar through onProgressChange.
 */
public class FSVideoViewActivity extends AppCompatActivity implements OnProgressBarListener {

    /**
     * SCREEN_ORIENTATION_PORTRAIT when portrait was last seen, SCREEN_ORIENTATION_LANDSCAPE for
     * landscape. It starts as LANDSCAPE, whose value 0 is the int default.
     */
    int savedOrientation;

    /**
     * Obtained in onCreate. onResume and onPause use it to register and unregister
     * sensorEventListener, and the lifecycle always runs onCreate before the first onResume.
     */
    SensorManager sensorManager;
    /**
     * Created in onCreate and enabled there only when the device can detect orientation. It is
     * disabled in onDestroy.
     */
    OrientationEventListener orientationEventListener;

    /**
     * The same object is passed to registerListener and to unregisterListener, which the sensor
     * manager needs in order to match the two calls.
     */
    JZVideoPlayer.JZAutoFullscreenListener sensorEventListener;
    JZVideoPlayerStandard jzVideoPlayerStandard;
    @Override
    public void onPause() {
        super.onPause();
        // Stops accelerometer delivery while the activity is not in front. onResume registers the
        // listener again, so the pair stays balanced across each pause and resume.
        sensorManager.unregisterListener(sensorEventListener);
        // This is a static call, so it acts on the library's players as a whole rather than on
        // jzVideoPlayerStandard alone.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        // The media interface is set again on every resume, before the player is used after
        // onPause released it. Playback then goes through JZExoPlayer.
        JZVideoPlayerStandard.setMediaInterface(new JZExoPlayer());
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The orientation listener enabled in onCreate would otherwise keep the sensor and this
        // activity after the screen is gone.
        orientationEventListener.disable();
        super.onDestroy();
    }
    /**
     * Share, download and back buttons, all bound in onCreate.
     */
    ImageView hike, messengershare,downloadvideo, facebookshare, insta, whatsappshare, share, gobackbtn;
    /**
     * Supplies the id, name, URL and categories used for the database checks, the download record
     * and the count requests.
     */
    private static VideosResult resultOb;
    /**
     * Reassigned by updatedata. ProgressBackDownload writes to this file and returns it, and
     * onPostExecute shares what it returns.
     */
    File file;
    /**
     * A non-cancelable "Downloading..." dialog. Share clicks that must download first show it, and
     * it is hidden once the share chooser opens or the download fails.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the number bar and the cancel button. It is shown when a download starts and hidden on
     * completion, on failure or on cancel.
     */
    LinearLayout layoutProgress;
    /**
     * Checked before each like, dislike and download count request. When offline, those clicks
     * only show a toast.
     */
    private ConnectionDetector connectionDetector;
    /**
     * status holds one of HIKE, INSTA, SHARE, WTSAPP, FACEBOOK or MESSENGER, or 0 when no share
     * was requested.
     */
    int status, id;
    /**
     * The source URL for ProgressBackDownloadRelated, which reads this field rather than its
     * execute argument.
     */
    private String video_url;
    ImageView iv_like, iv_dislike;
    /**
     * Local store for like, dislike and download records. Each insert runs only when the matching
     * check call returns false.
     */
    private DatabaseHelper dbhelper;
    /**
     * Taken from resultOb. The count URLs pass Integer.parseInt(video_id), so a non-numeric id
     * throws NumberFormatException on those paths.
     */
    private String video_id;
    private String video_title, dislike, likes;
    private String view,downloads;
    private TextView tv_viewcount;
    ImageView imgShareWhatsandroid,imgCancelDownload;
    /**
     * Shows a percentage from 0 to 100. The polling threads set it through runOnUiThread, because
     * views may only be touched on the main thread.
     */
    private NumberProgressBar bnp;
    TextView tv_like,tv_dislike;
    private int pos;

    /**
     * Made visible in onCreate and again after a direct download completes.
     */
    LinearLayout linear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view_fs);
        requestForBannerAd();
        // Both helpers take this activity as their Context and are created before any click
        // listener can use them.
        this.dbhelper = new DatabaseHelper(this);
        this.connectionDetector = new ConnectionDetector(this);
        // The ad setup sits in a try block, so any exception while building or loading the banner
        // is printed and the rest of onCreate still runs.
        try {
            LinearLayout ll = findViewById(R.id.adView0);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The unit id comes from a static field of SplashActivity, so it holds whatever value
            // that class stored before this activity started.
            adView.setAdUnitId(SplashActivity.banner_ad_id);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            ll.addView(adView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));

        }catch (Exception e) {
            e.printStackTrace();
        }
        // resultOb is static, so each new instance of this activity overwrites it for all
        // instances. The extra must be present, or the next line throws NullPointerException.
        resultOb = (VideosResult) getIntent().getSerializableExtra("VideosResult");
        // name is the base both for the title shown on screen and for the file name, here and in
        // updatedata.
        name=resultOb.getName();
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

        // video is the URL with its spaces percent-encoded, so "a b.mp4" becomes "a%20b.mp4". The
        // downloads use this form, while the player below gets the URL as given.
        video = resultOb.getVideourl().replace(" ", "%20");
        // The player gets an empty title, so the title shown on screen comes from playedvideoname.
        jzVideoPlayerStandard.setUp(resultOb.getVideourl(), 0, "");

        // A Handler created here posts to the main thread's looper, so startVideo runs 200 ms
        // later, after onCreate has returned, and not during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jzVideoPlayerStandard.startVideo();
            }
        }, 200);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The listener is only created here. Registration happens in onResume.
        sensorEventListener = new JZVideoPlayer.JZAutoFullscreenListener();

        gobackbtn = findViewById(R.id.gobackbtn);
        gobackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes the activity directly, so this path skips the interstitial that
                // onBackPressed asks for.
                finish();
            }
        });
        playedvideoname = findViewById(R.id.playedvideoname);

        linear = findViewById(R.id.linear);
        linear.setVisibility(View.VISIBLE);
        this.bnp = findViewById(R.id.numberbar1);
        this.insta = findViewById(R.id.instavideo);
        this.hike = findViewById(R.id.hikevideo);
        this.downloadvideo = findViewById(R.id.downloadvideo);
        this.share = findViewById(R.id.sharevideo);
        this.whatsappshare = findViewById(R.id.whatsappvideo);
        this.facebookshare = findViewById(R.id.facebook);
        this.messengershare = findViewById(R.id.messenger);
        // Cancel only hides the progress layout and zeroes the bar. A running task and its
        // DownloadManager job continue.
        imgCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutProgress.setVisibility(View.GONE);
                bnp.setProgress(0);
            }
        });

        // SENSOR_DELAY_GAME asks for faster orientation updates than the SENSOR_DELAY_NORMAL rate
        // used for the accelerometer registration in onResume.
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int rotation) {
                // savedOrientation lets setRequestedOrientation run only when the device crosses
                // between portrait and landscape, not on every sensor event. It starts as
                // LANDSCAPE, so the first portrait reading triggers one call.
                if (isPortrait(rotation) && savedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    // Both crossings request SCREEN_ORIENTATION_USER, which hands rotation back to
                    // the sensor under the user's rotation setting. savedOrientation only limits
                    // how often this call is made.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else if (!isPortrait(rotation) && savedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };

        // enable is tried only when a suitable sensor exists. Any exception it throws is printed
        // and does not end onCreate.
        if (orientationEventListener.canDetectOrientation()) {
            try {
                orientationEventListener.enable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        playedvideoname.setText(name);
        // file is the download target and the share source.
        file = new File("/sdcard/FS Video Song Status/", videoFileName(resultOb.getName()));
        // An existing file counts as downloaded: the download button is disabled and downloaded is
        // set, so share clicks send the file at once instead of downloading it again.
        if (file.exists()) {
            this.downloadvideo.setImageResource(R.drawable.ic_download_complete);
            this.downloadvideo.setEnabled(false);
            this.downloaded = true;
        } else {
            this.downloadvideo.setImageResource(R.drawable.downloadcolor);
            this.downloadvideo.setEnabled(true);
        }
        // The dialog is built once and reused. showpDialog and hidepDialog check isShowing first,
        // so calling either one twice has no further effect.
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setMessage("Downloading...");
        this.pDialog.setIndeterminate(false);
        this.pDialog.setCancelable(false);
        // Creates the directory that holds file when it is missing, so that the FileOutputStream
        // in ProgressBackDownload has a parent directory to write into.
        if (!new File(Environment.getExternalStorageDirectory() + "/FS Video Song Status").exists()) {
            new File("/sdcard/FS Video Song Status/").mkdirs();
        }
        // ProgressBackDownloadRelated logs the seconds elapsed since startTime, and both download
        // tasks reset it before their read.
        this.startTime = System.currentTimeMillis();
        this.downloadvideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar appears before the task starts. This click does not change status, so a
                // plain download shares nothing afterwards unless an earlier share click set
                // status.
                bnp.setVisibility(View.VISIBLE);
                layoutProgress.setVisibility(View.VISIBLE);
                // The click goes on to start the download as soon as this call returns.
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                // flag starts as "direct", which selects ProgressBackDownload. "related" selects
                // ProgressBackDownloadRelated, and any other value starts nothing.
                if(flag.equalsIgnoreCase("direct")){
                    new ProgressBackDownload().execute(video);
                }else if(flag.equalsIgnoreCase("related")){

                    new ProgressBackDownloadRelated().execute(video);
                }

            }
        });
        this.hike.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                // Every share button follows one pattern. When downloaded is true, it sends file
                // at once. Otherwise it shows the dialog, stores its target in status and
                // downloads, and ProgressBackDownload.onPostExecute opens the share once the file
                // is ready.
                if (downloaded) {
                    // FileProvider turns file into a content URI under the authority packageName +
                    // ".provider", and the read flag lets the receiving app open it. getUriForFile
                    // throws IllegalArgumentException when the provider's configured paths do not
                    // cover the file's directory.
                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);


                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setPackage limits the send to that one app, so the chooser lists only that
                    // app's matching activities.
                    sendIntent.setPackage("com.bsb.hikeicon");
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();
                status = HIKE;
                // Share clicks always start ProgressBackDownload, whatever value flag holds.
                new ProgressBackDownload().execute(video);
            }
        });
        this.insta.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                if (downloaded) {
                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();
                status = INSTA;
                new ProgressBackDownload().execute(video);
            }
        });
        this.share.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                if (downloaded) {

                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();
                status = SHARE;
                new ProgressBackDownload().execute(video);
            }
        });
        this.imgShareWhatsandroid.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                if (downloaded) {
                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();
                // This button and whatsappshare store the same status, so both end in the same
                // share branch.
                status = WTSAPP;
                new ProgressBackDownload().execute(video);
            }
        });
        this.whatsappshare.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                if (downloaded) {
                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();
                status = WTSAPP;
                new ProgressBackDownload().execute(video);
            }
        });

        this.facebookshare.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                if (downloaded) {
                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();

                status = FACEBOOK;
                new ProgressBackDownload().execute(video);
            }
        });
        this.messengershare.setOnClickListener(new OnClickListener() {
            public void onClick(View av) {
                Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
                if (downloaded) {
                    Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setPackage("com.facebook.orca");
                    startActivity(Intent.createChooser(sendIntent, "Share Video..."));
                    return;
                }
                showpDialog();
                status = MESSENGER;
                new ProgressBackDownload().execute(video);
            }
        });




        // The icons reflect the local like and dislike records at the time the screen opens.
        if (!this.dbhelper.checkIsHistory(String.valueOf(this.video_id), resultOb.getCategories(), resultOb.getName())) {
            this.iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        } else {
            this.iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
        }
        if (!this.dbhelper.checkIsHistoryDisLike(String.valueOf(this.video_id), resultOb.getCategories(), resultOb.getName())) {
            this.iv_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
        } else {
            this.iv_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike_red));
        }
        this.iv_like.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (connectionDetector.isConnectingToInternet()) {
                    // The button is disabled before the request is sent, so the like cannot be
                    // sent twice from this screen. Nothing on this path enables the button again.
                    iv_like.setClickable(false);
                    iv_like.setEnabled(false);

                    // insertLike is skipped when checkIsHistory already finds a record.
                    if (!dbhelper.checkIsHistory(String.valueOf(video_id), resultOb.getCategories(), resultOb.getVideourl())) {
                        dbhelper.insertLike(FSVideoViewActivity.resultOb);
                    }
                    iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));

                    // Integer.parseInt throws NumberFormatException for a non-numeric id before
                    // any request is queued.
                    makeJsonObjectRequestLikeVideo("http://api.videoapp.example/admin_panel/api/video_like_count?api_key=YOUR_API_KEY&video_id=" + (Integer.parseInt(video_id)));
                } else {
                    // When offline the button stays enabled, so the user can try again later.
                    iv_like.setClickable(true);
                    iv_like.setEnabled(true);
                    Toast.makeText(FSVideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.iv_dislike.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (connectionDetector.isConnectingToInternet()) {

                    if (!dbhelper.checkIsHistoryDisLike(String.valueOf(video_id), resultOb.getCategories(), resultOb.getVideourl())) {
                        dbhelper.insertDisLike(FSVideoViewActivity.resultOb);
                    }
                    // Here the icon changes before the button is disabled. The end state is the
                    // same as for the like button.
                    iv_dislike.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike_red));
                    iv_dislike.setClickable(false);
                    iv_dislike.setEnabled(false);

                    makeJsonObjectRequestDisLikeVideo("http://api.videoapp.example/admin_panel/api/video_dislike_count?api_key=YOUR_API_KEY&video_id=" + (Integer.parseInt(video_id)));
                } else {
                    iv_dislike.setClickable(true);
                    iv_dislike.setEnabled(true);
                    Toast.makeText(FSVideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * The share targets stored in status. A value outside this set, including the default 0, makes
     * onPostExecute skip every share branch. These are instance fields, so each activity has its
     * own copy.
     */
    int HIKE = 1;
    int INSTA = 2;
    int SHARE = 3;
    int WTSAPP = 4;
    int FACEBOOK = 5;
    int MESSENGER = 6;
    /**
     * Set when the file already exists or when a download task finishes. While it is true, share
     * clicks skip the download.
     */
    boolean downloaded = false;
    /**
     * ProgressBackDownloadRelated builds its download record from the entry at pos, so the list
     * must hold that index by the time that task completes.
     */
    ArrayList<ReletedVideoModel> arrayList = new ArrayList<>();

    private void showpDialog() {
        if (!this.pDialog.isShowing()) {
            this.pDialog.show();
        }
    }

    private void hidepDialog() {
        if (this.pDialog.isShowing()) {
            this.pDialog.dismiss();
        }
    }

    /**
     * True whenever some network is the active one. getActiveNetworkInfo returns null when there
     * is none, and connection state is not checked.
     */
    private boolean isNetworkConnected() {
        return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    TextView playedvideoname;

    long startTime;

    /**
     * Downloads the current video in two ways within one task. First it enqueues a DownloadManager
     * job, whose progress the polling thread mirrors on bnp and in a notification. Then it reads
     * the whole URL into memory and writes it to file. The result is the activity's file, or null
     * when the read or write failed; then nothing is marked, recorded or shared.
     */
    public class ProgressBackDownload extends AsyncTask<String, String, File> {
        private ProgressBackDownload() {

        }
        @Override
        protected File doInBackground(String... strings) {
            // file stays null unless the enqueue, the URL parse and the direct read and write all
            // succeed. Only then is a non-null File returned.
            File file = null;
            try {
                // The system download runs on its own, while this task separately streams the same
                // URL into file further down.
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                // This reads the activity's video field, so the string passed to execute is not
                // used.
                Uri downloadUri = Uri.parse(video);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setTitle(getResources().getString(R.string.app_name));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDescription("Downloading..");
                // The destination name comes from videoFileName(name), the same name used for
                // file. SDK 29 and later take only a standard directory here.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "FS Video Song Status/" + videoFileName(name));
                request.allowScanningByMediaScanner();
                // enqueue returns the id that the polling thread filters its queries on.
                long downloadId = downloadManager.enqueue(request);
                // Polls the download manager and mirrors its progress on the bar
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean downloading = true;

                        while (downloading) {


                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(downloadId);

                            Cursor cursor = downloadManager.query(q);
                            // The query is filtered by a single download id, so the cursor holds
                            // at most that one row. It holds none once the download is cancelled
                            // or removed, and then polling ends.
                            if (!cursor.moveToFirst()) {
                                cursor.close();
                                break;
                            }
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            // The statuses are bit flags. The polling loop goes on while the
                            // status reads pending, running or paused; any other status (success,
                            // failure) ends it.
                            if ((cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) & (DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED)) == 0) {
                                downloading = false;
                            }

                            // The 100L widens the multiplication to long, so bytes_downloaded *
                            // 100 cannot overflow int before the division. For example, 3,000,000
                            // of 12,000,000 bytes gives 25. Until the size is known the total is
                            // not positive and the bar shows 0.
                            final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bnp.setProgress(dl_progress);

                                }
                            });
                            cursor.close();
                        }
                    }
                }).start();


                // A malformed video URL throws here, and the outer handler catches it and returns
                // null.
                URL url = new URL(video);
                // Replaces the local variable with the activity's file, the same path that the
                // share clicks use.
                file=FSVideoViewActivity.this.file;
                try {
                    startTime = System.currentTimeMillis();

                    // The stream is read one byte at a time, and the whole body is held in the
                    // buffer before anything is written. An IOException during either the read or
                    // the write returns null.
                    InputStream is = new BufferedInputStream(url.openConnection().getInputStream());
                    // 50 is only the starting capacity. ByteArrayBuffer grows as bytes are
                    // appended.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    while (true) {
                        int current = is.read();
                        if (current == -1) {
                            break;
                        }
                        baf.append((byte) current);
                    }
                    is.close();
                    // try-with-resources closes the stream even when write throws.
                    try (FileOutputStream fos = new FileOutputStream(FSVideoViewActivity.this.file)) {
                        fos.write(baf.toByteArray());
                    }

                } catch (IOException e) {
                    Log.d("VideoManager", "Error: " + e);
                    return null;
                }

                return file;
            } catch (IOException e2) {
                Log.d("VideoManager", "Error: " + e2);
            }
            return null;
        }


        @Override
        protected void onPostExecute(File file) {

            super.onPostExecute(file);
            // A null result ends here: the progress and the dialog are hidden, an error toast
            // shows, and nothing is counted, recorded or shared. downloaded keeps its previous
            // value.
            if (file == null) {
                layoutProgress.setVisibility(View.GONE);
                hidepDialog();
                Toast.makeText(FSVideoViewActivity.this, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before the share below, so that later share clicks send file directly.
            downloaded = true;

            // The remote count is sent only when online. When offline, the local record and the
            // share still go ahead.
            if(connectionDetector.isConnectingToInternet()){
                makeJsonObjectRequest_download("http://api.videoapp.example/admin_panel/api/video_download_count?api_key=YOUR_API_KEY&video_id="+(Integer.parseInt(video_id)));
            }else {
                Toast.makeText(FSVideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }

            // Records the download locally unless checkIsDownloaded already finds it.
            if (!dbhelper.checkIsDownloaded(String.valueOf(video_id), resultOb.getCategories(), resultOb.getName())) {
                dbhelper.insertDownload(FSVideoViewActivity.resultOb);
            }

            downloadvideo.setImageResource(R.drawable.ic_download_complete);
            linear.setVisibility(View.VISIBLE);
            downloadvideo.setEnabled(false);
            layoutProgress.setVisibility(View.GONE);
            bnp.setVisibility(View.INVISIBLE);

            Toast.makeText(FSVideoViewActivity.this, "Downloaded", Toast.LENGTH_SHORT).show();

            // status chooses the target app. SHARE opens an unrestricted chooser, and status 0,
            // left by a plain download click, skips every branch so that only the toast appears.
            if (status == HIKE) {


                    Intent waIntent = new Intent();

                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.setType("video/*");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    waIntent.setPackage("com.bsb.hikeicon");
                    Uri uri1= FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);

                    waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                    startActivity(Intent.createChooser(waIntent, "Share Video..."));
                hidepDialog();
            } else if (status == INSTA) {


                Intent waIntent = new Intent();

                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.setType("video/*");
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                waIntent.setPackage("com.instagram.android");
                Uri uri1 = FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);


               waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(waIntent, "Share Video..."));
                hidepDialog();
            } else if (status == WTSAPP || status == FACEBOOK || status == MESSENGER) {

                    Intent waIntent = new Intent();

                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.setType("video/*");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Status 5 (FACEBOOK) takes the first package of the ternary, 6 (MESSENGER)
                    // takes the second, and 4 (WTSAPP) falls through to the last.
                    waIntent.setPackage(status == FACEBOOK ? "com.facebook.katana" : status == MESSENGER ? "com.facebook.orca" : "com.whatsapp");
                    Uri uri1 = FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);

                  waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                    startActivity(Intent.createChooser(waIntent, "Share Video..."));
                hidepDialog();
            } else if (status == SHARE) {


                Intent waIntent = new Intent();

                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.setType("video/*");
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri1 = FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);


                waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(waIntent, "Share Video..."));
                hidepDialog();
            }
        }
    }


    /**
     * Chooses which task the download button starts; the click handler reads it.
     */
    private String flag = "direct";
    /**
     * video holds the space-encoded URL, and name holds the title used for playedvideoname and for
     * the file name.
     */
    String video, name;


    /**
     * Recomputes file and the download button state from name, so name must be set before this is
     * called. The player itself is not touched here.
     */
    public void updatedata(){
        playedvideoname.setText(name);

        file = new File("/sdcard/FS Video Song Status/", videoFileName(name));
        if (file.exists()) {
            this.downloadvideo.setImageResource(R.drawable.ic_download_complete);
            this.downloadvideo.setEnabled(false);
            this.downloaded = true;
        } else {
            this.downloadvideo.setImageResource(R.drawable.downloadcolor);
            this.downloadvideo.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling finishes the activity.
        Utils.showInterstitialIfNeed(FSVideoViewActivity.this);
        super.onBackPressed();

    }

    @Override
    public void onProgressChange(int current, int max) {
        // When the bar reports its maximum, it is reset to 0 so the next download starts from an
        // empty bar.
        if (current == max) {
            this.bnp.setProgress(0);
        }
    }

    /**
     * Fetch error message according to Exception type
     */
    private String fetchErrorMessage(Throwable error) {
        // Starts from the unknown-error text and may replace it. The no-network check comes first,
        // so a timeout while offline still yields the no-internet message.
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (error instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }





    /**
     * Queues a StringRequest, which uses GET when only a URL and listeners are given. Volley
     * delivers both callbacks on the main thread, which is why the Toasts can be shown there.
     */
    private void makeJsonObjectRequestLikeVideo(String url) {
        StringRequest jsonReq = new StringRequest(url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        try {
                            // A reply without the ALL_IN_ONE_VIDEO object, or without its success
                            // or message field, throws JSONException, which is only logged. The
                            // local record and the icon stay as they were set.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("ALL_IN_ONE_VIDEO");

                            String success = jsonObject1.getString("success");
                            String message = jsonObject1.getString("message");
                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                // A failed request leaves the local record and the icon changed; this toast is the
                // only report of the failure.
                Toast.makeText(FSVideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Sets a 5000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000 * 1,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(jsonReq);
    }




    private void makeJsonObjectRequestDisLikeVideo(String url) {
        StringRequest jsonReq = new StringRequest(url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("ALL_IN_ONE_VIDEO");

                            String success = jsonObject1.getString("success");
                            String message = jsonObject1.getString("message");
                            // Unlike the like reply, the dislike reply's message is shown to the
                            // user.
                            Toast.makeText(FSVideoViewActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FSVideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000 * 1,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Uses the same request setup as the like and dislike calls, and hands the reply to the
     * activity's parseDownloadCount.
     */
    private void makeJsonObjectRequest_download(String url) {
        StringRequest jsonReq = new StringRequest(url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        parseDownloadCount(response);
                    } }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FSVideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000 * 1, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Expects ALL_IN_ONE_VIDEO to be an object with success and message fields, and shows the
     * message in a toast. A reply of any other shape is logged as a parse error.
     */
    private void parseDownloadCount(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.getJSONObject("ALL_IN_ONE_VIDEO");

            String status = jsonObject1.getString("success");

            String getmessage=jsonObject1.getString("message");
            Toast.makeText(FSVideoViewActivity.this, getmessage, Toast.LENGTH_SHORT).show();


        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }

    /**
     * Portrait means within 45 degrees of the natural orientation, so 30 and 330 both count. The
     * listener reports ORIENTATION_UNKNOWN (-1) when the device lies flat, and since -1 is less
     * than 45 it also counts as portrait.
     */
    private boolean isPortrait(int rotation) {
        return rotation < 45 || rotation > 315;
    }

    /**
     * getName keeps only the text after the last separator, so "Song" gives "Song.mp4" and "a/b"
     * gives "b.mp4". A null title becomes "null.mp4" through string concatenation.
     */
    public static String videoFileName(String title) {
        return new File(title + ".mp4").getName();
    }

    /**
     * Downloads into file in the same two ways as ProgressBackDownload, with these differences: it
     * reads video_url, it returns file even when the read fails, it records arrayList.get(pos)
     * instead of resultOb, and it reports the count through its own methods.
     */
    public class ProgressBackDownloadRelated extends AsyncTask<String, String, File> {
        private ProgressBackDownloadRelated() {

        }

        @Override
        protected File doInBackground(String... videoURL) {
            try {

                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


                // This reads the video_url field, not the execute argument.
                Uri downloadUri = Uri.parse(video_url);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                request.setTitle(getResources().getString(R.string.app_name));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setDescription("Downloading..");
                // The name comes from video_title, and the folder is given as a path under the
                // external public storage directory.
                request.setDestinationInExternalPublicDir("/FS Video Song Status", videoFileName(video_title));
                request.allowScanningByMediaScanner();
                long downloadId = downloadManager.enqueue(request);
                // Polls the download manager and mirrors its progress on the bar
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean downloading = true;

                        while (downloading) {


                            DownloadManager.Query q = new DownloadManager.Query();
                            q.setFilterById(downloadId);

                            Cursor cursor = downloadManager.query(q);
                            cursor.moveToFirst();
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            // Polling stops once the status equals STATUS_SUCCESSFUL.
                            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                                downloading = false;
                            }

                            final int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bnp.setProgress(dl_progress);

                                }
                            });
                            cursor.close();
                        }
                    }
                }).start();


                URL url = new URL(video_url);

                // Errors from the read or the write are only logged here. The method still returns
                // file, so onPostExecute runs its success steps.
                try {
                    startTime = System.currentTimeMillis();
                    Log.d("VideoManager", "videoviewdownload begining");
                    Log.d("VideoManager", "videoviewdownload url:" + url);
                    Log.d("VideoManager", "downloaded file name:" + "aa");

                    InputStream is = new BufferedInputStream(url.openConnection().getInputStream());
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current;
                    while ((current = is.read()) != -1) {
                        baf.append((byte) current);
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(baf.toByteArray());
                    fos.close();
                    Log.d("VideoManager", "videoviewdownload ready in" + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
                    Log.e("$Video_Path", file + "");
                } catch (IOException e2) {
                    Log.d("VideoManager", "Error: " + e2);
                }


            } catch (IOException e) {

                Log.d("VideoManager", "Error: " + e);
            }
            // Returns the activity's file in every case, without checking that it exists.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            downloaded = true;

            if(connectionDetector.isConnectingToInternet()){
                makeJsonObjectRequest_download("http://api.videoapp.example/admin_panel/api/video_download_count?api_key=YOUR_API_KEY&video_id="+(Integer.parseInt(video_id)));

            }else {
                Toast.makeText(FSVideoViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }

            // The record comes from arrayList at pos, so pos must index an existing entry, or get
            // throws IndexOutOfBoundsException.
            if (!dbhelper.checkIsDownloaded(String.valueOf(arrayList.get(pos).getId()), arrayList.get(pos).getCategories(), arrayList.get(pos).getVideo_title())) {
                dbhelper.insertDownload(arrayList.get(pos));
            }
            downloadvideo.setImageResource(R.drawable.ic_download_complete);
            downloadvideo.setEnabled(false);

            layoutProgress.setVisibility(View.GONE);
            bnp.setVisibility(View.INVISIBLE);

            Toast.makeText(FSVideoViewActivity.this, "Downloaded", Toast.LENGTH_SHORT).show();
            // Only HIKE, INSTA, WTSAPP and SHARE open a share here. FACEBOOK and MESSENGER end
            // after the toast.
            if (status == HIKE) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.setPackage("com.bsb.hikeicon");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file));
                startActivity(Intent.createChooser(intent, "Share Video..."));
                hidepDialog();
            } else if (status == INSTA) {


                Intent intent2 = new Intent();

                intent2.setAction(Intent.ACTION_SEND);
                intent2.setType("video/*");
                intent2.setPackage("com.instagram.android");
                Uri uri = FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);


                intent2.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent2, "Share Video..."));
                hidepDialog();
            } else if (status == WTSAPP) {


                Intent waIntent = new Intent();

                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.setType("video/*");
                waIntent.setPackage("com.whatsapp");
                Uri uri1=FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);

                waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(waIntent, "Share Video..."));
                hidepDialog();
            } else if (status == SHARE) {

                Intent waIntent = new Intent();

                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.setType("video/*");
                Uri uri1 = FileProvider.getUriForFile(FSVideoViewActivity.this, getPackageName()+".provider", file);

                waIntent.putExtra(Intent.EXTRA_STREAM, uri1);
                startActivity(Intent.createChooser(waIntent, "Share Video..."));
                hidepDialog();
            }
        }
        /**
         * Inside this task, this method hides the activity's method of the same name. The call
         * from onPostExecute therefore reaches this one, and its reply goes to the task's own
         * parseDownloadCount.
         */
        private void makeJsonObjectRequest_download(String url) {
            StringRequest jsonReq = new StringRequest(url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("RESPONSE", response);
                            parseDownloadCount(response);
                        } }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e("tagg", "Error: " + error.getMessage());
                    Toast.makeText(FSVideoViewActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            jsonReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000 * 1, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            MyApplication.getAppInstance().addToRequestQueue(jsonReq);
        }
        /**
         * Expects ALL_IN_ONE_VIDEO to be an array and shows each entry's message as a long toast.
         * An object in that place, the shape the activity's parser reads, raises JSONException,
         * which is only logged.
         */
        private void parseDownloadCount(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");

                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    String count = jsonObject1.getString("count");
                    String status = jsonObject1.getString("status");

                    String getmessage = jsonObject1.getString("message");
                    Toast.makeText(FSVideoViewActivity.this, getmessage, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                Log.e("tagg", "Json parsing error: " + e.getMessage());
            }
        }
    }

    private void requestForBannerAd() {
    }

}
