/*
 * Runs the audio recovery scan screen, which shows a tap-to-start card, then a preparing card,
 * then a scanning card, with ads picked from AdConfig for non-premium users who are online.
 * Tapping start waits 4000 ms and then, if storage access is granted, starts ScanTask. The task
 * walks removable volume roots and the parent of the public Downloads folder on a background
 * thread, makes one AlbumAudio per folder that holds audio files over 10000 bytes, and reports a
 * running count as progress. When it finishes, the albums go into the static scannedAlbums list
 * and on to AudioAlbumActivity, or the screen closes with a toast if none were found. A
 * connectivity receiver, registered in onCreate and released in onDestroy, shows and hides the
 * no-internet dialog.
 */
package com.ralmerex.video.photo.recovery.activity.audio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.ralmerex.video.photo.recovery.model.photos.AlbumAudio;
import com.ralmerex.video.photo.recovery.model.photos.AudioModel;

import app.ui.attrs.BaseActivity;
import app.network.monitor.ConnectivityReceiver;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.update.AppUtils;
import app.update.AppSetup;
import app.update.PermissionUtils;
import app.vault.db.NetworkUtils;
import ads.config.AdConfig;
import app.ads.AdManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as the ConnectivityReceiver's listener, so every connectivity change ends up in
 * onNetworkChanged.
 */
public class AudioScannerActivity extends BaseActivity implements ConnectivityReceiver.NetworkListener {
    private ConnectivityReceiver connectivityReceiver;


    /**
     * Static, so the list outlives this activity. startScan clears it, and onPostExecute refills
     * it from the task's own list on the UI thread.
     */
    public static ArrayList<AlbumAudio> scannedAlbums = new ArrayList<>();
    /**
     * Set from the task's audioCount just before AudioAlbumActivity opens, and also sent in the
     * intent as "total_count".
     */
    public static int totalAudioCount = 0;
    /**
     * Shared between threads: scanFolder writes the latest directory listing here on the
     * background thread, and onProgressUpdate reads it on the UI thread to fill pathText.
     */
    public File[] currentFiles;
    public Activity hostActivity;
    public ScanTask scanTask;
    public TextView counterText;
    public ImageView backButton;
    public ConstraintLayout tapToStartLayout;
    public ConstraintLayout preparingLayout;
    public ConstraintLayout scanningLayout;
    public ShimmerFrameLayout shimmerBanner;
    public ShimmerFrameLayout shimmerNative;
    public LinearLayout adLayout;
    public View nativeAdView;
    public View bannerAdView;
    /**
     * Set to 1 by onBackPressed and checked again in onPostExecute.
     */
    public Integer backPressedFlag = 0;
    public TextView pathText;
    /**
     * Read from the "Scaltype" extra, which defaults to 0. Only mode 2 makes ScanTask walk storage
     * and open the results.
     */
    public int scanType;
    public LottieAnimationView startAnimation;
    public TextView titleText;
    public ImageView startImage;
    public ImageView preparingImage;
    public Dialog noInternetDialog;

    private void startScanIfPermitted() {
        // The delayed start can still fire after the user has left the preparing screen.
        if (isFinishing() || isDestroyed()) return;
        preparingLayout.setVisibility(View.GONE);
        scanningLayout.setVisibility(View.VISIBLE);
        // Without storage access the scanning card stays up, but no task is started.
        if (hasStoragePermission()) {
            scanType = getIntent().getIntExtra("Scaltype", 0);
            startScan(scanType);
        }
    }

