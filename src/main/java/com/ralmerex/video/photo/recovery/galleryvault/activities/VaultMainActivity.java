/*
 * Home screen of the vault. onCreate builds the six category tiles and loads at most one ad into a
 * shared container. It makes sure the vault database and five dot-prefixed folders under the
 * public Pictures directory exist, and publishes those folders into FileUtils static fields. It
 * then shows a progress dialog that cannot be cancelled. If a legacy vault database is present, a
 * background thread moves each legacy category's files into the matching new folder under random
 * names, then copies legacy notes and contacts into VaultDatabase and clears those legacy tables.
 * Tile taps pass through a storage or contact permission check before opening a category screen,
 * and a HomeKeyWatcher closes the task when home is pressed. initViews must run before
 * setClickListeners, and the FileUtils folders must be set before the migration thread starts.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.AccessPermissionActivity;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MContactDetail;
import com.ralmerex.video.photo.recovery.galleryvault.model.MSecretNoteDetail;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Contact;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Note;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.ActivityHelper;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.VaultDatabase;
import app.ads.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VaultMainActivity extends AppCompatActivity {
    /**
     * Category tiles, assigned by findViewById in initViews; setClickListeners dereferences them,
     * so it must run after initViews.
     */
    public LinearLayout linearNotes, linear_gallery, linearContacts, linear_videos, linear_document, linearAudio;
    public ImageView backButton;
    public Activity currentActivity;
    /**
     * Reads the legacy notes and contacts tables during migration and clears them afterwards.
     */
    public ActivityHelper dbHelper;
    public HomeKeyWatcher homeKeyWatcher;
    /**
     * Destination store for the migrated notes and contacts.
     */
    public VaultDatabase secretStore;
    /**
     * Placeholder for the native ad; initViews keeps at most one of the two shimmers visible, and
     * both ad types load into adContainer.
     */
    public ShimmerFrameLayout nativeAdShimmer;
    public ShimmerFrameLayout bannerAdShimmer;
    public LinearLayout adContainer;
    /**
     * Same folders as FileUtils.PHOTO_FILE and the other FileUtils folder fields; the migrate
     * methods read the FileUtils copies, not these fields.
     */
    public File photoDir, videoDir, audioDir,
            documentDir, recycleDir;

    /**
     * Fallback callback handed to the interstitial call in PermissionCallback; it reads the
     * pending intent and activity from the PermissionCallback it wraps.
     */
    private final class IntentAfterAdListener implements AdManager.FallbackCallback {
        private final PermissionCallback permissionCallback;

        private IntentAfterAdListener(PermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
        }

        @Override
        public void onShown() {
            // A null intent means nothing is opened once the ad has been shown.
            Intent param = permissionCallback.intent;
            if (param != null) {
                permissionCallback.activity.startActivity(param);
            }
        }

        @Override
        public void onSkip() {
            // On skip, the only action is to request a fresh interstitial load with the three
            // configured ids and timer; this callback does not start the pending intent.
            AdManager.loadInterstitial(permissionCallback.activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
        }
    }
    /**
     * Dexter listener created by checkPermissionsThen. It carries the screen to open once every
     * requested permission is granted.
     */
    private final class PermissionCallback implements MultiplePermissionsListener {
        private final VaultMainActivity activity;
        private final Intent intent;

        private PermissionCallback(VaultMainActivity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            // Continues the request without showing a custom rationale, so the system prompt
            // appears again.
            token.continuePermissionRequest();
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // Nothing happens when some permissions are denied but none permanently; the user can
            // simply tap the tile again.
            if (report.areAllPermissionsGranted()) {
                // The flag defaults to false, so unless ads were switched off the intent is opened
                // through the interstitial path.
                if (PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED, false)) {
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    // Passes the stored interstitial switch (default false), the loader dialog
                    // layout and a delay (default 1000 ms); the target screen is opened from
                    // IntentAfterAdListener.onShown.
                    AdManager.showInterstitialWithFallback(activity, AdConfig.interstitialMainAd, PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_DELAY_MS, 1000), true, new IntentAfterAdListener(this));
                }
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                // After a permanent denial the system prompt no longer appears, so the user is
                // offered a dialog leading to the app settings page.
                activity.showPermissionDialog(activity.getResources().getString(R.string.never_ask));
            }
        }
    }

    /**
     * The Dexter error itself is ignored; because openContacts is the only caller of
     * checkPermissionsThen, the message always refers to contacts.
     */
    private void showContactPermissionError(DexterError error) {
        Toast.makeText(this, "Contact permission is required", Toast.LENGTH_SHORT).show();
    }

    /**
     * Click handler for the dialog's Yes button. It closes the dialog and records
     * ACCESS_SETTINGS_OPENED before leaving for the system settings page.
     */
    private void openAppSettings(Dialog dialog, View view) {
        dialog.dismiss();
        PrefsHelper.putBoolean(PrefKeys.ACCESS_SETTINGS_OPENED, true);
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds "package:<this package>", which the application details screen uses
        // to pick which app to show.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Builds the home screen. It binds views, picks an ad, prepares the databases and storage
     * folders, starts the migration dialog and finally starts the home key watcher.
     */
    public final void initViews() {
        this.linear_gallery = findViewById(R.id.linear_gallery);
        this.linear_videos = findViewById(R.id.linear_videos);
        this.linearAudio = findViewById(R.id.linear_audio);
        this.linearContacts = findViewById(R.id.linear_contact);
        this.linear_document = findViewById(R.id.linear_document);
        this.linearNotes = findViewById(R.id.linear_notes);
        this.backButton = findViewById(R.id.iv_back);
        nativeAdShimmer = findViewById(R.id.shimmer_native_300);
        bannerAdShimmer = findViewById(R.id.shimmer_banner_medium_rectangle);
        adContainer = findViewById(R.id.linear_ad);
        // When ads are disabled or there is no network, no ad config is loaded and both
        // placeholders stay hidden.
        if (PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED, false) || !NetworkUtils.isNetworkAvailable(this)) {
            nativeAdShimmer.setVisibility(View.GONE);
            bannerAdShimmer.setVisibility(View.GONE);
        } else {
            // Loads the ad settings first, because every AdConfig field read below depends on
            // them.
            AdConfig.loadAllAdConfig(this, false);
            nativeAdShimmer.setVisibility(View.VISIBLE);
            bannerAdShimmer.setVisibility(View.GONE);
            // Order of choice: a native ad when its setting is "Google", otherwise a medium
            // rectangle banner when the banner setting is "Google", otherwise no ad at all.
            if (AdConfig.nativeVaultMainAd.equals("Google")) {
                AdManager.loadNativeAd(this, adContainer, nativeAdShimmer, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3, AdConfig.nativeVaultMainAd, R.layout.top_on_300dp, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onFailed() {
                                // If the native ad fails, the code swaps to the banner shimmer and
                                // tries the medium rectangle banner in the same container, but
                                // only when the banner setting allows it.
                                if (AdConfig.bannerVideoAlbumAd.equals("Google")) {
                                    bannerAdShimmer.setVisibility(View.VISIBLE);
                                    nativeAdShimmer.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(VaultMainActivity.this, adContainer, bannerAdShimmer,
                                            AdConfig.bannerMediumRectangleGoogleId1, AdConfig.bannerMediumRectangleGoogleId2, AdConfig.bannerMediumRectangleGoogleId3, AdConfig.bannerVideoAlbumAd, null);
                                }
                            }
                        });
            } else {

                if (AdConfig.bannerVideoAlbumAd.equals("Google")) {
                    bannerAdShimmer.setVisibility(View.VISIBLE);
                    nativeAdShimmer.setVisibility(View.GONE);
                    AdManager.loadBannerBiggerThan50(this, adContainer, bannerAdShimmer,
                            AdConfig.bannerMediumRectangleGoogleId1, AdConfig.bannerMediumRectangleGoogleId2, AdConfig.bannerMediumRectangleGoogleId3, AdConfig.bannerVideoAlbumAd, null);
                } else {
                    nativeAdShimmer.setVisibility(View.GONE);
                    bannerAdShimmer.setVisibility(View.GONE);
                }

            }

        }


        // Needed before showMigrationProgress, because the background migration reads the legacy
        // tables through dbHelper.
        this.dbHelper = new ActivityHelper(this);
        // importDatabase runs only when no database file with this name exists yet, so an existing
        // file is not replaced before VaultDatabase opens it.
        if (!FileUtils.doesDatabaseExist(this, "clock_valut_2_0.db")) {
            VaultDatabase.importDatabase(this);
        }
        this.secretStore = new VaultDatabase(this);

        // Resolves to <Pictures>/.clock Vault/<PHOTO_FOLDER_NAME>/; the leading dot makes
        // Unix-style listings treat the parent folder as hidden.
        photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault/" + FileUtils.PHOTO_FOLDER_NAME + "/");
        // mkdirs also creates the missing ".clock Vault" parent, so the first folder created here
        // creates it for the other four.
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The migrate methods move files into FileUtils.PHOTO_FILE, so this field must be set
        // before showMigrationProgress starts the thread.
        FileUtils.PHOTO_FILE = photoDir;

        videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault/" + FileUtils.VIDEO_FOLDER_NAME + "/");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        FileUtils.VIDEO_FILE = videoDir;

        audioDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault/" + FileUtils.AUDIO_FOLDER_NAME + "/");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        FileUtils.AUDIO_FILE = audioDir;

        documentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault/" + FileUtils.DOCUMENT_FOLDER_NAME + "/");
        if (!documentDir.exists()) {
            documentDir.mkdirs();
        }
        FileUtils.DOCUMENT_FILE = documentDir;

        recycleDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault/" + FileUtils.RECYCLE_FOLDER_NAME + "/");
        if (!recycleDir.exists()) {
            recycleDir.mkdirs();
        }
        FileUtils.RECYCLE_FILE = recycleDir;

        // Runs only after all five FileUtils folder fields are set, since each migrate method
        // moves files into one of them.
        showMigrationProgress();

        this.homeKeyWatcher = new HomeKeyWatcher(this);
        this.homeKeyWatcher.setHomeKeyListener(new HomeKeyWatcher.HomeKeyListener() {

            //for home presss
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onHomePressed() {
                // "setlauncher" defaults to true, so a home press removes the task unless that
                // preference was stored as false.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    VaultMainActivity.this.removeAppTask();
                }
            }

            //for close app over view screen
            @Override
            public void onHomeLongPressed() {
                // Same preference gate as a home press, but this path also ends the whole process.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    VaultMainActivity.this.removeAppTaskAndExit();
                }
            }
        });
        this.homeKeyWatcher.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void removeAppTask() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> taskList = manager.getAppTasks();
            if (taskList.size() > 0) {
                ActivityManager.AppTask appTask = taskList.get(0);
                appTask.finishAndRemoveTask();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void removeAppTaskAndExit() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> taskList = manager.getAppTasks();
            if (taskList.size() > 0) {
                ActivityManager.AppTask appTask = taskList.get(0);
                appTask.finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppSetup.wrapContext(newBase));
    }

    /**
     * Asks Dexter for both permissions at once. PermissionCallback then receives the intent to
     * open once both are granted.
     */
    public final void checkPermissionsThen(String firstPermission, String secondPermission, Intent intent) {
        Dexter.withContext(this).withPermissions(firstPermission, secondPermission).withListener(new PermissionCallback(this, intent)).withErrorListener(e -> showContactPermissionError(e)).check();
    }

    /**
     * Shows msg in a full-width dialog. No only closes the dialog; Yes closes it and opens this
     * app's settings page through openAppSettings.
     */
    public final void showPermissionDialog(String msg) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_permission);
        // getWindow can return null, so the layout and background are applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(17170445);
        }

        TextView no = dialog.findViewById(R.id.tv_no);
        TextView yes = dialog.findViewById(R.id.tv_yes);
        TextView details = dialog.findViewById(R.id.tv_details);
        details.setText(msg);
        no.setOnClickListener(view -> dialog.dismiss());
        yes.setOnClickListener(view -> openAppSettings(dialog, view));
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the home screen stays blocked until migrateLegacyVault
     * dismisses it.
     */
    public final void showMigrationProgress() {
        ProgressDialog dialog = new ProgressDialog(this, R.style.progressdialog);
        dialog.setMessage(getString(R.string.please_wait1));
        dialog.setCancelable(false);
        dialog.show();
        // Moving files and copying database rows happen off the UI thread; the dialog is dismissed
        // back on the UI thread when the work finishes.
        new Thread(() -> migrateLegacyVault(dialog)).start();
    }

    @Override
    public void onBackPressed() {
        // Stops the watcher before the activity finishes, so home key callbacks no longer reach
        // this activity.
        this.homeKeyWatcher.stop();
        super.onBackPressed();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault_main);
        this.currentActivity = this;
        AppSetup.wrapContext(this);
        initViews();
        setClickListeners();
    }




    /**
     * Wires each tile to its handler; the view argument is passed along but never read by the
     * handlers.
     */
    public final void setClickListeners() {
        backButton.setOnClickListener(view -> onBackClicked(view));
        linear_gallery.setOnClickListener(view -> openPhotoFolders(view));
        linear_videos.setOnClickListener(view -> openVideoFolders(view));
        linearAudio.setOnClickListener(view -> openAudioFolders(view));
        linearContacts.setOnClickListener(view -> openContacts(view));
        linear_document.setOnClickListener(view -> openDocumentFolders(view));
        linearNotes.setOnClickListener(view -> openNotes(view));
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * On Android 11 and above, the photo folders open only when the app has all-files access;
     * otherwise the permission screen opens with EXTRA_ACCESS_PERMISSION set. Below Android 11,
     * the "Access permission" preference decides instead, and because it defaults to true the
     * permission screen opens until that preference is stored as false.
     */
    private void openPhotoFolders(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startActivity(new Intent(this, CV_Photo_Folder_Activity_2_0.class));
            } else {
                Intent intent = new Intent(this, AccessPermissionActivity.class);
                intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
                startActivity(intent);
            }
        } else if (PrefsHelper.getBoolean("Access permission", true)) {
            Intent intent = new Intent(this, AccessPermissionActivity.class);
            intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
            startActivity(intent);

        } else {
            startActivity(new Intent(this, CV_Photo_Folder_Activity_2_0.class));
        }
    }

    /**
     * Same permission routing as openPhotoFolders, but the target is the video folder screen.
     */
    private void openVideoFolders(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startActivity(new Intent(this, CV_Video_Folder_Activity_2_0.class));
            } else {
                Intent intent = new Intent(this, AccessPermissionActivity.class);
                intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
                startActivity(intent);
            }
        } else if (PrefsHelper.getBoolean("Access permission", true)) {
            Intent intent = new Intent(this, AccessPermissionActivity.class);
            intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
            startActivity(intent);

        } else {
            startActivity(new Intent(this, CV_Video_Folder_Activity_2_0.class));
        }
    }

    /**
     * Same permission routing as openPhotoFolders, but the target is the audio folder screen.
     */
    private void openAudioFolders(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startActivity(new Intent(this, CV_Audio_Folder_Activity_2_0.class));
            } else {
                Intent intent = new Intent(this, AccessPermissionActivity.class);
                intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
                startActivity(intent);
            }
        } else if (PrefsHelper.getBoolean("Access permission", true)) {
            Intent intent = new Intent(this, AccessPermissionActivity.class);
            intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
            startActivity(intent);

        } else {
            startActivity(new Intent(this, CV_Audio_Folder_Activity_2_0.class));
        }
    }

    /**
     * Contacts need both read and write contact permission; the screen opens only after both are
     * granted and the ad flow in PermissionCallback has run.
     */
    private void openContacts(View view) {
        checkPermissionsThen(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                new Intent(this, CV_Contact_Activity_2_0.class));
    }

    /**
     * Same permission routing as openPhotoFolders, but the target is the document folder screen.
     */
    private void openDocumentFolders(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                startActivity(new Intent(this, CV_Document_Folder_Activity_2_0.class));
            } else {
                Intent intent = new Intent(this, AccessPermissionActivity.class);
                intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
                startActivity(intent);
            }
        } else if (PrefsHelper.getBoolean("Access permission", true)) {
            Intent intent = new Intent(this, AccessPermissionActivity.class);
            intent.putExtra(PrefKeys.EXTRA_ACCESS_PERMISSION, true);
            startActivity(intent);

        } else {
            startActivity(new Intent(this, CV_Document_Folder_Activity_2_0.class));
        }
    }

    /**
     * Notes need no permission check.
     */
    private void openNotes(View view) {
        startActivity(new Intent(this, CV_Note_Activity_2_0.class));
    }



    // Moves files, notes and contacts of the old vault into the current storage, then closes the dialog.
    private void migrateLegacyVault(ProgressDialog dialog) {
        // The whole migration runs only when the legacy database "clock_vault.db" exists;
        // otherwise the dialog is dismissed straight away.
        if (FileUtils.doesDatabaseExist(this, "clock_vault.db")) {


            // Each category is handled on its own. listFiles returns null for a missing or
            // unreadable folder, and an empty list is skipped because the migrate methods start
            // from element zero.
            if (FileUtils.isCvVideoPathAvailable()) {
                String videoPath = FileUtils.CV_VIDEOS_PATH + "/";
                File videoFile = new File(videoPath);
                File[] fileList = videoFile.listFiles();
                if (fileList != null && fileList.length != 0) {
                    migrateVideoFiles(fileList, fileList[0]);
                }
            }
            if (FileUtils.isCvPhotoPathAvailable()) {
                String path = FileUtils.CV_PHOTOS_PATH + "/";
                File rootFile = new File(path);
                File[] list = rootFile.listFiles();
                if (list != null && list.length != 0) {
                    migratePhotoFiles(list, list[0]);
                }
            }
            if (FileUtils.isCvAudioPathAvailable()) {
                String path = FileUtils.CV_AUDIO_PATH + "/";
                File rootFile = new File(path);
                File[] list = rootFile.listFiles();
                if (list != null && list.length != 0) {
                    migrateAudioFiles(list, list[0]);
                }
            }
            if (FileUtils.isCvDocumentPathAvailable()) {
                String path = FileUtils.CV_DOC_PATH + "/";
                File rootFile = new File(path);
                File[] list = rootFile.listFiles();
                if (list != null && list.length != 0) {
                    migrateDocumentFiles(list, list[0]);
                }
            }
            if (FileUtils.isCvRecyclePathAvailable()) {
                String path = FileUtils.CV_RECYCLER_PATH + "/";
                File rootFile = new File(path);
                File[] list = rootFile.listFiles();
                if (list != null && list.length != 0) {
                    migrateRecycleFiles(list, list[0]);
                }
            }
            // Each legacy note becomes a secret note with the same title, text and date. The
            // legacy table is cleared only when at least one note was copied.
            List<Model_Note> noteList = dbHelper.getLegacyNotes();
            if (!noteList.isEmpty()) {
                for (int i = 0; i < noteList.size(); i++) {
                    MSecretNoteDetail secretNoteDetail = new MSecretNoteDetail();
                    secretNoteDetail.setTitle(noteList.get(i).getTitle());
                    secretNoteDetail.setData(noteList.get(i).getNote());
                    secretNoteDetail.setDate(noteList.get(i).getDate());
                    secretStore.insertSecretNote(secretNoteDetail);
                }
                dbHelper.clearLegacyTable("Note");
            }


            List<Model_Contact> contactList = dbHelper.getLegacyContacts();
            if (!contactList.isEmpty()) {
                for (int i = 0; i < contactList.size(); i++) {
                    MContactDetail detail = new MContactDetail();
                    // The legacy id is stored as text; a value that is not numeric makes parseInt
                    // throw NumberFormatException on this background thread.
                    detail.setContactId(Integer.parseInt(contactList.get(i).getId()));
                    detail.setContactName(contactList.get(i).getName());
                    detail.setContactNumber(contactList.get(i).getNumber());
                    secretStore.insertContact(detail);
                }
                // Clearing runs after every contact is inserted, so a failure part way through
                // leaves the legacy rows in place.
                dbHelper.clearLegacyTable("Contact");
            }
        }
        // Dialogs must be touched on the main thread, so the dismissal is posted there whether or
        // not any migration ran.
        runOnUiThread(() -> dismissProgressDialog(dialog));
    }

    public final void migrateVideoFiles(File[] args, File fileObj) {
        // Moves one legacy video entry and then recurses on the next, using one stack frame per
        // entry. Before acting it looks up fileObj's position in args by absolute path; if fileObj
        // is not found, index stays 0. Example with args [a, b, c]: a call with a finds index 0,
        // handles a, then calls itself with b; b is at index 1, so it calls itself with c; c is at
        // index 2, which equals length - 1, so the chain stops.
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File mFile = new File(path);
        // A plain file goes straight into VIDEO_FILE. A folder instead gets a new folder with a
        // 30-character random name, and its entries are moved into that folder.
        if (mFile.isFile()) {
            Logger.logMessage("OLD_TAG", "getAndSetVideoFilesFromOldEqFolder: File is " + path);
            File finalFile = null;
            try {
                // If the move throws IOException, the trace is printed and finalFile stays null;
                // the rename is then skipped and the loop still goes on to the next entry.
                finalFile = NetworkUtils.moveFileToFolder(this, new File(path), FileUtils.VIDEO_FILE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String random = NetworkUtils.generateRandomName(35);

            if (finalFile != null) {
                // The rename stays in the folder the file was moved to, replacing only the name
                // with 35 random characters.
                String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
                File newFile = new File(newPath);
                finalFile.renameTo(newFile);
            }
        } else {
            File[] list = new File(path).listFiles();
            // An empty or unreadable subfolder gets no new folder and nothing is moved from it.
            if (list != null && list.length != 0) {
                String random = NetworkUtils.generateRandomName(30);
                String newPath = FileUtils.VIDEO_FILE + "/" + random;
                File newFile = new File(newPath);
                if (!newFile.exists()) {
                    newFile.mkdir();
                }
                moveVideoEntries(list, list[0], newFile);
            }
        }
        // Stop after the last entry; otherwise continue with the element that follows this one.
        if (args.length - 1 == index) {
            return;
        }
        index++;
        migrateVideoFiles(args, args[index]);
    }

    /**
     * Moves every entry of one legacy subfolder into targetFolder, which is the random-named folder
     * made by the caller, and gives each a 35-character random name. Entries are taken as files,
     * one recursive call per entry.
     */
    public final void moveVideoEntries(File[] args, File fileObj, File targetFolder) {
        // Finds fileObj's position in args by absolute path so the recursion below knows which
        // entry comes next.
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File finalFile = null;
        try {
            finalFile = NetworkUtils.moveFileToFolder(this, new File(path), targetFolder, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String random = NetworkUtils.generateRandomName(35);
        if (finalFile != null) {
            String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
            File newFile = new File(newPath);

            finalFile.renameTo(newFile);
        }
        // Ends once the last entry of the subfolder has been moved.
        if (args.length - 1 == index) {
            return;
        }
        index++;
        moveVideoEntries(args, args[index], targetFolder);
    }


    /**
     * Photo counterpart of migrateVideoFiles: plain files go into PHOTO_FILE, and each subfolder
     * becomes a new 30-character random folder filled by movePhotoEntries. It recurses once per
     * top-level entry.
     */
    public final void migratePhotoFiles(File[] args, File fileObj) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File mFile = new File(path);
        if (mFile.isFile()) {
            File finalFile = null;
            try {
                // A failed move leaves finalFile null, so the rename is skipped and the next entry
                // is still processed.
                finalFile = NetworkUtils.moveFileToFolder(this, new File(path), FileUtils.PHOTO_FILE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String random = NetworkUtils.generateRandomName(35);

            if (finalFile != null) {
                String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
                File newFile = new File(newPath);
                finalFile.renameTo(newFile);
            }
        } else {
            File[] list = new File(path).listFiles();
            // An empty or unreadable subfolder is skipped without creating a destination folder.
            if (list != null && list.length != 0) {
                String random = NetworkUtils.generateRandomName(30);
                String newPath = FileUtils.PHOTO_FILE + "/" + random;
                File newFile = new File(newPath);
                if (!newFile.exists()) {
                    newFile.mkdir();
                }
                movePhotoEntries(list, list[0], newFile);
            }
        }
        if (args.length - 1 == index) {
            return;
        }
        index++;
        migratePhotoFiles(args, args[index]);
    }

    /**
     * Moves each entry of one photo subfolder into targetFolder and gives it a 35-character random
     * name, with one recursive call per entry.
     */
    public final void movePhotoEntries(File[] args, File fileObj, File targetFolder) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();

        File finalFile = null;
        try {
            finalFile = NetworkUtils.moveFileToFolder(this, new File(path), targetFolder, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String random = NetworkUtils.generateRandomName(35);
        if (finalFile != null) {
            String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
            File newFile = new File(newPath);

            finalFile.renameTo(newFile);
        }
        // Stops at the last index; otherwise calls itself with the following entry and the same
        // targetFolder.
        if (args.length - 1 == index) {
            return;
        }
        index++;
        movePhotoEntries(args, args[index], targetFolder);
    }

    /**
     * Audio counterpart of migrateVideoFiles, with AUDIO_FILE as the destination for plain files
     * and moveAudioEntries for subfolders.
     */
    public final void migrateAudioFiles(File[] args, File fileObj) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File mFile = new File(path);
        if (mFile.isFile()) {
            File finalFile = null;
            try {
                // An IOException is printed and the entry is left unrenamed; the recursion
                // continues either way.
                finalFile = NetworkUtils.moveFileToFolder(this, new File(path), FileUtils.AUDIO_FILE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String random = NetworkUtils.generateRandomName(35);

            if (finalFile != null) {
                String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
                File newFile = new File(newPath);
                finalFile.renameTo(newFile);
            }
        } else {
            File[] list = new File(path).listFiles();
            if (list != null && list.length != 0) {
                String random = NetworkUtils.generateRandomName(30);
                // The new folder name is 30 random characters, while moved files get 35.
                String newPath = FileUtils.AUDIO_FILE + "/" + random;
                File newFile = new File(newPath);
                if (!newFile.exists()) {
                    newFile.mkdir();
                }
                moveAudioEntries(list, list[0], newFile);
            }
        }
        if (args.length - 1 == index) {
            return;
        }
        index++;
        migrateAudioFiles(args, args[index]);
    }

    /**
     * Moves each entry of one audio subfolder into targetFolder and gives it a 35-character random
     * name, with one recursive call per entry.
     */
    public final void moveAudioEntries(File[] args, File fileObj, File targetFolder) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File finalFile = null;
        try {
            finalFile = NetworkUtils.moveFileToFolder(this, new File(path), targetFolder, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String random = NetworkUtils.generateRandomName(35);
        if (finalFile != null) {
            String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
            File newFile = new File(newPath);

            finalFile.renameTo(newFile);
        }
        // The recursion stops when the current entry is the last one in args.
        if (args.length - 1 == index) {
            return;
        }
        index++;
        moveAudioEntries(args, args[index], targetFolder);
    }


    /**
     * Document counterpart of migrateVideoFiles, with DOCUMENT_FILE as the destination for plain
     * files and moveDocumentEntries for subfolders.
     */
    public final void migrateDocumentFiles(File[] args, File fileObj) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File mFile = new File(path);
        if (mFile.isFile()) {
            File finalFile = null;
            try {
                // A failed move is only printed; finalFile stays null and no rename is tried.
                finalFile = NetworkUtils.moveFileToFolder(this, new File(path), FileUtils.DOCUMENT_FILE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String random = NetworkUtils.generateRandomName(35);

            if (finalFile != null) {
                String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
                File newFile = new File(newPath);
                finalFile.renameTo(newFile);
            }
        } else {
            File[] list = new File(path).listFiles();
            // Nothing is created for an empty or unreadable subfolder.
            if (list != null && list.length != 0) {
                String random = NetworkUtils.generateRandomName(30);
                String newPath = FileUtils.DOCUMENT_FILE + "/" + random;
                File newFile = new File(newPath);
                if (!newFile.exists()) {
                    newFile.mkdir();
                }
                moveDocumentEntries(list, list[0], newFile);
            }
        }
        if (args.length - 1 == index) {
            return;
        }
        index++;
        migrateDocumentFiles(args, args[index]);
    }


    /**
     * Moves each entry of one document subfolder into targetFolder and gives it a 35-character
     * random name, with one recursive call per entry.
     */
    public final void moveDocumentEntries(File[] args, File fileObj, File targetFolder) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File finalFile = null;
        try {
            finalFile = NetworkUtils.moveFileToFolder(this, new File(path), targetFolder, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String random = NetworkUtils.generateRandomName(35);
        if (finalFile != null) {
            String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
            File newFile = new File(newPath);

            finalFile.renameTo(newFile);
        }
        // After the last entry the recursion unwinds; otherwise it continues with the next entry.
        if (args.length - 1 == index) {
            return;
        }
        index++;
        moveDocumentEntries(args, args[index], targetFolder);
    }

    /**
     * Recycle bin counterpart of migrateVideoFiles, with RECYCLE_FILE as the destination for plain
     * files and moveRecycleEntries for subfolders.
     */
    public final void migrateRecycleFiles(File[] args, File fileObj) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File mFile = new File(path);
        if (mFile.isFile()) {
            File finalFile = null;
            try {
                // An IOException leaves finalFile null, so this entry keeps its moved or original
                // name and the loop goes on.
                finalFile = NetworkUtils.moveFileToFolder(this, new File(path), FileUtils.RECYCLE_FILE, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String random = NetworkUtils.generateRandomName(35);

            if (finalFile != null) {
                String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
                File newFile = new File(newPath);
                finalFile.renameTo(newFile);
            }
        } else {
            File[] list = new File(path).listFiles();
            if (list != null && list.length != 0) {
                String random = NetworkUtils.generateRandomName(30);
                // A subfolder becomes a new 30-character random folder inside RECYCLE_FILE, and
                // its entries are moved into it.
                String newPath = FileUtils.RECYCLE_FILE + "/" + random;
                File newFile = new File(newPath);
                if (!newFile.exists()) {
                    newFile.mkdir();
                }
                moveRecycleEntries(list, list[0], newFile);
            }
        }
        if (args.length - 1 == index) {
            return;
        }
        index++;
        migrateRecycleFiles(args, args[index]);
    }

    /**
     * Moves each entry of one recycle subfolder into targetFolder and gives it a 35-character
     * random name, with one recursive call per entry.
     */
    public final void moveRecycleEntries(File[] args, File fileObj, File targetFolder) {
        int index = 0;
        for (int arg = 0; arg < args.length; arg++) {
            final File file = args[arg];
            if (file.getAbsolutePath().equals(fileObj.getAbsolutePath())) {
                index = arg;
                break;
            }
        }
        String path = fileObj.getAbsolutePath();
        File finalFile = null;
        try {
            finalFile = NetworkUtils.moveFileToFolder(this, new File(path), targetFolder, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String random = NetworkUtils.generateRandomName(35);
        if (finalFile != null) {
            String newPath = finalFile.getParentFile().getAbsolutePath() + "/" + random;
            File newFile = new File(newPath);

            finalFile.renameTo(newFile);
        }
        // Stops at the last index; otherwise calls itself with the next entry and the same
        // targetFolder.
        if (args.length - 1 == index) {
            return;
        }
        index++;
        moveRecycleEntries(args, args[index], targetFolder);
    }

    private void dismissProgressDialog(ProgressDialog dialog) {
        // Dismisses only a dialog that is still showing, and skips dismissal once the activity is
        // finishing and its window may be going away.
        if (dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }
}
