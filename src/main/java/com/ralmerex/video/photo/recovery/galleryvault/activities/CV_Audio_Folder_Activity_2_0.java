/*
 * Lists the hidden audio folders and files kept under FileUtils.AUDIO_FILE, pairing each entry on
 * disk with its database record through navigationHelper. It lets the user delete, unhide, move,
 * share, rename or create these entries. A load runs reloadAudioFiles on the UI thread (clear the
 * lists and the selection, show progress), then loadAudioFiles on a new thread, then
 * refreshFolderList back on the UI thread; that step dismisses the progress dialog, rebuilds the
 * adapter in refreshAudioAdapter and refills folderList. The selection, menu items, FAB menu and
 * button bar are static fields shared with the adapter and MoveFolderClickListener, so
 * onCreateOptionsMenu has to fill the menu fields before any code shows or hides them. Delete,
 * unhide and move work on a copy of selectedItems in a single-thread executor, then call
 * reloadAudioFilesStatic and return the menus to their non-selection state.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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

import app.ui.attrs.BaseActivity;
import app.vault.adapter.AudioFolderAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.TutorialPrefs;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.validation.NameValidator;
import app.ads.AdManager;
import app.ads.util.Logger;
import ads.config.AdConfig;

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
 * Clicks on the delete and unhide bars, the title view and both FABs all arrive at the single
 * onClick below.
 */