    /**
     * Handles the tap on the start card. It picks an ad for the preparing card, swaps the visible
     * cards, and schedules startScanIfPermitted for 4000 ms later.
     */
    private void onStartTapped(View view) {
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isNetworkConnected(this)) {
            AdConfig.loadAllAdConfig(this, false);
            // A native ad is tried first. GoogleAdCallback swaps in the large banner if the native
            // ad fails to load.
            if (AdConfig.nativeAudioPreparingAd.equals("Google")) {
                nativeAdView.setVisibility(View.VISIBLE);
                bannerAdView.setVisibility(View.GONE);
                AdManager.loadNativeAd(this, adLayout, shimmerNative,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeAudioPreparingAd,
                        R.layout.top_on_200dp,
                        new GoogleAdCallback(this));
            } else if (AdConfig.bannerAudioPreparingAd.equals("Google")) {
                bannerAdView.setVisibility(View.VISIBLE);
                nativeAdView.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(this, adLayout, shimmerBanner,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId2,
                        AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerAudioPreparingAd, null);
            } else {
                // Neither preparing slot is set to Google, so both ad views stay hidden.
                bannerAdView.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.GONE);
            }
        } else {
            bannerAdView.setVisibility(View.GONE);
            nativeAdView.setVisibility(View.GONE);
        }
        tapToStartLayout.setVisibility(View.GONE);
        preparingLayout.setVisibility(View.VISIBLE);
        // new Handler() binds to the looper of the current thread. Since this runs from a click,
        // startScanIfPermitted runs on the UI thread.
        new Handler().postDelayed(() ->
                startScanIfPermitted(), 4000);
    }

    /**
     * Builds a new dialog on every call. onNetworkChanged only calls this when no dialog is
     * already showing.
     */
    public void showNoInternetDialog() {
        this.noInternetDialog = new Dialog(this);
        this.noInternetDialog.setContentView(com.ralmerex.video.photo.recovery.R.layout.dialog_no_internet);
        if (this.noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window is non-focusable while show() runs, and the flag is cleared right after
            // show().
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so only a successful retry or a reconnect event in onNetworkChanged
            // dismisses it.
            noInternetDialog.setCancelable(false);
        }
        if (this.noInternetDialog.getWindow() != null) {
            this.noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }
        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this, retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network 1500 ms after the tap. If it is up, the dialog is dismissed;
                // otherwise the retry button stays visible for another try.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (ConnectivityReceiver.isNetworkAvailable(hostActivity)) {
                            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                noInternetDialog.dismiss();
                            }
                            retryButton.setVisibility(View.GONE);
                        } else {
                            retryButton.setVisibility(View.VISIBLE);
                        }

                    }
                }, 1500);


            }
        });
        this.noInternetDialog.show();
        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Returns early while a task is still running, so repeated calls cannot start two scans at
     * once. scannedAlbums is cleared before the new task begins.
     */
    public void startScan(int scanMode) {
        if (this.scanTask != null && this.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        scannedAlbums.clear();
        this.counterText.setText(com.ralmerex.video.photo.recovery.R.string.scannings);
        ScanTask newTask = new ScanTask(scanMode);
        this.scanTask = newTask;
        newTask.execute();
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context so that resources resolve in the locale chosen through AppSetup.
        super.attachBaseContext(AppSetup.updateBaseContextLocale(context));
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // Any exception from showing or dismissing the dialog is caught here and only printed.
        try {
            if (!isConnected) {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }
            } else if (noInternetDialog != null && noInternetDialog.isShowing() && !isFinishing()) {
                noInternetDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        backPressedFlag = 1;
        AsyncTask asyncTask = this.scanTask;
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.scanTask.cancel(true);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.ralmerex.video.photo.recovery.R.layout.activity_scanner);
        hostActivity = this;
        AppUtils.setTransparentStatusBar(this);
        // Gives the receiver this activity as its listener. The receiver is unregistered in
        // onDestroy.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AppSetup.updateBaseContextLocale(this);
        this.backButton = findViewById(com.ralmerex.video.photo.recovery.R.id.iv_back);
        this.pathText = findViewById(com.ralmerex.video.photo.recovery.R.id.text_path);
        adLayout = findViewById(R.id.linear_ad);
        shimmerBanner = findViewById(R.id.shimmer_banner_165);
        shimmerNative = findViewById(R.id.shimmer_native_200);
        nativeAdView = findViewById(R.id.shimmer_native_view);
        bannerAdView = findViewById(R.id.shimmer_banner_view);
        tapToStartLayout = findViewById(R.id.cv_tap_to_start);
        preparingLayout = findViewById(R.id.cv_preparing);
        scanningLayout = findViewById(R.id.cv_scanning);
        this.counterText = findViewById(com.ralmerex.video.photo.recovery.R.id.text_counter);
        startAnimation = findViewById(com.ralmerex.video.photo.recovery.R.id.lottie_start);
        titleText = findViewById(com.ralmerex.video.photo.recovery.R.id.tv_title);
        titleText.setText(getResources().getString(R.string.audio_recovery));
        startImage = findViewById(R.id.iv_start_view);
        preparingImage = findViewById(R.id.iv_Preparing);

        startImage.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_play_audio));
        preparingImage.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.ic_play_audio));

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioScannerActivity.this.onBackPressed();
            }
        });

        tapToStartLayout.setOnClickListener(view -> onStartTapped(view));

        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isNetworkConnected(this)) {
            AdConfig.loadAllAdConfig(this, false);

            // Native ad first. If it fails, the callback loads the large banner, but only when the
            // scanner banner slot is also set to Google.
            if (AdConfig.nativeAudioScannerAd.equals("Google")) {
                nativeAdView.setVisibility(View.VISIBLE);
                AdManager.loadNativeAd(this, adLayout, shimmerNative,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeAudioScannerAd,
                        R.layout.top_on_200dp,
                        new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onFailed() {
                                if (AdConfig.bannerAudioScannerAd.equals("Google")) {
                                    bannerAdView.setVisibility(View.VISIBLE);
                                    AdManager.loadBannerBiggerThan50(AudioScannerActivity.this, adLayout, shimmerBanner, AdConfig.largeBannerGoogleId1,
                                            AdConfig.largeBannerGoogleId2,
                                            AdConfig.largeBannerGoogleId3,
                                            AdConfig.bannerAudioScannerAd, null);
                                }
                            }
                        });
            } else if (AdConfig.bannerAudioScannerAd.equals("Google")) {
                bannerAdView.setVisibility(View.VISIBLE);
                AdManager.loadBannerBiggerThan50(AudioScannerActivity.this, adLayout, shimmerBanner, AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId2,
                        AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerAudioScannerAd, null);
            } else {
                nativeAdView.setVisibility(View.GONE);
                bannerAdView.setVisibility(View.GONE);
            }
        } else {
            nativeAdView.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                finish();
            }
        } else {
            if (!PermissionUtils.hasPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                finish();
            }

        }
    }

    /**
     * Collects the root paths of storage volumes to scan. Each app-specific external directory is
     * cut at "/Android" to get its volume root, e.g. "/storage/sdcard1/Android/data/x/files/0"
     * gives "/storage/sdcard1". From Lollipop on only removable volumes are kept; before that, any
     * mounted volume is kept.
     */
    public String[] getStoragePaths() {
        byte[] emptyBytes = new byte[0];
        ArrayList selectedPaths = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Returns one entry per volume, and an entry can be null when its volume is
            // unavailable, hence the null check below.
            File[] externalFilesDirs = getExternalFilesDirs("0");
            if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                for (File file : externalFilesDirs) {
                    if (file != null) {
                        String[] parts = file.getPath().split("/Android");
                        if (parts != null && parts.length > 0) {
                            String volumeRoot = parts[0];
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Environment.isExternalStorageRemovable(file) : "mounted".equals(EnvironmentCompat.getStorageState(file))) {
                                selectedPaths.add(volumeRoot);
                            }
                        }
                    }
                }
            }
        }
        // Falls back to the mount output when no removable storage was found
        if (selectedPaths.isEmpty()) {
            String mountOutput = "";
            try {
                Process proc = new ProcessBuilder().command("mount | grep /dev/block/vold").redirectErrorStream(true).start();
                proc.waitFor();
                InputStream in = proc.getInputStream();
                while (true) {
                    byte[] buffer = new byte[1024];
                    if (in.read(buffer) == -1) {
                        break;
                    }
                    mountOutput = mountOutput + new String(emptyBytes);
                }
                in.close();
            } catch (Exception e) {
            }
            if (!mountOutput.trim().isEmpty()) {
                // Takes the third space-separated field of each output line as a path.
                for (String line : mountOutput.split("\n")) {
                    selectedPaths.add(line.split(" ")[2]);
                }
            }
        }
        // Copies the list into a String array. An empty list gives an empty array, which
        // scanStoragePaths skips.
        String[] paths = new String[selectedPaths.size()];
        for (int i = 0; i < selectedPaths.size(); i++) {
            paths[i] = (String) selectedPaths.get(i);
        }
        return paths;
    }

    /**
     * Gates the start of a scan. On Android 11 and up only all-files access counts; below that
     * only WRITE_EXTERNAL_STORAGE is checked.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Scans on a background thread. audioCount is the running total across all folders and is
     * published as progress.
     */
    public class ScanTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Albums found by this task alone. They reach scannedAlbums only in onPostExecute, on the
         * UI thread.
         */
        private final ArrayList<AlbumAudio> foundAlbums = new ArrayList<>();
        /**
         * Reset in onPreExecute and raised once for each kept file, across all folders.
         */
        public int audioCount = 0;
        public int mode = 0;

        public ScanTask(int scanType) {
            this.mode = scanType;
        }

        /**
         * Walks filesList depth first. Each subfolder is fully scanned before this folder's album
         * is built, so child albums land in foundAlbums ahead of their parent. For example, folder
         * A holding a.mp3 and subfolder B holding b.mp3 adds B's album, then A's. A folder with no
         * kept file adds no album.
         */
        public void scanFolder(String rootPath, File[] filesList) {
            // Each folder collects its own files, so a subfolder's album does not take in the
            // parent's files found before it.
            ArrayList<AudioModel> foundAudios = new ArrayList<>();

            // Because the check uses contains, files in the app's own audio restore folder and in
            // all its subfolders are skipped. Those subfolders are still walked.
            boolean isRestoreFolder = rootPath.contains(AppUtils.getDownloadPath(AudioScannerActivity.this, AudioScannerActivity.this.getString(R.string.restore_folder_path_audio)));
            if (filesList != null && filesList.length > 0) {
                for (int i = 0; i < filesList.length; i++) {
                    if (filesList[i].isDirectory()) {
                        String newRootPath = filesList[i].getPath();
                        // Written to the shared field so that progress updates can show this
                        // listing.
                        currentFiles = AppUtils.listFilesInDirectory(filesList[i].getPath());
                        // Empty or unlistable subfolders are not entered.
                        if (!(newRootPath == null || currentFiles == null || currentFiles.length <= 0)) {
                            scanFolder(newRootPath, currentFiles);
                        }
                    } else {
                        File audioFile = new File(filesList[i].getPath());

                        // Only audio files outside the restore folder are collected
                        if (!isRestoreFolder && isAudioFile(audioFile)) {
                            long audioSize = audioFile.length();
                            // Files of 10000 bytes or less are dropped: a 10000-byte file is
                            // skipped and a 10001-byte file is kept.
                            if (audioSize > 10000) {
                                foundAudios.add(new AudioModel(filesList[i].getPath(), audioFile.lastModified(), audioSize, audioFile.getName()));
                                // The count keeps rising across folders, so the UI shows the total
                                // found so far rather than a per-folder count.
                                publishProgress(++this.audioCount);
                            }
                        }

                    }
                }
            }

            // The album lists this folder's files newest first.
            if (foundAudios.size() != 0) {
                // Sort the audio files by lastModified in descending order
                Collections.sort(foundAudios, new Comparator<AudioModel>() {
                    @Override
                    public int compare(AudioModel audio1, AudioModel audio2) {
                        // Sort in descending order, so compare lastModified in reverse order
                        return Long.compare(audio2.getLastModified(), audio1.getLastModified());
                    }
                });

                AlbumAudio album = new AlbumAudio();
                album.setStr_folder(rootPath);
                // The album date is the folder's own modification time, not its newest file's. The
                // final album sort in doInBackground uses this value.
                album.setLastModified(new File(rootPath).lastModified());
                album.setListPhoto(foundAudios);
                foundAlbums.add(album);
            }
        }


        /**
         * Decided by MIME type alone: any type starting with "audio" counts, and a null type does
         * not.
         */
        public boolean isAudioFile(File file) {
            String mimeType = getMimeType(file);
            if (mimeType != null && mimeType.startsWith("audio")) {
                return true;
            } else
                return false;
        }


        @Override
        public Void doInBackground(Void... voids) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

            String downloadsParent = new File(downloadsPath).getAbsoluteFile().getParent();
            if (this.mode == 2) {
                // An exception ends the walk early but keeps the albums already found.
                try {
                    scanStoragePaths();
                    if (downloadsParent != null) {
                        scanFolder(downloadsParent, AppUtils.listFilesInDirectory(downloadsParent));
                    }
                } catch (Exception e) {
                }
                // Orders albums by folder modification time, newest first, replacing the
                // depth-first order.
                Collections.sort(foundAlbums, new Comparator<AlbumAudio>() {
                    @Override
                    public int compare(AlbumAudio lhs, AlbumAudio rhs) {
                        return Long.compare(rhs.getLastModified(), lhs.getLastModified());
                    }
                });

            }
            try {
                Thread.sleep(3000);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Walks each existing root from getStoragePaths as its own tree. Nothing is scanned when
         * the array is empty.
         */
        public void scanStoragePaths() {
            String[] storagePaths = AudioScannerActivity.this.getStoragePaths();
            if (storagePaths != null && storagePaths.length > 0) {
                for (String storagePath : storagePaths) {
                    File storageDir = new File(storagePath);
                    if (storageDir.exists()) {
                        scanFolder(storagePath, storageDir.listFiles());
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AsyncTask asyncTask = scanTask;
            if (this.mode == 2) {
                // Cleared first so that albums from an earlier run are not kept.
                scannedAlbums.clear();
                scannedAlbums.addAll(foundAlbums);
                if (AudioScannerActivity.scannedAlbums.size() == 0) {
                    Toast.makeText(AudioScannerActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (backPressedFlag == 1 && asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    onBackPressed();
                    asyncTask.cancel(true);
                } else {
                    if (noInternetDialog != null && noInternetDialog.isShowing()) {
                        noInternetDialog.dismiss();
                    }
                    AudioScannerActivity.totalAudioCount = audioCount;
                    Intent intent = new Intent(hostActivity, AudioAlbumActivity.class);
                    intent.putExtra("total_count", audioCount);
                    // The same list also stays reachable through the static field.
                    intent.putExtra("arrayList", AudioScannerActivity.scannedAlbums);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            counterText.setText(String.valueOf(values[0]) + " " + getResources().getString(R.string.audio));
            if (!((currentFiles == null) || currentFiles.length <= 0)) {
                pathText.setText(Arrays.toString(currentFiles).replace("[", ""));
            } else {
                pathText.setText("");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Resets the count on the UI thread before the background walk begins.
            this.audioCount = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }
}
