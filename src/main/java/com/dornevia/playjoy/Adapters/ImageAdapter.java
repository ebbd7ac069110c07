/*
 * Lists saved status images and gives each row four actions: share to WhatsApp, share through any
 * app, copy into the app's own Images folder on external storage, and open full screen in
 * DisplayActivity. Rows read paths from mImageResponsesList by position. The save action runs
 * createNewFile, which builds the target name, creates the file and hands off to
 * copyStatusIntoFile before asking the media scanner to index the result. The context must be an
 * Activity, and a BaseActivity for the toast shown when WhatsApp is missing, because bindView and
 * that branch cast it.
 */
package com.dornevia.playjoy.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevia.playjoy.Activities.BaseActivity;
import com.dornevia.playjoy.Activities.DisplayActivity;
import com.dornevia.playjoy.Models.ImageModel;
import com.dornevia.playjoy.R;
import com.dornevia.playjoy.Utilities.CustomToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ImageModel> mImageResponsesList;

    public Context mContext;

    private File mRoot;

    public ImageAdapter(Context aContext, ArrayList<ImageModel> aImageResponses) {
        mContext = aContext;
        mImageResponsesList = aImageResponses;
    }


    @NonNull
    @Override

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder lViewHolder = (ViewHolder) holder;
        // Rows here are still images, so the play icon from the shared item_status layout is
        // hidden on every bind.
        lViewHolder.mIStatusIvPlay.setVisibility(View.GONE);
        lViewHolder.bindView(position);

    }

    @Override
    public int getItemCount() {
        return mImageResponsesList.size();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // To check whether corresponding package installed or not
            pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which is the only case that returns false.
            return false;
        }
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIStatusIvLogo, mIStatusIvShare, mIStatusIvWhatsapp, mIStatusIvSave, mIStatusIvPlay;

        ViewHolder(View view) {
            super(view);
            mIStatusIvLogo = view.findViewById(R.id.iStatus_ivLogo);
            mIStatusIvShare = view.findViewById(R.id.iStatus_ivShare);
            mIStatusIvWhatsapp = view.findViewById(R.id.iStatus_ivWhatsapp);
            mIStatusIvSave = view.findViewById(R.id.iStatus_ivSave);
            mIStatusIvPlay = view.findViewById(R.id.iStatus_ivPlay);

        }

        void bindView(final int aPosition) {
            BaseActivity.loadImage((Activity) mContext,mIStatusIvLogo,mImageResponsesList.get(aPosition).getImagePath());
            mIStatusIvWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setPackage pins the send to WhatsApp, so it is attempted only when that
                    // package is present; otherwise the toast is shown through BaseActivity, which
                    // needs mContext to be one.
                    if (isAppInstalled(mContext, "com.whatsapp")) {
                        String filePath = mImageResponsesList.get(aPosition).getImagePath();
                        File lImageFile = new File(filePath);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction( Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lImageFile));
                        mContext.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
                    } else {
                        ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.error_network_no_internet));
                    }
                }
            });
            mIStatusIvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lImagePath = mImageResponsesList.get(aPosition).getImagePath();
                    // The target folder is external storage, then app_name, then Images, with a
                    // trailing slash that createNewFile relies on when it appends the file name.
                    String savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getResources().getString(R.string.app_name) +
                            "/Images/";
                    File destDir = new File(savedImagePath);
                    if (destDir.isDirectory() || destDir.exists()) {
                        createNewFile(savedImagePath, lImagePath);
                    } else {
                        // If mkdirs fails, nothing is saved and no message is shown.
                        if (destDir.mkdirs()) {
                            // successfully created
                            createNewFile(savedImagePath, lImagePath);
                        }
                    }
                }
            });
            mIStatusIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String imagePath = mImageResponsesList.get(aPosition).getImagePath();
                    File lImageFile = new File(imagePath);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(lImageFile));
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share Video..."));
                }
            });
            mIStatusIvLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DisplayActivity.class);
                    // The whole ImageModel is put as an extra under "images", so ImageModel has to
                    // be Parcelable or Serializable for putExtra to accept it.
                    intent.putExtra("images", mImageResponsesList.get(aPosition ));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    private void createNewFile(String savedImagePath, String lImagePath) {
        // The new name keeps lImagePath from index 45 to its end, appended to the folder path; a
        // source path shorter than 45 characters makes substring throw.
        String lFileNew = savedImagePath + lImagePath.substring(45, lImagePath.length());
        File destFile = new File(lFileNew);
        // An existing target is reported as saved and left untouched; no copy is made.
        if (destFile.isFile() || destFile.exists()) {
            showToast("File Already Exists, Status Saved");
            Log.i("File Status", "File already exists");
        } else {
            Log.i("File Status", "Doesnt exist");
            try {

                boolean created = destFile.createNewFile();
                // createNewFile returns false when the file already exists, so the copy runs only
                // for a file this call created; an IOException here skips the copy.
                if (created) {

                    Log.i("File Status", "File Created");

                    copyStatusIntoFile(lFileNew, lImagePath);
                }

            } catch (IOException aE) {
                aE.printStackTrace();
            }
        }

        // Runs whether the copy happened, was skipped because the file existed, or failed, so the
        // scan requests below are sent every time.
        mRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "/" + mContext.getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            File lGalleryFile = new File(savedImagePath, lImagePath.substring(45, lImagePath.length()));

            // The scanner object is not kept; it connects in its constructor, then scans and
            // disconnects through its own callbacks.
            SingleMediaScanner lSingleMediaScanner = new
                    SingleMediaScanner(mContext.getApplicationContext(), lGalleryFile);

            // In addition to the single-file scan, the folder itself is broadcast for scanning.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + savedImagePath)));
        } else {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + savedImagePath)));
        }
    }

    /**
     * Connects on construction, scans its one file in onMediaScannerConnected and disconnects in
     * onScanCompleted, so each instance handles exactly one file.
     */
    public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mMs;

        private File mFile;

        public SingleMediaScanner(Context context, File f) {
            mFile = f;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        public void onMediaScannerConnected() {

            mMs.scanFile(mFile.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {

            mMs.disconnect();
        }
    }


    private void copyStatusIntoFile(String aDestinationPath, String aGalleryFilePath)
    {
        // Both channels are closed by try-with-resources even when the transfer throws.
        try (FileChannel src = new FileInputStream(new File(aGalleryFilePath)).getChannel();
             FileChannel dst = new FileOutputStream(new File(aDestinationPath)).getChannel()) {
            // transferFrom copies up to src.size() bytes into dst starting at position 0; an empty
            // source returns 0 and is logged as a failed copy, which leaves the empty file created
            // earlier.
            long lBytesCount = dst.transferFrom(src, 0, src.size());
            if (lBytesCount > 0) {
                Log.i("Copy Status: ", "Copied");
                showToast("Status Saved");
                // After a successful copy, the whole external storage root is broadcast for
                // rescanning, on top of the scans that createNewFile sends afterwards.
                reScanSdCard();
            } else {
                Log.i("Copy Status: ", "Cant copy");
            }
        }  catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void reScanSdCard()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            intent.setData(uri);
            mContext.sendBroadcast(intent);

        } else {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));

        }
    }

    /**
     * Builds a fresh CustomToast with the given text on each call, using mContext as its context.
     */
    public void showToast(String aTitle)
    {
        CustomToast lCustomToast = new CustomToast(mContext);
        lCustomToast.setCustomView(aTitle);
        lCustomToast.setDuration(Toast.LENGTH_SHORT);
        lCustomToast.show();
    }

}
