/*
 * Lists the device's images from MediaStore in a three-column grid, lets the user narrow the grid
 * to one folder with a toolbar spinner, and hides the chosen photos. A background thread runs the
 * scan, then posts to the UI thread to fill the spinner and grid. The hide button starts a second
 * thread that copies each photo in the static selectedPhotos list into a vault directory, gives
 * the copy a random name, records it through navigationHelper, and finishes the activity on the UI
 * thread. The static selection fields live across instances, so onCreate, folder changes and
 * onDestroy reset them. Ad loading and a home-key watcher, which can end the app task, run beside
 * this flow.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.adapter.StringSpinnerAdapter;
import app.vault.adapter.FolderPhotoAdapter;
import app.vault.db.ActivityHelper;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CV_Folder_Photo_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the selection outlives any one instance and other classes can reach it. It is
     * cleared in onCreate, on every spinner change, and after the last photo is hidden.
     */
    public static ArrayList<Model_Media> selectedPhotos = new ArrayList<>();
    /**
     * Entry 0 is always the "All Images" label, followed by each distinct non-null folder in
     * first-seen order, so a spinner position maps directly to an index here.
     */
    public ArrayList<String> folderNames = new ArrayList<>();
    public ArrayList<Model_Media> filteredPhotos = new ArrayList<>();
    /**
     * Filled by scanPhotos on a background thread and only read on the UI thread after the scan
     * posts onScanComplete.
     */
    public ArrayList<Model_Media> allPhotos = new ArrayList<>();
    public ArrayList<Model_Media> tempPhotos = new ArrayList<>();
    /**
     * Static so the spinner listener and select-all handler can update its "(count)" label.
     */
    public static Button selectButton;
    public FolderPhotoAdapter photoAdapter;
    /**
     * Select-all toggle state. It is static, so onDestroy resets it to keep the next instance from
     * starting in the selected state.
     */
    public static boolean selectAll = false;
    public static MenuItem selectMenuItem;
    public static MenuItem selectAllMenuItem;
    public ProgressDialog progressDialog;
    public Activity currentActivity;
    public Toolbar toolbar;

    public RecyclerView photoRecyclerView;
    public LinearLayout noPhotoFolderLayout;
    public Spinner folderSpinner;

    public HomeKeyWatcher homeKeyWatcher;

    /**
     * folderPath comes from the "path" extra. When it is non-null, copies go into a subfolder of
     * that name and the record also stores folderShowName.
     */
    public String folderPath, folderShowName;
    public ActivityHelper mediaHelper;

    /**
     * Runs on the UI thread, posted from scanPhotos once the cursor has been read.
     */
    private void onScanComplete() {
        showScanResult();
    }

    /**
     * Background method to hide selected items from the list.
     */
    private void hideSelectedPhotos() {
        // Use the first selected photo as a reference to start hiding from the list
        hidePhotosFrom(selectedPhotos, selectedPhotos.get(0));
    }
    /**
     * Used when the last photo's copy failed. The dialog is only dismissed while it shows and the
     * activity is not already finishing.
     */
    private void dismissAndFinish() {
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        finish();
    }
    /**
     * Used when the last photo was copied. It does the same dismiss-then-finish steps as
     * dismissAndFinish.
     */
    private void finishAfterHide() {
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        finish();
    }
    /**
     * Static entry point the home-key listener calls for a short home press.
     */
    public static void removeTaskFromCallback(CV_Folder_Photo_Activity_2_0 activity) {
        activity.removeTask();
    }

    /**
     * Static entry point the home-key listener calls for a long home press. It also ends the
     * process.
     */
    public static void exitAppFromCallback(CV_Folder_Photo_Activity_2_0 activity) {
        activity.removeTaskAndExit();
    }

    public final void updateFolderSpinner() {
        // Visibility depends on the full scan result, not on the current folder filter, so an
        // empty device shows the no-photo layout and hides the spinner and button.
        if (allPhotos.size() > 0) {
            folderSpinner.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            noPhotoFolderLayout.setVisibility(View.GONE);

            // Set up the adapter for folder selection dropdown
            ArrayAdapter<String> adapter = new StringSpinnerAdapter(this, folderNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            folderSpinner.setAdapter(adapter);
        } else {
            folderSpinner.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
            noPhotoFolderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after progressDialog is built in onCreate, because it shows that dialog before
     * starting the scan thread.
     */
    public final void initViews() {
        mediaHelper = new ActivityHelper(this);
        toolbar = findViewById(R.id.photo_toolbar);
        folderSpinner = toolbar.findViewById(R.id.navigationSpinner);
        photoRecyclerView = findViewById(R.id.local_photo_recyclerView);
        noPhotoFolderLayout = findViewById(R.id.no_photo_folder);
        selectButton = findViewById(R.id.btn_photo_hide);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Show progress dialog while loading files
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Load photos in a separate thread to avoid blocking UI
        Thread scanThread = new Thread(this::scanPhotos);
        // The scan thread posts its result back through runOnUiThread, so the views found above
        // must already be assigned when it starts.
        scanThread.start();
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setHomeKeyListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                // Both home actions do nothing unless the "setlauncher" preference is true, which
                // is its default.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                Log.e("7080", "onHomeLongPressed:if ");
                exitAppFromCallback(CV_Folder_Photo_Activity_2_0.this);
            }}

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)){
                removeTaskFromCallback(CV_Folder_Photo_Activity_2_0.this);}
            }
        });
        // Stopped again in onBackPressed.
        homeKeyWatcher.startWatch();


    }

    public final void removeTask() {
        // The "activity" service name yields the ActivityManager. getAppTasks needs API 21, so on
        // older devices this does nothing.
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            // Guards against an empty task list; only the first app task is finished and removed.
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    public final void removeTaskAndExit() {
        ActivityManager manager = (ActivityManager) getSystemService("activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                // Runs only after a task was removed, and ends the whole process, not just this
                // activity.
                System.exit(0);
            }
        }
    }

    public void showScanResult() {
        // The dismiss is guarded so it is skipped when the activity is already finishing or the
        // dialog is hidden.
        if (!isFinishing() && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }

        updateFolderSpinner();

        // Update the grid view with photos
        showPhotoGrid(allPhotos);
    }

    /**
     * Hides photos one after another starting from the given photo.
     */
    public final void hidePhotosFrom(ArrayList<Model_Media> list, Model_Media startPhoto) {
        // Finds where startPhoto sits in the list by comparing paths. If no path matches, index
        // stays 0 and hiding starts from the first entry.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(startPhoto.getPath())) {
                index = i;
                break;
            }
        }
        // Runs on the background thread from onClick and handles one photo per pass. startPhoto is
        // set to the next entry or to null at the end of each pass, so the loop stops after the
        // last index.
        while (startPhoto != null) {
            startPhoto.getPath();
            File copiedFile = null;
            File destinationDir = null;

            try {
                // Check if a specific folder path is set
                if (folderPath != null) {
                    // With a folderPath of "abc", the destination is the PHOTO_FILE path plus
                    // "/abc". Without one, copies go straight into PHOTO_FILE.
                    String photoFilePath = (FileUtils.PHOTO_FILE != null)
                            ? FileUtils.PHOTO_FILE.getAbsolutePath()
                            : null;
                    destinationDir = new File(photoFilePath + "/" + folderPath);
                } else {
                    destinationDir = FileUtils.PHOTO_FILE;
                }
                // An IOException is only logged. copiedFile stays null, and the failure branch
                // below still moves on to the next photo.
                copiedFile = NetworkUtils.copyFile(
                        this, new File(startPhoto.getPath()), destinationDir, false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (copiedFile != null && destinationDir != null) {
                // The copy gets a 35-character random name in its own parent directory, so the
                // hidden file no longer carries the photo's name.
                String encryptedName = NetworkUtils.randomName(35);
                File updateFile = new File(copiedFile.getParentFile().getAbsolutePath() + "/" + encryptedName);

                // A database record is written for the copy. If the rename fails, the copy keeps
                // its original name in destinationDir and is recorded under that name, and the loop
                // still moves on to the next photo.
                boolean renamed = copiedFile.renameTo(updateFile);
                if (renamed || copiedFile.exists()) {
                    // Record the hidden file metadata
                    MMedia mediaRecord = new MMedia();
                    // The record keeps the source directory and file name as the old path and
                    // name, so each entry can be traced back to where the photo came from.
                    mediaRecord.setContentType(MMedia.PHOTO_CONTENT);
                    mediaRecord.setIsDirectory(MMedia.DIR_FILE);
                    mediaRecord.setOldPath(new File(startPhoto.getPath()).getParentFile().getAbsolutePath());
                    mediaRecord.setOldFileName(new File(startPhoto.getPath()).getName());
                    mediaRecord.setNewPath(destinationDir.getAbsolutePath());
                    mediaRecord.setNewFileName(renamed ? encryptedName : copiedFile.getName());

                    // If a folder is used, store additional details
                    if (folderPath != null) {
                        mediaRecord.setChildFolderEncryptName(folderPath);
                        mediaRecord.setChildFolderShowName(folderShowName);
                    }

                    // Save the record locally
                    navigationHelper.insertMedia(mediaRecord);
                }

                // Continue hiding the next file or finish if all files are processed
                if (list.size() - 1 == index) {
                    startPhoto = null;
                    // Sets the "photoRefresh" preference to 1 and clears the shared selection
                    // before the UI-thread finish, so the next screen and the next instance see
                    // the result.
                    PrefsHelper.putInt("photoRefresh", 1);
                    selectedPhotos.clear();
                    runOnUiThread(this::finishAfterHide);
                } else {
                    startPhoto = null;
                    try {
                        // For a three-photo list starting at index 0, passes run at indexes 0, 1
                        // and 2. The third pass meets size - 1 == index and ends the loop.
                        if (list.size() > 0 && (index + 1) < list.size()) {
                            // The loop moves on to the next file in the list.
                            index++;
                            startPhoto = list.get(index);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // If file copy fails, skip to the next or finish if no more files
                if (list.size() - 1 == index) {
                    // Same finish steps as the success branch, so a failed last copy still
                    // refreshes, clears the selection and closes the screen.
                    startPhoto = null;
                    PrefsHelper.putInt("photoRefresh", 1);
                    selectedPhotos.clear();
                    runOnUiThread(this::dismissAndFinish);
                } else {
                    startPhoto = null;
                    try {
                        if (list.size() > 0 && (index + 1) < list.size()) {
                            index++;
                            startPhoto = list.get(index);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onBackPressed() {
        // Stops the home-key watcher first, so its callbacks cannot end the task once the user
        // leaves by Back.
        homeKeyWatcher.stopWatch();
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        // Only the hide button is handled here. An empty selection shows a toast and starts no
        // thread.
        if (view.getId() == R.id.btn_photo_hide) {

            if (selectedPhotos != null && !selectedPhotos.isEmpty() ) {
                progressDialog.show();

                // Start a background thread to handle file hiding
                Thread thread = new Thread(this::hideSelectedPhotos);
                thread.start();
            } else {
                Toast.makeText(currentActivity, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            }
        }}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_photo);
        currentActivity = this;
        AppSetup.init(this);

        Intent intent = getIntent();
        try {
            // Either extra is null when the caller did not supply it, and a null folderPath
            // selects the plain vault directory in hidePhotosFrom.
            folderPath = intent.getStringExtra("path");
            folderShowName = intent.getStringExtra("folderShowName");
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        AdConfig.loadAllAdConfig(this,false);
        // Built before initViews, which shows it. It is non-cancelable, so the user cannot dismiss
        // it during a scan or hide.
        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));

        LinearLayout adLayout = findViewById(R.id.linear_ad);

        ShimmerFrameLayout nativeShimmer = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout bannerShimmer = findViewById(R.id.shimmer_banner_165);

        // No ad is shown when ads are removed or the network is down. Otherwise the native ad is
        // tried first when its config says "Google", then the large banner.
        if (PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false) || !NetworkUtils.isNetworkAvailable(CV_Folder_Photo_Activity_2_0.this)) {
            bannerShimmer.setVisibility(View.GONE);
            nativeShimmer.setVisibility(View.GONE);
        } else if (AdConfig.nativeMultipleHideImageListAd.equals("Google")) {
            nativeShimmer.setVisibility(View.VISIBLE);
            bannerShimmer.setVisibility(View.GONE);

            AdManager.loadNativeAd(
                    this,
                    adLayout,
                    nativeShimmer,
                    AdConfig.nativeGoogleId1,
                    AdConfig.nativeGoogleId2,
                    AdConfig.nativeGoogleId3,
                    AdConfig.nativeMultipleHideImageListAd,
                    R.layout.top_on_165dp,
                    new AdManager.NativeCallback() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onFailed() {
                            // When the native ad fails, the banner is loaded in its place only if
                            // the banner config also says "Google". Otherwise the failed native
                            // shimmer is left as it is.
                            if (AdConfig.bannerMultipleHideImageListAd.equals("Google")) {

                                bannerShimmer.setVisibility(View.VISIBLE);
                                nativeShimmer.setVisibility(View.GONE);

                                AdManager.loadBannerBiggerThan50(
                                        CV_Folder_Photo_Activity_2_0.this,
                                        adLayout,
                                        bannerShimmer,
                                        AdConfig.largeBannerGoogleId1,
                                        AdConfig.largeBannerGoogleId2,
                                        AdConfig.largeBannerGoogleId3,
                                        AdConfig.bannerMultipleHideImageListAd,
                                        null
                                );
                            }
                        }
                    });
        } else if (AdConfig.bannerMultipleHideImageListAd.equals("Google")) {
            // Reached when the native config is not "Google" but the banner config is.
            bannerShimmer.setVisibility(View.VISIBLE);
            nativeShimmer.setVisibility(View.GONE);
            AdManager.loadBannerBiggerThan50(CV_Folder_Photo_Activity_2_0.this, adLayout, bannerShimmer, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerMultipleHideImageListAd, null);
        } else {
            bannerShimmer.setVisibility(View.GONE);
            nativeShimmer.setVisibility(View.GONE);
        }
        initViews(); //initialize views
        setupListeners(); //set click listeners
        // Because selectedPhotos is static, picks left over from an earlier instance are dropped
        // before this screen is used.
        if (selectedPhotos != null) {
            selectedPhotos.clear();
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_item, menu);
        MenuItem select = menu.findItem(R.id.select);
        MenuItem deleteSweep = menu.findItem(R.id.delete_sweep);
        MenuItem deleteItem = menu.findItem(R.id.delete_item);
        MenuItem restoreItem = menu.findItem(R.id.restore_item);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem selectAllItem = menu.findItem(R.id.select_all);

        // Kept in static fields so the spinner listener and select-all handler can change their
        // icon and title later.
        selectMenuItem = select;
        selectAllMenuItem = selectAllItem;
        // Select All is shown only if the scan had already found photos when the menu was built.
        if (allPhotos.size() > 0) {
            selectAllItem.setVisible(true);
        } else {
            selectAllItem.setVisible(false);
        }
        select.setVisible(false);
        deleteItem.setVisible(false);
        restoreItem.setVisible(false);
        deleteSweep.setVisible(false);
        back.setVisible(false);
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        selectAll = false;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Every branch returns false, including Up, which goes through onBackPressed so the
        // home-key watcher is stopped.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return false;
        } else if (itemId == R.id.select) {
            return false;
        } else {
            if (itemId != R.id.select_all) {
                return false;
            }
            // Selecting adds every scanned photo, not only those of the current folder. With 12
            // photos the button reads the hide label plus "(12)".
            if (!selectAll) {
                selectAll = true;
                selectAllMenuItem.setTitle(R.string.unselect_all);
                selectedPhotos.clear();
                selectedPhotos.addAll(allPhotos);
            } else {
                selectAllMenuItem.setTitle(R.string.select_all);
                selectAll = false;
                selectedPhotos.clear();
            }
            selectButton.setText(getString(R.string.hide) + "(" + selectedPhotos.size() + ")");
            try {
                // The adapter is created only in showPhotoGrid, so it may not exist yet. Any
                // exception here is swallowed.
                photoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
            return false;
        }
    }

    public void scanPhotos() {
        File file = null;
        // Both lists are cleared first so a rescan does not duplicate entries, and "All Images" is
        // put back at index 0 before any folder names.
        allPhotos.clear();
        folderNames.clear();
        folderNames.add("All Images");

        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.MediaColumns.DATE_ADDED};
        // Images are sorted by the "datetaken" column, newest first, so the grid and "All Images"
        // start with the latest photos.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                String title = cursor.getString(cursor.getColumnIndex(projection[1]));
                if (title == null) {
                    title = "";
                }
                String dateModified = cursor.getString(cursor.getColumnIndex(projection[2]));
                String folder = cursor.getString(cursor.getColumnIndex(projection[3]));
                // Reads size by position 4, which relies on SIZE staying fifth in the projection
                // array.
                long length = cursor.getLong(4);
                String dateAdded = cursor.getString(cursor.getColumnIndex(projection[5]));

                try {
                    file = new File(path);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Folder names are collected before the existence check, so a folder whose files
                // are all missing still appears and filters to an empty grid.
                if (!folderNames.contains(folder) && folder != null) {
                    folderNames.add(folder);
                }

                // Only entries whose file exists on disk become list items. Length is stored as a
                // string of the byte count.
                if ((file != null && file.exists())) {
                    Model_Media media = new Model_Media();
                    media.setName(title);
                    media.setPath(path);
                    media.setFolder(folder);
                    media.setLength(String.valueOf(length));
                    media.setAddeddate(dateAdded);
                    media.setModifieddate(dateModified);

                    allPhotos.add(media);
                }
            }
            // The UI callback is posted only when the query returned a cursor.
            cursor.close();
            // runOnUiThread block contains code to be executed on the UI thread.
            runOnUiThread(CV_Folder_Photo_Activity_2_0.this::onScanComplete);
        }
    }

    public void showPhotoGrid(ArrayList<Model_Media> photos) {
        // A new adapter is built on every call. The view cache is sized to the list, so up to that
        // many off-screen items stay cached.
        this.photoAdapter = new FolderPhotoAdapter(this, photos);
        this.photoRecyclerView.setLayoutManager(new NpaGridLayoutManager(this, 3));
        this.photoRecyclerView.setAdapter(this.photoAdapter);
        this.photoRecyclerView.setItemViewCacheSize(photos.size());
        this.photoRecyclerView.setHasFixedSize(true);
        this.photoRecyclerView.setDrawingCacheEnabled(true);
        this.photoRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    public final void setupListeners() {
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any folder change resets the selection, the button count, the select-all flag
                // and the select icon, so picks never carry over between folders.
                CV_Folder_Photo_Activity_2_0.selectedPhotos.clear();
                CV_Folder_Photo_Activity_2_0.selectButton.setText(getString(R.string.hide) + "(0)");
                CV_Folder_Photo_Activity_2_0.selectAll = false;
                CV_Folder_Photo_Activity_2_0.selectMenuItem.setIcon(CV_Folder_Photo_Activity_2_0.this.getResources().getDrawable(R.drawable.ic_unselect_new));
                // Position in the spinner corresponds to folderNames.get(position), because the
                // adapter was built directly from that list.
                if (position != 0) {
                    // For folderNames ["All Images", "Camera", "Screenshots"], position 2 keeps
                    // only photos whose folder equals "Screenshots". Photos with a null folder
                    // never match.
                    CV_Folder_Photo_Activity_2_0.this.filteredPhotos.clear();
                    if (CV_Folder_Photo_Activity_2_0.this.allPhotos != null && CV_Folder_Photo_Activity_2_0.this.allPhotos.size() > 0 && folderNames != null && folderNames.size() > 0) {
                        for (int i = 0; i < CV_Folder_Photo_Activity_2_0.this.allPhotos.size(); i++) {
                            if (CV_Folder_Photo_Activity_2_0.this.allPhotos.get(i).getFolder() != null && CV_Folder_Photo_Activity_2_0.this.allPhotos.get(i).getFolder().equals(folderNames.get(position))) {
                                CV_Folder_Photo_Activity_2_0.this.filteredPhotos.add(CV_Folder_Photo_Activity_2_0.this.allPhotos.get(i));
                            }
                        }
                        showPhotoGrid(filteredPhotos);
                        return;
                    }
                    return;
                }
                // Position 0, the "All Images" entry, shows the full scan result again.
                CV_Folder_Photo_Activity_2_0.this.showPhotoGrid(CV_Folder_Photo_Activity_2_0.this.allPhotos);
            }
        });
        // Wired only after initViews has assigned selectButton, since onCreate calls initViews
        // first.
        selectButton.setOnClickListener(this);
    }
}
