/*
 * Drives a photo-recovery scan screen: on create it wires the views, registers a connectivity
 * receiver and shows a scanner ad, and a tap on the start card shows a preparing ad. Four seconds
 * after that tap the preparing card gives way to the scanning card, and if storage access is
 * granted a ScanTask starts. ScanTask walks the roots from getStoragePaths and the parent of the
 * Downloads folder on a worker thread, turns each folder holding decodable files into an
 * AlbumPhoto, and posts a running count to the counter and path views. In mode 0 it then copies
 * its albums into the static albums list and opens PhotoAlbumActivity with the total, or shows a
 * toast and finishes when nothing was found. A no-internet dialog appears and is dismissed as
 * connectivity changes, and onResume closes the screen whenever storage access has been lost.
 */
package com.ralmerex.video.photo.recovery.activity.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.db.NetworkUtils;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.AlbumPhoto;
import com.ralmerex.video.photo.recovery.model.photos.PhotoModel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoScannerActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; it is given this activity as its
     * listener.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Filled on the main thread from ScanTask's own results once the task has finished, and read
     * there.
     */
    public static ArrayList<AlbumPhoto> albums = new ArrayList();
    /**
     * Set from the finished task's count just before PhotoAlbumActivity is opened; the same number
     * also travels as the total_count extra.
     */
    public static int photoCount;
    
    public Activity activity;
    public ImageView backButton;
    public TextView titleText;
    public TextView counterText;
    public TextView pathText;
    public ImageView startImage;
    public ImageView preparingImage;
    public LottieAnimationView startAnimation;
    public LottieAnimationView preparingAnimation;
    public LinearLayout adContainer;
    public ConstraintLayout tapToStartLayout;
    public ConstraintLayout preparingLayout;
    public ConstraintLayout scanningLayout;
    public ShimmerFrameLayout shimmerBannerAd;
    public ShimmerFrameLayout shimmerNativeAd;
    public View nativeAdView;
    public View bannerAdView;
    /**
     * Written on the worker thread in scanFolder with the listing of the latest sub-folder
     * entered, and read on the main thread by onProgressUpdate to fill the path text.
     */
    public File[] currentFolders;
    /**
     * Null until the first scan; startScan creates a new task only when this one is absent or not
     * in the RUNNING state.
     */
    public ScanTask scanTask = null;
    /**
     * Set to 1 by onBackPressed and checked in onPostExecute; nothing here resets it to 0.
     */
    public Integer backPressedFlag = 0;

    // Preparing Ad
    private void showStartAd(View view) {

        // Ads load only when the remove-ads preference is off and a network is available. A native
        // ad is tried first, and NativeAdRetryListener falls back to a banner if it fails; next
        // comes a direct banner, and otherwise both ad views are hidden.
        if(!PrefsHelper.getBoolean(PrefKeys.PREF_REMOVE_ADS, false) && NetworkUtils.isNetworkAvailable(this)) {
            if (AdConfig.nativePhotoPreparingAd.equals("Google")) {
                nativeAdView.setVisibility(View.VISIBLE);
                bannerAdView.setVisibility(View.GONE);
                AdManager.loadNativeAd(this, adContainer, shimmerNativeAd, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativePhotoPreparingAd, R.layout.top_on_200dp, new NativeAdRetryListener(PhotoScannerActivity.this));
            } else if (AdConfig.bannerPhotoPreparingAd.equals("Google")) {
                bannerAdView.setVisibility(View.VISIBLE);
                nativeAdView.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(this, adContainer, shimmerBannerAd, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerPhotoPreparingAd, null);
            } else {
                nativeAdView.setVisibility(View.GONE);
                bannerAdView.setVisibility(View.GONE);
            }
        } else {
            nativeAdView.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
        }
        // The start card is swapped for the preparing card whichever ad branch ran.
        tapToStartLayout.setVisibility(View.GONE);
        preparingLayout.setVisibility(View.VISIBLE);
        // The scan starts four seconds after the tap; the Handler is created on the main thread,
        // so startScanning runs there too.
        new Handler().postDelayed(() -> startScanning(), 4000);

    }

    /**
     * Read from the Scaltype intent extra, defaulting to 0; only mode 0 walks folders and hands
     * off to the album screen.
     */
    public int scanType;

    /**
     * The scanning card is shown before the permission check, so without storage access the card
     * stays visible and no task is started.
     */
    private void startScanning() {
        // The delayed start can still fire after the user has left the preparing screen.
        if (isFinishing() || isDestroyed()) return;
        preparingLayout.setVisibility(View.GONE);
        scanningLayout.setVisibility(View.VISIBLE);

        // Check if storage permission is granted
        if (hasStoragePermission()) {
            // Storage permission is granted, proceed with scanning
            Intent intent = getIntent();
            scanType = intent.getIntExtra("Scaltype", 0);
            startScan(scanType);
        }
    }

    /**
     * Kept in a field so onConnectivityChanged, the retry button and onPostExecute can check
     * whether it is showing and dismiss it.
     */
    public Dialog noInternetDialog;
    /**
     * Builds a fresh dialog on each call; callers check isShowing first so that a second copy is
     * not stacked over a visible one.
     */
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(PhotoScannerActivity.this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        if (noInternetDialog.getWindow() != null) {           
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Because setCancelable sits inside the window check, a dialog with no window stays
            // cancelable.
            noInternetDialog.setCancelable(false);
        }
        
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }
        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this, retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry check waits 1.5 seconds before asking
                // ConnectivityReceiver.isConnected, using the activity field set in onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConnectivityReceiver.isConnected(activity)) {
                            if (!isFinishing()) {
                                if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                    noInternetDialog.dismiss();
                                }
                            }
                            // When connected the retry button is hidden; when still offline it is
                            // shown again so the user can retry.
                            retryButton.setVisibility(View.GONE);
                        } else {
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500);
            }
        });
        noInternetDialog.show();
        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);        // Clear the flag after showing the dialog

    }

    // if there is scan task running return else execute async task and scan the data
    public void startScan(int scanMode) {
        // Only a task whose status is RUNNING blocks a new scan; a PENDING or FINISHED task is
        // replaced, and a running one makes this call do nothing.
        if (scanTask == null || scanTask.getStatus() != AsyncTask.Status.RUNNING) {
            // The shared list is emptied first, so results of an earlier scan do not linger until
            // onPostExecute refills it.
            albums.clear();
            counterText.setText(R.string.scannings);

            scanTask = new ScanTask(scanMode);
            // execute runs doInBackground off the main thread, and the task keeps an implicit
            // reference to this activity as an inner class.
            scanTask.execute();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the locale returned by AppSetup, so resources loaded by
        // this activity use that locale.
        super.attachBaseContext(AppSetup.setLocale(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Any exception while showing or dismissing the dialog is printed and swallowed, so a
        // connectivity broadcast does not propagate it.
        try {
            // Offline: show the dialog unless one is already visible. Online: dismiss a visible
            // dialog, but not while the activity is finishing.
            if (!isConnected) {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }
            } else {
                if (noInternetDialog != null && noInternetDialog.isShowing()) {
                    if (!isFinishing()) {
                        noInternetDialog.dismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Recorded for onPostExecute, which checks it before deciding whether to open the album
        // screen.
        backPressedFlag = 1;
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {

            // cancel(true) also interrupts the worker thread, and a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so the album screen is not opened.
            scanTask.cancel(true);
        }
        // The activity finishes whether or not a task was running.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
   
        activity = this;
        AppUtils.setTransparentStatusBar(activity);
        // Listens for the CONNECTIVITY_CHANGE broadcast; the receiver is handed this activity as
        // its connectivity listener.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(this), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }        
        
        backButton = findViewById(R.id.iv_back);
        counterText = findViewById(R.id.text_counter);
        startAnimation = findViewById(R.id.lottie_start);

        startImage = findViewById(R.id.iv_start_view);
        pathText = findViewById(R.id.text_path);
        preparingImage = findViewById(R.id.iv_Preparing);
        preparingAnimation = findViewById(R.id.lottie_preparing);
        adContainer = findViewById(R.id.linear_ad);
        shimmerBannerAd = findViewById(R.id.shimmer_banner_165);
        shimmerNativeAd = findViewById(R.id.shimmer_native_200);
        nativeAdView = findViewById(R.id.shimmer_native_view);
        bannerAdView = findViewById(R.id.shimmer_banner_view);
        tapToStartLayout = findViewById(R.id.cv_tap_to_start);
        preparingLayout = findViewById(R.id.cv_preparing);
        scanningLayout = findViewById(R.id.cv_scanning);
        titleText = findViewById(R.id.tv_title);

        titleText.setText(getResources().getString(R.string.photo_recovery));
        backButton.setOnClickListener(view -> PhotoScannerActivity.this.onBackPressed());
        startImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_start_play));
        preparingImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_start_play));

        // Same gating as showStartAd but with the scanner ad settings; loadAllAdConfig is called
        // before those settings are read.
        if(!PrefsHelper.getBoolean(PrefKeys.PREF_REMOVE_ADS, false) && NetworkUtils.isNetworkAvailable(this)) {
            AdConfig.loadAllAdConfig(PhotoScannerActivity.this, false);
            // Scanner Ad
            if (AdConfig.nativePhotoScannerAd.equals("Google")) {
                nativeAdView.setVisibility(View.VISIBLE);
                bannerAdView.setVisibility(View.GONE);
                AdManager.loadNativeAd(this, adContainer, shimmerNativeAd, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativePhotoScannerAd, R.layout.top_on_200dp, new AdManager.NativeCallback() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onFailed() {
                        // On native failure the ad area switches to the large banner when the
                        // scanner banner is set to Google; otherwise the native view stays
                        // visible.
                        if (AdConfig.bannerPhotoScannerAd.equals("Google")) {
                            bannerAdView.setVisibility(View.VISIBLE);
                            nativeAdView.setVisibility(View.GONE);
                            AdManager.loadBannerBiggerThan50(PhotoScannerActivity.this, adContainer, shimmerBannerAd, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerPhotoScannerAd, null);
                        }
                    }
                });
            } else if (AdConfig.bannerPhotoScannerAd.equals("Google")) {
                bannerAdView.setVisibility(View.VISIBLE);
                nativeAdView.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(PhotoScannerActivity.this, adContainer, shimmerBannerAd, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerPhotoScannerAd, null);
            } else {
                bannerAdView.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.GONE);
            }
        } else {
            bannerAdView.setVisibility(View.GONE);
            nativeAdView.setVisibility(View.GONE);
        }

        AppSetup.setLocale(this);
        // The scan flow begins only with a tap on the start card, which leads to showStartAd and
        // then startScanning.
        tapToStartLayout.setOnClickListener(this::showStartAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Storage access is rechecked on every resume and the screen closes without it. From R
        // upward all-files access is required; below R, both legacy storage permissions are
        // required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                finish();
            }
        } else {
            if (!PermissionUtils.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
                finish();
            }
        }
    }

    // Function to get the storage paths
    public String[] getStoragePaths() {
        byte[] emptyBuffer = new byte[0];
        String regularExp = "/Android";
        List<String> paths = new ArrayList<String>();
        // From KitKat upward, the app-specific directory on each storage volume is cut at the
        // first /Android to get that volume's root, e.g. /storage/sdcard1/Android/data/pkg/files/0
        // gives /storage/sdcard1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] dirList = getExternalFilesDirs("0");
            if (dirList != null && dirList.length > 0) {
                for (File file : dirList) {
                    if (file != null) {
                        String[] parts = file.getPath().split(regularExp);
                        if (parts != null && parts.length > 0) {
                            String path = parts[0];
                            // From Lollipop upward only removable volumes are kept; on KitKat any
                            // volume whose state is mounted is kept, which can include the primary
                            // volume.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                    ? Environment.isExternalStorageRemovable(file)
                                    : Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file))) {
                                paths.add(path);
                            }
                        }
                    }
                }
            }
        }
        // The mount-command fallback runs only when no volume was accepted above.
        if (paths.isEmpty()) {
            String mountOutput = "";
            try {
                // Run the command
                Process process = new ProcessBuilder().command("mount | grep /dev/block/vold").redirectErrorStream(true).start();
                process.waitFor();

                // Read the output; only an empty string is appended per chunk read
                InputStream is = process.getInputStream();
                while (is.read(new byte[1024]) != -1) {
                    mountOutput = mountOutput + new String(emptyBuffer);
                }
                is.close();
            } catch (Exception e) {
            }
            if (!mountOutput.trim().isEmpty()) {
                String[] mountLines = mountOutput.split("\n");
                if (mountLines.length > 0) {
                    for (String line : mountLines) {
                        // Each output line is split on single spaces, and its third field is taken
                        // as a mount point.
                        String[] fields = line.split(" ");
                        paths.add(fields[2]);
                    }
                }
            }
        }
        // The list is copied into an array; when no path is found the result is an empty array,
        // never null.
        String[] storageDirectories = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            storageDirectories[i] = paths.get(i);
        }
        return storageDirectories;

    }

    // Check if storage permission is granted
    public boolean hasStoragePermission() {
        // Below R only WRITE_EXTERNAL_STORAGE is checked here, while onResume requires both read
        // and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(PhotoScannerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Walks storage folders on a worker thread. Each folder that holds decodable files becomes one
     * AlbumPhoto entry; the entries are copied into the static albums list when the task finishes.
     */
    public class ScanTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Albums are gathered here on the worker thread and reach the static list only in
         * onPostExecute, on the main thread.
         */
        private final ArrayList<AlbumPhoto> foundAlbums = new ArrayList<>();
        /**
         * Shadows the outer static photoCount; it is incremented for each accepted file and copied
         * to the static field on completion.
         */
        public int photoCount = 0;
        public int mode = 0;
        
        /**
         * Recursive depth-first walk. Sub-folders are scanned before the current folder's album is
         * built, from the photos list that each folder collects for itself.
         */
        public void scanFolder(String folderPath, File[] files) {
            ArrayList<PhotoModel> photos = new ArrayList<>();
            // The restore folder is resolved for every folder visited. Files under any path
            // containing it are never collected, though its sub-folders are still walked.
            String restoreFolderPath = AppUtils.getDownloadPath(PhotoScannerActivity.this, getString(R.string.restore_folder_path_photo));
            boolean isNeedSkipFolder = folderPath.contains(restoreFolderPath);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String path = files[i].getPath();
                    // The shared field is overwritten before recursing, so onProgressUpdate shows
                    // the listing of the most recently entered sub-folder.
                    currentFolders = AppUtils.listFilesInDirectory(files[i].getPath());
                    if (path != null) {
                        File[] subFolderArr = currentFolders;
                        // A sub-folder whose listing is empty or null is not descended into.
                        if (subFolderArr != null && subFolderArr.length != 0) {
                            scanFolder(path, subFolderArr);
                        }
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header into outWidth and outHeight,
                    // so no pixel memory is allocated; both are -1 when the file cannot be
                    // decoded, which is the test below.
                    options.inJustDecodeBounds = true;
                    options.inSampleSize = 8;
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inTempStorage = new byte[32768];
                    BitmapFactory.decodeFile(files[i].getPath(), options);
                    if (!isNeedSkipFolder && options.outWidth != -1 && options.outHeight != -1) {
                        File file = new File(files[i].getPath());
                        // A decodable file is kept if its MIME type starts with image, and
                        // otherwise only if it is over 1000 bytes: a 600-byte file is dropped and
                        // a 2000-byte file is kept.
                        if (isImageFile(file)) {
                            photos.add(new PhotoModel(files[i].getPath(), file.lastModified(), file.length(), file.getName()));
                            // Each accepted file raises the counter and publishes it, which runs
                            // onProgressUpdate on the main thread.
                            publishProgress(++photoCount);
                        } else {
                            long fileLength = file.length();
                            if (fileLength > 1000) {
                                photos.add(new PhotoModel(files[i].getPath(), file.lastModified(), fileLength, file.getName()));
                                publishProgress(++photoCount);
                            }
                        }
                    }
                }
            }
            // Only files directly in this folder form its album. Sub-folders already added their
            // own entries during the recursion above, so a parent is added after its children.
            if (photos.size() != 0) {
                AlbumPhoto album = new AlbumPhoto();
                album.setStr_folder(folderPath);
                album.setLastModified(new File(folderPath).lastModified());
                Collections.sort(photos, new Comparator<PhotoModel>() {
                    @Override
                    public int compare(PhotoModel obj1, PhotoModel obj2) {
                        // The arguments are reversed so the newest photo comes first; Long.compare
                        // avoids overflow from subtracting timestamps.
                        return Long.compare(obj2.getLastModified(), obj1.getLastModified());
                    }
                });
                album.setListPhoto(photos);
                foundAlbums.add(album);
            }
        }

        public ScanTask(int scanType) { this.mode = scanType; }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The 2-second pause before the walk and the 3-second pause after it give each run
                // a minimum of about five seconds.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The parent of the public Downloads folder is scanned after the storage roots; for
            // example /storage/emulated/0/Download gives /storage/emulated/0.
            String downloadPath = new File(downloads).getAbsoluteFile().getParent();
            if (this.mode == 0) {
                // Any exception ends the walk silently; albums found before it are kept and still
                // sorted and published.
                try {
                    scanStorageFolders();
                    if (downloadPath != null) {
                        scanFolder(downloadPath, AppUtils.listFilesInDirectory(downloadPath));
                    }
                } catch (Exception e) {
                }
                // Albums are ordered newest first by folder modification time, like the photos
                // inside each album.
                Collections.sort(foundAlbums, new Comparator<AlbumPhoto>() {
                    @Override
                    public int compare(AlbumPhoto obj1, AlbumPhoto obj2) {
                        return Long.compare(obj2.getLastModified(), obj1.getLastModified());
                    }
                });
            }
            try {
                Thread.sleep(3000);
                return null;
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                return null;
            }
        }

        /**
         * Scans each root returned by getStoragePaths in order and skips roots that do not exist.
         */
        public void scanStorageFolders() {
            String[] storageFolders = getStoragePaths();
            if (storageFolders != null && storageFolders.length > 0) {
                for (String storageFolder : storageFolders) {
                    File baseFolder = new File(storageFolder);
                    if (baseFolder.exists()) {
                        scanFolder(storageFolder, baseFolder.listFiles());
                    }
                }
            }
        }

        public boolean isImageFile(File file) {
            // Relies on BaseActivity.getMimeType; a null MIME type counts as not an image.
            String mimeType = BaseActivity.getMimeType(file);
            return mimeType != null && mimeType.startsWith("image");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AsyncTask<Void, Integer, Void> task = PhotoScannerActivity.this.scanTask;
            // Results are published only for mode 0; any other mode finishes without touching
            // albums or leaving the screen.
            if (this.mode == 0) {
                albums.clear();
                albums.addAll(foundAlbums);
                // An empty result ends the screen with a toast instead of opening the album view.
                if (albums.size() == 0) {
                    Toast.makeText(PhotoScannerActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (backPressedFlag == 1 && task != null
                        && task.getStatus() == AsyncTask.Status.RUNNING) {
                        onBackPressed();
                        task.cancel(true);
                } else {
                    // A visible no-internet dialog is closed before leaving, so it is not left
                    // attached to a finishing activity.
                    if (noInternetDialog != null && noInternetDialog.isShowing()) {
                        noInternetDialog.dismiss();
                    }
                    // The count is stored in the static field and also passed as the total_count
                    // extra to PhotoAlbumActivity.
                    PhotoScannerActivity.photoCount = this.photoCount;
                    Intent intent = new Intent(getApplicationContext(), PhotoAlbumActivity.class);
                    intent.putExtra("total_count", this.photoCount);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override 
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread after each publishProgress; values[0] is the running count,
            // shown for example as 12 followed by the photos string.
            getCounterText(PhotoScannerActivity.this)
                    .setText(values[0] + " " + getResources().
                            getString(R.string.photos));
            if (currentFolders != null && currentFolders.length > 0) {
                // Arrays.toString joins the paths as [a, b] and only the opening bracket is
                // removed; for example, folders /x and /y show as /x, /y].
                String formattedPath = Arrays.toString(currentFolders).replace("[", "");
                pathText.setText(formattedPath);
            } else {
                pathText.setText("");
            }
        }

        @Override 
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground and resets the task's own counter.
            photoCount = 0;
        }

    }

    /**
     * Static accessor that onProgressUpdate uses to reach the counter view of the given activity.
     */
    public static TextView getCounterText(PhotoScannerActivity activity) {
        return activity.counterText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver is not left registered after the
        // activity is destroyed.
        unregisterReceiver(connectivityReceiver);
    }
}