public class CV_Audio_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Shown while no selection is active and hidden during selection; the worker callbacks and
     * MoveFolderClickListener reset it through this static field.
     */
    public static FloatingActionsMenu floatingMenu;
    public static LinearLayout buttonLayout;
    /**
     * Current selection, shared by all code paths. reloadAudioFiles clears it, so each background
     * worker takes a copy before it starts, and onResume reads it for the share rename-back before
     * starting its own reload.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();
    /**
     * Each static menu field is null until onCreateOptionsMenu runs. After that it points at the
     * matching item of menu_sort, whose visibility the selection code switches on and off.
     */
    public static MenuItem menuSelect;
    public static MenuItem menuDeleteSweep;
    public static MenuItem menuMove;
    public static MenuItem menuSortName;
    public static MenuItem menuSortDate;
    public static MenuItem menuSortSize;
    public static MenuItem menuShare;
    public static MenuItem menuDelete;
    public static MenuItem menuSortBy;
    public static MenuItem menuUnhide;
    public static MenuItem menuSelectAll;
    public static ActionBar supportActionBar;
    /**
     * Holds folder entries only, in the order of the last load. It backs the move dialog's
     * FolderAdapter, and selectedFolderIndex is a position in this list, so a reload that changes
     * the list also changes which folder that index names.
     */
    public static ArrayList<MMedia> folderList = new ArrayList<>();
    public Activity activity;
    public FloatingActionButton addFolderFab;
    public FloatingActionButton audioListFab;
    /**
     * Folders first, then files, as loadAudioFiles builds it. The sort cases reorder it in place
     * and keep that split, and each load's result replaces its contents on the UI thread.
     */
    public ArrayList<MMedia> allAudioList;
    public RecyclerView audioRecycler;
    public AudioFolderAdapter audioAdapter;
    public TextView appTitleView;
    public TextView toolbarTitleView;
    public LinearLayout deleteButtonLayout;
    public LinearLayout unhideButtonLayout;
    public LinearLayout noAudioLayout;
    public ProgressDialog progressDialog;
    public Dialog unhideDialog;
    /**
     * Refilled with getFilesByContentType(AUDIO_CONTENT) when an unhide or a move starts.
     */
    public ArrayList<MMedia> hiddenAudioList;
    /**
     * Scratch handle for the file being renamed in shareSelectedFiles and in onResume.
     */
    public File tempFile;
    /**
     * Position in folderList picked in the move dialog, or -1 when nothing is picked;
     * showMoveDialog resets it and MoveFolderClickListener reads it.
     */
    public int selectedFolderIndex;
    public File shareFile;
    public HomeKeyWatcher homeWatcher;
    /**
     * Recomputed on each share; it becomes false as soon as one selected entry is a folder.
     */
    public boolean shareAllowed;
    /**
     * elapsedRealtime of the last move click that MoveFolderClickListener accepted. It starts at
     * 0, so a first click passes once the device has been up more than a second.
     */
    public long lastClickTime;
    /**
     * Number of entries found in the audio directory on the last scan, counting entries that had
     * no matching record.
     */
    public int fileCount;

    /**
     * Sets the defaults the handlers expect: empty lists, no unhide dialog, no folder picked (-1)
     * and sharing allowed.
     */
    public CV_Audio_Folder_Activity_2_0() {
        this.allAudioList = new ArrayList<>();
        this.hiddenAudioList = new ArrayList<>();
        this.unhideDialog = null;
        this.selectedFolderIndex = -1;
        this.shareAllowed = true;
        this.lastClickTime = 0L;
        this.fileCount = 0;
    }

    /**
     * UI-thread end of a load. It dismisses the progress dialog unless the activity is finishing,
     * rebuilds the list adapter from allAudioList, and then copies the folder entries into the
     * static folderList for the move dialog.
     */
    private void refreshFolderList() {
        if (this.progressDialog.isShowing() && !isFinishing()) {
            this.progressDialog.dismiss();
        }

        this.refreshAudioAdapter();
        // Cleared before the refill so folders from an earlier load do not linger, and so
        // positions match the FolderAdapter rows.
        folderList.clear();

        if (this.allAudioList != null && this.allAudioList.size() > 0) {
            for (int i = 0; i < this.allAudioList.size(); i++) {
                if (this.allAudioList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    folderList.add(this.allAudioList.get(i));
                }
            }
        }
    }

    /**
     * Background half of a reload; it touches no views itself. It lists AUDIO_FILE in two passes,
     * folders first, so the result keeps folders ahead of files. A directory is listed when a
     * record exists for its on-disk name. A file is listed when a record holds its stored name, or
     * holds it as an original name, in which case the file is first renamed back to its stored
     * name. Entries without a record are left out, and a missing or empty directory yields an
     * empty list that still reaches the UI.
     */
    private void loadAudioFiles() {
        ArrayList<MMedia> foundAudios = new ArrayList<>();
        File audioDir = FileUtils.AUDIO_FILE;

        if (audioDir != null && audioDir.exists() && audioDir.isDirectory()) {
            File[] files = audioDir.listFiles();

            if (files != null && files.length > 0) {
                // Counts everything in the directory, including entries that end up skipped.
                this.fileCount = files.length;

                for (File file : files) {
                    // The directory name is looked up as a folder's encrypted name, and the record
                    // returned is the entry the adapter shows.
                    if (file != null && file.exists() && file.isDirectory() && navigationHelper.hasMediaInFolder(MMedia.AUDIO_CONTENT, file.getName())) {
                        MMedia dir = navigationHelper.findMediaByEncryptName(MMedia.AUDIO_CONTENT, MMedia.DIR_FOLDER, file.getName());

                        foundAudios.add(dir);
                    }
                }

                // Second pass, for plain files, so every listed folder is already in foundAudios
                // ahead of them.
                for (File file : files) {
                    if (file != null && file.exists() && file.isFile() && navigationHelper.hasNewFileName(MMedia.AUDIO_CONTENT, file.getName())) {
                        MMedia media = navigationHelper.findMediaByNewName(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, file.getName());

                        foundAudios.add(media);
                    } else if (file != null && file.exists() && file.isFile() && navigationHelper.hasOldFileName(MMedia.AUDIO_CONTENT, file.getName())) {
                        // a file still under its original name gets its stored name back
                        MMedia record = navigationHelper.findMediaByOldName(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, file.getName());

                        // Both paths come from the record's newPath, not from the scanned file.
                        // For a record with newPath ".../audio", oldFileName "song.mp3" and
                        // newFileName "a1b2", the file ".../audio/song.mp3" is renamed to
                        // ".../audio/a1b2".
                        File oldFile = new File(record.getNewPath() + "/" + record.getOldFileName());
                        File newFile = new File(record.getNewPath() + "/" + record.getNewFileName());

                        // When the rename fails, or no record holds the stored name afterwards,
                        // the file is left out of this load.
                        if (oldFile.renameTo(newFile) && navigationHelper.hasNewFileName(MMedia.AUDIO_CONTENT, record.getNewFileName())) {
                            MMedia media = navigationHelper.findMediaByNewName(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, record.getNewFileName());

                            foundAudios.add(media);
                        }
                    }
                }
            }
        }

        // UI work is handed back to the main thread. This also runs when the directory is missing
        // or empty, so the empty state is still shown. The last reload to finish sets the list, so
        // two overlapping reloads list each entry once.
        this.runOnUiThread(() -> {
            this.allAudioList.clear();
            this.allAudioList.addAll(foundAudios);
            // Dismisses the progress dialog and rebuilds both the adapter and folderList from the
            // new contents.
            refreshFolderList();
        });
    }

    /**
     * Moves the selected entries into the recycle area after a confirm dialog; an empty selection
     * gets a toast instead. Folders are renamed from AUDIO_FILE into RECYCLE_FILE under their
     * encrypted name, and files are passed to NetworkUtils.moveFile with RECYCLE_FILE as the
     * destination. Each moved entry's record is updated with updateMediaRecycle and a date string.
     * The UI is reset once, after the whole batch, through a reload.
     */
    public void deleteSelectedItems() {

        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, this.getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog confirmDialog = new Dialog(this);
        confirmDialog.setContentView(R.layout.vault_custom_dialog_delete);
        // Not cancelable, so the dialog closes only through its two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.setCancelable(false);

        if (confirmDialog.getWindow() != null) {
            confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button cancelBtn = confirmDialog.findViewById(R.id.cancel);
        Button okBtn = confirmDialog.findViewById(R.id.done);
        TextView message = confirmDialog.findViewById(R.id.txtWarning);
        message.setText(R.string.hidewarning);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown here and dismissed by refreshFolderList when the reload started at the end
                // of the worker completes.
                progressDialog.show();

                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

                // The worker reads its own copy, since a reload on resume clears the shared selection.
                final ArrayList<MMedia> selectedItems = new ArrayList<>(CV_Audio_Folder_Activity_2_0.selectedItems);
                // A fresh executor for each confirmation; the task shuts it down itself when it
                // ends, so its thread does not linger.
                ExecutorService exeService = Executors.newSingleThreadExecutor();
                exeService.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                                    // The paths are built from AUDIO_FILE and the child's
                                    // encrypted name, not from the record's stored path.
                                    File oldFile = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getChildFolderEncryptName());
                                    File newFile = new File(FileUtils.RECYCLE_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getChildFolderEncryptName());

                                    // Only a successful rename updates the record; a folder that
                                    // fails to move keeps its record and appears again after the
                                    // reload.
                                    if (oldFile.renameTo(newFile)) {
                                        MMedia hidden = selectedItems.get(i);
                                        // The date is a two-digit day, a two-digit month and a
                                        // four-digit year joined by dots, formatted in the default
                                        // locale.
                                        String deletionDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());

                                        // Folders are recorded with empty path strings, while
                                        // files get the recycle path and their previous location.
                                        CV_Audio_Folder_Activity_2_0.this.navigationHelper.updateMediaRecycle(MMedia.AUDIO_CONTENT, hidden.getId(), "", "", deletionDate);
                                    }

                                } else if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                                    Logger.log("TAG", "delete_audio: " + i + " And this is file " + selectedItems.get(i).getOldFileName());

                                    File encryptedFile = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + selectedItems.get(i).getNewFileName());
                                    // The destination handed to moveFile is the recycle directory
                                    // itself, not a file path inside it.
                                    File recycleBin = new File(FileUtils.RECYCLE_FILE.getAbsolutePath());

                                    // Read before the move so the record can keep the directory
                                    // the file came from.
                                    String originalPath = selectedItems.get(i).getNewPath();
                                    File result = null;

                                    // A stored file that is missing on disk is skipped, with no
                                    // change to its record.
                                    if (encryptedFile.isFile()) {
                                        try {
                                            // An IOException skips this item, so its database
                                            // row is not marked as recycled.
                                            result = NetworkUtils.moveFile(CV_Audio_Folder_Activity_2_0.this, encryptedFile, recycleBin, false);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            continue;
                                        }

                                        MMedia media = selectedItems.get(i);
                                        String dateString = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());


                                        // Runs whenever moveFile returns without throwing,
                                        // including a null result; only the media scan below
                                        // depends on a non-null result.
                                        CV_Audio_Folder_Activity_2_0.this.navigationHelper.updateMediaRecycle(MMedia.AUDIO_CONTENT, media.getId(), FileUtils.RECYCLE_FILE.getAbsolutePath(), originalPath, dateString);

                                        if (result != null) {
                                            // The scanned path is the result's parent directory
                                            // joined with the stored file name.
                                            String[] filePaths = {result.getParent() + "/" + selectedItems.get(i).getNewFileName()};

                                            MediaScannerConnection.scanFile(
                                                    CV_Audio_Folder_Activity_2_0.this, filePaths, null,
                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {
                                                            Logger.log("TAG", "onScanCompleted: " + path);
                                                        }
                                                    }
                                            );
                                        }
                                    }
                                }
                            }
                        }

                        // Posted once, after every selected entry has been processed.
                        CV_Audio_Folder_Activity_2_0.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();

                                // The reload clears allAudioList on this thread and refills it once
                                // its background load is done. The size checks below therefore see
                                // the list emptied; refreshAudioAdapter shows the sort options again.
                                CV_Audio_Folder_Activity_2_0.reloadAudioFilesStatic(CV_Audio_Folder_Activity_2_0.this);

                                CV_Audio_Folder_Activity_2_0.selectedItems.clear();
                                CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                                CV_Audio_Folder_Activity_2_0.buttonLayout.setVisibility(View.GONE);

                                // This flag is set on the adapter from the previous load; a
                                // non-empty reload result later replaces that adapter with a new
                                // one.
                                audioAdapter.inSelectionMode = false;
                                CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                                CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                                CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                                CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                                CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                                CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);

                                if (CV_Audio_Folder_Activity_2_0.this.allAudioList.size() > 0) {
                                    audioRecycler.setVisibility(View.VISIBLE);
                                    noAudioLayout.setVisibility(View.GONE);
                                } else {
                                    CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(false);
                                    CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(false);
                                    CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(false);
                                    CV_Audio_Folder_Activity_2_0.menuDeleteSweep.setVisible(false);
                                    audioRecycler.setVisibility(View.GONE);
                                    noAudioLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // Ends the executor after this task so its single thread can finish.
                        exeService.shutdown();
                    }
                });
            }
        });
        confirmDialog.show();
    }

    /**
     * Must run on the UI thread because it touches the progress dialog. It empties allAudioList
     * and the shared selection at once, shows the progress dialog if it is not already up, and
     * starts loadAudioFiles on a new thread. The dialog is dismissed in refreshFolderList. Nothing
     * cancels an earlier load, so each call produces its own UI-thread update.
     */
    public final void reloadAudioFiles() {
        this.allAudioList.clear();
        selectedItems.clear();

        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // Starts a new plain thread for each call rather than using a pooled executor.
        new Thread(() -> loadAudioFiles()).start();
    }

    /**
     * Builds a new AudioFolderAdapter on each call with a non-empty allAudioList, and shows the
     * empty-state layout otherwise. Menu visibility is changed through a Handler on the calling
     * thread's looper, delayed by 50 ms. Those changes therefore land after any menu changes the
     * caller makes synchronously in the same pass. Called from refreshFolderList after each load
     * and from each sort case.
     */
    public final void refreshAudioAdapter() {
        if(this.allAudioList.size() > 0) {

            new Handler().postDelayed(()->{
                menuSelectAll.setTitle(R.string.select_all);
                menuSortBy.setVisible(true);
                menuSelectAll.setVisible(true);
                // a delete or unhide hid the sort options when it saw the list that its reload had just emptied
                menuSortName.setVisible(true);
                menuSortSize.setVisible(true);
                menuSortDate.setVisible(true);
            }, 50);

            this.audioRecycler.setVisibility(View.VISIBLE);
            this.noAudioLayout.setVisibility(View.GONE);

            // itemList holds what the adapter displays, including bare Object placeholders;
            // fileList holds the file entries only; count is the number of real entries.
            ArrayList<Object> itemList = new ArrayList<>();
            ArrayList<MMedia> fileList = new ArrayList<>();

            // an ad placeholder goes first and after every tenth item
            int k = -1;
            for (int i = 0; i < this.allAudioList.size(); i++) {
                k++;
                if (i == 0) {
                    if (AdConfig.nativeAudioFolderListAd.equals("Google")) {
                        itemList.add(new Object());
                    }
                    k = 0;
                }

                // k counts real entries from 0. With the native list ad set to "Google", a
                // placeholder goes before entry 0 and before entries 10, 20 and so on. For 25
                // entries that gives placeholder, 0–9, placeholder, 10–19, placeholder, 20–24,
                // which is 28 rows. With any other setting no placeholders are added.
                if (k % 10 == 0 && k != 0) {
                    if (AdConfig.nativeAudioFolderListAd.equals("Google")) {
                        itemList.add(new Object());
                    }
                }
                itemList.add(this.allAudioList.get(i));
                if (this.allAudioList.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    fileList.add(this.allAudioList.get(i));
                }
            }
            int count = this.allAudioList.size();
            this.audioAdapter = new AudioFolderAdapter(this, fileList, itemList, count);
            this.audioRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
            this.audioRecycler.setHasFixedSize(true);
            // Keeps up to 25 off-screen rows bound before they go to the recycled pool.
            this.audioRecycler.setItemViewCacheSize(25);
            this.audioRecycler.setAdapter(this.audioAdapter);

        } else {
            // An empty list hides the sort and select-all items, with the same 50 ms delay as the
            // other branch.
            new Handler().postDelayed(()->{
                menuSortBy.setVisible(false);
                menuSelectAll.setVisible(false);
            }, 50);

            this.audioRecycler.setVisibility(View.GONE);
            this.noAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title view opens the unhide dialog, as the unhide bar does. The list FAB opens
     * CV_AllAudioHideActivity with "folderornot" set to false and collapses the FAB menu. The add
     * FAB opens a dialog that creates a folder.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.audio_delete:
                deleteSelectedItems();
                break;

            case R.id.App_title:
            case R.id.audio_unhide:
                showUnhideDialog();
                break;

            case R.id.fab_audio_list:
                startActivity(new Intent(this, CV_AllAudioHideActivity.class).putExtra("folderornot", false));
                floatingMenu.collapse();
                break;


            case R.id.fab_add_audio_folder:

                // In the create-folder dialog the typed name is checked, created as a directory,
                // renamed to a random on-disk name and recorded.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.vault_custom_dialog_create_folder);

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

                EditText nameField = dialog.findViewById(R.id.editTextFolder);
                Button cancelBtn = dialog.findViewById(R.id.btnCreateFolderCancel);
                Button okBtn = dialog.findViewById(R.id.btnCreateFolderOk);

                // The default name is preselected so that typing replaces it.
                nameField.setText("New Folder");
                nameField.requestFocus();
                nameField.setSelectAllOnFocus(true);
                nameField.selectAll();

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String folderName = nameField.getText().toString();

                        // NameValidator decides first; only a valid name reaches the duplicate
                        // check and the disk work.
                        if (NameValidator.isValid(folderName)) {

                            // Case-sensitive duplicate check against the shown name of each loaded
                            // entry; a match shows a toast and keeps the dialog open.
                            for (int i = 0; i < CV_Audio_Folder_Activity_2_0.this.allAudioList.size(); i++) {
                                if (CV_Audio_Folder_Activity_2_0.this.allAudioList.get(i).getChildFolderShowName().equals(folderName)) {
                                    Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // The directory is first created under the typed name, so a clash with
                            // an existing directory of that name is caught by exists().
                            File folder = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/", folderName);

                            if (!folder.exists()) {
                                // The mkdirs result is not checked; the rename below decides
                                // whether a record is inserted.
                                folder.mkdirs();

                                // the folder is stored on disk under a random name
                                String encryptedName = NetworkUtils.randomName(30);
                                String encryptedPath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + encryptedName;
                                File encryptedFile = new File(encryptedPath);

                                // A record is inserted only when the rename succeeds. If it fails,
                                // the directory keeps the typed name and has no record, so
                                // loadAudioFiles does not list it.
                                if (folder.renameTo(encryptedFile)) {
                                    String newFilePath = encryptedFile.getAbsolutePath();

                                    // Folder records carry an empty old path, old name and new
                                    // name. newPath is the full renamed path, and the two child
                                    // names tie the shown name to the on-disk name.
                                    MMedia media = new MMedia();
                                    media.setContentType(MMedia.AUDIO_CONTENT);
                                    media.setIsDirectory(MMedia.DIR_FOLDER);
                                    media.setOldPath("");
                                    media.setOldFileName("");
                                    media.setNewPath(newFilePath);
                                    media.setNewFileName("");
                                    media.setChildFolderShowName(folderName);
                                    media.setChildFolderEncryptName(encryptedName);

                                    CV_Audio_Folder_Activity_2_0.this.navigationHelper.insertMedia(media);

                                }

                                // Reloads whether or not the rename succeeded, then closes the
                                // dialog.
                                CV_Audio_Folder_Activity_2_0.reloadAudioFilesStatic(CV_Audio_Folder_Activity_2_0.this);

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                            } else if (folderName.equals("") || folderName.isEmpty()) {
                                // Reached when a directory with this name already exists. An empty
                                // name gets the enter-a-name toast; any other name gets the
                                // already-exists toast.
                                Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                            }

                            // Collapses the FAB menu after any valid-name outcome except a
                            // duplicate shown name, which returned earlier.
                            if (floatingMenu.isExpanded()) {
                                floatingMenu.collapse();
                            }
                        } else {
                            Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Sets up the toolbar and its custom title view, the ad slot, the views, the progress dialog
     * and the home-key watcher. The list itself is first loaded in onResume, which runs after
     * this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_vault);
        this.activity = this;

        AppSetup.apply(this);
        setTitle(getResources().getString(R.string.audio));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called directly on the toolbar's menu so the static menu fields are filled during
        // onCreate, before onResume's reload posts menu changes.
        onCreateOptionsMenu(toolbar.getMenu());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            supportActionBar = getSupportActionBar();
            // The inflated view set two lines down replaces this layout, and the title views are
            // looked up in that inflated instance.
            supportActionBar.setCustomView(R.layout.custom_actionbar);

            LayoutInflater inflater = LayoutInflater.from(this);
            View customView = inflater.inflate(R.layout.custom_actionbar, null);

            supportActionBar.setCustomView(customView);

            // appTitleView is set only when an action bar exists, and setClickListeners relies on
            // it.
            appTitleView = customView.findViewById(R.id.App_title);
            toolbarTitleView = customView.findViewById(R.id.Tv_name);
            toolbarTitleView.setText(getResources().getString(R.string.audio));
        }

        // Resets the "audioRefresh" preference to 0 on each creation.
        PrefsHelper.putInt("audioRefresh", 0);
        AdConfig.init(this, false);
        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);

        // No ad is shown when ads are removed or the network is down. Otherwise a native ad loads
        // when its setting is "Google", falling back to a large banner on failure if the banner
        // setting is "Google". Failing that, a banner loads directly if its setting is "Google",
        // and if not, both shimmer placeholders are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (AdConfig.nativeAudioAd.equals("Google")) {
                    shimmerNative.setVisibility(View.VISIBLE);
                    shimmerBanner.setVisibility(View.GONE);
                    // Loads into linear_ad with the top_on_165dp layout and three Google ids; a
                    // successful load needs no further work here.
                    AdManager.loadNativeAd(this, linearLayout, shimmerNative, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeAudioAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onFailed() {
                            if (AdConfig.bannerAudioAd.equals("Google")) {
                                shimmerBanner.setVisibility(View.VISIBLE);
                                shimmerNative.setVisibility(View.GONE);
                                AdManager.loadBannerBiggerThan50(CV_Audio_Folder_Activity_2_0.this, linearLayout, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioAd, null);
                            }
                        }
                    });
                } else if (AdConfig.bannerAudioAd.equals("Google")) {
                    shimmerBanner.setVisibility(View.VISIBLE);
                    shimmerNative.setVisibility(View.GONE);
                    AdManager.loadBannerBiggerThan50(this, linearLayout, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioAd, null);
                } else {
                    shimmerBanner.setVisibility(View.GONE);
                    shimmerNative.setVisibility(View.GONE);
                }
            } else {
                shimmerBanner.setVisibility(View.GONE);
                shimmerNative.setVisibility(View.GONE);
            }
        } else {
            shimmerBanner.setVisibility(View.GONE);
            shimmerNative.setVisibility(View.GONE);
        }

        floatingMenu = findViewById(R.id.floating_btn_audio);
        this.addFolderFab = findViewById(R.id.fab_add_audio_folder);
        this.audioListFab = findViewById(R.id.fab_audio_list);
        this.audioRecycler = findViewById(R.id.audio_recycler);
        buttonLayout = findViewById(R.id.audio_btn_lay);
        this.deleteButtonLayout = findViewById(R.id.audio_delete);
        this.unhideButtonLayout = findViewById(R.id.audio_unhide);
        this.noAudioLayout = findViewById(R.id.no_audio);

        // Not cancelable, so it stays up until code dismisses it: refreshFolderList and the move
        // error paths do so.
        this.progressDialog = new ProgressDialog(this, R.style.progressdialog);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.getString(R.string.please_wait1));

        setClickListeners();

        // Home-key handling depends on the "setlauncher" preference, which defaults to true. A
        // press removes the app task, and a long press also ends the process. The watcher runs
        // until onBackPressed stops it while finishing.
        this.homeWatcher = new HomeKeyWatcher(this);
        this.homeWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    exitAppStatic(CV_Audio_Folder_Activity_2_0.this);
                }
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishTaskStatic(CV_Audio_Folder_Activity_2_0.this);
                }
            }
        });
        this.homeWatcher.startWatch();
    }

    /**
     * Requires the views found in onCreate and a non-null appTitleView.
     */
    public final void setClickListeners() {
        this.deleteButtonLayout.setOnClickListener(this);
        this.unhideButtonLayout.setOnClickListener(this);
        this.addFolderFab.setOnClickListener(this);
        this.audioListFab.setOnClickListener(this);
        this.appTitleView.setOnClickListener(this);
    }

    /**
     * Inflates menu_sort, stores each item in its static field and hides the selection-only items,
     * leaving sorting and select-all visible. The sort submenu's header is cleared so that only
     * the options show. Returns true so the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        MenuItem selectItem = menu.findItem(R.id.select);
        MenuItem deleteSweepItem = menu.findItem(R.id.delete_sweep);
        MenuItem moveItem = menu.findItem(R.id.move);
        MenuItem shareItem = menu.findItem(R.id.share);
        MenuItem sortNameItem = menu.findItem(R.id.sort_name);
        MenuItem sortDateItem = menu.findItem(R.id.sort_adate);
        MenuItem sortSizeItem = menu.findItem(R.id.sort_size);
        MenuItem deleteItem = menu.findItem(R.id.Delete);
        MenuItem sortByItem = menu.findItem(R.id.sort_by);
        MenuItem selectAllItem = menu.findItem(R.id.Select_all);
        MenuItem unhideItem = menu.findItem(R.id.unhide);

        if (sortByItem != null && sortByItem.getSubMenu() != null) {
            SubMenu sortSubMenu = sortByItem.getSubMenu();
            sortSubMenu.clearHeader();
        }
        CV_Audio_Folder_Activity_2_0.menuSelect = selectItem;
        CV_Audio_Folder_Activity_2_0.menuDeleteSweep = deleteSweepItem;
        CV_Audio_Folder_Activity_2_0.menuMove = moveItem;
        CV_Audio_Folder_Activity_2_0.menuShare = shareItem;
        CV_Audio_Folder_Activity_2_0.menuSortName = sortNameItem;
        CV_Audio_Folder_Activity_2_0.menuSortDate = sortDateItem;
        CV_Audio_Folder_Activity_2_0.menuSortSize = sortSizeItem;
        CV_Audio_Folder_Activity_2_0.menuDelete = deleteItem;
        CV_Audio_Folder_Activity_2_0.menuSortBy = sortByItem;
        CV_Audio_Folder_Activity_2_0.menuSelectAll = selectAllItem;
        CV_Audio_Folder_Activity_2_0.menuUnhide = unhideItem;
        moveItem.setVisible(false);
        deleteSweepItem.setVisible(false);
        shareItem.setVisible(false);
        selectItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);
        return true;
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    /**
     * Stops the adapter's player before any back handling. Back then collapses the FAB menu,
     * then leaves selection mode, and only then stops the home watcher and finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            // Stops and releases the adapter's player only while it is playing. Any exception,
            // such as having no adapter yet, is swallowed so that back handling continues.
            if (this.audioAdapter.mediaPlayer.isPlaying()) {
                this.audioAdapter.mediaPlayer.stop();
                this.audioAdapter.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        // Selection mode is switched off before the branches run, even when this press only
        // collapses the FAB menu.
        if (this.audioAdapter != null) {
            this.audioAdapter.inSelectionMode = false;
        }

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (floatingMenu.getVisibility() != View.VISIBLE) {
            this.audioAdapter.inSelectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            selectedItems.clear();

            menuSelect.setVisible(false);
            menuShare.setVisible(false);
            menuMove.setVisible(false);
            menuDelete.setVisible(false);
            menuUnhide.setVisible(false);
            menuSortBy.setVisible(true);
            menuSortName.setVisible(true);
            menuSortSize.setVisible(true);
            menuSortDate.setVisible(true);
            menuDeleteSweep.setVisible(false);

            supportActionBar.setDisplayShowCustomEnabled(false);

            if (this.audioAdapter != null) {
                this.audioAdapter.notifyDataSetChanged();
            }
        } else {
            // The home watcher is stopped before the activity finishes.
            this.homeWatcher.stopWatch();
            super.onBackPressed();
        }
    }

    /**
     * Handles toolbar items, and every path returns false. Select_all and delete_sweep toggle
     * selection mode, the three sort cases reorder allAudioList and rebuild the adapter, and
     * Delete, move and share hand off to their own methods.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return false;
        }

        // Apart from home, nothing happens while the list is empty or when the select item is
        // chosen.
        if (id == R.id.select || allAudioList.size() == 0) {
            return false;
        }

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }

        switch (id) {
            case R.id.Delete:
                deleteSelectedItems();
                break;

            // Select_all toggles. Outside selection mode it selects all entries and enters the
            // mode: if the adapter reports folders, only Delete is offered; otherwise share, move,
            // Delete and the custom action-bar view appear. Inside the mode, a full selection is
            // dropped and the normal menu returns, while a partial one becomes full and the title
            // switches to unselect-all.
            case R.id.Select_all:
                if (this.audioAdapter != null) {
                    if (this.audioAdapter.inSelectionMode) {
                        // allAudioList holds no ad placeholders, so equal sizes are taken to mean
                        // that every entry is selected.
                        if (selectedItems.size() == this.allAudioList.size()) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                            CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                            CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                            CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(true);
                            CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(true);
                            CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(true);
                            CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                            CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                            CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                            selectedItems.clear();
                            this.audioAdapter.inSelectionMode = false;
                            menuSelectAll.setTitle(this.getString(R.string.select_all));
                        } else {
                            menuSelectAll.setTitle(R.string.unselect_all);
                            selectedItems.clear();
                            selectedItems.addAll(this.allAudioList);
                        }
                    } else {
                        selectedItems.addAll(this.allAudioList);
                        if (this.audioAdapter.hasFolders) {
                            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                            menuUnhide.setVisible(false);
                            menuSortBy.setVisible(false);
                            menuDelete.setVisible(true);
                        } else {
                            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
                            menuUnhide.setVisible(false);
                            menuSortBy.setVisible(false);
                            menuShare.setVisible(true);
                            menuMove.setVisible(true);
                            menuDelete.setVisible(true);
                            Log.e("TAG", "onOptionsItemSelected: else");
                        }
                        menuSelectAll.setTitle(this.getString(R.string.select_all));
                        floatingMenu.setVisibility(View.GONE);
                        this.audioAdapter.inSelectionMode = true;
                    }

                    if (this.audioAdapter != null) {
                        this.audioAdapter.notifyDataSetChanged();
                    }
                }
                break;

            // delete_sweep also toggles selection mode. Entering it shows the bottom button bar,
            // share and move, and hides the sort options; leaving it shows delete_sweep again.
            // Entering may start the tutorial while TutorialPrefs reports it pending.
            case R.id.delete_sweep:
                selectedItems.clear();
                menuSelect.setIcon(ContextCompat.getDrawable(activity, R.drawable.vault_ic_unselect));
                if (this.audioAdapter != null) {
                    if (this.audioAdapter.inSelectionMode) {
                        floatingMenu.setVisibility(View.VISIBLE);
                        buttonLayout.setVisibility(View.GONE);
                        selectedItems.clear();

                        CV_Audio_Folder_Activity_2_0.menuSelect.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuDeleteSweep.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(true);

                        this.audioAdapter.inSelectionMode = false;
                    } else {
                        this.audioAdapter.inSelectionMode = true;
                        CV_Audio_Folder_Activity_2_0.menuSelect.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuDeleteSweep.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(false);
                        floatingMenu.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.VISIBLE);

                        boolean tutorialFlag = TutorialPrefs.isPending();
                        // The bar was made visible just above, so the tutorial has targets on
                        // screen.
                        if (buttonLayout.getVisibility() == View.VISIBLE) {
                            if (tutorialFlag) {
                                showTutorial();
                            }
                        }
                    }

                    if (this.audioAdapter != null) {
                        this.audioAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.move:
                showMoveDialog();
                break;

            case R.id.share:
                shareSelectedFiles();
                break;

            case R.id.sort_name:
                // Folders stay ahead of files. Folders are compared by their shown name, files by
                // their stored original file name, case-insensitively.
                ArrayList<MMedia> temp = new ArrayList<>();
                temp.addAll(this.allAudioList);
                this.allAudioList.clear();

                ArrayList<MMedia> nameFolders = new ArrayList<>();
                ArrayList<MMedia> nameFiles = new ArrayList<>();

                if (temp.size() > 0) {
                    for (int i = 0; i < temp.size(); i++) {
                        if (temp.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                            nameFolders.add(temp.get(i));

                            // The partial list is re-sorted after each add, which leaves the same
                            // final order as one sort of all the folders.
                            Collections.sort(nameFolders, (object1, object2) -> object1.getChildFolderShowName().compareToIgnoreCase(object2.getChildFolderShowName()));
                        } else {
                            nameFiles.add(temp.get(i));
                            Collections.sort(nameFiles, (object1, object2) -> object1.getOldFileName().compareToIgnoreCase(object2.getOldFileName()));
                        }
                    }
                }

                this.allAudioList.addAll(nameFolders);
                this.allAudioList.addAll(nameFiles);
                this.refreshAudioAdapter();
                break;

            // Date sort, oldest first, folders ahead of files, using the lastModified time of each
            // entry's stored path.
            case R.id.sort_adate:
                ArrayList<MMedia> sortList = new ArrayList<>();
                sortList.addAll(this.allAudioList);
                this.allAudioList.clear();

                ArrayList<MMedia> dirList = new ArrayList<>();
                ArrayList<MMedia> files = new ArrayList<>();

                if (sortList.size() > 0) {
                    for (int i = 0; i < sortList.size(); i++) {
                        if (sortList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                            dirList.add(sortList.get(i));
                            Collections.sort(dirList, (object1, object2) -> {
                                // For a folder newFileName is "", so the path ends in "/".
                                // java.io.File drops the trailing separator, so the path names the
                                // folder's directory itself. A missing path reads as 0 and sorts
                                // first.
                                File f1 = new File(object1.getNewPath() + "/" + object1.getNewFileName());
                                File f2 = new File(object2.getNewPath() + "/" + object2.getNewFileName());
                                long diff = f1.lastModified() - f2.lastModified();
                                // The long difference is mapped to -1, 0 or 1, because a plain int
                                // cast of a large gap could flip its sign. Example: times of 2000
                                // and 1500 give 500, so the result is 1 and the first entry goes
                                // after the second.
                                return (diff > 0) ? 1 : (diff == 0) ? 0 : -1;
                            });
                        } else {
                            files.add(sortList.get(i));
                            Collections.sort(files, (object1, object2) -> {
                                File f1 = new File(object1.getNewPath() + "/" + object1.getNewFileName());
                                File f2 = new File(object2.getNewPath() + "/" + object2.getNewFileName());
                                long diff = f1.lastModified() - f2.lastModified();
                                return (diff > 0) ? 1 : (diff == 0) ? 0 : -1;
                            });
                        }
                    }
                }

                this.allAudioList.addAll(dirList);
                this.allAudioList.addAll(files);
                this.refreshAudioAdapter();
                break;

            // Size sort, smallest first, folders ahead of files.
            case R.id.sort_size:
                ArrayList<MMedia> sizeList = new ArrayList<>();
                sizeList.addAll(this.allAudioList);
                this.allAudioList.clear();

                ArrayList<MMedia> sizeFolders = new ArrayList<>();
                ArrayList<MMedia> sizeFiles = new ArrayList<>();

                if (sizeList.size() > 0) {
                    for (int i = 0; i < sizeList.size(); i++) {
                        if (sizeList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                            sizeFolders.add(sizeList.get(i));
                            // folders are compared by the number of entries they hold
                            Collections.sort(sizeFolders, (object1, object2) -> {
                                int count1 = 0;
                                int count2 = 0;
                                File folder1 = new File(object1.getOldFileName());
                                File folder2 = new File(object2.getOldFileName());
                                // Counts are taken only when both paths list as directories;
                                // otherwise both stay 0 and the pair compares as equal.
                                if (folder1.listFiles() != null && folder2.listFiles() != null) {
                                    count1 = folder1.listFiles().length;
                                    count2 = folder2.listFiles().length;
                                }
                                return (count1 - count2) > 0 ? 1 : (count1 - count2) == 0 ? 0 : -1;
                            });
                        } else {
                            sizeFiles.add(sizeList.get(i));
                            Collections.sort(sizeFiles, (object1, object2) -> {
                                File f1 = new File(object1.getNewPath() + "/" + object1.getNewFileName());
                                File f2 = new File(object2.getNewPath() + "/" + object2.getNewFileName());
                                // Files compare by byte length; a missing file has length 0 and
                                // sorts first.
                                long diff = f1.length() - f2.length();
                                return (diff > 0) ? 1 : (diff == 0) ? 0 : -1;
                            });
                        }
                    }
                }

                this.allAudioList.addAll(sizeFolders);
                this.allAudioList.addAll(sizeFiles);
                this.refreshAudioAdapter();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Collapses the FAB menu without animation when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // files renamed back to their original names for sharing get their stored names again
        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);

            // Runs before the reload below because that reload clears selectedItems; the rename
            // results are not checked.
            for (int i = 0; i < selectedItems.size(); i++) {
                this.tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                File newFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                this.tempFile.renameTo(newFile);
            }

            // The selection UI is reset only when an adapter exists.
            if (this.audioAdapter != null) {
                this.audioAdapter.inSelectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);

                CV_Audio_Folder_Activity_2_0.menuSelect.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuDeleteSweep.setVisible(false);

                CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
            }
        }

        // Reloads on every resume, including the first one after onCreate.
        this.reloadAudioFiles();
    }

    /**
     * Opens the folder picker for moving. An empty selection, or one containing a folder, gets a
     * toast instead. The dialog lists folderList through FolderAdapter and the pick goes to
     * selectedFolderIndex. The move button is handled by MoveFolderClickListener, which does the
     * move on its own thread.
     */
    public void showMoveDialog() {
        if (selectedItems != null && selectedItems.size() != 0) {
            for (int j = 0; j < selectedItems.size(); j++) {
                if (selectedItems.get(j).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(this, this.getString(R.string.cant_move_folder), Toast.LENGTH_SHORT).show();

                    return;
                }
            }

            FolderAdapter folderAdapter;

            final Dialog folderDialog = new Dialog(this);
            folderDialog.setContentView(R.layout.vault_show_folder);

            if (folderDialog.getWindow() != null) {
                folderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                folderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            }

            ImageView imageView = folderDialog.findViewById(R.id.image_back_icon);
            Button moveButton = folderDialog.findViewById(R.id.btn_paste);
            RecyclerView recyclerView = folderDialog.findViewById(R.id.rcv_folder);
            // Reset so that a pick from an earlier dialog does not carry over.
            this.selectedFolderIndex = -1;

            folderAdapter = new FolderAdapter(this, CV_Audio_Folder_Activity_2_0.folderList);

            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(folderAdapter);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (folderDialog != null && folderDialog.isShowing()) {
                        folderDialog.dismiss();
                    }
                }
            });

            moveButton.setOnClickListener(new MoveFolderClickListener(this, folderDialog));

            // Skipped while the activity is finishing.
            if (!this.isFinishing()) {
                folderDialog.show();
            }

        } else {
            Toast.makeText(this, this.getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Single-choice list of folders for the move dialog. The chosen row is kept in the activity's
     * selectedFolderIndex, not in the adapter.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public Activity activity;
        public ArrayList<MMedia> folders = new ArrayList<>();

        public FolderAdapter(CV_Audio_Folder_Activity_2_0 context, ArrayList<MMedia> folders) {
            // The caller passes the static folderList, so this field and the list read in
            // onBindViewHolder are the same object.
            this.folders = folders;
            this.activity = context;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_folder_itemview, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            holder.titleView.setText(CV_Audio_Folder_Activity_2_0.folderList.get(position).getChildFolderShowName());
            // Only the picked row is checked; with -1, no row is.
            holder.checkBox.setChecked(position == CV_Audio_Folder_Activity_2_0.this.selectedFolderIndex);
        }

        @Override
        public int getItemCount() {
            return this.folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public CheckBox checkBox;

            public FolderViewHolder(View itemView) {
                super(itemView);

                this.titleView = itemView.findViewById(R.id.tv_folder_title);
                this.checkBox = itemView.findViewById(R.id.radio);

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns -1 (NO_POSITION) when the holder is not
                        // bound, which reads as no pick. The full rebind unchecks the row picked
                        // before.
                        CV_Audio_Folder_Activity_2_0.this.selectedFolderIndex = FolderViewHolder.this.getAdapterPosition();
                        FolderAdapter.this.notifyDataSetChanged();
                    }
                };

                // The row and its checkbox share one listener, so either one picks the folder.
                itemView.setOnClickListener(listener);
                this.checkBox.setOnClickListener(listener);
            }
        }

    }

    /**
     * On LOLLIPOP and later, finishes and removes the first task returned by getAppTasks; it does
     * nothing below that level or when the list is empty.
     */
    public final void removeAppTask() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Static entry used by the home-key listener for a plain home press.
     */
    public static void finishTaskStatic(CV_Audio_Folder_Activity_2_0 activity) {
        activity.removeAppTask();
    }

    /**
     * Same as removeAppTask but also ends the process. The exit only happens when a task
     * was found.
     */
    public final void finishAndExitApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    public static void exitAppStatic(CV_Audio_Folder_Activity_2_0 activity) {
        activity.finishAndExitApp();
    }

    /**
     * Static entry to reloadAudioFiles for listeners and MoveFolderClickListener; it must be
     * called on the UI thread.
     */
    public static void reloadAudioFilesStatic(CV_Audio_Folder_Activity_2_0 activity) {
        activity.reloadAudioFiles();
    }

    /**
     * Static entry to moveFiles, called from MoveFolderClickListener's worker thread.
     */
    public static void moveFilesStatic(CV_Audio_Folder_Activity_2_0 activity, ArrayList<MMedia> mMedias, MMedia mMedia, File destFolder) {
        activity.moveFiles(mMedias, mMedia, destFolder);
    }

    /**
     * Moves files one at a time, recursing on the next list entry, so starting at the first entry
     * walks the whole list with a call depth equal to its length. For entries A, B, C:
     * moveFiles(A) finds index 0, moves A and calls moveFiles(B); B at index 1 calls moveFiles(C);
     * C at index 2 stops. It runs on a worker thread, so its toast and dialog work goes through
     * runOnUiThread. An entry already in the destination shows a toast, dismisses the progress
     * dialog and ends the chain there.
     */
    public final void moveFiles(ArrayList<MMedia> mMedias, final MMedia mMedia, File destFolder) {

        // index of the current item, the first one when it is not in the list
        int currentIndex = 0;

        for (int j = 0; j < mMedias.size(); j++) {
            // Entries are matched by stored file name, and the first match wins.
            if (mMedias.get(j).getNewFileName().equals(mMedia.getNewFileName())) {
                currentIndex = j;
                break;
            }
        }

        File sourceFile = new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName());
        // A missing source file is skipped, and the chain goes on with the next item.
        if (!sourceFile.isFile()) {
            if (currentIndex + 1 < mMedias.size()) {
                moveFiles(mMedias, mMedias.get(currentIndex + 1), destFolder);
            }
            return;
        }

        // The destination is compared as a string with the record's stored directory.
        if (destFolder.getPath().equals(mMedia.getNewPath())) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();

                    if (CV_Audio_Folder_Activity_2_0.this.progressDialog.isShowing() && !CV_Audio_Folder_Activity_2_0.this.isFinishing()) {
                        CV_Audio_Folder_Activity_2_0.this.progressDialog.dismiss();
                    }
                }
            });
        } else {
            File newFile = null;
            try {
                newFile = NetworkUtils.moveFile(this, sourceFile, destFolder, false);
                // The stored path is updated only when moveFile did not throw.
                navigationHelper.updateMediaNewPath(MMedia.AUDIO_CONTENT, mMedia.getId(), destFolder.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (newFile != null) {
                // Scans the moved file under its stored name in the new directory.
                String[] paths = {newFile.getParent() + "/" + mMedia.getNewFileName()};

                MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }

            // continues with the next item of the list
            if (mMedias.size() > 0 && currentIndex + 1 < mMedias.size()) {
                moveFiles(mMedias, mMedias.get(currentIndex + 1), destFolder);
            }
        }
    }

    /**
     * Renames a folder while keeping a random on-disk name. The encrypted directory is renamed to
     * the typed name and then to a fresh name from NetworkUtils.randomName(30). updateMediaPath
     * then records the old and new encrypted names, the shown name and the new path. The
     * create-folder layout is reused with its title and button relabelled.
     */
    public void showRenameFolderDialog(final MMedia media) {
        final Dialog renameDialog = new Dialog(this);

        renameDialog.setContentView(R.layout.vault_custom_dialog_create_folder);

        if (renameDialog.getWindow() != null) {
            renameDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        final EditText editText = renameDialog.findViewById(R.id.editTextFolder);
        TextView textView = renameDialog.findViewById(R.id.rename_folder);

        Button btnCancel = renameDialog.findViewById(R.id.btnCreateFolderCancel);
        Button btnOK = renameDialog.findViewById(R.id.btnCreateFolderOk);

        editText.setText(media.getChildFolderShowName());
        editText.requestFocus();
        textView.setText(R.string.rename_folder);
        btnOK.setText(R.string.rename);
        editText.setSelectAllOnFocus(true);
        editText.selectAll();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (renameDialog != null && renameDialog.isShowing()) {
                    renameDialog.dismiss();
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String name = editText.getText().toString();

                // Empty input is rejected before NameValidator runs.
                if (!name.equals("") && !name.isEmpty()) {
                    if (NameValidator.isValid(name)) {
                        // The folder's own current name is in allAudioList, so entering it
                        // unchanged stops here with the already-in-use toast. Example: renaming
                        // "Rock" to "Rock" matches the entry "Rock" and returns.
                        for (int i = 0; i < CV_Audio_Folder_Activity_2_0.this.allAudioList.size(); i++) {
                            if (CV_Audio_Folder_Activity_2_0.this.allAudioList.get(i).getChildFolderShowName().equals(name)) {
                                Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getResources().getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        if (!name.equals(media.getChildFolderShowName())) {
                            String oldPath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + media.getChildFolderEncryptName();
                            String newPath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + name;
                            File oldFile = new File(oldPath);
                            File newFile = new File(newPath);

                            // If this first rename fails, nothing changes and the dialog stays
                            // open.
                            if (oldFile.renameTo(newFile)) {
                                String randomString = NetworkUtils.randomName(30);
                                String finalPath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + randomString;
                                File finalFile = new File(finalPath);
                                // If the second rename fails, the directory keeps the typed name
                                // and the record is not updated; the reload below runs either way.
                                if (newFile.renameTo(finalFile)) {
                                    String encryptPath = finalFile.getAbsolutePath();
                                    CV_Audio_Folder_Activity_2_0.this.navigationHelper.updateMediaPath(MMedia.AUDIO_CONTENT, media.getChildFolderEncryptName(), randomString, name, encryptPath, media);
                                }

                                CV_Audio_Folder_Activity_2_0.reloadAudioFilesStatic(CV_Audio_Folder_Activity_2_0.this);

                                if (renameDialog.isShowing() && !CV_Audio_Folder_Activity_2_0.this.isFinishing()) {
                                    renameDialog.dismiss();
                                }
                            }
                        } else if (!name.equals("") && !name.isEmpty()) {
                            Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                }
            }
        });

        renameDialog.show();
    }

    /**
     * Shares the selected files by renaming each one in place, from its stored name back to its
     * original name, and passing FileProvider URIs to a chooser. The "share" preference set here
     * makes onResume rename them back when the user returns. A selection containing any folder is
     * refused with a single toast.
     */
    public void shareSelectedFiles() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            Toast.makeText(this, this.getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        this.shareAllowed = true;

        for (int i = 0; i < selectedItems.size(); i++) {
            // The flag test keeps the toast to one, even when several folders are selected.
            if (this.shareAllowed && selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, R.string.cant_share_folder, Toast.LENGTH_SHORT).show();
                this.shareAllowed = false;
            }
        }

        if (this.shareAllowed) {

            ArrayList<Uri> uris = new ArrayList<>();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("*/*");

            // files are renamed back to their original names while shared
            for (int i = 0; i < selectedItems.size(); i++) {
                this.tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                File oldFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());

                Uri fileUri;
                // A file is skipped, with no URI added, when a file with its original name already
                // exists in that directory or when the rename fails.
                if (!oldFile.exists() && this.tempFile.renameTo(oldFile)) {
                    PrefsHelper.putBoolean("share", true);
                    this.shareFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());

                    // The authority is the application's package name plus ".provider".
                    fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareFile);
                    uris.add(fileUri);
                }
            }

            // The chooser opens only when at least one file was renamed.
            if (!uris.isEmpty()) {
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app_via)));
            }
        }
    }

    /**
     * Points first at the unhide bar and then at the delete bar. continueOnCancel moves the
     * sequence on when a target is dismissed, and the pending flag is cleared in onSequenceFinish.
     */
    public final void showTutorial() {
        TapTargetSequence sequence = new TapTargetSequence(this);
        sequence.continueOnCancel(true);

        sequence.targets(TapTarget.forView(this.findViewById(R.id.audio_unhide), this.getString(R.string.unhide_audios), this.getString(R.string.unhide_select_audio))
                .outerCircleColor(R.color.white2)
                .targetCircleColor(R.color.white2)
                .textColor(R.color.theme_color)
                .dimColor(R.color.white)
                .descriptionTextColor(R.color.black), TapTarget.forView(this.findViewById(R.id.audio_delete), this.getString(R.string.delete_audio), this.getString(R.string.delete_select_audio))
                .outerCircleColor(R.color.white2)
                .targetCircleColor(R.color.white2)
                .textColor(R.color.theme_color)
                .dimColor(R.color.white)
                .descriptionTextColor(R.color.black));

        sequence.considerOuterCircleCanceled(false);
        sequence.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
            }

            @Override
            public void onSequenceFinish() {
                TutorialPrefs.setPending(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
            }
        });
        sequence.start();
    }

    /**
     * Restores the selected files to their original locations; folders are refused with a toast.
     * After confirmation, a worker moves each file from its stored path into the record's oldPath
     * via moveFile, renames it to its original file name and scans it. The UI thread then reloads
     * and resets the selection state.
     */
    public void showUnhideDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, this.getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, this.getString(R.string.cant_unhide_folder), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        this.unhideDialog = new Dialog(this);
        this.unhideDialog.setContentView(R.layout.vault_custom_unhide_dialog);
        // Not cancelable; its cancel button and the worker's completion dismiss it.
        this.unhideDialog.setCancelable(false);

        if (this.unhideDialog.getWindow() != null) {
            this.unhideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button cancelButton = this.unhideDialog.findViewById(R.id.cancel);
        Button okButton = this.unhideDialog.findViewById(R.id.un_hide);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CV_Audio_Folder_Activity_2_0.this.unhideDialog != null && CV_Audio_Folder_Activity_2_0.this.unhideDialog.isShowing()) {
                    CV_Audio_Folder_Activity_2_0.this.unhideDialog.dismiss();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            private void showProgress() {
                CV_Audio_Folder_Activity_2_0.this.progressDialog.show();
            }

            @Override
            public void onClick(View view) {
                // onClick already runs on the UI thread, where runOnUiThread executes the action
                // at once.
                CV_Audio_Folder_Activity_2_0.this.runOnUiThread(() -> showProgress());
                CV_Audio_Folder_Activity_2_0.this.hiddenAudioList.clear();
                CV_Audio_Folder_Activity_2_0.this.hiddenAudioList.addAll(CV_Audio_Folder_Activity_2_0.this.navigationHelper.getFilesByContentType(MMedia.AUDIO_CONTENT));
                // The worker reads its own copy, since a reload on resume clears the shared selection.
                final ArrayList<MMedia> selectedItems = new ArrayList<>(CV_Audio_Folder_Activity_2_0.selectedItems);

                ExecutorService exeService = Executors.newSingleThreadExecutor();
                exeService.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int j = 0; j < selectedItems.size(); j++) {
                            File hiddenFile = new File(selectedItems.get(j).getNewPath() + "/" + selectedItems.get(j).getNewFileName());

                            // Stored files that are missing on disk are skipped.
                            if (hiddenFile.isFile()) {

                                File unhideFile;
                                try {
                                    // The destination is the directory named by the record's
                                    // oldPath.
                                    unhideFile = NetworkUtils.moveFile(CV_Audio_Folder_Activity_2_0.this, hiddenFile, new File(selectedItems.get(j).getOldPath()), false);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    unhideFile = null;
                                }

                                if (unhideFile != null) {
                                    // The rename result is not checked, and the scan uses the
                                    // original-name path.
                                    unhideFile.renameTo(new File(unhideFile.getParent() + "/" + selectedItems.get(j).getOldFileName()));
                                    String[] restoredFile = {unhideFile.getParent() + "/" + selectedItems.get(j).getOldFileName()};

                                    MediaScannerConnection.scanFile(
                                            CV_Audio_Folder_Activity_2_0.this, restoredFile, null,
                                            (path, uri) -> Logger.log("TAG", "onScanCompleted: " + path)
                                    );

                                }
                            }
                        }

                        // Posted once, after every selected file has been processed.
                        CV_Audio_Folder_Activity_2_0.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();

                                // Dismissing the progress dialog is left to this reload's
                                // refreshFolderList.
                                CV_Audio_Folder_Activity_2_0.reloadAudioFilesStatic(CV_Audio_Folder_Activity_2_0.this);

                                if (CV_Audio_Folder_Activity_2_0.this.unhideDialog != null && CV_Audio_Folder_Activity_2_0.this.unhideDialog.isShowing()) {
                                    CV_Audio_Folder_Activity_2_0.this.unhideDialog.dismiss();
                                }

                                CV_Audio_Folder_Activity_2_0.selectedItems.clear();

                                if (CV_Audio_Folder_Activity_2_0.this.audioAdapter != null) {
                                    CV_Audio_Folder_Activity_2_0.this.audioAdapter.notifyDataSetChanged();
                                }

                                CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                                CV_Audio_Folder_Activity_2_0.buttonLayout.setVisibility(View.GONE);

                                CV_Audio_Folder_Activity_2_0.this.audioAdapter.inSelectionMode = false;
                                CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                                CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                                CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                                CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                                CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                                CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                                // The reload above has already emptied allAudioList, so this check
                                // sees it empty and shows the empty state until refreshFolderList
                                // rebuilds the view.
                                if (CV_Audio_Folder_Activity_2_0.this.allAudioList.size() > 0) {
                                    CV_Audio_Folder_Activity_2_0.this.audioRecycler.setVisibility(View.VISIBLE);
                                    CV_Audio_Folder_Activity_2_0.this.noAudioLayout.setVisibility(View.GONE);
                                } else {
                                    CV_Audio_Folder_Activity_2_0.this.audioRecycler.setVisibility(View.GONE);
                                    CV_Audio_Folder_Activity_2_0.this.noAudioLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        exeService.shutdown();
                    }
                });
            }
        });

        if (!this.isFinishing()) {
            this.unhideDialog.show();
        }
    }

    /**
     * Sends the first folder in the given list to the recycle area after a confirm dialog. The
     * list must hold at least one entry, and later entries are ignored. Cancel empties the
     * caller's list in place.
     */
    public void showDeleteFolderDialog(final ArrayList<MMedia> folders) {
        final Dialog deleteDialog = new Dialog(this);

        deleteDialog.setContentView(R.layout.vault_custom_dialog_delete);
        deleteDialog.setCancelable(false);

        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button cancelBtn = deleteDialog.findViewById(R.id.cancel);
        Button doneBtn = deleteDialog.findViewById(R.id.done);
        TextView message = deleteDialog.findViewById(R.id.txtWarning);
        message.setText(R.string.hidewarning);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                folders.clear();

                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Paths join AUDIO_FILE and RECYCLE_FILE with the folder's encrypted name, as in
                // the folder case of deleteSelectedItems.
                File oldFile = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folders.get(0).getChildFolderEncryptName());
                File newFile = new File(FileUtils.RECYCLE_FILE.getAbsolutePath() + "/" + folders.get(0).getChildFolderEncryptName());

                // The record is updated only when the rename succeeds; the toast, dismissal and
                // reload follow either way.
                if (oldFile.renameTo(newFile)) {
                    MMedia hidden = folders.get(0);
                    String deletionDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());

                    // Empty path strings plus the current date, matching the folder case of
                    // deleteSelectedItems.
                    CV_Audio_Folder_Activity_2_0.this.navigationHelper.updateMediaRecycle(MMedia.AUDIO_CONTENT, hidden.getId(), "", "", deletionDate);
                }

                Toast.makeText(CV_Audio_Folder_Activity_2_0.this, CV_Audio_Folder_Activity_2_0.this.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();

                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }

                CV_Audio_Folder_Activity_2_0.reloadAudioFilesStatic(CV_Audio_Folder_Activity_2_0.this);
            }
        });

        deleteDialog.show();
    }

}
