/*
 * Shows and manages the documents and folders hidden in FileUtils.DOCUMENT_FILE, each matched to a
 * row kept through navigationHelper. Hiding goes from the system picker through onActivityResult
 * into hideFile. Unhide, delete, move and share all act on the static selectedItems list. Unhide,
 * delete and move run on worker threads and post their UI resets back with runOnUiThread. Most
 * changes end in reloadDocuments, which rescans the folder on a new thread and then rebuilds the
 * adapter through onItemsLoaded and rebuildList. The static views, menu items and flags are also
 * written by UnhideTask, so onCreate and onCreateOptionsMenu must set them before any task touches
 * them.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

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
import android.view.MenuItem;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import app.ads.util.Logger;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.adapter.VaultMediaAdapter2;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.TutorialPrefs;
import app.vault.db.UriPathResolver;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.validation.NameValidator;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends BaseActivity, from which navigationHelper is inherited; every MMedia row lookup and
 * write here goes through it. The class also listens for clicks on the delete and unhide bars,
 * both add buttons and the action bar title.
 */
public class CV_Document_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Static, like the other views and menu items here, so UnhideTask can reset them. A visible
     * fab menu marks normal mode: onBackPressed leaves the screen only then, and otherwise treats
     * back as leaving selection mode.
     */
    public static FloatingActionsMenu docFabMenu;
    public static LinearLayout docButtonLayout;
    /**
     * Filled by onCreateOptionsMenu. onCreate calls it once on the toolbar menu so these fields
     * are set before onResume or a finished worker toggles them.
     */
    public static MenuItem selectMenuItem, deleteSweepMenuItem, moveMenuItem, shareMenuItem, sortNameMenuItem, sortDateMenuItem,
            sortSizeMenuItem, deleteMenuItem, sortByMenuItem, selectAllMenuItem, unhideMenuItem;
    public static ActionBar actionBar;
    /**
     * selectedItems is the current pick in selection mode and is emptied by every reloadDocuments
     * call, which is why workers copy it first. folderItems holds only the folder rows of the
     * latest load and feeds the move dialog.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>(), folderItems = new ArrayList<>();
    /**
     * Reset on back, delete, unhide, resume after a share and onDestroy. Because it is static, it
     * would otherwise carry over into the next instance of this screen.
     */
    public static boolean selectionActive = false;
    public RecyclerView docRecyclerView;
    public LinearLayout deleteLayout, unhideLayout, noDocLayout;
    public FloatingActionButton addFolderFab, docListFab;
    public VaultMediaAdapter2 documentAdapter;
    public TextView titleView, appTitleView;
    /**
     * documentItems is the displayed list: top-level folders, then files, unless a sort reorders
     * it. allDocuments is refilled with every document row from navigationHelper just before an
     * unhide or move starts.
     */
    public ArrayList<MMedia> allDocuments = new ArrayList<>(), documentItems = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Recomputed on each share call; it becomes false once any selected row is a folder.
     */
    public boolean canShare = true;
    public HomeKeyWatcher homeKeyHelper;
    /**
     * Created by showUnhideDialog and dismissed by UnhideTask when its worker starts.
     */
    public Dialog unhideDialog = null;
    public boolean isBusy = false;
    /**
     * True means the next onResume reloads the list. onActivityResult clears it before calling
     * hideFile, which reloads by itself. The resume that follows the picker then skips one reload
     * and sets the flag back to true.
     */
    public boolean skipResumeRefresh = true;
    public Activity activityRef;
    /**
     * Position of the folder picked in the move dialog, or -1 for none. showMoveDialog resets it
     * and FolderAdapter rows set it on click.
     */
    public int selectedFolderIndex = -1;
    /**
     * SystemClock.elapsedRealtime value of the last paste click that confirmMove accepted.
     */
    public long lastClickTime = 0;
    public ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Working files of the share flow. tempFile is the hidden name being renamed away from, and
     * sharedFile is the old name handed to FileProvider. onResume reuses tempFile for the reverse
     * rename.
     */
    public File tempFile;
    public File sharedFile;
    /**
     * Count of every entry in the document folder at the last load, including entries that have no
     * matching row.
     */
    public int totalFileCount = 0;

    /**
     * Static bridge the home key listener uses to finish this task.
     */
    public static void finishTaskFromHome(CV_Document_Folder_Activity_2_0 activity) {
        activity.finishTask();
    }

    /**
     * Static bridge used on a home long press; this path also ends the process.
     */
    public static void exitAppFromHome(CV_Document_Folder_Activity_2_0 activity) {
        activity.exitApp();
    }

    /**
     * Lets UnhideTask start a reload from its worker thread.
     */
    public static void refreshFromActivity(CV_Document_Folder_Activity_2_0 activity) {
        activity.reloadDocuments();
    }

    /**
     * Cancel path of showDeleteDialog. It empties the caller's list and dismisses the dialog
     * unless the activity is finishing. The view argument only matches the click lambda's shape.
     */
    private void clearAndDismiss(ArrayList list, Dialog dialog, View view) {
        list.clear();
        if (dialog != null && dialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            dialog.dismiss();
        }
    }

    /**
     * Delete path of showDeleteDialog. The list must be non-empty, and only its first item is
     * used, as a folder. The folder is renamed whole into RECYCLE_FILE under the same encrypted
     * name, then its recycle row gets empty paths and today's date.
     */
    private void moveToRecycle(ArrayList list, Dialog dialog, View view) {
        File folder = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + ((MMedia) list.get(0)).getChildFolderEncryptName());
        File recycledFolder = new File(FileUtils.RECYCLE_FILE.getAbsolutePath() + "/" + ((MMedia) list.get(0)).getChildFolderEncryptName());
        boolean renamed = folder.renameTo(recycledFolder);
        if (renamed) {
            MMedia item = (MMedia) list.get(0);
            // The date is written as day.month.year, with two digits for day and month and four
            // for the year; deleteSelected uses the same pattern.
            SimpleDateFormat timeStamp = new SimpleDateFormat("dd.MM.yyyy");
            String time = timeStamp.format(Calendar.getInstance().getTime());
            navigationHelper.updateMediaRecycle(MMedia.DOCUMENT_CONTENT, item.getId(), "", "", time);
        }
        // The toast and the reload run whether or not the rename succeeded.
        Toast.makeText(this, getResources().getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        reloadDocuments();
    }

    /**
     * Clears both lists at once, on whichever thread calls it. It then shows progress on the UI
     * thread and scans on a fresh thread. Workers such as deleteSelected and UnhideTask call it
     * off the UI thread, and several calls may overlap.
     */
    public final void reloadDocuments() {
        documentItems.clear();
        selectedItems.clear();
        runOnUiThread(this::showProgressIfHidden);
        new Thread(this::loadDocuments).start();
    }

    /**
     * Checked first, so overlapping reloads do not call show on a dialog that is already open.
     */
    private void showProgressIfHidden() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Scans only the top level of DOCUMENT_FILE and keeps an entry only when navigationHelper has
     * a row for it. Folders are matched by their encrypted name and files by their hidden new file
     * name. Folders are gathered in a first pass and files in a second, so folders come first in
     * the list.
     */
    private void loadDocuments() {
        ArrayList<MMedia> foundItems = new ArrayList<>();
        try {
            File file = FileUtils.DOCUMENT_FILE;
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    // Set from the worker thread, before any filtering.
                    totalFileCount = fileList.length;

                    // Add folders
                    for (File folder : fileList) {
                        // A folder on disk without a row is left out. A row without a folder on
                        // disk is never seen, because the scan starts from disk.
                        if (folder.exists() && folder.isDirectory() && navigationHelper.hasMediaInFolder(MMedia.DOCUMENT_CONTENT, folder.getName())) {
                            MMedia docs = navigationHelper.findMediaByEncryptName(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FOLDER, folder.getName());
                            foundItems.add(docs);
                        }
                    }

                    // Add files
                    for (File fileItem : fileList) {
                        // Files are looked up by their on-disk name, which hideFile set to a
                        // random name and stored as the row's new file name.
                        if (fileItem.exists() && fileItem.isFile() && navigationHelper.hasNewFileName(MMedia.DOCUMENT_CONTENT, fileItem.getName())) {
                            MMedia docs = navigationHelper.findMediaByNewName(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FILE, fileItem.getName());
                            foundItems.add(docs);
                        }
                    }
                }
            }

            // Final update on main thread
            // the last load to finish sets the list, on the UI thread that reads it
            runOnUiThread(() -> {
                // The list is replaced inside this UI-thread block, so the adapter rebuild in
                // onItemsLoaded sees a complete list.
                documentItems.clear();
                documentItems.addAll(foundItems);
                onItemsLoaded();
            });
        } catch (Exception e) {
            // Any failure starts a new reload, which clears the lists and scans again from the
            // start.
            e.getLocalizedMessage();
            reloadDocuments();
        }
    }

    /**
     * Runs on the UI thread after a scan. It closes progress and rebuilds the adapter from
     * documentItems. It then refills folderItems, so the move dialog lists only the folder rows of
     * this load.
     */
    private void onItemsLoaded() {
        if (progressDialog.isShowing() && !isFinishing()) progressDialog.dismiss();
        rebuildList();

        // Collect folders separately
        folderItems.clear();
        // A folder row is one whose directory flag is DIR_FOLDER; file rows never enter
        // folderItems.
        for (int i = 0; i < documentItems.size(); i++) {
            if (documentItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                folderItems.add(documentItems.get(i));
            }
        }
    }


    /**
     * Runs on the UI thread at the start of a delete: the confirm dialog closes and the shared
     * progress dialog takes its place.
     */
    private void dismissAndShowProgress(Dialog dialog) {
        dialog.dismiss();
        progressDialog.show();
    }

    /**
     * Click handler of the delete-selected dialog; the file work runs on a new thread.
     */
    private void startDelete(Dialog dialog, View view) {
        // the worker deletes a copy of the selection, as a reload on resume clears the shared one
        ArrayList<MMedia> selection = new ArrayList<>(selectedItems);
        new Thread(() -> deleteSelected(dialog, selection)).start();
    }

    /**
     * Folders are renamed whole into the recycle folder. Files go through NetworkUtils.moveFile,
     * and their recycle row also stores the recycle path and the old new-path so the file can be
     * restored later. For files the row is written only if the move did not throw.
     */
    private void deleteSelected(Dialog dialog, ArrayList<MMedia> selectedItems) {
        // This is posted, so the loop below may start before the progress dialog appears.
        runOnUiThread(() -> dismissAndShowProgress(dialog));

        for (int i = 0; i < selectedItems.size(); i++) {
            // A folder is renamed whole into RECYCLE_FILE under the same encrypted name, taking
            // its files with it. Its row is marked only when the rename succeeded, and then with
            // empty paths.
            if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                File originalFolder = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getChildFolderEncryptName());
                File destinationFolder = new File(FileUtils.RECYCLE_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getChildFolderEncryptName());
                boolean rename = originalFolder.renameTo(destinationFolder);
                if (rename) {
                    MMedia item = selectedItems.get(i);
                    SimpleDateFormat timeStamp = new SimpleDateFormat("dd.MM.yyyy");
                    String time = timeStamp.format(Calendar.getInstance().getTime());
                    navigationHelper.updateMediaRecycle(MMedia.DOCUMENT_CONTENT, item.getId(), "", "", time);
                }
            } else if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                // Loaded files sit directly in DOCUMENT_FILE, so the path is built from it and the
                // hidden new file name. A file missing from disk is skipped with no row change.
                File file = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getNewFileName());
                // The row's current folder, kept in the recycle row as the path to restore to.
                String oldPath = selectedItems.get(i).getNewPath();
                File desFile = new File(FileUtils.RECYCLE_FILE.getAbsolutePath());
                if (file.isFile()) {
                    File renamedFile = null;
                    try {
                        renamedFile = NetworkUtils.moveFile(this, file, desFile, false);  //move to recycle
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed move skips both the row write and the scan for this item, and
                        // the loop goes on with the next one.
                        continue;
                    }

                    MMedia item = selectedItems.get(i);
                    SimpleDateFormat timeStamp = new SimpleDateFormat("dd.MM.yyyy");
                    String time = timeStamp.format(Calendar.getInstance().getTime());
                    navigationHelper.updateMediaRecycle(MMedia.DOCUMENT_CONTENT, item.getId(), FileUtils.RECYCLE_FILE.getAbsolutePath(), oldPath, time); //save in recycle table

                    // The media scan uses the moved file's folder together with the unchanged
                    // hidden name.
                    if (renamedFile != null) {
                        String movedPath = renamedFile.getParent() + "/" + selectedItems.get(i).getNewFileName();
                        MediaScannerConnection.scanFile(this, new String[]{movedPath}, null, new CV_Document_Folder_Activity_2_0$ScanLogListener(this));
                    }
                }
            }
        }
        // The UI reset is posted before the reload starts; reloadDocuments is then called from
        // this worker thread.
        runOnUiThread(() -> resetAfterDelete());
        reloadDocuments();
    }

    /**
     * Runs on the UI thread after a delete. Besides leaving selection mode as resetAfterMove does,
     * it hides the sort items and the sweep item when documentItems is empty at that moment.
     */
    private void resetAfterDelete() {
        Toast.makeText(this, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        selectedItems.clear();
        docFabMenu.setVisibility(View.VISIBLE);
        docButtonLayout.setVisibility(View.GONE);
        documentAdapter.selectionMode = false;
        selectionActive = false;
        actionBar.setDisplayShowCustomEnabled(false);
        unhideMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        sortByMenuItem.setVisible(true);
        shareMenuItem.setVisible(false);
        moveMenuItem.setVisible(false);
        if (documentItems.size() > 0) {
            docRecyclerView.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
        } else {
            sortNameMenuItem.setVisible(false);
            sortSizeMenuItem.setVisible(false);
            sortDateMenuItem.setVisible(false);
            deleteSweepMenuItem.setVisible(false);
            docRecyclerView.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unhide button of the confirm dialog. UnhideTask copies selectedItems in its constructor,
     * which runs here on the UI thread, and then does the moves on a new thread.
     */
    private void onUnhideClick(View view) {
        allDocuments.clear();
        allDocuments.addAll(navigationHelper.getFilesByContentType(MMedia.DOCUMENT_CONTENT));
        Thread thread = new Thread(new CV_Document_Folder_Activity_2_0$UnhideTask(this));
        thread.start();
    }

    private void dismissUnhideDialog(View view) {
        unhideDialog.dismiss();
    }

    /**
     * Paste button of the move dialog. A click less than 1000 ms after the last accepted one is
     * dropped. For example, after a click accepted at 5000 ms, a click at 5600 ms is ignored (600
     * < 1000) and one at 6100 ms goes through. With no folders the dialog stays open with a hint;
     * otherwise it closes and the move runs on a single-thread executor.
     */
    private void confirmMove(final Dialog dialog, View view) {
        // Debounce rapid repeated clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return; // Ignore if clicked within 1000ms
        }
        // The time is stored before the folder check, so a click refused for lack of folders also
        // starts a new 1000 ms window.
        lastClickTime = SystemClock.elapsedRealtime();

        // The dialog is left open here, so the user can close it and create a folder first.
        if (folderItems.size() == 0) {
            Toast.makeText(this, getString(R.string.create_new_folder), Toast.LENGTH_SHORT).show();
            return;
        }

        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        // Progress shows here and is closed later, either by the reload that resetAfterMove starts
        // or by the select-folder toast task.
        progressDialog.show();
        allDocuments.clear();
        allDocuments.addAll(navigationHelper.getFilesByContentType(MMedia.DOCUMENT_CONTENT));

        // Use background thread for file operations
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // A new executor is made for each paste; moveSelectedToFolder shuts it down when its loop
        // ends.
        executor.execute(() -> moveSelectedToFolder(executor));
    }

    /**
     * Create button of the new-folder dialog. A valid name must differ from every shown name in
     * documentItems. The folder is made under the typed name, then renamed to a random encrypted
     * name. A row then stores both names, with the encrypted folder's absolute path as the new
     * path.
     */
    private void createFolder(EditText editText, Dialog dialog, View view) {
        String newDirName = editText.getText().toString();
        if (NameValidator.isValidName(newDirName)) {
            for (int i = 0; i < documentItems.size(); i++) {
                // The first clash ends the method with a toast and leaves the dialog open.
                if (documentItems.get(i).getChildFolderShowName().equals(newDirName)) {
                    Toast.makeText(this, getResources().getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            File newDir = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/", newDirName);
            // Only a name not yet used on disk goes on; an existing entry with the typed name
            // leads to the toast branches below.
            if (!newDir.exists()) {
                newDir.mkdirs();
                String newFolderEncrypt = NetworkUtils.generateRandomName(30);
                File desFile = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newFolderEncrypt);
                // If this rename fails, the typed-name folder stays on disk with no row, and
                // loadDocuments will leave it out.
                boolean rename = newDir.renameTo(desFile);
                if (rename) {
                    String absolutePath = desFile.getAbsolutePath();

                    MMedia media = new MMedia();
                    media.setContentType(MMedia.DOCUMENT_CONTENT);
                    media.setIsDirectory(MMedia.DIR_FOLDER);
                    media.setOldPath("");
                    media.setOldFileName("");
                    media.setNewPath(absolutePath);
                    media.setNewFileName("");
                    media.setChildFolderShowName(newDirName);
                    media.setChildFolderEncryptName(newFolderEncrypt);
                    navigationHelper.insertMedia(media);
                }
                // The list reloads and the dialog closes even when the rename failed.
                reloadDocuments();
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            } else if (!newDirName.equals("") && !newDirName.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
            }
            // The fab menu collapses on every valid-name path, whether or not a folder was made.
            if (docFabMenu.isExpanded()) {
                docFabMenu.collapse();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the adapter from scratch out of documentItems. When AdConfig.nativeDocFolderListAd
     * is "Google", listWithAds gets an empty Object slot before the first row and before every
     * tenth row after it. With 25 rows, slots go before rows 0, 10 and 20, giving 28 entries. With
     * any other value it holds just the 25 rows.
     */
    public final void rebuildList() {
        if (documentItems.size() > 0) {
            // The menu changes are posted 50 ms later on this thread's looper. rebuildList runs on
            // the UI thread, from onItemsLoaded and from the sort options.
            new Handler().postDelayed(() -> {
                selectAllMenuItem.setTitle(R.string.select_all);
                sortByMenuItem.setVisible(true);
                selectAllMenuItem.setVisible(true);
            }, 50); //50ms delay
            docRecyclerView.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);

            ArrayList<MMedia> docOnlyList = new ArrayList<>();
            ArrayList<MMedia> imageOnlyList = new ArrayList<>();
            ArrayList<MMedia> videoOnlyList = new ArrayList<>();
            ArrayList<Object> listWithAds = new ArrayList<>();
            int nativeInsertAt = -1;

            for (int i = 0; i < documentItems.size(); i++) {
                // nativeInsertAt tracks i, so the every-tenth check fires at i = 10, 20, 30 and so
                // on.
                nativeInsertAt++;

                // Insert the first native ad at position 0
                if (i == 0 && AdConfig.nativeDocFolderListAd.equals("Google")) {
                    listWithAds.add(new Object());
                    nativeInsertAt = 0;
                }

                // Insert a native ad every 10 items
                if (nativeInsertAt % 10 == 0 && nativeInsertAt != 0) {
                    if (AdConfig.nativeDocFolderListAd.equals("Google")) {
                        listWithAds.add(new Object());
                    }
                }

                listWithAds.add(documentItems.get(i));

                // docOnlyList gets file rows only. The image and video lists test the old file
                // name, which is empty for folder rows.
                if (documentItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    docOnlyList.add(documentItems.get(i));
                }

                if (NetworkUtils.isImageFile(documentItems.get(i).getOldFileName())) {
                    imageOnlyList.add(documentItems.get(i));
                }

                if (NetworkUtils.isVideoFile(documentItems.get(i).getOldFileName())) {
                    videoOnlyList.add(documentItems.get(i));
                }
            }

            // Count of real rows, without the ad slots.
            int totalCount = documentItems.size();

            // A new adapter is built on every rebuild and replaces the field that the menus and
            // workers use.
            documentAdapter = new VaultMediaAdapter2(this, docOnlyList, imageOnlyList, videoOnlyList, listWithAds, totalCount);

            docRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            docRecyclerView.setHasFixedSize(true);
            // Keeps up to 25 off-screen row views cached before they are recycled.
            docRecyclerView.setItemViewCacheSize(25);
            docRecyclerView.setAdapter(documentAdapter);

        } else {
            // An empty list hides the sort and select-all items and shows the empty view.
            new Handler().postDelayed(() -> {
                sortByMenuItem.setVisible(false);
                selectAllMenuItem.setVisible(false);
            }, 50); //50ms delay
            docRecyclerView.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the UI thread after a move. reloadDocuments is started first, so the list and the
     * selection are already cleared while the rest of the reset leaves selection mode on the
     * current adapter.
     */
    private void resetAfterMove() {
        Toast.makeText(this, getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
        reloadDocuments();
        selectedItems.clear();
        documentAdapter.notifyDataSetChanged();
        docFabMenu.setVisibility(View.VISIBLE);
        docButtonLayout.setVisibility(View.GONE);
        documentAdapter.selectionMode = false;
        selectionActive = false;
        actionBar.setDisplayShowCustomEnabled(false);
        unhideMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        sortByMenuItem.setVisible(true);
        shareMenuItem.setVisible(false);
        moveMenuItem.setVisible(false);
        if (documentItems.size() > 0) {
            docRecyclerView.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
        } else {
            docRecyclerView.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rename button of the rename dialog. A non-empty, valid name that no row uses is applied in
     * two renames: first to the typed name, then to a new random encrypted name. The row is then
     * updated with the new encrypted name, the shown name and the absolute path.
     */
    private void renameFolder(EditText editText, MMedia doc, Dialog dialog, View v) {
        String newDirName = editText.getText().toString();
        if (!newDirName.equals("") && !newDirName.isEmpty()) {
            if (NameValidator.isValidName(newDirName)) {
                for (int i = 0; i < documentItems.size(); i++) {
                    if (documentItems.get(i).getChildFolderShowName().equals(newDirName)) {
                        Toast.makeText(this, getResources().getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (!newDirName.equals(doc.getChildFolderShowName())) {
                    String currentPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + doc.getChildFolderEncryptName();
                    String typedPath = FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newDirName;
                    File currentFolder = new File(currentPath);
                    File typedFolder = new File(typedPath);
                    // If the first rename fails, nothing changes and the dialog stays open with no
                    // message.
                    boolean renamed = currentFolder.renameTo(typedFolder);
                    if (renamed) {
                        String newFolderEncrypt = NetworkUtils.generateRandomName(30);
                        File desFile = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + newFolderEncrypt);
                        // Only a successful second rename updates the row. The reload and dismiss
                        // below run either way once the first rename has succeeded.
                        renamed = typedFolder.renameTo(desFile);
                        if (renamed) {
                            String absolutePath = desFile.getAbsolutePath();
                            navigationHelper.updateMediaPath(MMedia.DOCUMENT_CONTENT, doc.getChildFolderEncryptName(), newFolderEncrypt, newDirName, absolutePath, doc);
                        }
                        reloadDocuments();
                        if (dialog != null && dialog.isShowing() && !isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else if (!newDirName.equals("") && !newDirName.isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the delete confirmation for selectedItems, or asks for a pick when nothing is
     * selected. Its delete button goes to startDelete, which works on a copy of the selection.
     */
    public void showDeleteSelectedDialog() {
        if (selectedItems != null && selectedItems.size() != 0) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_dialog_delete);
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button cancel = dialog.findViewById(R.id.cancel);
            Button deleteButton = dialog.findViewById(R.id.done);
            TextView title = dialog.findViewById(R.id.txtWarning);
            title.setText(R.string.hidewarning);
            cancel.setOnClickListener(view -> dialog.dismiss());
            deleteButton.setOnClickListener(view -> startDelete(dialog, view));
            dialog.show();
        } else {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation for a caller-supplied list. Cancel empties that list, and delete passes it to
     * moveToRecycle, which treats its first item as a folder.
     */
    public void showDeleteDialog(final ArrayList<MMedia> items) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Button cancel = dialog.findViewById(R.id.cancel);
        Button deleteButton = dialog.findViewById(R.id.done);
        TextView title = dialog.findViewById(R.id.txtWarning);
        title.setText(R.string.hidewarning);
        cancel.setOnClickListener(view -> clearAndDismiss(items, dialog, view));
        deleteButton.setOnClickListener(view -> moveToRecycle(items, dialog, view));
        dialog.show();
    }

    /**
     * Files only: any folder in the selection stops with a toast. The dialog lists folderItems as
     * single-choice rows, and paste goes to confirmMove.
     */
    public void showMoveDialog() {
        if (selectedItems != null && selectedItems.size() != 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(this, getString(R.string.cant_move_folder), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_show_folder);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ImageView ivBack = dialog.findViewById(R.id.image_back_icon);
            Button btnPaste = dialog.findViewById(R.id.btn_paste);

            RecyclerView rcvFolder = dialog.findViewById(R.id.rcv_folder);
            // No folder is preselected; paste with nothing picked posts the select-folder toast.
            selectedFolderIndex = -1;
            FolderAdapter itemAdapter = new FolderAdapter(this, folderItems);
            rcvFolder.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rcvFolder.setAdapter(itemAdapter);

            ivBack.setOnClickListener(view -> dialog.dismiss());
            btnPaste.setOnClickListener(view -> confirmMove(dialog, view));

            if (!isFinishing()) dialog.show();
        } else {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the executor. For the row matching selectedFolderIndex, every selected file is moved
     * into that folder's encrypted path, starting from the first item, and then the reset is
     * posted. When no folder was picked, the toast task, which also closes progress, is posted
     * once per folder row.
     */
    private void moveSelectedToFolder(ExecutorService executor) {
        for (int i = 0; i < folderItems.size(); i++) {
            if (i == selectedFolderIndex) {
                File selectedFolder = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + folderItems.get(i).getChildFolderEncryptName());
                // Each selected file is located by its own new path, so files may come from any
                // folder.
                moveFilesRecursive(selectedItems, selectedItems.get(0), selectedFolder);
                runOnUiThread(this::resetAfterMove);

            } else if (selectedFolderIndex == -1) {
                // No folder selected
                runOnUiThread(new CV_Document_Folder_Activity_2_0$SelectFolderToastTask(this));
            }
        }
        executor.shutdown();
    }

    /**
     * Moves media, then recurses to move each item after it in mediaList. The starting index is
     * found by matching new file names, falling back to 0 when none matches. For [a, b, c] started
     * at a: a is index 0 and moved, b is index 1, c is index 2, and the chain ends because 3 is
     * not below 3. Recursion depth grows with the list size.
     */
    public final void moveFilesRecursive(ArrayList<MMedia> mediaList, MMedia media, File destFolder) {
        int currentIndex;
        for (currentIndex = 0; currentIndex < mediaList.size(); currentIndex++) {
            if (mediaList.get(currentIndex).getNewFileName().equals(media.getNewFileName())) {
                break;
            }
        }
        if (currentIndex >= mediaList.size()) {
            currentIndex = 0;
        }
        // The source is built from the item's own new path, not from destFolder.
        File sourceFile = new File(media.getNewPath() + "/" + media.getNewFileName());

        if (!sourceFile.isFile()) {
            // a file gone from disk is skipped and the rest are still moved
            if (currentIndex + 1 < mediaList.size()) {
                moveFilesRecursive(mediaList, mediaList.get(currentIndex + 1), destFolder);
            }
            return;
        }
        // A file already in the chosen folder gets the pick-another-folder toast and ends the
        // chain; items after it are not visited.
        if (destFolder.getPath().equals(media.getNewPath())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CV_Document_Folder_Activity_2_0.this, getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            File renamedFile = null;
            try {
                // A move that throws is printed and the chain continues.
                renamedFile = NetworkUtils.moveFile(this, sourceFile, destFolder, false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The db path is updated only when moveFile returned the moved file.
            if (renamedFile != null) {
                // Only the new path changes; the hidden file name is kept, and the scan path below
                // relies on that.
                navigationHelper.updateMediaNewPath(MMedia.DOCUMENT_CONTENT, media.getId(), destFolder.getPath());
                String movedPath = renamedFile.getParent() + "/" + media.getNewFileName();
                // The scan result is ignored.
                MediaScannerConnection.scanFile(this, new String[]{movedPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
            // The chain goes on after a failed move too, so one bad file does not stop the rest.
            if (mediaList.size() > 0 && currentIndex + 1 < mediaList.size()) {
                moveFilesRecursive(mediaList, mediaList.get(currentIndex + 1), destFolder);
            }
        }
    }
    /**
     * Shares the selected files under their real names. Each hidden file is renamed in place to
     * its old file name and offered through FileProvider; the "share" preference makes onResume
     * rename it back. A file whose old-name path already exists, or whose rename fails, is left
     * out. With no files left, no chooser opens.
     */
    public void shareSelected() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        canShare = true;
        // Check for folders
        for (int i = 0; i < selectedItems.size(); i++) {
            // Testing canShare here limits the folder toast to one even when several folders are
            // selected; any folder cancels the whole share.
            if (canShare && selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, getResources().getString(R.string.cant_share_folder), Toast.LENGTH_SHORT).show();
                canShare = false;
            }
        }

        if (canShare) {
            ArrayList<Uri> fileUris = new ArrayList<>();
            Intent shareIntent = new Intent();

            // Set action and type
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("*/*");

            // Rename files for sharing and collect their URIs
            for (int i = 0; i < selectedItems.size(); i++) {
                tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                File renamed = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                if (!renamed.exists() && tempFile.renameTo(renamed)) {
                    // Set on the first successful rename, so the next onResume reverses the
                    // renames for all selected rows.
                    PrefsHelper.putBoolean("share", true);
                    sharedFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared for the app.
                    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", sharedFile);
                    fileUris.add(uri);
                }
            }

            if (!fileUris.isEmpty()) {
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app_via)));
            }
        }
    }

    /**
     * Files only, as with move. The unhide button calls onUnhideClick, which starts UnhideTask.
     * The dialog is kept in unhideDialog so that task can dismiss it.
     */
    public void showUnhideDialog() {
        if (selectedItems != null && selectedItems.size() != 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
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
            Button cancel = unhideDialog.findViewById(R.id.cancel);
            Button unhide = unhideDialog.findViewById(R.id.un_hide);
            TextView unhidePath = unhideDialog.findViewById(R.id.unhide_path);
            cancel.setOnClickListener(view -> dismissUnhideDialog(view));
            unhide.setOnClickListener(view -> onUnhideClick(view));
            // The dialog is shown only while the activity is not finishing. Both branches return,
            // so the toast below runs only for an empty selection.
            if (!isFinishing()) {
                unhideDialog.show();
                return;
            }
            return;
        }
        Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
    }

    /**
     * Highlights the unhide and delete buttons of the bottom bar. continueOnCancel lets the
     * sequence go on when a step is cancelled, and considerOuterCircleCanceled(false) stops a tap
     * on the outer circle from counting as a cancel.
     */
    public final void showTutorial() {
        new TapTargetSequence(CV_Document_Folder_Activity_2_0.this)
                .continueOnCancel(true)
                .targets(
                        TapTarget.forView(findViewById(R.id.doc_unhide), getString(R.string.unhide_documents), getString(R.string.unhide_select_document))
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black),
                        TapTarget.forView(findViewById(R.id.doc_delete), getString(R.string.delete_document), getString(R.string.delete_select_document))
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black)
                )
                .considerOuterCircleCanceled(false)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceCanceled(TapTarget tapTarget) {
                        // No-op
                    }

                    @Override
                    public void onSequenceFinish() {
                        // Clears the flag that delete_sweep reads through TutorialPrefs.isShown,
                        // so a finished run stops the tutorial from being shown again from there.
                        TutorialPrefs.setShown(false);
                    }

                    @Override
                    public void onSequenceStep(TapTarget tapTarget, boolean targetClicked) {
                        // No-op
                    }
                })
                .start();
    }

    /**
     * Ends the first task of this app and removes it from recents; on API levels below 21 nothing
     * happens.
     */
    public final void finishTask() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Works like finishTask, then ends the process with System.exit(0). The exit runs only when a
     * task was found on API 21 or above.
     */
    public final void exitApp() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Two picker results lead to hideFile. Request 234 carries a list of uris under
     * "SELECTED_DOCS", and only the first is resolved. Request 101, from the fab_doc_list chooser,
     * carries one uri in data. skipResumeRefresh is cleared before hideFile, so the onResume that
     * follows skips its reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 234) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra keeps the previous selectedUris.
                ArrayList<Uri> resultUris = data.getParcelableArrayListExtra("SELECTED_DOCS");
                if (resultUris != null) {
                    selectedUris = new ArrayList<>();
                    selectedUris.addAll(resultUris);
                }
                String path = UriPathResolver.getPath(this, selectedUris.get(0));
                Logger.log("TAGPATH", "onItemClick:Path " + path);
                // A null path ends here with skipResumeRefresh still true, so onResume reloads as
                // usual.
                if (path == null) return;
                skipResumeRefresh = false;
                hideFile(path);
            }
        } else if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            String path = null;
            try {
                path = UriPathResolver.getPath(this, data.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Refused with a toast: an empty or failed resolve, a resolver result of "Select Video
            // Only", or a path under /data/user/0/, the per-user app data directory.
            if (path != null && !path.equals("")) {
                if (path.equals("Select Video Only")) {
                    Toast.makeText(this, "You can't hide drive file", Toast.LENGTH_SHORT).show();
                } else if (path.startsWith("/data/user/0/")) {
                    Toast.makeText(this, "You can't hide this file", Toast.LENGTH_SHORT).show();
                } else {
                    skipResumeRefresh = false;
                    hideFile(path);
                }
            } else {
                Toast.makeText(this, "You can't hide this file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Moves the file at path into DOCUMENT_FILE and renames it to a random hidden name. It then
     * stores a row with the former folder and name plus the hidden name, so unhide can reverse
     * both steps. A failed move shows a toast; the list reloads after both a failed and a finished
     * move.
     */
    public final void hideFile(String path) {
        progressDialog.show();
        File originalFile = new File(path);
        File renamedFile = null;
        try {
            renamedFile = NetworkUtils.moveFile(this, originalFile, FileUtils.DOCUMENT_FILE, false);
        } catch (IOException e) {
            Toast.makeText(activityRef, getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
            reloadDocuments();
            e.printStackTrace();
            return;
        } catch (Exception e2) {
            reloadDocuments();
            Toast.makeText(activityRef, getResources().getString(R.string.failed_to_hide_file), Toast.LENGTH_SHORT).show();
            e2.getLocalizedMessage();
            return;
        }
        String newFileName = NetworkUtils.generateRandomName(35);
        // The random name replaces the file's name inside DOCUMENT_FILE.
        String newPath = renamedFile.getParentFile().getAbsolutePath() + "/" + newFileName;
        // Only a successful rename inserts the row. Otherwise the moved file keeps its name in
        // DOCUMENT_FILE with no row, and loadDocuments leaves it out.
        if (renamedFile.renameTo(new File(newPath))) {
            MMedia media = new MMedia();
            media.setContentType(MMedia.DOCUMENT_CONTENT);
            media.setIsDirectory(MMedia.DIR_FILE);
            media.setOldPath(new File(path).getParentFile().getAbsolutePath());
            media.setOldFileName(new File(path).getName());
            media.setNewPath(FileUtils.DOCUMENT_FILE.getAbsolutePath());
            media.setNewFileName(newFileName);
            navigationHelper.insertMedia(media);
            PrefsHelper.putInt("documentRefresh", 1);
        }
        reloadDocuments();
    }

    /**
     * Reuses the create-folder layout with the title and button relabelled for rename. The current
     * shown name is pre-filled and fully selected, and the OK button goes to renameFolder with
     * this document.
     */
    public void showRenameDialog(final MMedia document) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_create_folder);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The keyboard opens with the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        EditText editText = dialog.findViewById(R.id.editTextFolder);
        TextView title = dialog.findViewById(R.id.rename_folder);
        Button btnFolderCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
        Button btnFolderOk = dialog.findViewById(R.id.btnCreateFolderOk);
        editText.setText(document.getChildFolderShowName());
        editText.requestFocus();
        title.setText(R.string.rename_folder);
        btnFolderOk.setText(R.string.rename);
        editText.setSelectAllOnFocus(true);
        editText.selectAll();
        btnFolderCancel.setOnClickListener(v -> dialog.dismiss());
        btnFolderOk.setOnClickListener(v -> renameFolder(editText, document, dialog, v));
        dialog.show();
    }

    /**
     * Back closes layers in order: an expanded fab menu collapses; with the fab menu visible the
     * screen closes; otherwise selection mode ends and the list redraws. On every back press, the
     * home key watcher is stopped and the adapter's player halted before that choice is made.
     */
    @Override
    public void onBackPressed() {
        homeKeyHelper.stop();
        try {
            // The try also covers a null adapter or player before the first load; that case is
            // swallowed.
            if (documentAdapter.mediaPlayer.isPlaying()) {
                documentAdapter.mediaPlayer.stop();
                documentAdapter.mediaPlayer.release();
            }
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }

        if (documentAdapter != null) {
            documentAdapter.selectionMode = false;
        }

        if (docFabMenu.isExpanded()) {
            docFabMenu.collapse();
            return;
        }

        if (this.docFabMenu.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            selectionActive = false;
            documentAdapter.selectionMode = false;
            docFabMenu.setVisibility(View.VISIBLE);
            docButtonLayout.setVisibility(View.GONE);
            selectedItems.clear();
            selectMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
            moveMenuItem.setVisible(false);
            sortByMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
            sortNameMenuItem.setVisible(true);
            sortSizeMenuItem.setVisible(true);
            unhideMenuItem.setVisible(false);
            sortDateMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(false);
            actionBar.setDisplayShowCustomEnabled(false);
            documentAdapter.notifyDataSetChanged();

        }
    }

    /**
     * doc_unhide and App_title both open the unhide dialog. The add-folder button opens the folder
     * dialog pre-filled with "New Folder". The list button opens a chooser for any file type,
     * whose result arrives in onActivityResult as request 101.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doc_unhide:
            case R.id.App_title: {
                showUnhideDialog();
            }
            // This break sits outside the braces but still ends the shared case.
            break;
            case R.id.doc_delete: {
                showDeleteSelectedDialog();
                break;
            }
            case R.id.fab_add_doc_folder: {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.vault_custom_dialog_create_folder);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                EditText editText = dialog.findViewById(R.id.editTextFolder);
                Button btnFolderCancel = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button btnFolderOk = dialog.findViewById(R.id.btnCreateFolderOk);
                editText.setText("New Folder");
                editText.requestFocus();
                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                btnFolderCancel.setOnClickListener(v -> dialog.dismiss());
                btnFolderOk.setOnClickListener(v -> createFolder(editText, dialog, v));
                dialog.show();
                return;
            }
            case R.id.fab_doc_list: {
                Intent documentIntent = new Intent();
                documentIntent.setType("*/*");
                documentIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(documentIntent, "Select Document"), 101);
                return;
            }
            default:
                return;
        }
    }

    /**
     * A home press finishes this task and a long press ends the process, both only while the
     * "setlauncher" preference is true, which is its default. The watcher is stopped in
     * onBackPressed.
     */
    public final void setupHomeKeyListener() {
        homeKeyHelper = new HomeKeyWatcher(this);
        homeKeyHelper.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    exitAppFromHome(CV_Document_Folder_Activity_2_0.this);
                }
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishTaskFromHome(CV_Document_Folder_Activity_2_0.this);
                }
            }
        });
        homeKeyHelper.start();
    }

    /**
     * Every view here goes to onClick. appTitleView is set in onCreate only when a support action
     * bar exists.
     */
    public final void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        docListFab.setOnClickListener(this);
        appTitleView.setOnClickListener(this);

    }

    /**
     * Order matters here. The menu fields are filled before anything toggles them, AdConfig is
     * loaded before its fields choose the ad layout, and progressDialog exists before onResume
     * starts the first reload. The list itself is first loaded in onResume, because
     * skipResumeRefresh starts true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_docs_hide);
        activityRef = this;
        AppSetup.init(this);
        setTitle(getResources().getString(R.string.docs));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called directly so the static menu fields exist before onResume runs.
        onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar = getSupportActionBar();
            actionBar.setCustomView(R.layout.custom_actionbar);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated here so App_title and Tv_name can be looked up; this view replaces the
            // layout id set just above.
            View customView = inflater.inflate(R.layout.custom_actionbar, null);
            actionBar.setCustomView(customView);
            appTitleView = customView.findViewById(R.id.App_title);
            titleView = customView.findViewById(R.id.Tv_name);
            titleView.setText(getResources().getString(R.string.docs));
        }

        // Cleared on each create; hideFile sets it to 1 after a successful hide.
        PrefsHelper.putInt("documentRefresh", 0);
        AdConfig.loadAllAdConfig(this, false);
        // One non-cancelable progress dialog is shared by the load, hide, delete, move and unhide
        // flows.
        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));

        // ---  Banner / Native ads ---
        LinearLayout linearLayoutAd = findViewById(R.id.linear_ad);
        ShimmerFrameLayout nativeContainer = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout bannerContainer = findViewById(R.id.shimmer_banner_165);

        // Ads are chosen in this order: none when ads were removed or the device is offline; then
        // a native ad if nativeDocAd is "Google"; then a large banner if bannerDocAd is "Google";
        // otherwise none.
        if (PrefsHelper.getBoolean(PrefKeys.KEY_ADS_REMOVED, false) || !NetworkUtils.isOnline(this)) {
            bannerContainer.setVisibility(View.GONE);
            nativeContainer.setVisibility(View.GONE);
        } else if (AdConfig.nativeDocAd.equals("Google")) {
            nativeContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            AdManager.loadNativeAd(this,
                    linearLayoutAd, nativeContainer,
                    AdConfig.nativeGoogleId1,
                    AdConfig.nativeGoogleId2,
                    AdConfig.nativeGoogleId3,
                    AdConfig.nativeDocAd,
                    R.layout.top_on_165dp,
                    new AdManager.NativeCallback() {
                        @Override
                        public void onAdLoaded() {
                        }

                        // A failed native load falls back to the banner under the same rule as the
                        // direct banner branch.
                        @Override
                        public void onFailed() {
                            // fallback to banner if native fails
                            if (AdConfig.bannerDocAd.equals("Google")) {
                                bannerContainer.setVisibility(View.VISIBLE);
                                nativeContainer.setVisibility(View.GONE);
                                AdManager.loadBannerBiggerThan50(
                                        CV_Document_Folder_Activity_2_0.this,
                                        linearLayoutAd, bannerContainer,
                                        AdConfig.largeBannerGoogleId1,
                                        AdConfig.largeBannerGoogleId2,
                                        AdConfig.largeBannerGoogleId3,
                                        AdConfig.bannerDocAd,
                                        null
                                );
                            }
                        }
                    });
        } else if (AdConfig.bannerDocAd.equals("Google")) {
            // Go directly to banner if native not selected
            bannerContainer.setVisibility(View.VISIBLE);
            nativeContainer.setVisibility(View.GONE);
            AdManager.loadBannerBiggerThan50(
                    this,
                    linearLayoutAd, bannerContainer,
                    AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerDocAd,
                    null
            );
        } else {
            bannerContainer.setVisibility(View.GONE);
            nativeContainer.setVisibility(View.GONE);
        }
        // --- UI init ---
        docFabMenu = findViewById(R.id.floating_btn_doc);
        addFolderFab = findViewById(R.id.fab_add_doc_folder);
        docListFab = findViewById(R.id.fab_doc_list);
        docRecyclerView = findViewById(R.id.doc_recycler);
        docButtonLayout = findViewById(R.id.doc_btn_lay);
        deleteLayout = findViewById(R.id.doc_delete);
        unhideLayout = findViewById(R.id.doc_unhide);
        noDocLayout = findViewById(R.id.no_doc);

        setupHomeKeyListener();
        setClickListeners();
    }

    /**
     * Inflates the sort menu and stores each item in the static fields. The selection-only items
     * start hidden, while sort_by and select-all stay as the menu resource sets them until
     * rebuildList adjusts them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        selectMenuItem = menu.findItem(R.id.select);
        deleteSweepMenuItem = menu.findItem(R.id.delete_sweep);
        moveMenuItem = menu.findItem(R.id.move);
        shareMenuItem = menu.findItem(R.id.share);
        sortNameMenuItem = menu.findItem(R.id.sort_name);
        sortDateMenuItem = menu.findItem(R.id.sort_adate);
        sortSizeMenuItem = menu.findItem(R.id.sort_size);
        deleteMenuItem = menu.findItem(R.id.Delete);
        sortByMenuItem = menu.findItem(R.id.sort_by);
        selectAllMenuItem = menu.findItem(R.id.Select_all);
        unhideMenuItem = menu.findItem(R.id.unhide);
        if (sortByMenuItem != null) {
            // Removes the sort submenu's header; the null check covers a menu without that item.
            sortByMenuItem.getSubMenu().clearHeader();
        }
        moveMenuItem.setVisible(false);
        deleteSweepMenuItem.setVisible(false);
        shareMenuItem.setVisible(false);
        selectMenuItem.setVisible(false);
        deleteMenuItem.setVisible(false);
        unhideMenuItem.setVisible(false);
        return true;
    }

    /**
     * selectionActive is static and outlives this instance, so it is reset here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionActive = false;
    }

    /**
     * Home acts as back. Every other item except select is handled only when documentItems is
     * non-empty, and an expanded fab menu first collapses at once. The method returns false on
     * every path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId != R.id.select && documentItems.size() != 0) {
            if (docFabMenu.isExpanded()) {
                docFabMenu.collapseImmediately();
            }
            switch (itemId) {
                case R.id.Delete: {
                    showDeleteSelectedDialog();
                    break;
                }
                // Select all toggles. In selection mode with every row picked, it clears the pick
                // and leaves selection mode; with only some picked, it picks all. Outside
                // selection mode it picks all and enters selection mode.
                case R.id.Select_all: {
                    if (documentAdapter != null) {
                        if (documentAdapter.selectionMode) {
                            if (selectedItems.size() == documentItems.size()) {
                                docFabMenu.setVisibility(View.VISIBLE);
                                actionBar.setDisplayShowCustomEnabled(false);
                                sortByMenuItem.setVisible(true);
                                deleteMenuItem.setVisible(false);
                                sortNameMenuItem.setVisible(true);
                                sortSizeMenuItem.setVisible(true);
                                sortDateMenuItem.setVisible(true);
                                unhideMenuItem.setVisible(false);
                                shareMenuItem.setVisible(false);
                                moveMenuItem.setVisible(false);
                                selectedItems.clear();
                                documentAdapter.selectionMode = false;
                                selectAllMenuItem.setTitle(getString(R.string.select_all));
                            } else {
                                selectAllMenuItem.setTitle(R.string.unselect_all);
                                selectedItems.clear();
                                selectedItems.addAll(documentItems);
                            }
                        } else {
                            selectedItems.addAll(documentItems);
                            // hasFolderItems comes from the adapter. With folders picked only
                            // delete is offered, since move, share and unhide all refuse folders.
                            if (documentAdapter.hasFolderItems) {
                                actionBar.setDisplayShowCustomEnabled(false);
                                unhideMenuItem.setVisible(false);
                                sortByMenuItem.setVisible(false);
                                deleteMenuItem.setVisible(true);
                            } else {
                                actionBar.setDisplayShowCustomEnabled(true);
                                unhideMenuItem.setVisible(false);
                                sortByMenuItem.setVisible(false);
                                shareMenuItem.setVisible(true);
                                moveMenuItem.setVisible(true);
                                deleteMenuItem.setVisible(true);
                                Log.e("TAG", "onOptionsItemSelected: else");
                            }
                            docFabMenu.setVisibility(View.GONE);
                            documentAdapter.selectionMode = true;
                            selectAllMenuItem.setTitle(R.string.unselect_all);
                        }
                        documentAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        return false;
                    }
                }
                // Toggles selection mode with the bottom bar. Entering hides the sort items and
                // shows select, move and share; leaving restores them. The tutorial runs on
                // entering while TutorialPrefs.isShown is true.
                case R.id.delete_sweep: {
                    selectedItems.clear();
                    selectionActive = false;
                    selectMenuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                    if (documentAdapter == null) {
                        return false;
                    }
                    if (documentAdapter.selectionMode) {
                        docFabMenu.setVisibility(View.VISIBLE);
                        docButtonLayout.setVisibility(View.GONE);
                        selectedItems.clear();
                        selectMenuItem.setVisible(false);
                        deleteSweepMenuItem.setVisible(true);
                        moveMenuItem.setVisible(false);
                        shareMenuItem.setVisible(false);
                        sortNameMenuItem.setVisible(true);
                        sortSizeMenuItem.setVisible(true);
                        sortDateMenuItem.setVisible(true);
                        documentAdapter.selectionMode = false;
                    } else {
                        documentAdapter.selectionMode = true;
                        selectMenuItem.setVisible(true);
                        moveMenuItem.setVisible(true);
                        deleteSweepMenuItem.setVisible(false);
                        shareMenuItem.setVisible(true);
                        sortNameMenuItem.setVisible(false);
                        sortSizeMenuItem.setVisible(false);
                        sortDateMenuItem.setVisible(false);
                        docFabMenu.setVisibility(View.GONE);
                        docButtonLayout.setVisibility(View.VISIBLE);
                        boolean tutorialPending = TutorialPrefs.isShown();
                        if (docButtonLayout.getVisibility() == View.VISIBLE && tutorialPending) {
                            showTutorial();
                        }
                    }
                    documentAdapter.notifyDataSetChanged();
                    break;
                }
                case R.id.move: {
                    showMoveDialog();
                    break;
                }

                case R.id.share: {
                    shareSelected();
                    break;
                }
                // Folders first, then files, each ascending by the last-modified time of
                // newPath/newFileName. Folder rows made by createFolder have an empty new file
                // name, so their path is the folder itself.
                case R.id.sort_adate: {
                    ArrayList<MMedia> mediaList = new ArrayList<>();
                    mediaList.addAll(documentItems);
                    documentItems.clear();

                    ArrayList<MMedia> foldersList = new ArrayList<>();
                    ArrayList<MMedia> filesList = new ArrayList<>();

                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                            foldersList.add(mediaList.get(i));
                            // The group is sorted again after every add, and the final order
                            // equals one sort of the whole group. The long difference is mapped to
                            // -1, 0 or 1 rather than cast to int: a gap of 3,000,000,000 ms would
                            // overflow an int and flip the sign.
                            Collections.sort(foldersList, (item1, item2) -> {
                                File f1 = new File(item1.getNewPath() + "/" + item1.getNewFileName());
                                File f2 = new File(item2.getNewPath() + "/" + item2.getNewFileName());
                                long diff = f1.lastModified() - f2.lastModified();
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff == 0) {
                                    return 0;
                                }
                                return -1;
                            });
                        } else {
                            filesList.add(mediaList.get(i));
                            Collections.sort(filesList, (item1, item2) -> {
                                File f1 = new File(item1.getNewPath() + "/" + item1.getNewFileName());
                                File f2 = new File(item2.getNewPath() + "/" + item2.getNewFileName());
                                long diff = f1.lastModified() - f2.lastModified();
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff == 0) {
                                    return 0;
                                }
                                return -1;
                            });
                        }
                    }
                    documentItems.addAll(foldersList);
                    documentItems.addAll(filesList);
                    rebuildList();
                    break;
                }

                // Folders by shown name and files by old file name, both ignoring case, with
                // folders first.
                case R.id.sort_name: {
                    ArrayList<MMedia> mediaList = new ArrayList<>();
                    mediaList.addAll(documentItems);
                    documentItems.clear();

                    ArrayList<MMedia> foldersList = new ArrayList<>();
                    ArrayList<MMedia> filesList = new ArrayList<>();

                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                            foldersList.add(mediaList.get(i));
                            // The original file name is empty for folders, so they are sorted by
                            // their shown name.
                            Collections.sort(foldersList, (item1, item2) -> item1.getChildFolderShowName().compareToIgnoreCase(item2.getChildFolderShowName()));
                        } else {
                            filesList.add(mediaList.get(i));
                            Collections.sort(filesList, (item1, item2) -> item1.getOldFileName().compareToIgnoreCase(item2.getOldFileName()));
                        }
                    }
                    documentItems.addAll(foldersList);
                    documentItems.addAll(filesList);
                    rebuildList();
                    break;
                }

                case R.id.sort_size: {
                    ArrayList<MMedia> mediaList = new ArrayList<>();
                    mediaList.addAll(documentItems);
                    documentItems.clear();

                    ArrayList<MMedia> foldersList = new ArrayList<>();
                    ArrayList<MMedia> filesList = new ArrayList<>();

                    for (int i = 0; i < mediaList.size(); i++) {
                        if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                            foldersList.add(mediaList.get(i));
                            Collections.sort(foldersList, (item1, item2) -> {
                                File f1 = new File(item1.getOldFileName());
                                File f2 = new File(item1.getOldFileName());
                                long diff = f1.listFiles() == null || f2.listFiles() == null ? 0 : f1.listFiles().length - f2.listFiles().length;
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff == 0) {
                                    return 0;
                                }
                                return -1;
                            });
                        } else {
                            filesList.add(mediaList.get(i));
                            // Files ascend by the hidden file's length in bytes; the long
                            // difference is mapped to -1, 0 or 1 as in sort_adate.
                            Collections.sort(filesList, (item1, item2) -> {
                                File f1 = new File(item1.getNewPath() + "/" + item1.getNewFileName());
                                File f2 = new File(item2.getNewPath() + "/" + item2.getNewFileName());
                                long diff = f1.length() - f2.length();
                                if (diff > 0) {
                                    return 1;
                                }
                                if (diff == 0) {
                                    return 0;
                                }
                                return -1;
                            });
                        }
                    }
                    documentItems.addAll(foldersList);
                    documentItems.addAll(filesList);
                    rebuildList();
                    break;
                }

                case R.id.unhide: {
                    showUnhideDialog();
                    break;
                }

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Collapses an expanded fab menu, without animation, when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (docFabMenu.isExpanded()) {
            docFabMenu.collapseImmediately();
        }
    }

    /**
     * After a share, renames each selected file from its old name back to its hidden name, leaves
     * selection mode and reloads. Otherwise it reloads unless onActivityResult just cleared
     * skipResumeRefresh. After a picker hide, hideFile has already reloaded, so this resume only
     * sets the flag back to true.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);
            // This loop must run before reloadDocuments below, which clears selectedItems.
            for (int i = 0; i < selectedItems.size(); i++) {
                tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                File renamed = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                tempFile.renameTo(renamed);
            }
            if (documentAdapter != null) {
                documentAdapter.selectionMode = false;
            }
            selectionActive = false;
            docFabMenu.setVisibility(View.VISIBLE);
            docButtonLayout.setVisibility(View.GONE);
            selectedItems.clear();
            selectMenuItem.setVisible(false);
            moveMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);
            sortByMenuItem.setVisible(true);
            unhideMenuItem.setVisible(false);
            sortNameMenuItem.setVisible(true);
            sortSizeMenuItem.setVisible(true);
            sortDateMenuItem.setVisible(true);
            deleteSweepMenuItem.setVisible(false);
            actionBar.setDisplayShowCustomEnabled(false);

            // The reload comes last, after the renames and the selection reset.
            reloadDocuments();
        } else {
            if (skipResumeRefresh) {
                reloadDocuments();
            } else {
                skipResumeRefresh = true;
            }


        }
    }

    /**
     * Single-choice list of folders for the move dialog. Rows bind from the outer folderItems, the
     * same list showMoveDialog passes in. A row is checked when its position equals
     * selectedFolderIndex.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public ArrayList<MMedia> items = new ArrayList<>();
        public Activity activity;


        public FolderAdapter(CV_Document_Folder_Activity_2_0 context, ArrayList<MMedia> items) {
            this.items = items;
            this.activity = context;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_folder_itemview, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            holder.titleText.setText(folderItems.get(position).getChildFolderShowName());
            holder.radioButton.setChecked(position == selectedFolderIndex);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public CheckBox radioButton;


            /**
             * The row and its checkbox share one listener. It stores the row's position as the
             * picked folder and redraws every row, which unchecks the previous pick.
             */
            public FolderViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_folder_title);
                radioButton = itemView.findViewById(R.id.radio);


                // Handle selection
                View.OnClickListener selectionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedFolderIndex = getAdapterPosition();
                        notifyDataSetChanged(); // refresh UI
                    }
                };

                itemView.setOnClickListener(selectionListener);
                radioButton.setOnClickListener(selectionListener);
            }


        }
    }

}
