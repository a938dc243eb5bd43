/*
 * Runs a video recovery scan behind a tap-to-start screen. A tap picks an ad and shows a preparing
 * view for four seconds, then showScanningState calls startScan, whose ScanTask walks storage
 * folders on a worker thread and groups videos into one album per folder. Progress updates the
 * counter as videos are found. onPostExecute copies the albums into the static albums list, then
 * opens VideoAlbumActivity, or finishes when none were found. Ad choice reads AdConfig, with a
 * banner fallback when a native ad fails. A connectivity receiver registered in onCreate drives a
 * no-internet dialog.
 */
package com.ralmerex.video.photo.recovery.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.AlbumVideo;
import com.ralmerex.video.photo.recovery.model.photos.VideoModel;

import app.ui.attrs.BaseActivity;
import app.ads.AdManager;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;
import ads.config.AdConfig;
import app.network.monitor.ConnectivityReceiver;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class VideoScannerActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Receives connectivity broadcasts and reports them to onConnectivityChanged; it is created
     * and registered in onCreate, so onDestroy can unregister it.
     */
    private ConnectivityReceiver connectivityReceiver;
    public Activity activity;
    public ScanTask scanTask;
    public TextView counterText, titleText, pathText;
    public ImageView backButton, startImage, preparingImage;
    public LottieAnimationView startAnimation;
    /**
     * Static, so the count from the last finished scan outlives this activity; onPostExecute sets
     * it from the task's foundCount and also sends it as the total_count extra.
     */
    public static int scanCount;
    /**
     * Read from the Scaltype intent extra in showScanningState; only the value 1 makes ScanTask
     * scan anything, and 0 is used when the extra is absent.
     */
    public int scanType;
    /**
     * Static result list: startScan clears it and onPostExecute replaces its contents with the
     * finished task's albums, so it keeps the last result after this activity is gone.
     */
    public static ArrayList<AlbumVideo> albums = new ArrayList<>();

    public LinearLayout adContainer;

    /**
     * Set to 1 by onBackPressed and read by onPostExecute to tell a user exit apart from a normal
     * finish.
     */
    public Integer backPressedFlag = 0;


    public Dialog noInternetDialog;

    /**
     * Written on the worker thread by scanDirectory with the listing of the subfolder it is about
     * to enter, and read on the UI thread by onProgressUpdate to fill the path line.
     */
    public File[] scanFolders;

    public ConstraintLayout tapToStartLayout, preparingLayout, scanningLayout;

    /**
     * Placeholders passed to AdManager with the matching ad kind: shimmerBanner165 with banner
     * loads, shimmerNative200 with native loads.
     */
    public ShimmerFrameLayout shimmerBanner165, shimmerNative200;

    /**
     * Each ad branch shows one of these wrappers and hides the other; both are hidden when ads are
     * off or neither source is Google.
     */
    public View shimmerNativeView, shimmerBannerView;

    // ✅ Handle Tap to Start Click
    private void onTapToStart(View v) {
        // Ads are loaded only when the remove-ads preference is false and a network is available;
        // otherwise both placeholders are hidden and the screen goes on without an ad.
        if (!PrefsHelper.getBoolean(PrefKeys.KEY_REMOVE_ADS, false) && NetworkUtils.isNetworkAvailable(this)) {

            AdConfig.loadConfig(this, false);

            // A native ad has priority over a banner on the preparing screen; BannerAdListener
            // switches to a banner if the native load reports failure and the banner source is
            // also Google.
            if (AdConfig.nativeVideoPreparingAd.equals("Google")) {
                shimmerNativeView.setVisibility(View.VISIBLE);
                shimmerBannerView.setVisibility(View.GONE);

                AdManager.loadNativeAd(
                        this,
                        adContainer,
                        shimmerNative200,
                        AdConfig.nativeAdIdFirst,
                        AdConfig.nativeAdIdSecond,
                        AdConfig.nativeAdIdThird,
                        AdConfig.nativeVideoPreparingAd,
                        R.layout.top_on_200dp,
                        new BannerAdListener(this)
                );

            } else if (AdConfig.bannerVideoPreparingAd.equals("Google")) {

                // Reached when native ads are not from Google but banners are; no callback is
                // passed, so a banner failure has no further fallback here.
                shimmerBannerView.setVisibility(View.VISIBLE);
                shimmerNativeView.setVisibility(View.GONE);

                AdManager.loadBannerAd(
                        this,
                        adContainer,
                        shimmerBanner165,
                        AdConfig.bannerAdIdFirst,
                        AdConfig.bannerAdIdSecond,
                        AdConfig.bannerAdIdThird,
                        AdConfig.bannerVideoPreparingAd, null
                );

            } else {
                shimmerNativeView.setVisibility(View.GONE);
                shimmerBannerView.setVisibility(View.GONE);
            }

        } else {
            shimmerNativeView.setVisibility(View.GONE);
            shimmerBannerView.setVisibility(View.GONE);
        }

        // The layout switch happens whether or not an ad was requested, so every tap leads to the
        // preparing view.
        tapToStartLayout.setVisibility(View.GONE);
        preparingLayout.setVisibility(View.VISIBLE);

        // The preparing view is shown for a fixed 4000 ms before scanning begins. The Handler is
        // not cancelled, so showScanningState starts nothing once the activity is finishing.
        new Handler().postDelayed(this::showScanningState, 4000);
    }



    // ✅ Switch to Scanning State
    private void showScanningState() {
        if (isFinishing() || isDestroyed()) return;
        preparingLayout.setVisibility(View.GONE);
        scanningLayout.setVisibility(View.VISIBLE);

        // Start scanning
        if (hasStoragePermission()) {
            // If storage permission is missing, the scanning layout stays visible but no scan
            // starts. A missing Scaltype extra gives 0, for which ScanTask only sleeps and
            // onPostExecute takes no action.
            scanType = getIntent().getIntExtra("Scaltype", 0);
            startScan(scanType);
        }
    }

    public void showNoInternetDialog() {

        // Each call builds a new Dialog and replaces the field; onConnectivityChanged checks
        // isShowing before calling so dialogs do not stack.
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window is non-focusable while it is set up and shown; the flag is cleared right
            // after show so the dialog can then take input focus.
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so back presses and outside taps leave it open; it closes through
            // the retry check, a reconnect event or a finished scan.
            noInternetDialog.setCancelable(false);
        }
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition; // Set custom animation
        }

        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this,retryButton);

        // Retry waits 1500 ms, then checks the connection through the activity field set in
        // onCreate; on success it dismisses the dialog and hides the button, otherwise the button
        // stays visible and the dialog stays open.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set a delay before executing connectivity check
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the delay, check for internet connectivity
                        if (ConnectivityReceiver.isConnected(activity)) {

                            // If internet is available, dismiss the dialog
                            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                noInternetDialog.dismiss();
                            }
                            retryButton.setVisibility(View.GONE);
                        } else {
                            // If internet is not available, keep the retry button visible
                            retryButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1500); // 1500 milliseconds delay
            }
        });
        noInternetDialog.show();
        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void startScan(int scanType) {
        // Do nothing if a scan is already running
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        // The stale static result is dropped before the new run; the new task fills its own list
        // and copies it here only when done.
        albums.clear();
        counterText.setText(R.string.scannings);
        // Create and execute the new scan task
        scanTask = new ScanTask(scanType);
        scanTask.execute();
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context becomes the base for this activity's Context calls, including the
        // getString and getResources calls made during the scan.
        super.attachBaseContext(AppSetup.wrapContext(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        try {

            // A disconnect shows the dialog only if none is showing; a reconnect dismisses it
            // unless the activity is finishing. Exceptions from the dialog window are printed and
            // ignored.
            if (!isConnected) {
                if((noInternetDialog != null)){
                    if (!noInternetDialog.isShowing())
                        showNoInternetDialog();
                }else {
                    showNoInternetDialog();
                }
            } else {
                if (noInternetDialog != null && noInternetDialog.isShowing() && !isFinishing()) {
                    noInternetDialog.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // cancel(true) interrupts the worker thread; an interrupted sleep in doInBackground is
        // caught, and because the task is cancelled, AsyncTask calls onCancelled instead of
        // onPostExecute, so no album screen opens.
        backPressedFlag = 1;

        // Cancel the scan task if it is running
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            // If the task is in RUNNING state, we will immediately stop it
            scanTask.cancel(true);  // Force cancellation
        }
        finish();
    }
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_scanner);

        activity = this;
        AppUtils.setTransparentStatusBar(this);

        connectivityReceiver = new ConnectivityReceiver(this);
        // The receiver is registered here and unregistered in onDestroy.
        this.registerReceiver(connectivityReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AppSetup.wrapContext(this);

        counterText = findViewById(R.id.text_counter);
        backButton = findViewById(R.id.iv_back);
        pathText = findViewById(R.id.text_path);
        tapToStartLayout = findViewById(R.id.cv_tap_to_start);
        preparingLayout = findViewById(R.id.cv_preparing);
        scanningLayout = findViewById(R.id.cv_scanning);

        // ✅ Initialize LottieAnimation for tap-to-start
        startAnimation = findViewById(R.id.lottie_start);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.video_recovery));
        startImage = findViewById(R.id.iv_start_view);
        preparingImage = findViewById(R.id.iv_Preparing);
        startImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play_video));
        preparingImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play_video));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Scanning starts only from this tap, by way of onTapToStart and its delayed switch to
        // showScanningState.
        tapToStartLayout.setOnClickListener(this::onTapToStart);
        adContainer = findViewById(R.id.linear_ad);
        shimmerBanner165 = findViewById(R.id.shimmer_banner_165);
        shimmerNative200 = findViewById(R.id.shimmer_native_200);

        shimmerNativeView = findViewById(R.id.shimmer_native_view);
        shimmerBannerView = findViewById(R.id.shimmer_banner_view);
        // Same ad selection as onTapToStart but with the scanner-screen AdConfig keys; the native
        // fallback here is an inline callback instead of BannerAdListener.
        if (!PrefsHelper.getBoolean(PrefKeys.KEY_REMOVE_ADS, false) && NetworkUtils.isNetworkAvailable(this)) {

            AdConfig.loadConfig(this, false);
            if (AdConfig.nativeVideoScannerAd.equals("Google")) {

                shimmerNativeView.setVisibility(View.VISIBLE);
                shimmerBannerView.setVisibility(View.GONE);

                AdManager.loadNativeAd(
                        this,
                        adContainer,
                        shimmerNative200,
                        AdConfig.nativeAdIdFirst,
                        AdConfig.nativeAdIdSecond,
                        AdConfig.nativeAdIdThird,
                        AdConfig.nativeVideoScannerAd,
                        R.layout.top_on_200dp,
                        new AdManager.NativeCallback() {
                            @Override
                            public void onFailed() {
                                // On native failure, swaps the placeholders and loads a banner
                                // only when the scanner banner source is Google; otherwise the
                                // native placeholder stays as it was.
                                if ((AdConfig.bannerVideoScannerAd).equals("Google")) {
                                    shimmerBannerView.setVisibility(View.VISIBLE);
                                    shimmerNativeView.setVisibility(View.GONE);
                                    AdManager.loadBannerAd(
                                            VideoScannerActivity.this,
                                            adContainer,
                                            shimmerBanner165,
                                            AdConfig.bannerAdIdFirst,
                                            AdConfig.bannerAdIdSecond,
                                            AdConfig.bannerAdIdThird,
                                            AdConfig.bannerVideoScannerAd, null
                                    );
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        }
                );
            } else if (AdConfig.bannerVideoScannerAd.equals("Google")) {
                shimmerBannerView.setVisibility(View.VISIBLE);
                shimmerNativeView.setVisibility(View.GONE);

                AdManager.loadBannerAd(
                        this,
                        adContainer,
                        shimmerBanner165,
                        AdConfig.bannerAdIdFirst,
                        AdConfig.bannerAdIdSecond,
                        AdConfig.bannerAdIdThird,
                        AdConfig.bannerVideoScannerAd, null
                );
            } else {
                shimmerBannerView.setVisibility(View.GONE);
                shimmerNativeView.setVisibility(View.GONE);
            }
        } else {
            shimmerBannerView.setVisibility(View.GONE);
            shimmerNativeView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so revoking storage access while away closes this screen: API
        // 30 and above needs all-files access, lower versions need both read and write
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                finish();
            }
        } else if (!PermissionUtils.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            finish();
        }
    }

    /**
     * Returns volume root paths taken from the app's per-volume external files directories, with a
     * mount-table read as fallback when that finds nothing; the result may be an empty array.
     */
    public String[] getStoragePaths() {
        String storageRoot;
        ArrayList storageRoots = new ArrayList();

        // Check for Android Version 19 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each returned directory lies under a volume's Android folder, one per volume; null
            // entries stand for volumes that are not available and are skipped.
            File[] externalFilesDirs = getExternalFilesDirs("0");

            if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                for (File file : externalFilesDirs) {
                    if (file != null) {
                        // Cutting at /Android keeps the volume root, for example
                        // /storage/emulated/0/Android/data/pkg/files/0 gives /storage/emulated/0.
                        String[] split = file.getPath().split("/Android");
                        if (split != null && split.length > 0) {
                            storageRoot = split[0];
                            boolean exist = false;
                            // On API 21 and above a root is kept only when
                            // isExternalStorageRemovable reports true for it; below that, a
                            // mounted state is enough.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                exist = Environment.isExternalStorageRemovable(file);
                            } else {
                                String state = EnvironmentCompat.getStorageState(file);
                                if (Environment.MEDIA_MOUNTED.equals(state)) {
                                    exist = true;
                                }
                            }
                            if (exist) {
                                storageRoots.add(storageRoot);
                            }
                        }
                    }
                }
            }
        }

        // If the first method doesn't work, try the second method
        if (storageRoots.isEmpty()) {
            // Any exception while running or reading the command is ignored and leaves mountOutput
            // empty, so no fallback roots are added.
            String mountOutput = "";
            try {
                ProcessBuilder processBuilder = new ProcessBuilder();
                processBuilder.command("mount | grep /dev/block/vold");
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                process.waitFor();

                // Read the output of the process
                InputStream inputStream = process.getInputStream();
                byte[] buffer = new byte[1024];
                byte[] emptyBytes = new byte[0];
                while (inputStream.read(buffer) != -1) {
                    mountOutput += new String(emptyBytes);
                }
                inputStream.close();
            } catch (Exception e) {
                // Ignored
            }

            // Parse the mount output to extract storage paths
            if (!mountOutput.trim().isEmpty()) {
                // Split the output into lines
                String[] mountOutputLines = mountOutput.split("\n");
                if (mountOutputLines.length > 0) {
                    for (String line : mountOutputLines) {
                        // Parse mount point from the line
                        String[] lineItems = line.split(" ");
                        // Assuming mount point is 3rd element in the line
                        storageRoots.add(lineItems[2]);
                    }
                }
            }
        }

        // Copies the raw list into a String array of the same size; an empty list gives an empty
        // array, which scanStorageRoots skips.
        String[] paths = new String[storageRoots.size()];
        for (int i = 0; i < storageRoots.size(); i++) {
            paths[i] = (String) storageRoots.get(i);
        }

        return paths;
    }


    /**
     * Used before starting the scan; unlike onResume, below API 30 it checks only the write
     * permission.
     */
    public boolean hasStoragePermission() {
        // Android 11 (API 30) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            // For Android 10 (API 29) and below, check the standard storage permission
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return storagePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Runs one scan off the UI thread. Results stay in foundAlbums until onPostExecute, on the UI
     * thread, copies them into the static albums list, and foundCount is published as progress
     * after each video.
     */
    public class ScanTask extends AsyncTask<Void, Integer, Void> {
        public int foundCount = 0;
        private final ArrayList<AlbumVideo> foundAlbums = new ArrayList<>();
        /**
         * Copied from the Scaltype extra; doInBackground scans and onPostExecute acts only when it
         * is 1.
         */
        public int scanMode = 0;

        public ScanTask(int type) {
            this.scanMode = type;
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The fixed 2000 ms and 3000 ms sleeps around the scan make each run take at least
                // about five seconds, even when nothing is found; an interrupt ends a sleep early
                // and the scan goes on.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            File downloadsDir = new File(downloadsPath);
            // The parent of the public Downloads folder, for example /storage/emulated/0 when
            // Downloads is /storage/emulated/0/Download, is scanned after the roots from
            // getStoragePaths; it is null only if Downloads has no parent.
            String parentFilePath = downloadsDir.getAbsoluteFile().getParent();

            // Switch case for scan mode
            switch (scanMode) {
                // Any value other than 1 scans nothing, leaving foundAlbums empty.
                case 1: // Full scan mode (storage scanning)
                    scanStorageRoots();
                    if (parentFilePath != null) {
                        scanDirectory(parentFilePath, AppUtils.listFilesInDirectory(parentFilePath));
                    }
                    // Sort albums based on the last modified date in descending order
                    Collections.sort(foundAlbums, new Comparator<AlbumVideo>() {
                        public int compare(AlbumVideo o1, AlbumVideo o2) {
                            // Compares o2 to o1 for newest first: folders modified at 200 and 100
                            // end up in the order 200, 100. Long.compare avoids the overflow a
                            // subtraction of longs could give.
                            return Long.compare(o2.getLastModified(), o1.getLastModified());
                        }
                    });
                    break;

                default:
                    break;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Method to scan files in the directory
        public void scanDirectory(String parentFilePath, File[] files) {
            // Each folder collects its own videos, so a subfolder's scan does not take in the
            // parent's videos found before it.
            ArrayList<VideoModel> videos = new ArrayList<>();
            String restoredPath = AppUtils.getDownloadPath(VideoScannerActivity.this, getString(R.string.restore_folder_path_video));
            // Files in any folder whose path contains the restore folder path are skipped, so
            // videos already in that folder or its subfolders are not counted.
            boolean isRestoredPathFile = parentFilePath.contains(restoredPath);  // Check if it's the restored path

            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        String subFolderPath = files[i].getPath();
                        // The listing is stored in the shared scanFolders field before recursing;
                        // subfolders whose listing is null or empty are not entered.
                        scanFolders = AppUtils.listFilesInDirectory(files[i].getPath());
                        if (subFolderPath != null && scanFolders != null && scanFolders.length > 0) {
                            scanDirectory(subFolderPath, scanFolders);  // Scan subdirectories recursively
                        }
                    } else {
                        File file = new File(files[i].getPath());
                        // Only plain files are skipped in the restore folder; its subfolders are
                        // still entered, and they skip their files too because their paths contain
                        // the same prefix.
                        if (isRestoredPathFile) {
                            continue;
                        }
                        if (isVideoFile(file)) {
                            // Video file
                            String fileExtension = files[i].getPath().substring(files[i].getPath().lastIndexOf(".") + 1);
                            long duration = 0;
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(file.getPath());
                                // If the file cannot be read or reports no duration, the exception
                                // is swallowed and the video is kept with duration 0.
                                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                retriever.release();
                            } catch (Exception e) {
                            }

                            // Add video details to the videos list
                            videos.add(new VideoModel(files[i].getPath(), file.lastModified(), file.length(), fileExtension,
                                    AppUtils.formatDuration(duration), file.getName()));
                            // The count runs across all folders of this task, so the third video
                            // found anywhere publishes 3.
                            publishProgress(++foundCount);  // Update UI with progress
                        }
                    }
                }

                // Folders with no videos produce no album; subfolders have already added their own
                // albums, so an album holds only the videos directly inside its folder.
                if (videos.size() != 0) {
                    // Create a new album and add the scanned videos
                    AlbumVideo albumVideo = new AlbumVideo();
                    albumVideo.setStr_folder(parentFilePath);
                    // The album's date is the folder's own modification time, which sets the
                    // newest-first order of albums.
                    albumVideo.setLastModified(new File(parentFilePath).lastModified());

                    // Sort videos in descending order by their last modified date
                    Collections.sort(videos, new Comparator<VideoModel>() {
                        public int compare(VideoModel o1, VideoModel o2) {
                            return Long.compare(o2.getLastModified(), o1.getLastModified());
                        }
                    });

                    albumVideo.setListPhoto(videos);  // Add videos to album

                    // Add the album to this task's list
                    foundAlbums.add(albumVideo);
                }
            }
        }

        // Method to scan all directories in storage paths
        public void scanStorageRoots() {
            // Roots that no longer exist are skipped; listFiles can return null for an unreadable
            // folder, which scanDirectory ignores.
            String[] storagePaths = getStoragePaths();
            if (storagePaths != null && storagePaths.length > 0) {
                for (String path : storagePaths) {
                    File rootFile = new File(path);
                    if (rootFile.exists()) {
                        scanDirectory(path, rootFile.listFiles());  // Scan files in each root folder
                    }
                }
            }
        }

        // Method to check if the file is a video based on MIME type
        public boolean isVideoFile(File file) {
            String mimeType = getMimeType(file);
            // The type comes from getMimeType: application/x-mpegURL or any type starting with
            // video counts, and a null type does not.
            if (mimeType != null && (mimeType.equals("application/x-mpegURL") || mimeType.startsWith("video"))) {
                return true;
            }
            return false;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // scanTask is the activity's current task, which is this one when started through
            // startScan.
            AsyncTask asyncTaskScanner = scanTask;
            // Only handle the storage scan case
            if (scanMode == 1) {
                // The copy happens on the UI thread after the worker has finished with
                // foundAlbums.
                albums.clear();
                albums.addAll(foundAlbums);
                // Check if no albums were found
                if (VideoScannerActivity.albums.size() == 0) {
                    // If no data found, show a message and finish the activity
                    Toast.makeText(VideoScannerActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    // An empty result shows a toast and closes the screen without opening the
                    // album list.
                    VideoScannerActivity.this.finish();
                } else {
                    // If the back button is pressed during scanning, handle cancellation
                    if (backPressedFlag == 1 && asyncTaskScanner != null && asyncTaskScanner.getStatus() == AsyncTask.Status.RUNNING) {
                        VideoScannerActivity.this.onBackPressed();  // Cancel and exit
                        Log.e("TAG", "backClick:scanAsyncTask ");
                        asyncTaskScanner.cancel(true);  // Cancel the async task if running
                    } else {
                        // If no back pressed, dismiss any no internet dialogs
                        if (noInternetDialog != null && noInternetDialog.isShowing()) {
                            noInternetDialog.dismiss();
                        }
                        // Otherwise the album screen opens with the video total as total_count,
                        // and this screen finishes so back does not return to the scanner.
                        Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                        VideoScannerActivity.scanCount = foundCount;
                        intent.putExtra("total_count", VideoScannerActivity.scanCount);
                        VideoScannerActivity.this.startActivity(intent);
                        VideoScannerActivity.this.finish();
                    }
                }
            }
        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the running count, giving text such as 3 followed by the videos string.
            counterText.setText(values[0] + " " + getResources().getString(R.string.videos));
            if (scanFolders != null && scanFolders.length > 0) {
                // Arrays.toString gives [a, b]; removing only the opening bracket leaves a, b] as
                // the path line. A null or empty listing clears the line.
                String substring = Arrays.toString(scanFolders).replace("[", "");
                pathText.setText(substring);
            } else pathText.setText("");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Resets the counter on the UI thread before doInBackground starts, so each run counts
            // from 1.
            foundCount = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would stay registered
        // after this activity is destroyed.
        unregisterReceiver(connectivityReceiver);
    }
}
