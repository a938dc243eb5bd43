/*
 * Lists the top level of the video vault folder, meaning each subfolder and file that has a
 * database row, and lets the user create and rename folders, sort the list, and move, share,
 * unhide or recycle selected items. reloadVideos clears the lists and starts a background scan
 * whose result replaces mediaList on the UI thread. onScanFinished then rebuilds the static
 * folderList, and updateFolderView builds a new adapter with ad placeholders mixed in. Selection
 * state lives in static fields (selectedMedia, menu items, layouts), which DeleteTask and
 * UnhideTask read and reset when done. onCreateOptionsMenu must fill the menu fields before any
 * handler calls setVisible on them.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.validation.NameValidator;
import app.vault.adapter.VaultMediaAdapter3;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.TutorialPrefs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CV_Video_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {


    /**
     * Bottom bar holding the unhide and delete buttons. It is shown while the sweep selection mode
     * is on and hidden when selection ends. Being static, it is reachable from DeleteTask and
     * UnhideTask, which hide it after their work.
     */
    public static LinearLayout photoButtonLayout;

    /**
     * Menu item handles assigned each time onCreateOptionsMenu runs, so they point at the latest
     * inflated menu. They are null until then, and several handlers below call setVisible on them
     * without a null check.
     */
    public static MenuItem selectItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem moveItem;

    /**
     * Sort entries, shown in normal mode and hidden while the sweep selection mode is on.
     */
    public static MenuItem sortNameItem;
    public static MenuItem sortDateItem;
    public static MenuItem sortSizeItem;
    public static MenuItem selectAllItem;
    public static MenuItem sortByItem;
    public static MenuItem unhideItem;


    public TextView appTitleView;
    /**
     * Items the user has picked. Because the field is static, every instance of this activity
     * shares it, and DeleteTask and UnhideTask read it too. reloadVideos clears it, so background
     * work takes a copy first.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    public FloatingActionButton galleryFab, addFolderFab;
    public ProgressDialog progressDialog;
    /**
     * Every assignment in this file sets it to false: on destroy, on back, after a move and when
     * sweep mode is toggled.
     */
    public static boolean selectionActive = false;
    /**
     * Refilled from the database with every video-content row just before an unhide or a move
     * starts.
     */
    public ArrayList<MMedia> dbMedia = new ArrayList<>();
    /**
     * Current listing that the adapter is built from. After a scan, folders come before files, and
     * the sort handlers reorder it in place. In this file it is written only on the UI thread.
     */
    public ArrayList<MMedia> mediaList = new ArrayList<>();
    public static FloatingActionsMenu floatingMenu;
    public LinearLayout noImageLayout;
    public Activity hostActivity;
    public static ActionBar actionBar;
    public Dialog unhideDialog = null;
    public LinearLayout deleteLayout, unhideLayout;
    public RecyclerView recyclerView;
    public VaultMediaAdapter3 videoAdapter;
    public TextView nameTextView;

    public static MenuItem deleteItem;
    public static MenuItem shareItem;


    /**
     * Folders taken from mediaList by onScanFinished, in listing order. The move dialog shows
     * them, and selectedFolderIndex is a position in this list.
     */
    public static ArrayList<MMedia> folderList = new ArrayList<>();
    /**
     * Reset to true at the start of each shareSelected call and set false once a selected folder
     * is found, which also keeps the folder toast from repeating.
     */
    public boolean canShare = true;
    /**
     * Scratch file handles for the share rename; shareSourceFile is also reused by onResume when
     * it renames files back.
     */
    public File shareSourceFile;
    public File shareTargetFile;
    public boolean busy = false;

    /**
     * Position in folderList chosen in the move dialog. The value -1 means no folder is chosen,
     * and showMoveDialog resets it to -1 each time it opens.
     */
    public int selectedFolderIndex = -1;

    /**
     * Absolute paths of the recycle and video vault folders. They are read from FileUtils again
     * just before each operation that builds paths from them, and DeleteTask reads both from this
     * instance.
     */
    public String RecyclePath = null;
    public String VideoFolderPath = null;

    /**
     * elapsedRealtime of the last accepted paste tap in the move dialog; a tap less than 1000 ms
     * after it is ignored.
     */
    public long mLastClickTime = 0;
    /**
     * Number of entries the last scan found at the vault root, including entries that have no
     * database row.
     */
    public int folderFileCount = 0;
    /**
     * Watches home-button presses. It is started in onCreate and stopped when a back press leaves
     * the screen.
     */
    public HomeKeyWatcher mHomeKeyWatcher;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Sets up the toolbar and its custom title view, the ad area, the progress dialog, the views,
     * home-key handling and click listeners. The first list load happens in onResume, which
     * follows.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_folder);
        hostActivity = this;
        setTitle(getResources().getString(R.string.videos));
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed before getSupportActionBar() can return the support action bar that is
        // configured below.
        setSupportActionBar(toolbar);
        // Inflates the menu into the toolbar now so the static menu item fields are set before
        // later code touches them. A later framework call to onCreateOptionsMenu assigns them
        // again.
        onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar = getSupportActionBar();
            // The custom view is set a second time with a view inflated here, so that appTitleView
            // and nameTextView refer to the view that is actually shown. Its visibility is toggled
            // later with setDisplayShowCustomEnabled.
            actionBar.setCustomView(R.layout.custom_actionbar);
            View customView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
            actionBar.setCustomView(customView);
            appTitleView = customView.findViewById(R.id.App_title);
            nameTextView = customView.findViewById(R.id.Tv_name);
            nameTextView.setText(getResources().getString(R.string.videos));
        }


        // Loads the ad settings that the checks below read.
        AdConfig.loadAllAdConfig(this, false);
        LinearLayout adContainer = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNativeLayout = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBannerLayout = findViewById(R.id.shimmer_banner_165);

        // Ads are requested only when the ads-removed preference is false and a network is
        // available; otherwise both shimmer placeholders are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(this)) {
            // A native ad is tried first when the native setting names the provider checked here.
            // The banner is a fallback, used either after the native load fails or when no native
            // ad is configured.
            if (AdConfig.nativeVideoFolderAd.equals("Google")) {
                shimmerNativeLayout.setVisibility(View.VISIBLE);
                shimmerBannerLayout.setVisibility(View.GONE);
                AdManager.loadNativeAd(this, adContainer, shimmerNativeLayout, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                        AdConfig.nativeVideoFolderAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {

                            @Override
                            public void onAdLoaded() {

                            }

                            // On native failure the banner placeholder replaces the native one,
                            // but only if the banner setting also names the provider; otherwise
                            // the native placeholder is left as it was.
                            @Override
                            public void onFailed() {

                                    if (AdConfig.bannerVideoFolderAd.equals("Google")) {
                                        shimmerBannerLayout.setVisibility(View.VISIBLE);
                                        shimmerNativeLayout.setVisibility(View.GONE);
                                        AdManager.loadBannerBiggerThan50(CV_Video_Folder_Activity_2_0.this, adContainer, shimmerBannerLayout, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                                                AdConfig.bannerVideoFolderAd,null);
                                    }



                            }
                        });
            } else {
                if (AdConfig.bannerVideoFolderAd.equals("Google")) {
                    shimmerBannerLayout.setVisibility(View.VISIBLE);
                    shimmerNativeLayout.setVisibility(View.GONE);
                    AdManager.loadBannerBiggerThan50(CV_Video_Folder_Activity_2_0.this, adContainer, shimmerBannerLayout, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerVideoFolderAd,null);

                } else {
                    shimmerBannerLayout.setVisibility(View.GONE);
                    shimmerNativeLayout.setVisibility(View.GONE);
                }
            }

        } else {
            shimmerBannerLayout.setVisibility(View.GONE);
            shimmerNativeLayout.setVisibility(View.GONE);

        }

        // One non-cancelable progress dialog serves the reload, move, delete and unhide work. It
        // is shown before each one starts and dismissed from the completion code on the UI thread.
        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));

        floatingMenu = findViewById(R.id.floating_btn_photo);
        addFolderFab = findViewById(R.id.fab_add_folder);
        galleryFab = findViewById(R.id.fab_gallery);

        recyclerView = findViewById(R.id.photo_recycler);
        photoButtonLayout = findViewById(R.id.photo_btn_lay);
        deleteLayout = findViewById(R.id.photo_delete);
        unhideLayout = findViewById(R.id.photo_unhide);
        noImageLayout = findViewById(R.id.no_image);

        // While the "setlauncher" preference is on (the default when unset), a home press finishes
        // the app's first task and ends the process, and a long press only finishes the task.
        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAppTaskAndExit();
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAppTask();

                }
            }

        });
        mHomeKeyWatcher.startWatch();

        // Needs appTitleView, which is set only inside the action bar branch above.
        setClickListeners();

    }

    /**
     * Handles taps on the title, the bottom bar buttons and the two floating buttons. The activity
     * registers itself for all of them in setClickListeners.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title in the custom action bar and the bottom bar unhide button open the same
            // unhide dialog.
            case R.id.App_title:
            case R.id.photo_unhide:
                showUnhideDialog();
                break;
            case R.id.photo_delete:
                showDeleteDialog();
                break;
            // Folder creation first makes the directory under its shown name, then renames it to a
            // random 30-character name. The database row maps that random name back to the shown
            // name.
            case R.id.fab_add_folder:
                Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.vault_custom_dialog_create_folder);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                EditText folderName = dialog.findViewById(R.id.editTextFolder);
                Button btnCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button btnOk = dialog.findViewById(R.id.btnCreateFolderOk);
                String defaultName = "New Folder";
                folderName.setText(defaultName);

                folderName.requestFocus();

                // With all text selected, the default name is replaced as soon as the user types.
                folderName.setSelectAllOnFocus(true);
                folderName.selectAll();

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = folderName.getText().toString();

                        // A name must pass NameValidator and differ from the shown name of every
                        // current entry. The comparison uses equals, so case matters: with "Trips"
                        // present, "trips" is accepted.
                        if (NameValidator.isValid(name)) {
                            if (mediaList != null && mediaList.size() > 0) {
                                for (int i = 0; i < mediaList.size(); i++) {
                                    if (mediaList.get(i).getChildFolderShowName().equals(name)) {
                                        Toast.makeText(CV_Video_Folder_Activity_2_0.this, getResources().getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }

                            // The path is read from FileUtils each time, so the folder is made
                            // directly in the vault root that scanVideoFiles lists.
                            File videoDir = FileUtils.VIDEO_FILE;
                            VideoFolderPath = (videoDir != null) ? videoDir.getAbsolutePath() : null;
                            File file = new File(VideoFolderPath + "/", name);

                            // If a directory with the shown name already sits in the vault root,
                            // creation is refused with the already-exists toast. The empty-name
                            // toast in that branch is reached only if NameValidator accepts an
                            // empty string.
                            if (!file.exists()) {
                                file.mkdirs(); // Show Name
                                String folderEncryptName = NetworkUtils.randomName(30);
                                String folderPathEncrypt = VideoFolderPath + "/" + folderEncryptName;
                                File to = new File(folderPathEncrypt);
                                // The row is inserted only after the rename to the random name
                                // succeeds. scanVideoFiles lists folders by rows keyed on their
                                // on-disk name, so a folder without a row stays out of the list.
                                if (file.renameTo(to)) {
                                    String folderEncryptPath = to.getAbsolutePath();
                                    MMedia folder = new MMedia();
                                    folder.setContentType(MMedia.VIDEO_CONTENT);
                                    folder.setIsDirectory(MMedia.DIR_FOLDER);
                                    folder.setOldPath("");
                                    folder.setOldFileName("");
                                    folder.setNewPath(folderEncryptPath);
                                    folder.setNewFileName("");
                                    folder.setChildFolderShowName(name);
                                    folder.setChildFolderEncryptName(folderEncryptName);
                                    navigationHelper.insertMedia(folder);
                                }
                                // The reload and the dismissal run whether or not the rename
                                // worked.
                                reloadVideos();
                                if (dialog.isShowing() && !isFinishing())
                                    dialog.dismiss();

                            } else {
                                if (name.equals("") || name.isEmpty()) {
                                    Toast.makeText(CV_Video_Folder_Activity_2_0.this, getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CV_Video_Folder_Activity_2_0.this, getResources().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                                }

                            }

                            // The floating menu is collapsed after any valid name, whether the
                            // folder was created or refused.
                            if (floatingMenu.isExpanded())
                                floatingMenu.collapse();

                        } else {
                            Toast.makeText(CV_Video_Folder_Activity_2_0.this, getResources().getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();

                        }

                    }
                });

                dialog.show();
                break;
            // Opens the video picker screen with "videofolderornot" set to false and collapses the
            // floating menu behind it.
            case R.id.fab_gallery:
                Intent intent = new Intent(CV_Video_Folder_Activity_2_0.this, CV_AllVideoHideActivity.class);
                intent.putExtra("videofolderornot", false);
                startActivity(intent);
                floatingMenu.collapse();
                break;
        }

    }


    /**
     * When shareSelected has set the "share" flag, the files renamed to their original names for
     * sharing are renamed back to their stored vault names, and selection mode ends. The flag is
     * cleared first, so this runs once per share.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);
            if (selectedMedia != null && selectedMedia.size() > 0) {
                for (int i = 0; i < selectedMedia.size(); i++) {
                    // Reverses the share rename: the original name goes back to the new file name
                    // in the same folder. For an item that was never renamed the source does not
                    // exist, and renameTo just returns false.
                    shareSourceFile = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getOldFileName());
                    File dest = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getNewFileName());
                    shareSourceFile.renameTo(dest);
                }
            }
            if (videoAdapter != null)
                videoAdapter.selectionMode = false;
            selectionActive = false;
            floatingMenu.setVisibility(View.VISIBLE);
            photoButtonLayout.setVisibility(View.GONE);
            selectedMedia.clear();
            if (shareItem != null)
                shareItem.setVisible(false);
            if (moveItem != null)
                moveItem.setVisible(false);
            if (sortNameItem != null)
                sortNameItem.setVisible(true);
            if (sortSizeItem != null)
                sortSizeItem.setVisible(true);
            if (sortDateItem != null)
                sortDateItem.setVisible(true);
            if (deleteSweepItem != null)
                deleteSweepItem.setVisible(false);
            actionBar.setDisplayShowCustomEnabled(false);
        }

        // Runs on every resume, including the first one after onCreate, so this is where the
        // initial listing is loaded; it also clears selectedMedia.
        reloadVideos();
    }

    /**
     * Resets the static flag, which would otherwise outlive this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionActive = false;

    }


    /**
     * Up goes through onBackPressed. Every other item except select is acted on only while
     * mediaList is non-empty. The method returns false in all cases, so the event is not reported
     * as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId != R.id.select && mediaList.size() != 0) {
            if (floatingMenu.isExpanded())
                floatingMenu.collapseImmediately();
            switch (itemId) {
                // Select all is a three-way toggle. In selection mode with every item selected, it
                // leaves selection mode. In selection mode with some items selected, it selects
                // all. Outside selection mode, it enters selection mode with all items selected.
                // Example: with 8 items and 3 selected, 3 != 8, so all 8 are added.
                case R.id.Select_all:
                    if (videoAdapter != null) {
                        if (videoAdapter.selectionMode) {
                            // Counts are compared rather than contents, so equal sizes count as
                            // all selected.
                            if (selectedMedia.size() == mediaList.size()) {
                                floatingMenu.setVisibility(View.VISIBLE);
                                sortByItem.setVisible(true);
                                deleteItem.setVisible(false);
                                sortNameItem.setVisible(true);
                                sortSizeItem.setVisible(true);
                                sortDateItem.setVisible(true);
                                unhideItem.setVisible(false);
                                shareItem.setVisible(false);
                                moveItem.setVisible(false);
                                selectedMedia.clear();
                                videoAdapter.selectionMode = false;
                                actionBar.setDisplayShowCustomEnabled(false);
                                selectAllItem.setTitle(getString(R.string.select_all));

                            } else {
                                // Clearing before addAll keeps already selected items from being
                                // added twice.
                                selectAllItem.setTitle(R.string.unselect_all);
                                selectedMedia.clear();
                                selectedMedia.addAll(mediaList);
                            }

                        } else {
                            selectedMedia.addAll(mediaList);
                            // When the adapter's hasFolders flag is set, share and move stay
                            // hidden and the custom action bar view is turned off. Otherwise both
                            // actions are offered and the custom view is shown.
                            if (videoAdapter.hasFolders) {
                                actionBar.setDisplayShowCustomEnabled(false);
                                unhideItem.setVisible(false);
                                sortByItem.setVisible(false);
                                deleteItem.setVisible(true);
                            } else {
                                actionBar.setDisplayShowCustomEnabled(true);
                                unhideItem.setVisible(false);
                                sortByItem.setVisible(false);
                                shareItem.setVisible(true);
                                moveItem.setVisible(true);
                                deleteItem.setVisible(true);
                                Log.e("TAG", "onOptionsItemSelected: else");
                            }
                            floatingMenu.setVisibility(View.GONE);
                            videoAdapter.selectionMode = true;
                            selectAllItem.setTitle(R.string.unselect_all);

                        }
                    }
                    if (videoAdapter != null)
                        videoAdapter.notifyDataSetChanged();
                    break;
                case R.id.sort_name:
                    // Sorting copies mediaList, empties it, and refills it with folders first and
                    // then files. Each group is re-sorted after every add, which ends in the same
                    // order as one sort at the end. updateFolderView then builds a new adapter.
                    ArrayList<MMedia> nameList = new ArrayList<>();
                    nameList.addAll(mediaList);
                    mediaList.clear();

                    ArrayList<MMedia> nameDirs = new ArrayList<>();
                    ArrayList<MMedia> nameFiles = new ArrayList<>();

                    if (!nameList.isEmpty()) {
                        for (int k = 0; k < nameList.size(); k++) {
                            if (nameList.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                                nameDirs.add(nameList.get(k));

                                // Folders are created with an empty old file name, so they are
                                // compared by their shown name.
                                Collections.sort(nameDirs, (dirPath1, dirPath2) -> dirPath1.getChildFolderShowName().compareToIgnoreCase(dirPath2.getChildFolderShowName()));

                            } else {
                                nameFiles.add(nameList.get(k));
                                // Files are ordered by their original file name, ignoring case;
                                // for example "b.mp4", "A.mp4" and "c.mp4" become "A.mp4",
                                // "b.mp4", "c.mp4".
                                Collections.sort(nameFiles, (path1, path2) -> path1.getOldFileName().compareToIgnoreCase(path2.getOldFileName()));
                            }
                        }
                    }
                    mediaList.addAll(nameDirs);
                    mediaList.addAll(nameFiles);
                    updateFolderView();
                    break;

                // Date sort is ascending by the last-modified time of each item's stored path, so
                // the oldest comes first. A folder's new file name is empty, so its path is the
                // folder plus a trailing slash.
                case R.id.sort_adate:
                    ArrayList<MMedia> dateList = new ArrayList<>();
                    dateList.addAll(mediaList);
                    mediaList.clear();
                    ArrayList<MMedia> dateDirs = new ArrayList<>();
                    ArrayList<MMedia> dateFiles = new ArrayList<>();
                    if (!dateList.isEmpty()) {
                        for (int k = 0; k < dateList.size(); k++) {
                            if (dateList.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                                dateDirs.add(dateList.get(k));

                                Collections.sort(dateDirs, (dateTime1, dateTime2) -> {
                                    File f1 = new File(dateTime1.getNewPath() + "/" + dateTime1.getNewFileName());
                                    File f2 = new File(dateTime2.getNewPath() + "/" + dateTime2.getNewFileName());

                                    // The long difference is mapped to -1, 0 or 1 instead of being
                                    // cast to int, because a cast would flip sign for gaps beyond
                                    // about 24.8 days in milliseconds. Example: times 5000 and
                                    // 2000 give diff 3000 and return 1, so the 2000 item sorts
                                    // first. A missing file reports 0 and sorts first.
                                    long diff = f1.lastModified() - f2.lastModified();
                                    if (diff > 0)
                                        return 1;
                                    else if (diff == 0)
                                        return 0;
                                    else
                                        return -1;

                                });

                            } else {
                                dateFiles.add(dateList.get(k));


                                Collections.sort(dateFiles, (l1, l2) -> {

                                    File f1 = new File(l1.getNewPath() + "/" + l1.getNewFileName());
                                    File f2 = new File(l2.getNewPath() + "/" + l2.getNewFileName());

                                    long diff = f1.lastModified() - f2.lastModified();
                                    if (diff > 0)
                                        return 1;
                                    else if (diff == 0)
                                        return 0;
                                    else
                                        return -1;

                                });

                            }
                        }
                    }
                    mediaList.addAll(dateDirs);
                    mediaList.addAll(dateFiles);
                    updateFolderView();
                    break;

                // Size sort puts folders first, in the order their comparator leaves them, then
                // files by byte length ascending. A missing file reports length 0 and sorts first
                // among files.
                case R.id.sort_size:
                    ArrayList<MMedia> sizeList = new ArrayList<>();
                    sizeList.addAll(mediaList);
                    mediaList.clear();
                    ArrayList<MMedia> sizeDirs = new ArrayList<>();
                    ArrayList<MMedia> sizeFiles = new ArrayList<>();

                    if (!sizeList.isEmpty()) {
                        for (int k = 0; k < sizeList.size(); k++) {
                            if (sizeList.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                                sizeDirs.add(sizeList.get(k));

                                Collections.sort(sizeDirs, (l1, l2) -> {
                                    long diff = 0;
                                    // Both arrays come from l1, so diff is always 0 and folders keep
                                    // their order under the size sort.
                                    File[] fileListSize1 = new File(l1.getOldFileName()).listFiles();
                                    File[] fileListSize2 = new File(l1.getOldFileName()).listFiles();
                                    if (fileListSize1 != null && fileListSize2 != null) {
                                        diff = fileListSize1.length - fileListSize2.length;
                                    }

                                    if (diff > 0)
                                        return 1;
                                    else if (diff == 0)
                                        return 0;
                                    else
                                        return -1;
                                });

                            } else {
                                sizeFiles.add(sizeList.get(k));
                                Collections.sort(sizeFiles, (l1, l2) -> {
                                    File f1 = new File(l1.getNewPath() + "/" + l1.getNewFileName());
                                    File f2 = new File(l2.getNewPath() + "/" + l2.getNewFileName());


                                    // Ascending by file size in bytes; for example 2000 and 500
                                    // give diff = 1500, so the method returns 1.
                                    long diff = f1.length() - f2.length();

                                    if (diff > 0)
                                        return 1;
                                    else if (diff == 0)
                                        return 0;
                                    else
                                        return -1;

                                });
                            }
                        }
                    }
                    mediaList.addAll(sizeDirs);
                    mediaList.addAll(sizeFiles);
                    updateFolderView();
                    break;

                case R.id.unhide:
                    showUnhideDialog();
                    break;
                case R.id.move:
                    showMoveDialog();
                    break;
                // Toggles sweep mode, clearing selectedMedia in both directions. Entering shows
                // the bottom bar and the move and share items and hides the sort items and the
                // floating menu; leaving reverses that.
                case R.id.delete_sweep:
                    selectedMedia.clear();
                    selectionActive = false;
                    if (videoAdapter != null) {
                        if (videoAdapter.selectionMode) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            photoButtonLayout.setVisibility(View.GONE);
                            selectedMedia.clear();
                            deleteSweepItem.setVisible(true);
                            moveItem.setVisible(false);
                            shareItem.setVisible(false);
                            sortNameItem.setVisible(true);
                            sortSizeItem.setVisible(true);
                            sortDateItem.setVisible(true);
                            videoAdapter.selectionMode = false;
                        } else {
                            videoAdapter.selectionMode = true;
                            moveItem.setVisible(true);
                            deleteSweepItem.setVisible(false);
                            shareItem.setVisible(true);
                            sortNameItem.setVisible(false);
                            sortSizeItem.setVisible(false);
                            sortDateItem.setVisible(false);
                            floatingMenu.setVisibility(View.GONE);
                            photoButtonLayout.setVisibility(View.VISIBLE);
                            // The tutorial runs on entering sweep mode while TutorialPrefs still
                            // asks for it. showTutorial turns that preference off once the whole
                            // sequence finishes.
                            boolean shouldShow = TutorialPrefs.shouldShow();
                            if (photoButtonLayout.getVisibility() == View.VISIBLE && shouldShow) {
                                showTutorial();
                            }
                        }
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.share:
                    shareSelected();
                    break;
                case R.id.Delete:
                    showDeleteDialog();
                    break;
            }
        }

        return false;
    }

    /**
     * Refuses the whole selection if any item is a folder, so only files are restored. Otherwise
     * it opens a non-cancelable confirm dialog whose buttons go to dismissUnhideDialog and
     * startUnhideTask.
     */
    public void showUnhideDialog() {
        if (selectedMedia != null && selectedMedia.size() != 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(this, getString(R.string.cant_unhide_folder), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            unhideDialog = new Dialog(this);
            unhideDialog.setContentView(R.layout.vault_custom_unhide_dialog);
            unhideDialog.setCancelable(false);
            if (unhideDialog.getWindow() != null) {
                unhideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button btnCancel = unhideDialog.findViewById(R.id.cancel);
            Button unhideButton = unhideDialog.findViewById(R.id.un_hide);
            btnCancel.setOnClickListener(this::dismissUnhideDialog);
            unhideButton.setOnClickListener(this::startUnhideTask);
            if (!isFinishing()) {
                unhideDialog.show();
            }
        } else {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissUnhideDialog(View view) {
        unhideDialog.dismiss();
    }

    /**
     * Refreshes dbMedia, swaps the confirm dialog for the progress dialog, then runs UnhideTask on
     * a new single-thread executor. UnhideTask copies selectedMedia while being constructed here
     * on the UI thread.
     */
    private void startUnhideTask(View view) {

        dbMedia.clear();
        dbMedia.addAll(navigationHelper.getFilesByContentType(MMedia.VIDEO_CONTENT));
        if (unhideDialog != null && unhideDialog.isShowing() && !isFinishing()) {
            unhideDialog.dismiss();
        }
        progressDialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new UnhideTask(this));

    }

    /**
     * Unlike unhide and move, delete accepts folders. The confirm button hands off to
     * startDeleteTask, which also dismisses the dialog.
     */
    public void showDeleteDialog() {
        if (selectedMedia != null && selectedMedia.size() != 0) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_dialog_delete);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button btnCancel = dialog.findViewById(R.id.cancel);
            Button deleteButton = dialog.findViewById(R.id.done);
            TextView txtWarning = dialog.findViewById(R.id.txtWarning);
            txtWarning.setText(R.string.hidewarning);

            btnCancel.setOnClickListener(v -> dialog.dismiss());

            deleteButton.setOnClickListener(view -> startDeleteTask(dialog, view));
            dialog.show();

        } else {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both paths are set on the UI thread before the task starts, because DeleteTask reads
     * VideoFolderPath and RecyclePath from this activity. The executor is handed over so the task
     * can shut it down when done.
     */
    private void startDeleteTask(Dialog dialog, View view) {
        if (dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        progressDialog.show();
        File videoDir = FileUtils.VIDEO_FILE;
        this.VideoFolderPath = (videoDir != null) ? videoDir.getAbsolutePath() : null;

        File recycleDir = FileUtils.RECYCLE_FILE;
        this.RecyclePath = (recycleDir != null) ? recycleDir.getAbsolutePath() : null;

        ExecutorService executor = Executors.newSingleThreadExecutor();

        // Pass both the context and ExecutorService to DeleteTask
        executor.execute(new DeleteTask(this, executor));

    }

    /**
     * onClick switches on the ids of these five views.
     */
    public final void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        galleryFab.setOnClickListener(this);
        appTitleView.setOnClickListener(this);
    }

    /**
     * Move accepts only files. The dialog lists folderList with one single-choice checkbox per
     * row. selectedFolderIndex starts at -1, so no folder is preselected until one is tapped.
     */
    public void showMoveDialog() {

        if (selectedMedia != null && selectedMedia.size() != 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(this, getString(R.string.cant_move_folder), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_show_folder);
            if (dialog.getWindow()!=null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            ImageView back = dialog.findViewById(R.id.image_back_icon);
            Button paste = dialog.findViewById(R.id.btn_paste);
            RecyclerView recyclerView = dialog.findViewById(R.id.rcv_folder);
            selectedFolderIndex = -1;
            FolderAdapter adapter = new FolderAdapter(this, folderList);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            back.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            });

            paste.setOnClickListener(v -> {
                long currentClickTime=SystemClock.elapsedRealtime();
                // Debounce against double taps. Example: a tap accepted at 10000 ms means a tap at
                // 10800 gives 800 < 1000 and is ignored, while one at 11000 gives 1000 and goes
                // through.
                if (currentClickTime-mLastClickTime<1000){
                    return;
                }
                mLastClickTime=SystemClock.elapsedRealtime();
                // With no folders at all, the user is told to create one and the dialog stays
                // open.
                if (folderList.size() == 0) {
                    Toast.makeText(this, getString(R.string.create_new_folder), Toast.LENGTH_SHORT).show();

                } else {
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                    progressDialog.show();

                    dbMedia.clear();
                    dbMedia.addAll(navigationHelper.getFilesByContentType(MMedia.VIDEO_CONTENT));
                    File videoDir = FileUtils.VIDEO_FILE;
                    this.VideoFolderPath = (videoDir != null) ? videoDir.getAbsolutePath() : null;

                    // Snapshots are taken on the UI thread, because reloadVideos clears
                    // selectedMedia and onScanFinished rebuilds folderList, and either could run
                    // while the worker is busy.
                    final ArrayList<MMedia> mediaToMove = new ArrayList<>(selectedMedia);
                    final ArrayList<MMedia> folders = new ArrayList<>(folderList);
                    ExecutorService executor = Executors.newSingleThreadExecutor();

                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (folders != null && folders.size() > 0) {
                                for (int i = 0; i < folders.size(); i++) {
                                    // The loop looks for the chosen index. moveFiles starts at the
                                    // first snapshot item and chains through the rest, and
                                    // onMoveFinished is posted afterwards. If no folder was
                                    // chosen, a prompt and the progress dismissal are posted
                                    // instead.
                                    if (i == selectedFolderIndex) {
                                        File targetFolder = new File(VideoFolderPath + "/" + folders.get(i).getChildFolderEncryptName());
                                        moveFiles(mediaToMove, mediaToMove.get(0), targetFolder);

                                        runOnUiThread(() -> {
                                            onMoveFinished();
                                        });
                                    } else if (selectedFolderIndex==-1){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(CV_Video_Folder_Activity_2_0.this, getString(R.string.please_select_folder), Toast.LENGTH_SHORT).show();
                                                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            // Shutdown lets the executor's single thread end after this task; no
                            // further tasks are accepted.
                            executor.shutdown();
                        }
                    });

                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * reloadVideos runs first and clears mediaList at once. The size check below therefore sees an
     * empty list and shows the empty layout until the scan's onScanFinished calls
     * updateFolderView.
     */
    private void onMoveFinished() {
        Toast.makeText(CV_Video_Folder_Activity_2_0.this, getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
        reloadVideos();
        selectedMedia.clear();
        videoAdapter.notifyDataSetChanged();
        floatingMenu.setVisibility(View.VISIBLE);
        photoButtonLayout.setVisibility(View.GONE);
        videoAdapter.selectionMode = false;
        selectionActive = false;
        actionBar.setDisplayShowCustomEnabled(false);
        unhideItem.setVisible(false);
        deleteItem.setVisible(false);
        sortByItem.setVisible(true);
        shareItem.setVisible(false);
        moveItem.setVisible(false);
        if (mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Moves currentMedia into destinationPath, then recurses on the next list entry. The chain
     * stops at the first entry that is not a regular file, or whose folder already is the
     * destination. Recursion depth grows with the number of selected items.
     */
    public final void moveFiles(ArrayList<MMedia> items, MMedia currentMedia, File destinationPath) {
        // Finds where currentMedia sits in items, by new file name, so the next item can be taken
        // from the following index. The index stays 0 if no name matches.
        int currentIndex = 0;
        // Find the index of the current item in the list
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNewFileName().equals(currentMedia.getNewFileName())) {
                currentIndex = i;
                break;
            }
        }

        File sourceFile = new File(currentMedia.getNewPath() + "/" + currentMedia.getNewFileName());
        File destFile = null;
        if (sourceFile.isFile()) {
            // A string comparison of the target folder with the item's stored folder. When they
            // are equal the file is already there: a toast and the progress dismissal are posted,
            // and the chain ends at this item.
            if (destinationPath.getPath().equals(currentMedia.getNewPath())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CV_Video_Folder_Activity_2_0.this, getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                try {
                    // If moveFile throws, destFile stays null and the database is left unchanged
                    // for this item, while the chain still goes on to the next one.
                    destFile = NetworkUtils.moveFile(CV_Video_Folder_Activity_2_0.this, sourceFile, destinationPath, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // The database path is updated only when moveFile returned the moved file.
                if (destFile != null) {
                    // Only the folder is updated, and the file keeps its new file name, which is
                    // why the scan path joins the moved file's parent with that same name.
                    navigationHelper.updateMediaNewPath(MMedia.VIDEO_CONTENT, currentMedia.getId(), destinationPath.getPath());
                    MediaScannerConnection.scanFile(this, new String[]{destFile.getParent() + "/" + currentMedia.getNewFileName()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

                }
                // Continue with the next item if available
                if (!items.isEmpty() && currentIndex + 1 < items.size()) {
                    moveFiles(items, items.get(currentIndex + 1), destinationPath);
                }
            }
        } else if (currentIndex + 1 < items.size()) {
            // a file gone from disk is skipped and the rest are still moved
            moveFiles(items, items.get(currentIndex + 1), destinationPath);
        }
    }

    /**
     * Lists the folders for the move dialog as single-choice rows, keeping the choice in the
     * activity's selectedFolderIndex rather than in the adapter. It is constructed with the static
     * folderList, so folderArrayList and folderList name the same list.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        public ArrayList<MMedia> folderArrayList;
        public Activity activity;

        public FolderAdapter(CV_Video_Folder_Activity_2_0 folderActivity, ArrayList<MMedia> folderList) {
            folderArrayList = folderList;
            activity = folderActivity;
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_folder_itemview, parent, false);
            return (new FolderViewHolder(itemView));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderAdapter.FolderViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.mTitleTextView.setText(folderList.get(position).getChildFolderShowName());
            // Only the row at selectedFolderIndex is checked, so at most one box shows as checked;
            // -1 checks none.
            holder.radio.setChecked(position==selectedFolderIndex);
        }


        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public TextView mTitleTextView;
            public CheckBox radio;


            public FolderViewHolder(View view) {
                super(view);
                mTitleTextView = view.findViewById(R.id.tv_folder_title);
                radio = view.findViewById(R.id.radio);

                View.OnClickListener clickListener= new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row or its checkbox stores the row's position and rebinds
                        // every row, which unchecks the previously chosen one.
                        selectedFolderIndex = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                };

                itemView.setOnClickListener(clickListener);
                radio.setOnClickListener(clickListener);
            }
        }

        @Override
        public int getItemCount() {
            return folderArrayList.size();
        }
    }


    /**
     * Clears mediaList and selectedMedia synchronously, shows the progress dialog if it is not
     * already up, and starts a new thread for the scan. Code that reads mediaList right after
     * calling this sees it empty until the scan posts its result.
     */
    public final void reloadVideos() {
        mediaList.clear();
        selectedMedia.clear();

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        new Thread(this::scanVideoFiles).start();
    }

    /**
     * Runs off the UI thread; the entries found replace mediaList's content on the UI thread, which
     * reads it. Folders are added before files. Entries with no database row are skipped.
     */
    private void scanVideoFiles() {
        ArrayList<MMedia> foundMedia = new ArrayList<>();
        try {
            File vaultFolder = FileUtils.VIDEO_FILE;

            if (vaultFolder.isDirectory()) {
                File[] folderFiles = vaultFolder.listFiles();
                if (folderFiles != null) {
                    folderFileCount = folderFiles.length;

                    // Load directories
                    for (File file : folderFiles) {
                        // A folder's database key is its on-disk directory name, the random name
                        // given at creation. A file's key is its new file name.
                        if (file.exists() && file.isDirectory() && navigationHelper.hasMediaInFolder(MMedia.VIDEO_CONTENT, file.getName())) {
                            MMedia mFolder = navigationHelper.findMediaByEncryptName(MMedia.VIDEO_CONTENT, MMedia.DIR_FOLDER, file.getName());
                            foundMedia.add(mFolder);
                        }
                    }

                    // Load files
                    for (File file : folderFiles) {
                        if (file.exists() && file.isFile()) {
                            if (navigationHelper.hasNewFileName(MMedia.VIDEO_CONTENT, file.getName())) {
                                MMedia mFile = navigationHelper.findMediaByNewName(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, file.getName());
                                foundMedia.add(mFile);
                            }
                        }
                    }
                }
            }

            // Skipped if an exception is thrown, and then the progress dialog stays open.
            // the last load to finish sets the list, on the UI thread that reads it
            runOnUiThread(() -> {
                mediaList.clear();
                mediaList.addAll(foundMedia);
                onScanFinished();
            });

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * The progress dialog is dismissed before the view is rebuilt. folderList is then filled from
     * mediaList in listing order, so the move dialog shows folders in the order the scan found
     * them.
     */
    private void onScanFinished() {
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }

        updateFolderView();

        folderList.clear();
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                folderList.add(mediaList.get(i));
            }
        }
    }

    /**
     * Builds a new adapter from mediaList on every call, or shows the empty layout when the list
     * is empty or null. The select-all and sort menu changes are posted 50 ms later on the current
     * thread's looper instead of being made at once.
     */
    public final void updateFolderView() {
        if (mediaList != null && mediaList.size() > 0) {
            new Handler().postDelayed(() -> {
                selectAllItem.setTitle(R.string.select_all);
                sortByItem.setVisible(true);
                selectAllItem.setVisible(true);
            }, 50);
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
            // mixedList is what the adapter shows: real items plus plain Object placeholders for
            // ads. fileList holds only files. totalCount is the number of real items, without
            // placeholders.
            ArrayList<Object> mixedList = new ArrayList<>();
            ArrayList<MMedia> fileList = new ArrayList<>();
            int itemCount = -1;
            // An ad placeholder goes before the first item and after every fifth item
            for (int i = 0; i < mediaList.size(); i++) {
                itemCount++;

                if (i == 0) {
                    // Placeholders are added only when the list-ad setting names the provider
                    // checked here, ads are not removed and a network is present; if any check
                    // fails, the list holds just real items.
                    if (AdConfig.nativeVideoListAd.equals("Google") && !PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(this)) {
                        mixedList.add(new Object());
                    }
                    itemCount = 0;

                }
                // itemCount counts items from 0. An ad placeholder goes before item 0 and before
                // items 5, 10 and so on; for example 12 items give placeholders at 0, 5 and 10,
                // making 15 entries in total.
                if (itemCount % 5 == 0) {
                    if (itemCount != 0) {
                        if (AdConfig.nativeVideoListAd.equals("Google") && !PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isNetworkAvailable(this)) {
                            mixedList.add(new Object());
                        }

                    }

                }

                mixedList.add(mediaList.get(i));
                if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    fileList.add(mediaList.get(i));

                }
            }

            int totalCount = mediaList.size();
            // A new adapter replaces the old one, so adapter state such as selectionMode is
            // whatever the new adapter starts with.
            videoAdapter = new VaultMediaAdapter3(this, fileList, mixedList, totalCount);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(CV_Video_Folder_Activity_2_0.this));
            recyclerView.setAdapter(videoAdapter);
            // Declares that item changes do not alter the list's own size; up to 25 off-screen row
            // views are kept cached.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(25);
        } else {
            new Handler().postDelayed(() -> {
                sortByItem.setVisible(false);
                selectAllItem.setVisible(false);
            }, 50);
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Collapses without animation, so the menu is closed when the screen comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (floatingMenu.isExpanded())
            floatingMenu.collapseImmediately();
    }

    /**
     * Three outcomes, in order. An expanded floating menu collapses. A visible floating menu means
     * selection mode is off, so the screen closes. Otherwise selection mode ends and the menu
     * returns to its normal items. The adapter's selectionMode is cleared first in every case.
     */
    @Override
    public void onBackPressed() {
        // Stops watching only on the back press that leaves the screen.
        if (videoAdapter != null)
            videoAdapter.selectionMode = false;
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();

        } else if (floatingMenu.getVisibility() == View.VISIBLE) {
            mHomeKeyWatcher.stopWatch();
            super.onBackPressed();
        } else {
            selectionActive = false;
            videoAdapter.selectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            photoButtonLayout.setVisibility(View.GONE);
            selectedMedia.clear();

            selectItem.setVisible(false);
            unhideItem.setVisible(false);
            moveItem.setVisible(false);
            deleteItem.setVisible(false);
            deleteSweepItem.setVisible(false);
            sortByItem.setVisible(true);
            sortNameItem.setVisible(true);
            sortDateItem.setVisible(true);
            sortSizeItem.setVisible(true);
            shareItem.setVisible(false);
            actionBar.setDisplayShowCustomEnabled(false);
            if (videoAdapter != null)
                videoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The parameter hides the static field of the same name, so cancel clears whatever list the
     * caller passed. Confirm hands off to moveToRecycle, which acts on the first item of that list
     * only.
     */
    public void showRecycleDialog(final ArrayList<MMedia> selectedMedia) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Button btnCancel = dialog.findViewById(R.id.cancel);
        Button deleteButton = dialog.findViewById(R.id.done);
        TextView txtWarning = dialog.findViewById(R.id.txtWarning);
        txtWarning.setText(R.string.hidewarning);

        btnCancel.setOnClickListener(v -> clearAndDismiss(selectedMedia, dialog, v));

        deleteButton.setOnClickListener(view -> moveToRecycle(selectedMedia, dialog, view));
        dialog.show();
    }

    private void clearAndDismiss(ArrayList<MMedia> selectedMedia, Dialog dialog, View v) {
        selectedMedia.clear();
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Renames the first item's folder, found by its encrypted name, from the vault root into the
     * recycle folder. On success the row gets empty paths and today's date as day.month.year in
     * the default locale. The success toast, dismissal and reload follow whether or not the rename
     * worked.
     */
    private void moveToRecycle(ArrayList<MMedia> selectedMedia, Dialog dialog, View view) {
        File videoDir = FileUtils.VIDEO_FILE;
        this.VideoFolderPath = (videoDir != null) ? videoDir.getAbsolutePath() : null;

        File recycleDir = FileUtils.RECYCLE_FILE;
        RecyclePath = (recycleDir != null) ? recycleDir.getAbsolutePath() : null;
        File folder = new File(VideoFolderPath + "/" + selectedMedia.get(0).getChildFolderEncryptName());
        File recycledFolder = new File(RecyclePath + "/" + selectedMedia.get(0).getChildFolderEncryptName());
        if (folder.renameTo(recycledFolder)) {
            MMedia media = selectedMedia.get(0);
            String recycleDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
            navigationHelper.updateMediaRecycle(MMedia.VIDEO_CONTENT, media.getId(), "", "", recycleDate);

        }
        Toast.makeText(this, getResources().getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        if (dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        reloadVideos();
    }

    /**
     * Reuses the create-folder layout with its title and button relabelled, prefilled with the
     * folder's shown name with all text selected.
     */
    public void showRenameDialog(MMedia media) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_create_folder);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        EditText folderName = dialog.findViewById(R.id.editTextFolder);
        TextView dialogTitle = dialog.findViewById(R.id.rename_folder);
        Button btnCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
        Button btnRename = dialog.findViewById(R.id.btnCreateFolderOk);
        folderName.setText(media.getChildFolderShowName());
        folderName.requestFocus();
        dialogTitle.setText(R.string.rename_folder);
        btnRename.setText(R.string.rename);
        folderName.setSelectAllOnFocus(true);
        folderName.selectAll();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        btnRename.setOnClickListener(v -> renameFolder(folderName, media, dialog, v));
        dialog.show();
    }

    /**
     * Checks run in order: non-empty, NameValidator, then no current entry with that shown name. A
     * failed check shows its toast and leaves the dialog open.
     */
    private void renameFolder(EditText folderName, MMedia media, Dialog dialog, View view) {
        String name = folderName.getText().toString();
        if (!name.equals("") && !name.isEmpty()) {
            if (NameValidator.isValid(name)) {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i).getChildFolderShowName().equals(name)) {
                        Toast.makeText(this, R.string.this_name_already_use, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                File videoDir = FileUtils.VIDEO_FILE;
                VideoFolderPath = (videoDir != null) ? videoDir.getAbsolutePath() : null;
                if (!name.equals(media.getChildFolderShowName())) {
                    // The folder is renamed to its shown name first, then to a new encrypted name
                    File from = new File(VideoFolderPath + "/" + media.getChildFolderEncryptName());
                    File showNameFolder = new File(VideoFolderPath + "/" + name);
                    if (from.renameTo(showNameFolder)) {
                        String folderEncryptName = NetworkUtils.randomName(30);
                        File to = new File(VideoFolderPath + "/" + folderEncryptName);
                        if (showNameFolder.renameTo(to)) {
                            String folderEncryptPath = to.getAbsolutePath();
                            // The row moves from the old random name to the new one, with the new
                            // shown name and absolute path.
                            navigationHelper.updateMediaPath(MMedia.VIDEO_CONTENT, media.getChildFolderEncryptName(), folderEncryptName, name, folderEncryptPath, media);
                        }
                        // The reload and dismissal happen only after the first rename succeeds;
                        // otherwise the dialog stays open with no message.
                        reloadVideos();
                        if (dialog != null && dialog.isShowing() && !isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else if (!name.equals("") && !name.isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Toast.makeText(this, getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from onCreate on the toolbar menu and again by the framework. Each call inflates the
     * sort menu, clears the sort submenu's header, stores the items in the static fields and hides
     * the selection actions. Returning true lets the menu be shown.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sort, menu);
        MenuItem selectMenuItem = menu.findItem(R.id.select);
        MenuItem deleteSweepMenuItem = menu.findItem(R.id.delete_sweep);
        MenuItem moveMenuItem = menu.findItem(R.id.move);
        MenuItem shareMenuItem = menu.findItem(R.id.share);
        MenuItem sortNameMenuItem = menu.findItem(R.id.sort_name);
        MenuItem sortDateMenuItem = menu.findItem(R.id.sort_adate);
        MenuItem sortSizeMenuItem = menu.findItem(R.id.sort_size);
        MenuItem deleteMenuItem = menu.findItem(R.id.Delete);
        MenuItem sortByMenuItem = menu.findItem(R.id.sort_by);
        MenuItem selectAllMenuItem = menu.findItem(R.id.Select_all);
        MenuItem unhideMenuItem = menu.findItem(R.id.unhide);
        if (sortByMenuItem != null && sortByMenuItem.getSubMenu() != null) {
            SubMenu subMenu = sortByMenuItem.getSubMenu();
            subMenu.clearHeader();
        }

        selectItem = selectMenuItem;
        deleteSweepItem = deleteSweepMenuItem;
        moveItem = moveMenuItem;
        shareItem = shareMenuItem;
        sortNameItem = sortNameMenuItem;
        sortDateItem = sortDateMenuItem;
        sortSizeItem = sortSizeMenuItem;
        deleteItem = deleteMenuItem;
        sortByItem = sortByMenuItem;
        selectAllItem = selectAllMenuItem;
        unhideItem = unhideMenuItem;
        // Sort, sort-by and select-all keep their inflated visibility here; updateFolderView
        // adjusts select-all and sort-by after each load.
        selectMenuItem.setVisible(false);
        deleteSweepMenuItem.setVisible(false);
        moveMenuItem.setVisible(false);
        shareMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        unhideMenuItem.setVisible(false);

        return true;
    }

    /**
     * Refuses any selection containing a folder. Each file is renamed in place from its stored
     * vault name to its original name, but only if nothing already has that name. Each renamed
     * file is offered through the FileProvider authority made of the package name plus
     * ".provider". Example: 3 files, one whose original name is taken, give 2 URIs.
     */
    public void shareSelected() {
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            canShare = true;
            for (int i = 0; i < selectedMedia.size(); i++) {
                // The canShare guard makes the folder toast appear once, however many folders are
                // selected.
                if (canShare && selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(this, getResources().getString(R.string.cant_share_folder), Toast.LENGTH_SHORT).show();
                    canShare = false;
                }
            }


            if (canShare) {
                final ArrayList<Uri> fileUriList = new ArrayList<>();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                shareIntent.setType("*/*");
                for (int j = 0; j < selectedMedia.size(); j++) {

                    shareSourceFile = new File(selectedMedia.get(j).getNewPath() + "/" + selectedMedia.get(j).getNewFileName());
                    File dest = new File(selectedMedia.get(j).getNewPath() + "/" + selectedMedia.get(j).getOldFileName());
                    boolean renamed = !dest.exists() && shareSourceFile.renameTo(dest);
                    if (renamed) {
                        // The flag tells onResume to rename the files back when the screen returns
                        // from the chooser.
                        PrefsHelper.putBoolean("share", true);
                        shareTargetFile = new File(selectedMedia.get(j).getNewPath() + "/" + selectedMedia.get(j).getOldFileName());


                        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareTargetFile);
                        fileUriList.add(uri);
                    }
                }

                // The chooser opens only if at least one file was renamed; if none was, nothing
                // happens and no toast is shown.
                if (!fileUriList.isEmpty()) {
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList);
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app_via)));
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Highlights the bottom bar's unhide button, then its delete button. The tutorial preference
     * is cleared only in onSequenceFinish; onSequenceCanceled does nothing, so a cancelled run
     * leaves the tutorial on for next time.
     */
    public final void showTutorial() {
        new TapTargetSequence(this)
                .continueOnCancel(true)
                .targets(TapTarget.forView(findViewById(R.id.photo_unhide), getString(R.string.unhide_video), getString(R.string.unhide_select_videos))
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black),
                        TapTarget.forView(findViewById(R.id.photo_delete), getString(R.string.delete_videos), getString(R.string.delete_select_videos))
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black))
                .considerOuterCircleCanceled(false)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        TutorialPrefs.setShouldShow(false);
                    }


                    @Override
                    public void onSequenceCanceled(TapTarget tapTarget) {

                    }

                    @Override
                    public void onSequenceStep(TapTarget tapTarget, boolean userInitiated) {

                    }
                }).start();
    }

    /**
     * On API 21 and above, finishes and removes the first task returned by getAppTasks; below that
     * it does nothing. The process keeps running.
     */
    public final void finishAppTask() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
            if (taskList.size() > 0) {
                taskList.get(0).finishAndRemoveTask();
            }
        }
    }


    public final void finishAppTaskAndExit() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
            if (taskList.size() > 0) {
                taskList.get(0).finishAndRemoveTask();
                // Ends the process right after the task is removed.
                System.exit(0);

            }
        }
    }

}
