/*
 * Shows the hidden videos of one vault folder as a list and lets the user add, move, unhide,
 * delete, share and sort them. reloadVideos clears the list and selection, shows the progress
 * dialog and starts loadVideos on a worker thread. loadVideos matches the files on disk against
 * their database records and hands the result to the UI thread, where updateAdapter builds a new
 * adapter with ad slots mixed in. The delete, move and unhide dialogs work through the static
 * selectedItems list on a background thread, then reset selection mode and the static menu items
 * on the UI thread and reload. The menu items are assigned in onCreateOptionsMenu, which onCreate
 * calls before its first reload, and every handler that touches them depends on that order.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Hide;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ads.util.Logger;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.adapter.FolderVideoAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.TutorialPrefs;
import app.vault.db.UriPathResolver;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Many fields are static, so they outlive any one instance and a newly created instance overwrites
 * them; code that reads them after this screen is gone sees the last values set.
 */
public class CV_Videos_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    // RecyclerView + contents
    public RecyclerView videoRecyclerView;
    /**
     * Videos currently shown, in display order. loadVideos replaces its content, the sort cases
     * reorder it in place, and FolderVideoAdapter receives it next to the mixed list that holds
     * the ad slots.
     */
    public ArrayList<MMedia> videoList = new ArrayList<>();
    public FolderVideoAdapter videoAdapter;
    public LinearLayout noVideoLayout;

    // Files
    public File tempFile;
    /**
     * The file that shareSelectedVideos last renamed back to its original name; onResume renames
     * the files back from the selection, not from this field.
     */
    public File sharedFile;

    // Floating Action Menu + contents
    public static FloatingActionsMenu floatingMenu;
    /**
     * Opens the system content picker for a video; the result comes back to onActivityResult with
     * request code 101.
     */
    public FloatingActionButton galleryFab;
    public FloatingActionButton folderFab;
    /**
     * Bar holding the unhide and delete buttons. It is visible only in selection mode, and
     * onBackPressed reads its visibility to decide whether a back press leaves the screen or only
     * ends selection.
     */
    public static LinearLayout buttonLayout;
    public LinearLayout unhideLayout;
    public LinearLayout deleteLayout;

    /**
     * Absolute path of the video vault root, refreshed on each reload; null when
     * FileUtils.VIDEO_FILE is null.
     */
    public String currentPath = null;
    /**
     * Counts every entry listed in the folder, including subfolders and files with no database
     * record, so it can be larger than videoList's size.
     */
    public int fileCount = 0;
    /**
     * Watches for the home key; started at the end of onCreate and stopped in onBackPressed only
     * when the screen is left.
     */
    public HomeKeyWatcher homeWatcher;

    // ActionBarMenu
    public static MenuItem selectMenuItem;
    /**
     * Assigned in onCreateOptionsMenu and null until it has run. Every dialog, sort and back
     * handler calls setVisible on these directly.
     */
    public static MenuItem deleteSweepMenuItem;
    public static MenuItem backMenuItem;
    public static MenuItem sortByMenuItem;
    public static MenuItem moveMenuItem;
    public static MenuItem sortNameMenuItem;
    public static MenuItem sortDateMenuItem;
    public static MenuItem sortSizeMenuItem;
    public static MenuItem shareMenuItem;
    public static MenuItem deleteMenuItem;
    public static MenuItem selectAllMenuItem;
    public static MenuItem unhideMenuItem;

    // AppBar
    public static androidx.appcompat.app.ActionBar actionBar;
    /**
     * Views from the inflated custom action bar; a click on appTitleView is routed through onClick
     * to the unhide dialog.
     */
    public TextView appTitleView, nameView;

    /**
     * Reset to true at the start of each share and set to false as soon as a selected item is a
     * folder, which cancels the whole share.
     */
    public boolean shareAllowed = true;

    /**
     * Refilled with every video record in the database each time the move or unhide action starts.
     */
    public ArrayList<MMedia> allVideos = new ArrayList<>();
    /**
     * Items picked in selection mode. The delete, move, unhide, share and select-all paths read
     * it, and reloadVideos clears it.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();

    /**
     * Encrypted folder name under the vault root, and the name shown to the user; both come from
     * the intent extras read in onCreate.
     */
    public String folderPath, folderShowName;

    /**
     * Index into CV_Video_Folder_Activity_2_0.folderList of the folder picked in the move dialog;
     * -1 means none, in which case the move targets the vault root.
     */
    public int selectedFolderIndex = -1;

    /**
     * Static, so onDestroy resets it so that a later instance does not start in selection mode.
     */
    public static boolean selectionMode = false;
    /**
     * Created in onCreate before the first reload. It is not cancelable, so it stays up until
     * finishLoading or a dialog flow dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Set to this instance in onCreate.
     */
    public Activity hostActivity;

    /**
     * Runs on the UI thread after loadVideos. The isFinishing check avoids dismissing the dialog
     * of a window that is going away, and the adapter is rebuilt whether or not the dialog was
     * showing.
     */
    private void finishLoading () {
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        updateAdapter();
    }

    /**
     * Runs on the worker thread started by reloadVideos. Only disk I/O and database lookups happen
     * here; the videos found replace videoList's content and the views are touched later, on the UI
     * thread.
     */
    private void loadVideos () {
        ArrayList<MMedia> foundVideos = new ArrayList<>();
        // Folder inside the vault root named by folderPath; when it is not a directory, the list
        // is set empty.
        File folderDir = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath);
        if (folderDir.isDirectory()) {
            // listFiles returns null on an I/O error, which is treated the same as an empty
            // folder.
            File[] videoFiles = folderDir.listFiles();
            if (videoFiles != null) {
                fileCount = videoFiles.length;
                for (File videoFile : videoFiles) {
                    // Subfolders and entries removed since listing are skipped, so only regular
                    // files are matched.
                    if (!videoFile.exists() || !videoFile.isFile()) {
                        continue;
                    }
                    // check item stored to database or not
                    if (navigationHelper.hasNewFileName(MMedia.VIDEO_CONTENT, videoFile.getName())) {
                        // The record is looked up by the file's generated name; a file with no
                        // record is left out of the list but still counted in fileCount.
                        MMedia mMedia = navigationHelper.findMediaByNewName(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, videoFile.getName());
                        foundVideos.add(mMedia);
                    }
                }
            }
        }
        // Views and videoList may only be touched on the UI thread, so the swap and the adapter
        // rebuild are posted there.
        runOnUiThread(() -> {
            // the last reload to finish sets the list, so two overlapping reloads list each video once
            videoList.clear();
            videoList.addAll(foundVideos);
            finishLoading();
        });
    }

    /**
     * Moves the selected videos to the recycle folder after confirmation. Each file is copied into
     * FileUtils.RECYCLE_FILE and its record is marked as recycled with its vault path and the day
     * of deletion; the list is then reloaded.
     */
    public void showDeleteDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.vault_custom_dialog_delete);
        // Not cancelable, so only the two buttons close the dialog.
        deleteDialog.setCancelable(false);
        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        final Button cancelButton = deleteDialog.findViewById(R.id.cancel);
        final Button doneButton = deleteDialog.findViewById(R.id.done);
        TextView txtWarning = deleteDialog.findViewById(R.id.txtWarning);
        txtWarning.setText(R.string.hidewarning);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // File copies run off the UI thread. Each UI change is posted back with
                // runOnUiThread so it happens in order around the loop.
                new Thread(new Runnable() {
                    // Runs on the UI thread; the progress dialog is shown before the confirm
                    // dialog is dismissed, so the screen is never left without a dialog.
                    private void dismissAndShowProgress(Dialog dialog) {
                        progressDialog.show();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Runs on the UI thread after every copy has finished. It leaves selection
                    // mode, resets the menu and views, then reloads from disk.
                    private void onDeleteFinished() {
                        Toast.makeText(CV_Videos_Activity_2_0.this, getResources().getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
                        selectedItems.clear();
                        videoAdapter.notifyDataSetChanged();

                        videoAdapter.selectionMode = false;

                        actionBar.setDisplayShowCustomEnabled(false);
                        selectionMode = false;

                        floatingMenu.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);


                        selectMenuItem.setVisible(false);
                        shareMenuItem.setVisible(false);
                        moveMenuItem.setVisible(false);
                        deleteMenuItem.setVisible(false);
                        backMenuItem.setVisible(false);
                        selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                        // videoList still holds the list as it was before the delete. reloadVideos
                        // below clears it, and updateAdapter sets the final visibility once
                        // loading finishes.
                        if (videoList.size() > 0) {
                            videoRecyclerView.setVisibility(View.VISIBLE);
                            noVideoLayout.setVisibility(View.GONE);
                            sortNameMenuItem.setVisible(true);
                            sortSizeMenuItem.setVisible(true);
                            sortDateMenuItem.setVisible(true);
                        } else {
                            sortNameMenuItem.setVisible(false);
                            sortSizeMenuItem.setVisible(false);
                            sortDateMenuItem.setVisible(false);
                            deleteSweepMenuItem.setVisible(false);
                            videoRecyclerView.setVisibility(View.GONE);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                        reloadVideos();
                    }

                    @Override
                    public void run() {
                        // Posted first, so the progress dialog is up before the copies begin.
                        CV_Videos_Activity_2_0.this.runOnUiThread(() -> dismissAndShowProgress(deleteDialog));

                        // Walks the static selection by index; it must not change until
                        // onDeleteFinished clears it.
                        for (int i = 0; i < selectedItems.size(); i++) {

                            // Only file entries are moved; folder entries are passed over without
                            // a toast.
                            if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                                File selectedFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                                File recycleDir = new File(FileUtils.RECYCLE_FILE.getAbsolutePath());
                                // Captured before the record is updated, because
                                // updateMediaRecycle stores it as the path the item came from.
                                String oldPath = selectedItems.get(i).getNewPath();
                                if (selectedFile.isFile()) {
                                    File copiedFile = null;
                                    try {
                                        // If the copy throws, the item is skipped and its
                                        // database row is not moved to the recycle bin.
                                        copiedFile = NetworkUtils.copyFile(CV_Videos_Activity_2_0.this, selectedFile, recycleDir, false);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    MMedia mMedia = selectedItems.get(i);
                                    // The date is stored as text: day, month and four-digit year,
                                    // separated by dots.
                                    String date = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                                    // The record gets the recycle folder as its path and keeps the
                                    // vault path and date, so the item leaves this folder's list
                                    // on the next reload.
                                    navigationHelper.updateMediaRecycle(MMedia.VIDEO_CONTENT,
                                            mMedia.getId(),
                                            FileUtils.RECYCLE_FILE.getAbsolutePath(),
                                            oldPath,
                                            date);
                                    if (copiedFile != null) {
                                        // The scan path joins the copy's parent folder with the
                                        // item's generated name, so the media store learns of the
                                        // file in its new place.
                                        MediaScannerConnection.scanFile(CV_Videos_Activity_2_0.this,
                                                new String[]{copiedFile.getParent() + "/" + selectedItems.get(i).getNewFileName()},
                                                null,
                                                new MediaScannerConnection.OnScanCompletedListener() {

                                                    public void onScanCompleted(String path, Uri uri) {
                                                        Logger.log("TAG", "onScanCompleted: " + path);
                                                    }
                                                });
                                    }
                                }
                            }
                        }

                        // Posted last, so the reset and reload run after all copies and record
                        // updates are done.
                        CV_Videos_Activity_2_0.this.runOnUiThread(() -> onDeleteFinished());

                    }
                }).start();
            }
        });
        deleteDialog.show();
    }

    /**
     * Must run on the UI thread because it shows the progress dialog. The list and the selection
     * are cleared before the worker starts, so both stay empty until loadVideos posts its result.
     */
    private void reloadVideos() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        videoList.clear();

        selectedItems.clear();
        // FileUtils.VIDEO_FILE may be null; the path is then null, and loadVideos still reads
        // FileUtils.VIDEO_FILE directly.
        currentPath = FileUtils.VIDEO_FILE != null ? FileUtils.VIDEO_FILE.getAbsolutePath() : null;

        File videoDir = new File(currentPath + "/" + folderPath);

        // Each call starts a new thread; there is no cancel, so several loads can run at once
        // after quick actions.
        Thread loader = new Thread(this::loadVideos);
        loader.start();
    }

    /**
     * Rebuilds the adapter from videoList every time it is called, which is how sorting and
     * reloading reach the screen. Menu changes are posted 50 ms later on the UI thread's looper
     * through a Handler created on this thread.
     */
    private void updateAdapter() {

        Log.e("TAG", "initAdapter2_0:fdsfdsfdsf ");
        // A non-empty list shows the recycler and the sort and select-all items; an empty one
        // shows the empty layout and hides them.
        if (videoList != null && videoList.size() > 0) {



            // make visible menu
            new Handler().postDelayed(() -> {


               selectAllMenuItem.setTitle(R.string.select_all);
               sortByMenuItem.setVisible(true);
                selectAllMenuItem.setVisible(true);
                // a move, unhide or delete hid the sort options when it saw the list that its reload had just emptied
                sortNameMenuItem.setVisible(true);
                sortSizeMenuItem.setVisible(true);
                sortDateMenuItem.setVisible(true);


            }, 50);

            // Shown at once, while the menu changes above wait for the posted delay.
            videoRecyclerView.setVisibility(View.VISIBLE);
            noVideoLayout.setVisibility(View.GONE);

            // An ad slot is placed before the first video and before every fifth after it. With 12
            // videos and ads allowed, i=0 adds a slot then v0, i=5 adds a slot before v5, and i=10
            // one before v10: 15 entries in all. Slots are added only when the list-ad config
            // string matches the expected network value, ads are not removed and the device is
            // online.
            int counter = -1;
            ArrayList<Object> mixedList = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                counter++;
                if (i == 0) {
                    counter = 0;
                    if (AdConfig.nativeVideoListAd.equals("Google")) {
                        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED,false) && NetworkUtils.isOnline(this)) {
                            // A bare Object marks an ad slot in mixedList; the video entries are
                            // MMedia objects.
                            mixedList.add(new Object());
                        }
                    }
                }
                if (counter % 5 == 0) {
                    if (counter != 0) {
                        if (AdConfig.nativeVideoListAd.equals("Google")) {
                            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED,false) && NetworkUtils.isOnline(this)) {
                                mixedList.add(new Object());
                            }
                        }
                    }
                }
                mixedList.add(videoList.get(i));
            }

            // The adapter gets both lists: mixedList for the rows and videoList for the videos
            // alone.
            videoAdapter = new FolderVideoAdapter(CV_Videos_Activity_2_0.this, mixedList, videoList);

            videoRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(CV_Videos_Activity_2_0.this));
            videoRecyclerView.setAdapter(videoAdapter);
            videoRecyclerView.setHasFixedSize(true);
            // Up to 25 off-screen rows are kept bound instead of being recycled at once.
            videoRecyclerView.setItemViewCacheSize(25);
        } else {
            // Empty list: the sort and select-all items are hidden after the same 50 ms delay as
            // in the branch above.
            Log.e("TAG", "initAdapter2_0:else ");
            // hide menu
            new Handler().postDelayed(() -> {
                sortByMenuItem.setVisible(false);
                selectAllMenuItem.setVisible(false);
            }, 50);
            videoRecyclerView.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All five clickable views share the one onClick in this class, which switches on the view id.
     */
    private void setClickListeners() {
        galleryFab.setOnClickListener(CV_Videos_Activity_2_0.this);
        folderFab.setOnClickListener(CV_Videos_Activity_2_0.this);
        unhideLayout.setOnClickListener(CV_Videos_Activity_2_0.this);
        deleteLayout.setOnClickListener(CV_Videos_Activity_2_0.this);
        appTitleView.setOnClickListener(CV_Videos_Activity_2_0.this);
    }

    /**
     * Closes the first app task, which removes the app from the recent-apps list; on API levels
     * below 21, or when there is no task, nothing happens.
     */
    private void finishAppTask() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks.size() > 0) {
                ActivityManager.AppTask task = tasks.get(0);
                task.finishAndRemoveTask();
            }
        }
    }

    /**
     * Same as finishAppTask but also ends the process; the exit happens only when a task was found
     * and removed.
     */
    private void finishAppTaskAndExit() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks.size() > 0) {
                ActivityManager.AppTask task = tasks.get(0);
                task.finishAndRemoveTask(); // Removes Task from list
                System.exit(0); // Terminates the process
            }
        }
    }

    /**
     * Recursive walk over items, starting at the entry whose new file name matches currentMedia.
     * After each entry it moves on to the next index and stops at the last one. The recursion goes
     * as deep as the number of entries that remain.
     */
    private void moveMediaFiles(ArrayList<MMedia> items, MMedia currentMedia, File targetFolder) {
        // Stays 0 when no entry has the same generated name. Example: items [a, b, c] with
        // currentMedia b gives startIndex 1, so after b the walk continues with c.
        int startIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNewFileName().equals(currentMedia.getNewFileName())) {
                startIndex = i;
                break;
            }
        }
        // The file is found by its stored vault path and generated name.
        File sourceFile = new File(currentMedia.getNewPath() + "/" + currentMedia.getNewFileName());
        if (sourceFile.isFile()) {
            // The picked folder is the one the file is already in: a toast is shown, the progress
            // dialog is closed and the walk ends here, so items after this one are not moved.
            if (targetFolder.getPath().equals(currentMedia.getNewPath())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CV_Videos_Activity_2_0.this, CV_Videos_Activity_2_0.this.getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing() && !isFinishing())
                            progressDialog.dismiss();
                    }
                });
            } else {
            // The copy helper's return value is the file written in the target folder; it stays
            // null when the copy throws.
            File copiedFile = null;
            try {
                copiedFile = NetworkUtils.copyFile(CV_Videos_Activity_2_0.this, sourceFile, targetFolder, false);
                // The database path is updated only when the copy did not throw.
                navigationHelper.updateMediaNewPath(MMedia.VIDEO_CONTENT, currentMedia.getId(), targetFolder.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The media store is told about the file under the target folder and the item's
            // generated name.
            if (copiedFile != null) {
                MediaScannerConnection.scanFile(CV_Videos_Activity_2_0.this,
                        new String[]{copiedFile.getParent() + "/" + currentMedia.getNewFileName()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }
            if (items.size() > 0) {
                if (startIndex + 1 < items.size()) {
                    // Recursion moves on to the next item. A long selection therefore uses one
                    // stack frame per item.
                    moveMediaFiles(items, items.get(startIndex + 1), targetFolder);
                }
            }
            }
        } else if (startIndex + 1 < items.size()) {
            // a file gone from disk is skipped and the rest are still moved
            moveMediaFiles(items, items.get(startIndex + 1), targetFolder);
        }
    }

    /**
     * Opens a folder list built from CV_Video_Folder_Activity_2_0.folderList and moves the
     * selected videos into the folder that is picked. A toast is shown and nothing happens when
     * the selection is empty.
     */
    public void showMoveDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog moveDialog = new Dialog(this);
        moveDialog.setContentView(R.layout.vault_show_folder);
        if (moveDialog.getWindow() != null) {
            moveDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            moveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ImageView backImageView = moveDialog.findViewById(R.id.image_back_icon);
        Button pasteButton = moveDialog.findViewById(R.id.btn_paste);
        RecyclerView folderRecyclerView = moveDialog.findViewById(R.id.rcv_folder);
        // Reset each time, so the dialog opens with no folder checked.
        selectedFolderIndex = -1;
        // The adapter reads the folder list from CV_Video_Folder_Activity_2_0, so that list must
        // be filled before this dialog opens.
        FolderAdapter folderAdapter = new FolderAdapter(this, CV_Video_Folder_Activity_2_0.folderList);
        folderRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        folderRecyclerView.setAdapter(folderAdapter);
        backImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (moveDialog != null && moveDialog.isShowing()) {
                    moveDialog.dismiss();
                }
            }
        });
        // The picker closes, the progress dialog appears and the copies run on a single-thread
        // executor. The UI reset is posted back when the copies are done.
        pasteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (moveDialog != null && moveDialog.isShowing()) {
                    moveDialog.dismiss();
                }
                progressDialog.show();
                allVideos.clear();
                allVideos.addAll(navigationHelper.getFilesByContentType(MMedia.VIDEO_CONTENT));
                // A new executor for each paste; it is shut down at the end of its own task so its
                // thread can end.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    public void run() {
                        // When folderList is empty the loop body never runs and no file is moved,
                        // but the reset and reload below still run.
                        for (int i = 0; i < CV_Video_Folder_Activity_2_0.folderList.size(); i++) {
                            if (i == selectedFolderIndex) {
                                // Target folder is the vault root plus the encrypted name of the
                                // picked folder.
                                File targetFolder = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + CV_Video_Folder_Activity_2_0.folderList.get(i).getChildFolderEncryptName());
                                // The recursive walk starts from the first selected item and goes
                                // through to the last.
                                moveMediaFiles(selectedItems, selectedItems.get(0), targetFolder);
                            } else if (selectedFolderIndex == -1) {
                                // With no folder picked, the files go to the vault root itself.
                                File targetFolder = new File(FileUtils.VIDEO_FILE.getAbsolutePath());
                                for (int j = 0; j < selectedItems.size(); j++) {
                                    File sourceFile = new File(selectedItems.get(j).getNewPath() + "/" + selectedItems.get(j).getNewFileName());
                                    if (sourceFile.isFile()) {
                                        File copiedFile = null;
                                        try {
                                            copiedFile = NetworkUtils.copyFile(CV_Videos_Activity_2_0.this, sourceFile, targetFolder, false);
                                            MMedia mMedia = selectedItems.get(j);
                                            // The record's path is updated only after the copy
                                            // returned without throwing.
                                            navigationHelper.updateMediaNewPath(MMedia.VIDEO_CONTENT, mMedia.getId(), targetFolder.getPath());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (copiedFile != null) {
                                            MediaScannerConnection.scanFile(CV_Videos_Activity_2_0.this,
                                                    new String[]{copiedFile.getParent() + "/" + selectedItems.get(j).getNewFileName()},
                                                    null,
                                                    (path, uri) -> Logger.log("TAG", "onScanCompleted: " + path));
                                        }
                                    }
                                }
                            }
                        }
                        // Back on the UI thread once all copies are done. The toast depends on the
                        // progress dialog still showing, and reloadVideos keeps the dialog up
                        // until loading finishes.
                        CV_Videos_Activity_2_0.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing()) {
                                    Toast.makeText(CV_Videos_Activity_2_0.this, getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
                                }
                                // reloadVideos already clears selectedItems; clearing it again
                                // here has no further effect.
                                reloadVideos();
                                selectedItems.clear();

                                videoAdapter.selectionMode = false;
                                videoAdapter.notifyDataSetChanged();
                                floatingMenu.setVisibility(View.VISIBLE);
                                buttonLayout.setVisibility(View.GONE);
                                selectionMode = false;

                                actionBar.setDisplayShowCustomEnabled(false);
                                selectMenuItem.setVisible(false);
                                shareMenuItem.setVisible(false);
                                moveMenuItem.setVisible(false);
                                deleteSweepMenuItem.setVisible(false);
                                deleteMenuItem.setVisible(false);
                                sortNameMenuItem.setVisible(true);
                                sortSizeMenuItem.setVisible(true);
                                sortDateMenuItem.setVisible(true);
                                if (videoList.size() > 0) {
                                    videoRecyclerView.setVisibility(View.VISIBLE);
                                    noVideoLayout.setVisibility(View.GONE);
                                } else {
                                    deleteSweepMenuItem.setVisible(false);
                                    sortNameMenuItem.setVisible(false);
                                    sortSizeMenuItem.setVisible(false);
                                    sortDateMenuItem.setVisible(false);
                                    videoRecyclerView.setVisibility(View.GONE);
                                    noVideoLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Called from inside the executor's only task; the task finishes and the
                        // thread then ends.
                        executor.shutdown();
                    }
                });
            }
        });
        if (!isFinishing())
            moveDialog.show();
    }

    /**
     * Shares the selected videos under their original names. Each file is renamed in place from
     * its generated name to its old name and offered through the FileProvider authority made of
     * the package name plus ".provider". The "share" flag makes onResume rename the files back.
     */
    public void shareSelectedVideos() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset on each call, so a folder in an earlier selection does not block a later share.
        shareAllowed = true;
        for (int i = 0; i < selectedItems.size(); i++) {
            // The shareAllowed test inside the condition keeps the toast to one, however many
            // folders are selected.
            if (shareAllowed && selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, getResources().getString(R.string.cant_share_folder), Toast.LENGTH_SHORT).show();
                shareAllowed = false;
            }
        }
        if (shareAllowed) {
            ArrayList uris = new ArrayList();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
            // A wildcard MIME type, so any app that takes several files may be offered.
            intent.setType("*/*");
            for (int i = 0; i < selectedItems.size(); i++) {
                this.tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                // A file is shared only when nothing already has its old name in that folder and
                // the rename succeeds; otherwise it is left out of the share.
                if (!new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName()).exists() && this.tempFile.renameTo(new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName()))) {
                    // Set on the first successful rename; onResume uses it to undo the renames
                    // when the user returns.
                    PrefsHelper.putBoolean("share", true);
                    this.sharedFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                    uris.add(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", this.sharedFile));
                }
            }
            // The chooser opens only when at least one file could be renamed.
            if (!uris.isEmpty()) {
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app_via)));
            }
            // Part of the menu is reset here; selection mode itself ends in onResume once the
            // share flag is seen.
            actionBar.setDisplayShowCustomEnabled(false);
            sortByMenuItem.setVisible(true);
            selectAllMenuItem.setTitle(R.string.select_all);
            deleteMenuItem.setVisible(false);
        }
    }

    /**
     * Returns the selected videos to where they came from. Each file is copied from the vault to
     * its stored old path, given its old file name back and scanned. The list is then reloaded and
     * selection mode reset.
     */
    public void showUnhideDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog unhideDialog = new Dialog(this);
        unhideDialog.setContentView(R.layout.vault_custom_unhide_dialog);
        unhideDialog.setCancelable(false);
        if (unhideDialog.getWindow() != null) {
            unhideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        final Button cancelButton = unhideDialog.findViewById(R.id.cancel);
        final Button unhideButton = unhideDialog.findViewById(R.id.un_hide);
        TextView unhidePathTextView = unhideDialog.findViewById(R.id.unhide_path);

        // This screen does not show the target path; each video goes back to its own stored path.
        unhidePathTextView.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (unhideDialog != null && unhideDialog.isShowing()) {
                    unhideDialog.dismiss();
                }
            }
        });
        unhideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The list of every video record is refreshed on the UI thread before the worker
                // starts.
                allVideos.clear();
                allVideos.addAll(navigationHelper.getFilesByContentType(MMedia.VIDEO_CONTENT));

                new Thread(new Runnable() {
                    // Runs on the UI thread; the confirm dialog is closed before the progress
                    // dialog is shown.
                    private void showProgress(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        progressDialog.show();
                    }

                    private void showUnhideSuccess() {
                        Toast.makeText(CV_Videos_Activity_2_0.this, CV_Videos_Activity_2_0.this.getResources().getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();
                    }

                    // Runs on the UI thread after the reload has been started. It leaves selection
                    // mode and resets the menu items and views.
                    private void resetAfterUnhide(Dialog dialog) {

                        dialog.dismiss();

                        selectedItems.clear();

                        videoAdapter.selectionMode = false;
                        videoAdapter.notifyDataSetChanged();
                        floatingMenu.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                        selectionMode = false;

                        actionBar.setDisplayShowCustomEnabled(false);
                        selectMenuItem.setVisible(false);
                        shareMenuItem.setVisible(false);
                        moveMenuItem.setVisible(false);
                        deleteMenuItem.setVisible(false);
                        deleteSweepMenuItem.setVisible(false);
                        unhideMenuItem.setVisible(false);
                        sortNameMenuItem.setVisible(true);
                        sortSizeMenuItem.setVisible(true);
                        sortDateMenuItem.setVisible(true);
                        // videoList was emptied by the reload posted just before, so this branch
                        // hides the list until updateAdapter shows it again.
                        if (videoList.size() > 0) {
                            videoRecyclerView.setVisibility(View.VISIBLE);
                            noVideoLayout.setVisibility(View.GONE);
                        } else {
                            deleteSweepMenuItem.setVisible(false);
                            sortNameMenuItem.setVisible(false);
                            sortSizeMenuItem.setVisible(false);
                            sortDateMenuItem.setVisible(false);
                            videoRecyclerView.setVisibility(View.GONE);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs on the worker thread. UI work is posted in order: progress, then the
                    // copies on this thread, then the success toast, the reload and the reset.
                    private void unhideMedia(Dialog dialog) {
                        CV_Videos_Activity_2_0.this.runOnUiThread(() -> showProgress(dialog));

                        // Only entries whose vault file still exists are restored; missing files
                        // are skipped without a message.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            File hiddenFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                            if (hiddenFile.isFile()) {
                                File restoredFile = null;
                                try {
                                    // The copy target is each item's old path. After a successful
                                    // copy, the file gets its old name back and is scanned under it.
                                    restoredFile = NetworkUtils.copyFile(CV_Videos_Activity_2_0.this,
                                            hiddenFile,
                                            new File(selectedItems.get(i).getOldPath()),
                                            false);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (restoredFile != null) {
                                    // The copy keeps the generated name, so it is renamed to the
                                    // stored old file name, and the scan uses that name.
                                    restoredFile.renameTo(new File(restoredFile.getParent() + "/" + selectedItems.get(i).getOldFileName()));
                                    MediaScannerConnection.scanFile(CV_Videos_Activity_2_0.this,
                                            new String[]{restoredFile.getParent() + "/" + selectedItems.get(i).getOldFileName()},
                                            null,
                                            (path, uri) -> {
                                            });
                                }
                            }
                        }

                        // Posted after the loop, so the toast appears only after every copy has
                        // been tried.
                        CV_Videos_Activity_2_0.this.runOnUiThread(() -> showUnhideSuccess());

                        // reloadVideos shows the progress dialog, so it runs on the UI thread,
                        // before the reset posted below.
                        runOnUiThread(() -> reloadVideos());


                        runOnUiThread(() ->  resetAfterUnhide(dialog));

                    }

                    @Override
                    public void run() {
                        // The dialog is passed in so the worker can close it from the UI thread.
                        unhideMedia(unhideDialog);
                    }
                }).start();
            }
        });

        unhideDialog.show();
    }

    /**
     * Wraps the base context through AppSetup before it is attached, so resources come through the
     * wrapped context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppSetup.wrapContext(newBase));
    }

    /**
     * Hides a video chosen in the picker: the file is moved into this folder under a generated
     * name and a record is stored for it. A picker result that has no data, or whose URI cannot be
     * turned into a file path, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StringBuilder targetPath;
        // Request code 101 is the gallery picker started from fab_gallery.
        if (resultCode == RESULT_OK && requestCode == 101) {
            if (data != null) {
                // UriPathResolver turns the picked content URI into a file path; null means no
                // path could be found and the result is dropped.
                String path = UriPathResolver.getPath(this, data.getData());
                if (path == null) {
                    return;
                }
                File file = new File(path);
                targetPath = new StringBuilder();
                // The target is this folder in the vault, under a random name like other hidden videos.
                targetPath.append(FileUtils.VIDEO_FILE.getAbsolutePath()).append("/").append(folderPath);
                targetPath.append("/");
                targetPath.append(NetworkUtils.randomName(35));
                File newFile = new File(targetPath.toString());
                try {
                    Model_Hide hideModel = new Model_Hide();
                    hideModel.setName(file.getName());
                    hideModel.setPath(file.getPath());
                    // moveVideoFile renames the file, or copies it and deletes the original, so
                    // the video leaves its public place.
                    moveVideoFile(file, newFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // the record lets the list show the video and unhide return it to where it was
                if (newFile.isFile()) {
                    // The record keeps the old folder and name for unhide, the vault folder and
                    // generated name for lookup, and this folder's encrypted and shown names.
                    MMedia mMedia = new MMedia();
                    mMedia.setContentType(MMedia.VIDEO_CONTENT);
                    mMedia.setIsDirectory(MMedia.DIR_FILE);
                    mMedia.setOldPath(file.getParent());
                    mMedia.setOldFileName(file.getName());
                    mMedia.setNewPath(newFile.getParent());
                    mMedia.setNewFileName(newFile.getName());
                    mMedia.setChildFolderEncryptName(folderPath);
                    mMedia.setChildFolderShowName(folderShowName);
                    navigationHelper.insertMedia(mMedia);
                    // onResume reloads the list when this flag is set
                    PrefsHelper.putInt("videoRefresh", 1);
                }
            }
        }
    }

    /**
     * A back press does one of three things: collapses an open floating menu, leaves the screen
     * when no selection bar is shown, or ends selection mode and resets the menu.
     */
    public void onBackPressed() {
        // The home-key watcher is stopped only on the back press that leaves the screen.

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (buttonLayout.getVisibility() == View.GONE) {
            homeWatcher.stop();
            super.onBackPressed();
        } else {
            // Selection mode is cleared on the screen and on the adapter, so rows stop showing
            // their checkboxes after the refresh below.
            selectionMode = false;
            videoAdapter.selectionMode = false;

            floatingMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);

            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
            selectedItems.clear();

            selectMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            moveMenuItem.setVisible(false);
            sortNameMenuItem.setVisible(true);
            sortSizeMenuItem.setVisible(true);
            sortDateMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(false);
            if (videoAdapter != null)
                videoAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Click handler for the views wired in setClickListeners; ids that are not handled below do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            // The title in the custom action bar and the unhide button both open the unhide
            // dialog.
            case R.id.App_title:
            case R.id.video_unhide:
                showUnhideDialog();
                break;

            // Opens the screen that picks videos to hide, passing this folder's encrypted and
            // shown names so the videos land here.
            case R.id.fab_folder:
                Intent intent = new Intent(CV_Videos_Activity_2_0.this, CV_AllVideoHideActivity.class);
                intent.putExtra("videofolderornot", true);
                intent.putExtra("videoimagefoldername", folderPath);
                intent.putExtra("videofoldershowname", folderShowName);
                startActivity(intent);
                floatingMenu.collapse();
                break;

            case R.id.fab_gallery: {

                Intent intentVideos = new Intent();
                intentVideos.setType("video/*");
                intentVideos.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(Intent.createChooser(intentVideos, "Select Video"), 101);
                floatingMenu.collapse();
                break;
            }

            case R.id.video_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Reads the folder extras, sets up the toolbar and custom action bar, loads ads, creates the
     * progress dialog, finds the views, then starts the first reload and the home-key watcher. The
     * progress dialog and views must exist before reloadVideos runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videos2);
        this.hostActivity = this;
        Intent intent = getIntent();
        // Either extra may be missing; a null folderPath is joined into the path as the text
        // "null".
        folderPath = intent.getStringExtra("folderPath");
        folderShowName = intent.getStringExtra("folderShowName");

        setTitle(folderShowName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called directly so the static menu items are assigned before reloadVideos and the
        // delayed menu updates touch them.
        onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar = getSupportActionBar();
            // The view inflated below replaces the one set from the resource id, so appTitleView
            // and nameView belong to the view actually shown.
            actionBar.setCustomView(R.layout.custom_actionbar);
            View view = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

            actionBar.setCustomView(view);
            appTitleView = view.findViewById(R.id.App_title);
            nameView = view.findViewById(R.id.Tv_name);
            nameView.setText(folderShowName);
        }

        // Cleared here because the list is about to be loaded; onActivityResult sets it to 1 so
        // onResume reloads.
        PrefsHelper.putInt("videoRefresh", 0);

        // Ad settings are loaded before they are read in the branches below.
        AdConfig.loadAllAdConfig(this, false);

        LinearLayout adLayout = findViewById(R.id.linear_ad);

        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);


        // An ad is shown only when ads are not removed and the device is online. The native ad is
        // tried first; if it fails, a large banner is tried when the banner config allows it. With
        // neither configured, both shimmer views are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) && NetworkUtils.isOnline(this)) {
            if (AdConfig.nativeVideoListScreenAd.equals("Google")) {
                shimmerNative.setVisibility(View.VISIBLE);
                shimmerBanner.setVisibility(View.GONE);

                AdManager.NativeCallback adLoadingListener = new AdManager.NativeCallback() {
                    @Override
                    public void onFailed() {
                        // Fallback when the native ad fails: the banner shimmer replaces the
                        // native one and a large banner is loaded into the same layout.
                        if (AdConfig.bannerVideoListAd.equals("Google")) {
                            shimmerBanner.setVisibility(View.VISIBLE);
                            shimmerNative.setVisibility(View.GONE);

                            AdManager.loadBannerBiggerThan50(CV_Videos_Activity_2_0.this, adLayout, shimmerBanner,
                                    AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerVideoListAd, null);
                        }
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                };

                AdManager.loadNativeAd(this, adLayout, shimmerNative,
                        AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                        AdConfig.nativeVideoListScreenAd, R.layout.top_on_165dp, adLoadingListener);
            } else if (AdConfig.bannerVideoListAd.equals("Google")) {
                shimmerBanner.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);

                AdManager.loadBannerBiggerThan50(this, adLayout, shimmerBanner,
                        AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerVideoListAd, null);
            } else {
                shimmerBanner.setVisibility(View.GONE);
                shimmerNative.setVisibility(View.GONE);
            }
        } else {
            shimmerBanner.setVisibility(View.GONE);
            shimmerNative.setVisibility(View.GONE);
        }

        // Built before reloadVideos, which shows it, and before the dialog flows that show and
        // dismiss it.
        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));

        floatingMenu = findViewById(R.id.floating_btn_video);
        galleryFab = findViewById(R.id.fab_gallery);
        folderFab = findViewById(R.id.fab_folder);
        videoRecyclerView = findViewById(R.id.video_recyclerView);
        buttonLayout = findViewById(R.id.video_btn_lay);
        unhideLayout = findViewById(R.id.video_unhide);
        deleteLayout = findViewById(R.id.video_delete);
        noVideoLayout = findViewById(R.id.no_video);

        // Called after the views are found, because finishLoading and updateAdapter use them.
        reloadVideos();

        setClickListeners();

        // On a home press the app task is closed when the "setlauncher" pref is true, which is its
        // default; a long press also ends the process.
        homeWatcher = new HomeKeyWatcher(this);
        homeWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAppTask();
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    finishAppTaskAndExit();
                }
            }
        });
        homeWatcher.start();
    }

    /**
     * Inflates the sort menu, stores every item in the static fields used by the rest of the
     * class, and hides the items that belong to selection mode. It always returns true.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem select = menu.findItem(R.id.select);
        MenuItem deleteSweep = menu.findItem(R.id.delete_sweep);
        MenuItem back = menu.findItem(R.id.back);
        MenuItem move = menu.findItem(R.id.move);
        MenuItem shareItem = menu.findItem(R.id.share);
        MenuItem sortName = menu.findItem(R.id.sort_name);
        MenuItem sortDate = menu.findItem(R.id.sort_adate);
        MenuItem sortSize = menu.findItem(R.id.sort_size);
        MenuItem deleteItem = menu.findItem(R.id.Delete);
        MenuItem sortItem = menu.findItem(R.id.sort_by);
        MenuItem selectAllItem = menu.findItem(R.id.Select_all);

        MenuItem unhideItem = menu.findItem(R.id.unhide);

        // The sort submenu opens without a header.
        if (sortItem != null && sortItem.getSubMenu() != null) {
            sortItem.getSubMenu().clearHeader();
        }
        selectMenuItem = select;
        backMenuItem = back;

        deleteSweepMenuItem = deleteSweep;
        moveMenuItem = move;
        shareMenuItem = shareItem;
        sortNameMenuItem = sortName;
        sortDateMenuItem = sortDate;
        sortSizeMenuItem = sortSize;
        deleteMenuItem = deleteItem;
        sortByMenuItem = sortItem;
        selectAllMenuItem = selectAllItem;
        unhideMenuItem = unhideItem;

        // Selection-mode items start hidden; the sort items stay visible until updateAdapter
        // decides.
        deleteItem.setVisible(false);
        deleteSweep.setVisible(false);
        move.setVisible(false);
        shareItem.setVisible(false);
        select.setVisible(false);
        unhideItem.setVisible(false);
        return true;
    }

    /**
     * selectionMode is static, so it is reset here or a later instance would start in selection
     * mode.
     */
    public void onDestroy() {
        super.onDestroy();
        selectionMode = false;
    }

    /**
     * The home arrow and the back item act like the back key. The select item does nothing here,
     * and every other item first collapses the floating menu. Every path returns false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id != R.id.select) {
            if (floatingMenu.isExpanded()) {
                floatingMenu.collapseImmediately();
            }

            switch (id) {
                case R.id.Delete:
                    showDeleteDialog();
                    break;

                // Three cases. Not in selection mode: enter it and select every video. All
                // selected: leave it and clear. Some selected: select all; with 4 videos and 2
                // selected, the list is cleared and all 4 are added.
                case R.id.Select_all:
                    if (videoAdapter != null) {
                        if (!videoAdapter.selectionMode) {
                            actionBar.setDisplayShowCustomEnabled(true);
                            videoAdapter.selectionMode = true;
                            moveMenuItem.setVisible(true);
                            shareMenuItem.setVisible(true);
                            sortByMenuItem.setVisible(false);
                            deleteMenuItem.setVisible(true);
                            unhideMenuItem.setVisible(false);
                            floatingMenu.setVisibility(View.GONE);
                            selectAllMenuItem.setTitle(R.string.unselect_all);
                            // Adds to whatever is already selected; reloadVideos normally leaves
                            // the selection empty before this point.
                            selectedItems.addAll(videoList);
                        } else if (selectedItems.size() == videoList.size()) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            actionBar.setDisplayShowCustomEnabled(false);
                            moveMenuItem.setVisible(false);
                            shareMenuItem.setVisible(false);
                            sortByMenuItem.setVisible(true);
                            unhideMenuItem.setVisible(false);
                            deleteMenuItem.setVisible(false);
                            selectedItems.clear();
                            videoAdapter.selectionMode = false;
                            selectAllMenuItem.setTitle(getString(R.string.select_all));
                        } else {
                            selectAllMenuItem.setTitle(R.string.unselect_all);
                            selectedItems.clear();
                            selectedItems.addAll(videoList);
                        }
                        if (videoAdapter != null)
                            videoAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.back:
                    onBackPressed();
                    break;

                // Toggles selection mode with the unhide and delete button bar. Entering hides the
                // floating menu and the sort items; leaving restores them.
                case R.id.delete_sweep:
                    selectedItems.clear();
                    selectionMode = false;
                    selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                    if (videoAdapter != null) {
                        if (videoAdapter.selectionMode) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.GONE);
                            selectedItems.clear();
                            selectMenuItem.setVisible(false);
                            backMenuItem.setVisible(false);
                            deleteSweepMenuItem.setVisible(true);
                            moveMenuItem.setVisible(false);
                            shareMenuItem.setVisible(false);
                            sortNameMenuItem.setVisible(true);
                            sortSizeMenuItem.setVisible(true);
                            sortDateMenuItem.setVisible(true);
                            videoAdapter.selectionMode = false;
                        } else {
                            videoAdapter.selectionMode = true;
                            selectMenuItem.setVisible(true);
                            backMenuItem.setVisible(true);
                            moveMenuItem.setVisible(true);
                            deleteSweepMenuItem.setVisible(false);
                            shareMenuItem.setVisible(true);
                            sortNameMenuItem.setVisible(false);
                            sortSizeMenuItem.setVisible(false);
                            sortDateMenuItem.setVisible(false);
                            floatingMenu.setVisibility(View.GONE);
                            buttonLayout.setVisibility(View.VISIBLE);
                            // Records that the selection tutorial has been shown.
                            TutorialPrefs.markShown();
                            if (buttonLayout.getVisibility() == View.VISIBLE)
                                buttonLayout.getVisibility();
                        }
                        if (videoAdapter != null)
                            videoAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.move:
                    showMoveDialog();
                    break;

                case R.id.share:
                    shareSelectedVideos();
                    break;

                // Sorts by last-modified time, oldest first. Each item is added and the list
                // re-sorted, which ends with the same order as one sort. The comparator returns
                // the sign of the difference instead of casting the long to int, so gaps of
                // billions of milliseconds still compare correctly. A missing file reads as time 0
                // and sorts first.
                case R.id.sort_adate:
                    final ArrayList<MMedia> dateSource = new ArrayList<>();
                    dateSource.addAll(videoList);
                    videoList.clear();
                    ArrayList<MMedia> dateSorted = new ArrayList<>();
                    if (dateSource.size() > 0) {
                        for (int i = 0; i < dateSource.size(); i++) {
                            dateSorted.add(dateSource.get(i));
                            Collections.sort(dateSorted, (v1, v2) -> {
                                File f1 = new File(v1.getNewPath() + "/" + v1.getNewFileName());
                                File f2 = new File(v2.getNewPath() + "/" + v2.getNewFileName());
                                long diff = f1.lastModified() - f2.lastModified();
                                if (diff > 0) return 1;
                                else if (diff == 0) return 0;
                                else return -1;
                            });
                        }
                    }
                    videoList.addAll(dateSorted);
                    updateAdapter();
                    break;

                // Sorts by the original file name, ignoring case, since the stored vault names are
                // generated. Example: "beach.mp4" comes before "Zoo.mp4".
                case R.id.sort_name:
                    final ArrayList<MMedia> nameSource = new ArrayList<>();
                    nameSource.addAll(videoList);
                    videoList.clear();
                    ArrayList<MMedia> nameSorted = new ArrayList<>();
                    if (nameSource.size() > 0) {
                        for (int i = 0; i < nameSource.size(); i++) {
                            nameSorted.add(nameSource.get(i));
                            Collections.sort(nameSorted, (v1, v2) ->
                                    v1.getOldFileName().compareToIgnoreCase(v2.getOldFileName()));
                        }
                    }
                    videoList.addAll(nameSorted);
                    updateAdapter();
                    break;

                // Sorts by file size, smallest first, using the same sign test as the date sort; a
                // missing file has length 0 and sorts first.
                case R.id.sort_size:
                    final ArrayList<MMedia> sizeSource = new ArrayList<>();
                    sizeSource.addAll(videoList);
                    videoList.clear();
                    ArrayList<MMedia> sizeSorted = new ArrayList<>();
                    if (sizeSource.size() > 0) {
                        for (int i = 0; i < sizeSource.size(); i++) {
                            sizeSorted.add(sizeSource.get(i));
                            Collections.sort(sizeSorted, (v1, v2) -> {
                                File f1 = new File(v1.getNewPath() + "/" + v1.getNewFileName());
                                File f2 = new File(v2.getNewPath() + "/" + v2.getNewFileName());
                                long diff = f1.length() - f2.length();
                                if (diff > 0) return 1;
                                else if (diff == 0) return 0;
                                else return -1;
                            });
                        }
                    }
                    videoList.addAll(sizeSorted);
                    updateAdapter();
                    break;
            }
        }
        return false;
    }

    /**
     * The floating menu is collapsed at once when the screen loses focus, so it is closed when the
     * user comes back.
     */
    public void onPause() {
        super.onPause();
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }
    }

    /**
     * After a share, the renamed files get their generated names back, selection mode ends and the
     * list reloads. Otherwise the list reloads only when the refresh flag was set to 1. The rename
     * loop relies on selectedItems still holding the items that were shared.
     */
    public void onResume() {
        super.onResume();

        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);
            for (int i = 0; i < selectedItems.size(); i++) {
                // The reverse of the rename in shareSelectedVideos: old name back to generated
                // name in the same folder.
                this.tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                this.tempFile.renameTo(new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName()));
            }
            if (videoAdapter != null) {
                videoAdapter.selectionMode = false;
            }
            selectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);

            selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
            selectedItems.clear();

            selectMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
            backMenuItem.setVisible(false);
            moveMenuItem.setVisible(false);
            sortNameMenuItem.setVisible(true);
            sortSizeMenuItem.setVisible(true);
            sortDateMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(false);
            reloadVideos();
        } else if (PrefsHelper.getInt("videoRefresh", 0) == 1) {
            Logger.log("REFRESH_TAG", "IN FOLDER onResume: Refreshing Video");
            reloadVideos();
            // Cleared after the reload starts, so a later resume does not reload again.
            PrefsHelper.putInt("videoRefresh", 0);
        }
    }

    /**
     * Moves sourceFile to targetFile, creating the target's parent folders first. A plain rename
     * is tried first; if it fails, the bytes are copied with file channels and the source is
     * deleted. After a rename, the source's row is removed from the video media store. The target
     * is then scanned in every case.
     */
    public void moveVideoFile(File sourceFile, File targetFile) throws IOException {
        File parentFile = targetFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            // A rename fails, for instance, when source and target are on different file systems;
            // the copy path covers that case.
            if (!sourceFile.renameTo(targetFile)) {
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                inChannel = new FileInputStream(sourceFile).getChannel();
                outChannel = new FileOutputStream(targetFile).getChannel();
                // One transfer call for the whole length of the source file.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                sourceFile.delete();
            } else if (!sourceFile.getPath().contains("'")) {
                ContentResolver resolver = getContentResolver();
                if (resolver == null) {
                    return;
                }
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + sourceFile.getPath() + "'", null);
            }
            // Scanning makes the media store pick up the file at its new path.
            MediaScannerConnection.scanFile(this, new String[]{targetFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Logger.log("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (Throwable th) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            th.printStackTrace();
        }
    }

    /**
     * Folder picker for the move dialog. The row is highlighted from the outer
     * selectedFolderIndex, and row titles are read from CV_Video_Folder_Activity_2_0.folderList.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        /**
         * Same list that showMoveDialog passes in; only its size is read here, for the row count.
         */
        public ArrayList<MMedia> folders = new ArrayList<>();
        public Activity hostActivity;

        public FolderAdapter(CV_Videos_Activity_2_0 activity, ArrayList<MMedia> folders) {
            this.folders = folders;
            this.hostActivity = activity;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.vault_folder_itemview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            holder.titleView.setText(CV_Video_Folder_Activity_2_0.folderList.get(position).getChildFolderShowName());
            // The check mark follows the outer selectedFolderIndex, so only the picked row is
            // checked after each rebind.
            holder.radioButton.setChecked(position == selectedFolderIndex);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            /**
             * A CheckBox used as a single-choice mark; the outer selectedFolderIndex decides
             * whether it is checked, not its own toggle.
             */
            public CheckBox radioButton;

            public FolderViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_folder_title);
                radioButton = itemView.findViewById(R.id.radio);
                // tapping the selected folder again clears the selection
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is the row's current place in the adapter, the same
                        // index the paste action uses on folderList.
                        if (selectedFolderIndex == getAdapterPosition()) {
                            selectedFolderIndex = -1;
                        } else {
                            selectedFolderIndex = getAdapterPosition();
                        }
                        // Rebinds every row, so the previously checked row is cleared and a
                        // checkbox's own toggle is overwritten by the stored index.
                        notifyDataSetChanged();
                    }
                };
                // The row and its checkbox share one listener, so a tap on either one selects the
                // folder in the same way.
                itemView.setOnClickListener(clickListener);
                radioButton.setOnClickListener(clickListener);
            }
        }
    }
}
