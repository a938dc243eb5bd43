/*
 * Shows the photo vault's root directory, FileUtils.PHOTO_FILE, as one list of the hidden folders
 * and files that navigationHelper has records for. The user can create and rename folders, move
 * files into a folder, and share, recycle or unhide entries. Each onResume calls reloadMedia,
 * whose background thread scans the directory and posts the result back; updateFolderList then
 * swaps mediaList, rebuilds the adapter and refills folderList. Selection, menu items, the action
 * bar and the floating menu live in static fields, so FolderAdapter2 and the delete and unhide
 * listener classes can read and reset them. onCreate fills the menu fields before any reload.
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
import android.view.ContextThemeWrapper;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ads.util.Logger;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.adapter.FolderAdapter2;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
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
 * Implements View.OnClickListener so the delete and unhide bars, both floating buttons and the
 * action-bar title all send taps to onClick, which dispatches on the view id.
 */
public class CV_Photo_Folder_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Entries the user has picked, shared across instances. The delete and unhide listeners copy
     * it when they are constructed. reloadMedia, onBackPressed and the finish handlers clear it,
     * and Select all fills it with every entry of mediaList.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    /**
     * This class only ever clears the flag. onDestroy resets it because a static field outlives
     * the activity.
     */
    public static boolean selectionMode = false;
    /**
     * Folders only, rebuilt from mediaList by updateFolderList in the same order. The move
     * dialog's FolderAdapter shows it, and selectedFolderIndex is a position in it. Example:
     * mediaList [folder A, file x, folder B] gives [A, B].
     */
    public static ArrayList<MMedia> folderList = new ArrayList<MMedia>();
    /**
     * Bound by onCreateOptionsMenu and null until it runs. Being static, they are also toggled
     * directly by DeleteClickListener and UnhideClickListener.
     */
    public static MenuItem selectItem, deleteSweepItem, moveItem, shareItem, sortNameItem, sortDateItem, sortSizeItem, deleteItem, sortByItem, selectAllItem, unhideItem,backItem;
    /**
     * Its custom view holds the title that opens the unhide dialog. Select all turns the custom
     * view on when the list has no folders, and it is turned off whenever selection ends here.
     */
    public static ActionBar actionBar;
    /**
     * Refilled with every photo row from navigationHelper before a move or an unhide starts.
     */
    public ArrayList<MMedia> cachedMedia = new ArrayList<>();
    public Activity activity;
    public FolderAdapter2 mediaAdapter;
    public RecyclerView recyclerView;
    /**
     * Entries in display order, with folders first after a load. Only the UI thread writes it: the
     * loader posts its result, and the sort actions rebuild it in place before calling
     * updateMediaView.
     */
    public ArrayList<MMedia> mediaList = new ArrayList<>();
    /**
     * Created in onCreate, so reloadMedia must not run earlier. It is shown while a load, move,
     * delete or unhide runs, and updateFolderList dismisses it when a load ends.
     */
    public ProgressDialog progressDialog;
    /**
     * Its visibility also marks the mode. This class hides it when entering selection and shows it
     * again when selection ends, which is how onBackPressed tells the two states apart.
     */
    public static FloatingActionsMenu floatingMenu;
    public FloatingActionButton addFolderButton, addGalleryButton;
    public static LinearLayout photoButtonLayout;
    public LinearLayout deleteLayout, noImageLayout, unhideLayout;
    public TextView titleView;
    /**
     * Set per item in shareSelectedFiles. shareFile is the file under its hidden name, and
     * shareFileCopy is the same file after it takes its original name.
     */
    public File shareFile;
    public File shareFileCopy;
    /**
     * Reset to true on each share. Any folder in the selection turns it false and cancels the
     * whole share.
     */
    public boolean canShare = true;
    /**
     * Kept in a field so UnhideClickListener can dismiss it once the background work ends, not
     * when the button is tapped.
     */
    public Dialog unhideDialog = null;
    /**
     * Started in onCreate and stopped only when back leaves the screen.
     */
    public HomeKeyWatcher folderWatcher;
    /**
     * Position in folderList picked in the move dialog. The value -1 means no pick yet. It is
     * reset each time the move dialog opens.
     */
    public int selectedFolderIndex = -1;
    /**
     * Time of the last accepted paste tap, in SystemClock.elapsedRealtime milliseconds. It starts
     * at 0, so the first tap passes the check.
     */
    public long lastClickTime = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Runs on the UI thread as the last step of a load. It dismisses the progress dialog and lets
     * updateMediaView rebuild the list and menu state. It then refills folderList from the new
     * mediaList for the move dialog.
     */
    private void updateFolderList() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        updateMediaView();
        folderList.clear();
        if (mediaList != null && mediaList.size() > 0) {
            for (int k = 0; k < mediaList.size(); k++) {
                if (mediaList.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                    folderList.add(mediaList.get(k));
                }
            }

        }
    }

    /**
     * Number of entries the last scan found in the root directory, counting folders and files,
     * including ones with no record. It is written on the loader thread.
     */
    public int totalFileCount = 0;

    /**
     * Runs on a background thread started by reloadMedia. The entries found replace mediaList's
     * content on the UI thread. Any exception is swallowed, and the UI refresh is still posted.
     */
    private void loadPhotoFiles() {
        ArrayList<MMedia> foundMedia = new ArrayList<>();
        // If the root is not a directory or cannot be listed, foundMedia stays empty and the
        // screen shows its empty state.
        File rootDir = FileUtils.PHOTO_FILE;
        try {
            if (rootDir.isDirectory()) {
                File[] fileList = rootDir.listFiles();
                if (fileList != null) {
                    totalFileCount = fileList.length;
                    // مجلدات
                    for (File folder : fileList) {
                        // A directory is listed only when a PHOTO_CONTENT record matches its
                        // on-disk name; directories without one are skipped. Folders are gathered
                        // in a first pass so they come before files in the list.
                        if (folder.exists() && folder.isDirectory() && navigationHelper.hasMediaInFolder(MMedia.PHOTO_CONTENT, folder.getName())) {
                            MMedia media = navigationHelper.findMediaByEncryptName(MMedia.PHOTO_CONTENT, MMedia.DIR_FOLDER, folder.getName());
                            foundMedia.add(media);
                        }
                    }
                    // ملفات
                    for (File childFile : fileList) {
                        // Files are matched by their hidden name first. The original name is tried
                        // only when no hidden name matches.
                        if (childFile.exists() && childFile.isFile() && navigationHelper.hasNewFileName(MMedia.PHOTO_CONTENT, childFile.getName())) {
                            MMedia media = navigationHelper.findMediaByNewName(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, childFile.getName());
                            foundMedia.add(media);
                        } else if (childFile.exists() && childFile.isFile() && navigationHelper.hasOldFileName(MMedia.PHOTO_CONTENT, childFile.getName())) {
                            // a file left under its original name is renamed back to its hidden name
                            MMedia media = navigationHelper.findMediaByOldName(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, childFile.getName());
                            File originalNameFile = new File(media.getNewPath() + "/" + media.getOldFileName());
                            File hiddenNameFile = new File(media.getNewPath() + "/" + media.getNewFileName());
                            // If the rename fails, the file is left out of this load and stays
                            // under its original name on disk. This is the branch that meets files
                            // shareSelectedFiles renamed to their original names.
                            boolean renamed = originalNameFile.renameTo(hiddenNameFile);
                            if (renamed) {
                                if (navigationHelper.hasNewFileName(MMedia.PHOTO_CONTENT, media.getNewFileName())) {
                                    MMedia renamedMedia = navigationHelper.findMediaByNewName(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, media.getNewFileName());
                                    foundMedia.add(renamedMedia);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception top) {
            // Entries found before the exception stay in foundMedia and are still shown.
            Logger.error("", "");
        }
        // Views and the adapter may only be touched on the UI thread, so the refresh is posted
        // back to it.
        // the last load to finish sets the list, on the UI thread that reads it
        runOnUiThread(() -> {
            mediaList.clear();
            mediaList.addAll(foundMedia);
            updateFolderList();
        });
    }

    /**
     * These static wrappers let callbacks, background tasks and the separate listener classes
     * reach the activity's instance methods through an explicit reference.
     */
    public static void clearTaskFromActivity(CV_Photo_Folder_Activity_2_0 activity) {
        activity.removeAppTask();
    }

    public static void exitAppFromActivity(CV_Photo_Folder_Activity_2_0 activity) {
        activity.exitApplication();
    }

    public static void reloadMediaFromActivity(CV_Photo_Folder_Activity_2_0 activity) {
        activity.reloadMedia();
    }

    public static void moveMediaFromActivity(CV_Photo_Folder_Activity_2_0 activity, ArrayList<MMedia> list, MMedia media, File folder) {
        activity.moveMediaFiles(list, media, folder);
    }

    /**
     * Opens only with a non-empty selection. The dialog cannot be cancelled by back or an outside
     * tap, only closed by its two buttons.
     */
    public void showDeleteDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        Dialog dialog = new Dialog(CV_Photo_Folder_Activity_2_0.this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button doneButton = dialog.findViewById(R.id.done);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });


        // The listener does the recycling on its own thread and dismisses this dialog itself.
        doneButton.setOnClickListener(new DeleteClickListener(this, dialog));
        dialog.show();
    }


    /**
     * Clears the list and the shared selection on the calling thread, shows the progress dialog
     * unless it is already up, then scans on a new thread. Nothing cancels an earlier scan, so two
     * quick calls run two loader threads. It is called from onResume, after each change to the
     * vault, and through reloadMediaFromActivity.
     */
    public final void reloadMedia() {
        mediaList.clear();
        selectedMedia.clear();
        if (!progressDialog.isShowing())
            progressDialog.show();
        Thread thread = new Thread(() -> {
            loadPhotoFiles();
        });
        thread.start();
    }

    /**
     * Builds the adapter data from mediaList. Each plain Object in the list is an ad placeholder.
     * fileList holds only the files, while itemCount counts every media entry, folders
     * included.
     */
    public void updateMediaView() {
        if (mediaList != null && mediaList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageLayout.setVisibility(View.GONE);
            // The menu items change from a delayed post, so they update after this method returns
            // and need the menu fields to be set by then.
            new Handler().postDelayed(() -> {
                selectAllItem.setTitle(R.string.select_all);
                sortByItem.setVisible(true);
                selectAllItem.setVisible(true);
            }, 50);
            ArrayList<Object> recyclerViewItems = new ArrayList<>();
            ArrayList<MMedia> fileList = new ArrayList<>();
            ArrayList<String> arrItem = new ArrayList<>();

            // entryCount counts the media entries seen so far. It is forced to 0 on the first one,
            // so a placeholder comes before items at index 10, 20 and so on. With 25 entries there
            // are placeholders before index 0, 10 and 20, giving 28 rows.
            int entryCount = -1;

            for (int i = 0; i < mediaList.size(); i++) {
                entryCount++;

                // Ad placeholder before the first item
                if (i == 0) {
                    // A placeholder is added only when the AdConfig value matches, ads are not
                    // removed and a network is available. Otherwise the rows are exactly the
                    // entries.
                    if (AdConfig.nativeImageFolderAd.equals("Google")) {
                        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                            if (NetworkUtils.isNetworkAvailable(this)) {
                                Object blockGrid = new Object();
                                recyclerViewItems.add(blockGrid);
                            }
                        }
                    }
                    entryCount = 0;
                }

                // Ad placeholder after every ten items
                if (entryCount % 10 == 0 && entryCount != 0) {
                    if (AdConfig.nativeImageFolderAd.equals("Google")) {
                        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                            if (NetworkUtils.isNetworkAvailable(this)) {
                                Object blockGrid = new Object();
                                recyclerViewItems.add(blockGrid);
                            }
                        }
                    }
                }

                recyclerViewItems.add(mediaList.get(i));
                if (mediaList.get(i).getIsDirectory() == MMedia.DIR_FILE)
                    fileList.add(mediaList.get(i));
                arrItem.add("1");
            }

            int itemCount = arrItem.size();

            // A new adapter and layout manager replace the old ones on each call, so a sort or
            // reload shows without notifyDataSetChanged. mediaAdapter then points at the new
            // adapter, which other handlers set selectMode on.
            mediaAdapter = new FolderAdapter2(this, fileList, recyclerViewItems, itemCount);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            recyclerView.setAdapter(mediaAdapter);
        } else {
            // With no entries, the same kind of delayed post hides the sort and select-all items,
            // and the empty layout replaces the list.
            new Handler().postDelayed(() -> {
                sortByItem.setVisible(false);
                selectAllItem.setVisible(false);
            }, 50);
            recyclerView.setVisibility(View.GONE);
            noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from onCreate after the views are found. Every view here is handled by onClick.
     */
    public final void setClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderButton.setOnClickListener(this);
        addGalleryButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Finishes and removes the first task returned by getAppTasks. Below Lollipop, or when no task
     * is returned, it does nothing. It is used on a home press when the setlauncher preference is
     * on.
     */
    public final void removeAppTask() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (!tasks.isEmpty()) {
                ActivityManager.AppTask currentTask = tasks.get(0);
                currentTask.finishAndRemoveTask();
            }
        }
    }

    /**
     * Same as removeAppTask, then ends the process with System.exit. The exit is reached only when
     * a task was found on Lollipop or later. It is used on a home long press.
     */
    public final void exitApplication() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (!tasks.isEmpty()) {
                ActivityManager.AppTask currentTask = tasks.get(0);
                currentTask.finishAndRemoveTask();
                // now force kill process
                System.exit(0);
            }
        }
    }


    /**
     * Moves the selected files one at a time into folderFile. It starts at media, then
     * recurses on the next element of the list, so the call depth grows with the number of items.
     * The recursion stops at the first item that is not a regular file, or as soon as the target
     * is the folder the item already lives in.
     */
    public final void moveMediaFiles(ArrayList<MMedia> selectedMediaList, MMedia media, File folderFile) {

        // Finds media's position by hidden file name, taking the first match, so the recursion
        // knows which item comes next. Example: list [a, b, c] with media b gives index 1, and the
        // next call gets c. With no match, index stays 0.
        int index = 0;
        for (int j = 0; j < selectedMediaList.size(); j++) {
            if (selectedMediaList.get(j).getNewFileName().equals(media.getNewFileName())) {
                index = j;
                break;
            }
        }
        File sourceFile = new File(media.getNewPath() + "/" + media.getNewFileName());
        if (sourceFile.isFile()) {
            // The target is compared as a path string with the item's stored folder. This runs on
            // the move executor's thread, so the toast is posted to the UI thread.
            if (folderFile.getPath().equals(media.getNewPath())) {
                runOnUiThread(() -> showSelectOtherFolderToast());
            } else {
                File newFile = null;
                try {
                    // An IOException is printed and leaves newFile null. The record then keeps its
                    // old path, yet the next item is still moved.
                    newFile = NetworkUtils.moveFile(this, sourceFile, folderFile, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The database path is updated only when moveFile returned the moved file.
                //to update file imported on gallery
                if (newFile != null) {
                    navigationHelper.updateMediaNewPath(MMedia.PHOTO_CONTENT, media.getId(), folderFile.getPath());
                    // The scan uses the moved file's folder plus the hidden name. Its callback
                    // does nothing.
                    MediaScannerConnection.scanFile(CV_Photo_Folder_Activity_2_0.this, new String[]{newFile.getParent() + "/" + media.getNewFileName()}, null, (path, uri) -> {
                    });
                }
                if (selectedMediaList.size() > 0 && index + 1 < selectedMediaList.size()) {

                    moveMediaFiles(selectedMediaList, selectedMediaList.get(index + 1), folderFile);
                }
            }
        } else if (index + 1 < selectedMediaList.size()) {
            // a file gone from disk is skipped and the rest are still moved
            moveMediaFiles(selectedMediaList, selectedMediaList.get(index + 1), folderFile);
        }
    }

    /**
     * Must run on the UI thread. It also dismisses the progress shown by the paste tap, because
     * that path ends without a reload.
     */
    private void showSelectOtherFolderToast() {
        Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();
        if (progressDialog.isShowing() && !isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Folders cannot be moved, so one folder in the selection cancels the whole move. The dialog
     * fills the screen and lists folderList with one pickable row for each folder.
     */
    public void showMoveDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        for (int k = 0; k < selectedMedia.size(); k++) {
            if (selectedMedia.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, getString(R.string.cant_move_folder), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        selectedFolderIndex = -1;
        Dialog moveDialog = new Dialog(CV_Photo_Folder_Activity_2_0.this);
        moveDialog.setContentView(R.layout.vault_show_folder);

        if (moveDialog.getWindow() != null) {
            moveDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            moveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ImageView backIcon = moveDialog.findViewById(R.id.image_back_icon);
        Button buttonPaste = moveDialog.findViewById(R.id.btn_paste);
        RecyclerView recyclerViewFolder = moveDialog.findViewById(R.id.rcv_folder);
        // FolderAdapter is given the static folderList itself, and its rows write the pick into
        // selectedFolderIndex.
        FolderAdapter folderAdapter = new FolderAdapter(CV_Photo_Folder_Activity_2_0.this, folderList);
        recyclerViewFolder.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewFolder.setAdapter(folderAdapter);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveDialog != null && moveDialog.isShowing()) {
                    moveDialog.dismiss();
                }
            }
        });
        buttonPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-click prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // With no folder to move into, the dialog stays open and asks the user to create a
                // folder.
                if (folderList.size() == 0) {
                    Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.create_new_folder), Toast.LENGTH_SHORT).show();
                } else {
                    if (moveDialog.isShowing() && !isFinishing()) {
                        moveDialog.dismiss();
                    }
                    progressDialog.show();
                    cachedMedia.clear();
                    cachedMedia.addAll(navigationHelper.getFilesByContentType(MMedia.PHOTO_CONTENT));

                    // Copies taken on the UI thread, so a later clear of selectedMedia or a
                    // folderList rebuild by another load does not change what the background task
                    // sees.
                    final ArrayList<MMedia> mediaToMove = new ArrayList<>(selectedMedia);
                    final ArrayList<MMedia> folders = new ArrayList<>(folderList);
                    // A fresh single-thread executor serves each paste, and the task shuts it down
                    // itself at the end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> {
                        if (folders != null && folders.size() > 0) {
                            for (int i = 0; i < folders.size(); i++) {
                                // Only the folder at the picked position triggers the move.
                                // selectedFolderIndex is read here on the background thread.
                                if (i == selectedFolderIndex) {
                                    String filePath = null;
                                    File dir = FileUtils.PHOTO_FILE;
                                    if (dir != null) {
                                        filePath = dir.getAbsolutePath();
                                    }
                                    // The target is the picked folder under the vault root,
                                    // addressed by its encrypted on-disk name.
                                    File folderFile = new File(filePath + "/" + folders.get(i).getChildFolderEncryptName());
                                    // The moves run here synchronously, one item after another,
                                    // before the UI block below is posted.
                                    moveMediaFromActivity(CV_Photo_Folder_Activity_2_0.this, mediaToMove, mediaToMove.get(0), folderFile);
                                    runOnUiThread(() -> {
                                        Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
                                        // reloadMedia clears mediaList and selectedMedia right
                                        // away on this thread. The scanned entries arrive in a
                                        // later UI post, where updateMediaView sets the list views
                                        // and menu items again.
                                        reloadMediaFromActivity(CV_Photo_Folder_Activity_2_0.this);
                                        selectedMedia.clear();
                                        mediaAdapter.notifyDataSetChanged();
                                        floatingMenu.setVisibility(View.VISIBLE);
                                        photoButtonLayout.setVisibility(View.GONE);
                                        mediaAdapter.selectMode = false;
                                        actionBar.setDisplayShowCustomEnabled(false);
                                        unhideItem.setVisible(false);
                                        deleteItem.setVisible(false);
                                        shareItem.setVisible(false);
                                        moveItem.setVisible(false);
                                        if (mediaList.size() > 0) {
                                            sortByItem.setVisible(true);
                                            selectAllItem.setVisible(true);
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noImageLayout.setVisibility(View.GONE);
                                        } else {
                                            sortByItem.setVisible(false);
                                            selectAllItem.setVisible(false);
                                            recyclerView.setVisibility(View.GONE);
                                            noImageLayout.setVisibility(View.VISIBLE);
                                        }

                                    });

                                } else if (selectedFolderIndex == -1) {
                                    // When nothing was picked, the progress is dismissed and the
                                    // selection stays for another try.
                                    runOnUiThread(() -> {
                                        Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.please_select_folder), Toast.LENGTH_SHORT).show();
                                        if (progressDialog.isShowing() && !isFinishing())
                                            progressDialog.dismiss();
                                    });
                                }
                            }
                        }
                        // Calling shutdown from inside the running task only stops new work; this
                        // task finishes and the thread then ends.
                        executor.shutdown();
                    });

                }
            }
        });
        if (!isFinishing())
            moveDialog.show();

    }

    /**
     * Reuses the create-folder layout with a rename title and button, and starts with the current
     * shown name selected.
     */
    public void showRenameFolderDialog(MMedia childFolder) {
        Dialog dialog = new Dialog(CV_Photo_Folder_Activity_2_0.this);
        dialog.setContentView(R.layout.vault_custom_dialog_create_folder);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        EditText nameText = dialog.findViewById(R.id.editTextFolder);
        TextView renameTitle = dialog.findViewById(R.id.rename_folder);
        Button cancelButton = dialog.findViewById(R.id.btnCreateFolderCancel);
        Button okButton = dialog.findViewById(R.id.btnCreateFolderOk);

        String name = childFolder.getChildFolderShowName();
        nameText.setText(name);
        nameText.requestFocus();
        renameTitle.setText(R.string.rename_folder);
        okButton.setText(R.string.rename);

        nameText.setSelectAllOnFocus(true);
        nameText.selectAll();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = nameText.getText().toString();
                boolean isValidName = NameValidator.isValid(newName);
                // Checks run in order: empty name, NameValidator, then a clash with any shown name
                // in mediaList.
                if (newName.isEmpty()) {
                    Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                } else if (isValidName) {

                    // The folder being renamed is also in mediaList, so typing its current name
                    // hits this clash before the equality check below is reached. Example:
                    // renaming Trips to Trips shows the name-in-use message.
                    for (int k = 0; k < mediaList.size(); k++) {
                        if (mediaList.get(k).getChildFolderShowName().equals(newName)) {
                            Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }


                    if (!newName.equals(childFolder.getChildFolderShowName())) {
                        String filePath = null;
                        File dir = FileUtils.PHOTO_FILE;
                        if (dir != null) {
                            filePath = dir.getAbsolutePath();
                        }
                        String oldFolderPath = filePath + "/" + childFolder.getChildFolderEncryptName();
                        String newFolderPath = filePath + "/" + newName;
                        File oldFolder = new File(oldFolderPath);
                        File typedFolder = new File(newFolderPath);
                        // The folder passes through the typed name and ends under a fresh random
                        // name. Only after both renames does updateMediaPath store the new
                        // encrypted name, shown name and path. If the first rename fails, nothing
                        // changes and the dialog stays open.
                        boolean renamed = oldFolder.renameTo(typedFolder);
                        if (renamed) {
                            String newFileEncryptName = NetworkUtils.randomString(30);
                            String newFilePath = filePath + "/" + newFileEncryptName;
                            File newFile = new File(newFilePath);
                            boolean renamedAgain = typedFolder.renameTo(newFile);
                            if (renamedAgain) {
                                String newPath = newFile.getAbsolutePath();
                                navigationHelper.updateMediaPath(MMedia.PHOTO_CONTENT, childFolder.getChildFolderEncryptName(), newFileEncryptName, newName, newPath, childFolder);
                            }

                            reloadMediaFromActivity(CV_Photo_Folder_Activity_2_0.this);
                            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                                dialog.dismiss();
                            }
                        }


                    } else {
                        if (newName.equals("") || newName.isEmpty()) {
                            Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                            Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                        }
                    }


                } else {
                    Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shares files under their original names. Each selected file is renamed in place from its
     * hidden name, then offered through FileProvider in one ACTION_SEND_MULTIPLE chooser.
     */
    public void shareSelectedFiles() {
        if (selectedMedia == null || selectedMedia.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        canShare = true;

        for (int k = 0; k < selectedMedia.size(); k++) {
            // The canShare test makes the toast show once even when several folders are selected.
            if (canShare && selectedMedia.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(CV_Photo_Folder_Activity_2_0.this, R.string.cant_share_folder, Toast.LENGTH_SHORT).show();
                canShare = false;
            }
        }

        if (canShare) {
            ArrayList<Uri> sharedFiles = new ArrayList<>();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("*/*");

            for (int k = 0; k < selectedMedia.size(); k++) {
                shareFile = new File(selectedMedia.get(k).getNewPath() + "/" + selectedMedia.get(k).getNewFileName());
                File renamed = new File(selectedMedia.get(k).getNewPath() + "/" + selectedMedia.get(k).getOldFileName());
                // A file is skipped when a file with its original name already exists or the
                // rename fails. The && keeps the rename from running in the first case.
                boolean success = !renamed.exists() && shareFile.renameTo(renamed);
                if (success) {
                    // The share preference tells onResume, on return from the chooser, to reload
                    // and leave selection mode. That load renames these files back to their hidden
                    // names.
                    PrefsHelper.putBoolean("share", true);
                    shareFileCopy = new File(selectedMedia.get(k).getNewPath() + "/" + selectedMedia.get(k).getOldFileName());
                    // The authority is the package name plus .provider, which has to match the
                    // FileProvider the app declares.
                    Uri uri = FileProvider.getUriForFile(CV_Photo_Folder_Activity_2_0.this, getApplicationContext().getPackageName() + ".provider", shareFileCopy);
                    sharedFiles.add(uri);
                }
            }

            // If no file could be renamed, no chooser opens and the user sees nothing.
            if (!sharedFiles.isEmpty()) {
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharedFiles);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app_via)));
            }
        }
    }

    /**
     * Like the move dialog, it refuses an empty selection or any folder. The dialog is stored in
     * unhideDialog and cannot be cancelled, so it stays up until UnhideClickListener finishes.
     */
    public void showUnhideDialog() {
        if (selectedMedia == null || selectedMedia.size() == 0) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        for (int k = 0; k < selectedMedia.size(); k++) {
            if (selectedMedia.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, getString(R.string.cant_unhide_folder), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        unhideDialog = new Dialog(CV_Photo_Folder_Activity_2_0.this);
        unhideDialog.setContentView(R.layout.vault_custom_unhide_dialog);
        unhideDialog.setCancelable(false);

        if (unhideDialog.getWindow() != null) {
            unhideDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button cancelButton = unhideDialog.findViewById(R.id.cancel);
        Button unhideButton = unhideDialog.findViewById(R.id.un_hide);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unhideDialog != null && unhideDialog.isShowing()) {
                    unhideDialog.dismiss();
                }
            }
        });

        unhideButton.setOnClickListener(new UnhideClickListener(this));
        if (!isFinishing())
            unhideDialog.show();

    }

    /**
     * Back first closes an open floating menu. If the floating menu is visible, meaning there is
     * no selection mode, back leaves the screen. Otherwise it resets selection mode and the menu
     * items. The home-key watcher is stopped only when back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // This runs before the branches, so even a back press that only collapses the floating
        // menu sets the adapter's selectMode to false.
        if (mediaAdapter != null) {
            mediaAdapter.selectMode = false;
        }

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else if (floatingMenu.getVisibility() == View.VISIBLE) {
            folderWatcher.stopWatch();
            super.onBackPressed();
        } else {
            selectionMode = false;
            mediaAdapter.selectMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            photoButtonLayout.setVisibility(View.GONE);
            selectedMedia.clear();
            selectAllItem.setTitle(R.string.select_all);
            selectItem.setVisible(false);
            shareItem.setVisible(false);
            moveItem.setVisible(false);
            sortByItem.setVisible(true);
            deleteItem.setVisible(false);
            sortNameItem.setVisible(true);
            sortSizeItem.setVisible(true);
            unhideItem.setVisible(false);
            sortDateItem.setVisible(true);
            deleteSweepItem.setVisible(false);
            actionBar.setDisplayShowCustomEnabled(false);

            if (mediaAdapter != null) {
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The add-folder button opens a create dialog and the gallery button opens
     * CV_Folder_Photo_Activity_2_0. The delete bar opens the delete dialog, and the title or the
     * unhide bar opens the unhide dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab_add_folder) {

            Dialog dialog = new Dialog(CV_Photo_Folder_Activity_2_0.this);
            dialog.setContentView(R.layout.vault_custom_dialog_create_folder);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            EditText nameText = dialog.findViewById(R.id.editTextFolder);
            Button cancelButton = dialog.findViewById(R.id.btnCreateFolderCancel);
            Button okButton = dialog.findViewById(R.id.btnCreateFolderOk);

            String name = "New Folder";
            nameText.setText(name);
            nameText.requestFocus();
            nameText.setSelectAllOnFocus(true);
            nameText.selectAll();

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newName = nameText.getText().toString();
                    if (newName.isEmpty()) {
                        Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    boolean isValidName = NameValidator.isValid(newName);
                    if (isValidName) {
                        if (mediaList != null && mediaList.size() > 0) {

                            for (int i = 0; i < mediaList.size(); i++) {
                                if (mediaList.get(i).getChildFolderShowName().equals(newName)) {
                                    Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.this_name_already_use), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                        }
                        String filePath = null;
                        File dir = FileUtils.PHOTO_FILE;
                        if (dir != null) {
                            filePath = dir.getAbsolutePath();
                        }
                        // A directory already on disk under the typed name blocks creation with
                        // the already-exists message, even if no record names it.
                        File folderFile = new File((filePath + "/"), newName);
                        if (!folderFile.exists()) {
                            // The folder is made under the typed name, then renamed to a random
                            // name. The typed name is kept only as the record's shown name.
                            folderFile.mkdirs();

                            String encryptName = NetworkUtils.randomString(30);
                            String newFilePath = filePath + "/" + encryptName;
                            File newFile = new File(newFilePath);
                            boolean renamed = folderFile.renameTo(newFile);
                            if (renamed) {
                                String newPath = newFile.getAbsolutePath();
                                String oldPath = "";
                                String oldFileName = "";
                                String newFileName = "";
                                // Folder records leave the old path and both file names empty.
                                // newPath is the folder's own full path, which the date sort
                                // relies on.
                                MMedia childFolder = new MMedia();
                                childFolder.setContentType(MMedia.PHOTO_CONTENT);
                                childFolder.setIsDirectory(MMedia.DIR_FOLDER);
                                childFolder.setOldPath(oldPath);
                                childFolder.setOldFileName(oldFileName);
                                childFolder.setNewPath(newPath);
                                childFolder.setNewFileName(newFileName);
                                childFolder.setChildFolderShowName(newName);
                                childFolder.setChildFolderEncryptName(encryptName);
                                navigationHelper.insertMedia(childFolder);
                            }
                            // The reload and dismiss happen whether or not the rename succeeded.
                            reloadMediaFromActivity(CV_Photo_Folder_Activity_2_0.this);
                            if (dialog != null && dialog.isShowing()) {
                                if (!isFinishing())
                                    dialog.dismiss();
                            }

                        } else {
                            if (!newName.equals("") && !newName.isEmpty()) {
                                Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                            }
                        }


                        // The floating menu collapses after both outcomes of the create attempt,
                        // but not when the name is empty, invalid or already in use.
                        if (floatingMenu.isExpanded()) {
                            floatingMenu.collapse();
                        }

                    } else {
                        Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.please_enter_valide_folder_name), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        } else if (id == R.id.fab_gallery) {
            Intent intent = new Intent(CV_Photo_Folder_Activity_2_0.this, CV_Folder_Photo_Activity_2_0.class);
            startActivity(intent);
            floatingMenu.collapse();
        } else if (id == R.id.photo_delete) {
            showDeleteDialog();
        } else if (id == R.id.App_title || id == R.id.photo_unhide) {
            showUnhideDialog();
        }
    }

    /**
     * Order matters. The layout, toolbar and menu fields come first, then ads, then the progress
     * dialog and the views that reloadMedia and onClick use, and last the home-key watcher and
     * click wiring. The first load happens in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_vault);
        activity = CV_Photo_Folder_Activity_2_0.this;

        AppSetup.init(this);

        setTitle(getResources().getString(R.string.photos));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Calling onCreateOptionsMenu directly fills the static menu fields before onResume's
        // first reload can reach updateMediaView, which uses them. Later menu creations assign
        // them again.
        onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar = getSupportActionBar();

            actionBar.setCustomView(R.layout.custom_actionbar);
            View custom = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

            // The second setCustomView replaces the first, and titleView comes from this inflated
            // view, the one the action bar shows.
            actionBar.setCustomView(custom);
            titleView = custom.findViewById(R.id.App_title);
        }
        PrefsHelper.putInt("photoRefresh", 0);

        // Called before the AdConfig values are read below.
        AdConfig.loadAllAdConfig(this, false);

        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout nativeShimmerLayout = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout bannerShimmerLayout = findViewById(R.id.shimmer_banner_165);
        // The ad slot tries a native ad first when configured and switches to a large banner if
        // that fails. It shows a banner alone when only the banner is configured. Otherwise, or
        // with ads removed or no network, both shimmer placeholders are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                //code for google native ad
                if (AdConfig.nativeImageFolderScreenAd.equals("Google")) {
                    nativeShimmerLayout.setVisibility(View.VISIBLE);
                    bannerShimmerLayout.setVisibility(View.GONE);
                    AdManager.loadNativeAd(this, linearLayout, nativeShimmerLayout,
                            AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeImageFolderScreenAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onFailed() {
                                    // fall back to a banner when the native ad fails
                                    if (AdConfig.bannerImageFolderAd.equals("Google")) {
                                        bannerShimmerLayout.setVisibility(View.VISIBLE);
                                        nativeShimmerLayout.setVisibility(View.GONE);
                                        AdManager.loadBannerBiggerThan50(CV_Photo_Folder_Activity_2_0.this, linearLayout, bannerShimmerLayout, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerImageFolderAd, null);
                                    }
                                }
                            });

                } else if (AdConfig.bannerImageFolderAd.equals("Google")) {
                    bannerShimmerLayout.setVisibility(View.VISIBLE);
                    nativeShimmerLayout.setVisibility(View.GONE);
                    AdManager.loadBannerBiggerThan50(CV_Photo_Folder_Activity_2_0.this, linearLayout, bannerShimmerLayout, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerImageFolderAd, null);
                } else {
                    bannerShimmerLayout.setVisibility(View.GONE);
                    nativeShimmerLayout.setVisibility(View.GONE);
                }
            } else {
                bannerShimmerLayout.setVisibility(View.GONE);
                nativeShimmerLayout.setVisibility(View.GONE);
            }
        } else {
            bannerShimmerLayout.setVisibility(View.GONE);
            nativeShimmerLayout.setVisibility(View.GONE);
        }

        // Created here, after the menu fields and before any reload that shows it.
        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));

        floatingMenu = findViewById(R.id.floating_btn_photo);
        addFolderButton = findViewById(R.id.fab_add_folder);
        addGalleryButton = findViewById(R.id.fab_gallery);
        recyclerView = findViewById(R.id.photo_recycler);
        photoButtonLayout = findViewById(R.id.photo_btn_lay);
        deleteLayout = findViewById(R.id.photo_delete);
        unhideLayout = findViewById(R.id.photo_unhide);
        noImageLayout = findViewById(R.id.no_image);

        addGalleryButton.setTitle(getString(R.string.add_photo_from_gallery));
        addGalleryButton.setIconDrawable(getResources().getDrawable(R.drawable.ic_image));

        // A home press removes the task, and a long press also ends the process. Both happen only
        // while the setlauncher preference is true, which is its default.
        folderWatcher = new HomeKeyWatcher(CV_Photo_Folder_Activity_2_0.this);
        folderWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true))
                    exitAppFromActivity(CV_Photo_Folder_Activity_2_0.this);
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true))
                    clearTaskFromActivity(CV_Photo_Folder_Activity_2_0.this);

            }
        });
        folderWatcher.startWatch();

        setClickListeners();

    }

    /**
     * Binds every static menu-item field to this menu and hides the selection actions, leaving the
     * sort and select-all items visible. Returning true shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.PopupMenu);
        getMenuInflater().inflate(R.menu.menu_sort, menu);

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
        MenuItem backMenuItem = menu.findItem(R.id.back);

        if (sortByMenuItem != null) {
            // get submenu
            SubMenu submenu = sortByMenuItem.getSubMenu();
            if (submenu != null) {
                // Clearing the header keeps the sort submenu from showing a title row.
                submenu.clearHeader();
            }
        }

        selectItem = selectMenuItem;
        backItem = backMenuItem;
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

        backItem.setVisible(false);
        moveItem.setVisible(false);
        deleteSweepItem.setVisible(false);
        shareItem.setVisible(false);
        selectItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);

        return true;
    }

    /**
     * selectionMode is static and outlives this instance, so it is reset here; selectedMedia is
     * not.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionMode = false;
    }

    /**
     * Home acts as back, and select does nothing. With an empty list, every other item is ignored.
     * The method returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return false;
        } else if (id == R.id.select) {
            return false;
        }
        if (mediaList.size() == 0) {
            return false;
        }

        if (floatingMenu.isExpanded())
            floatingMenu.collapse();

        switch (id) {
            case R.id.share:
                shareSelectedFiles();
                break;

            // Date sort puts folders first, then files, each ascending by last-modified time,
            // oldest first. For a folder, the empty newFileName leaves only its newPath, since
            // File drops the trailing slash, so the folder's own time is used. Example: files
            // changed at 300 and 100 come out 100, 300.
            case R.id.sort_adate: {
                ArrayList<MMedia> selection = new ArrayList<MMedia>();
                selection.addAll(mediaList);
                mediaList.clear();

                ArrayList<MMedia> folderArr = new ArrayList<MMedia>();
                ArrayList<MMedia> fileArr = new ArrayList<MMedia>();
                if (selection.size() > 0) {
                    for (int k = 0; k < selection.size(); k++) {
                        if (selection.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                            folderArr.add(selection.get(k));
                            // Sorting after each add gives the same final order as one sort at the
                            // end.
                            Collections.sort(folderArr, ((first, second) -> {
                                String file1 = first.getNewPath() + "/" + first.getNewFileName();
                                String file2 = second.getNewPath() + "/" + second.getNewFileName();
                                // Returning the sign of the long difference avoids the overflow an
                                // int cast could give for large gaps.
                                long diff = new File(file1).lastModified() - new File(file2).lastModified();
                                if (diff > 0) {
                                    return 1;
                                } else if (diff == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }));

                        } else {
                            fileArr.add(selection.get(k));
                            Collections.sort(fileArr, ((first, second) -> {
                                String file1 = first.getNewPath() + "/" + first.getNewFileName();
                                String file2 = second.getNewPath() + "/" + second.getNewFileName();
                                long diff = new File(file1).lastModified() - new File(file2).lastModified();
                                if (diff > 0) {
                                    return 1;
                                } else if (diff == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }));
                        }
                    }
                }
                mediaList.addAll(folderArr);
                mediaList.addAll(fileArr);

                updateMediaView();
                break;
            }

            // Name sort is case-insensitive and puts folders first: folders by shown name, files
            // by original name.
            case R.id.sort_name: {
                ArrayList<MMedia> selection = new ArrayList<MMedia>();
                selection.addAll(mediaList);
                mediaList.clear();

                ArrayList<MMedia> folderArr = new ArrayList<MMedia>();
                ArrayList<MMedia> fileArr = new ArrayList<MMedia>();
                if (selection.size() > 0) {
                    for (int k = 0; k < selection.size(); k++) {
                        if (selection.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                            folderArr.add(selection.get(k));
                            // Folders store an empty old file name, so they are sorted by their
                            // shown name.
                            Collections.sort(folderArr, (first, second) -> first.getChildFolderShowName().compareToIgnoreCase(second.getChildFolderShowName()));
                        } else {
                            fileArr.add(selection.get(k));
                            Collections.sort(fileArr, (first, second) -> first.getOldFileName().compareToIgnoreCase(second.getOldFileName()));
                        }
                    }
                }
                mediaList.addAll(folderArr);
                mediaList.addAll(fileArr);

                updateMediaView();
                break;
            }

            case R.id.sort_size: {
                ArrayList<MMedia> selection = new ArrayList<MMedia>();
                selection.addAll(mediaList);
                mediaList.clear();

                ArrayList<MMedia> folderArr = new ArrayList<MMedia>();
                ArrayList<MMedia> fileArr = new ArrayList<MMedia>();
                if (selection.size() > 0) {
                    for (int k = 0; k < selection.size(); k++) {
                        if (selection.get(k).getIsDirectory() == MMedia.DIR_FOLDER) {
                            folderArr.add(selection.get(k));
                            Collections.sort(folderArr, ((first, second) -> {
                                File[] files1 = new File(first.getOldFileName()).listFiles();
                                File[] files2 = new File(first.getOldFileName()).listFiles();
                                long diff;
                                if (files1 != null && files2 != null) {
                                    diff = files1.length - files2.length;
                                } else {
                                    diff = 0;
                                }
                                if (diff > 0) {
                                    return 1;
                                } else if (diff == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }));
                        } else {
                            fileArr.add(selection.get(k));
                            // Files ascend by the byte length of their hidden file, smallest
                            // first, and folders stay ahead of them.
                            Collections.sort(fileArr, ((first, second) -> {
                                String file1 = first.getNewPath() + "/" + first.getNewFileName();
                                String file2 = second.getNewPath() + "/" + second.getNewFileName();
                                long diff = new File(file1).length() - new File(file2).length();
                                if (diff > 0) {
                                    return 1;
                                } else if (diff == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }));
                        }
                    }
                }
                mediaList.addAll(folderArr);
                mediaList.addAll(fileArr);

                updateMediaView();
                break;
            }

            // Select all toggles. Outside select mode, it selects every entry and enters select
            // mode. In select mode with a partial selection, it selects everything; with
            // everything selected, it leaves select mode. Example: 5 entries with 2 picked gives 5
            // picked, and pressing again ends selection.
            case R.id.Select_all: {
                if (mediaAdapter != null) {
                    if (mediaAdapter.selectMode) {
                        if (selectedMedia.size() == mediaList.size()) {
                            actionBar.setDisplayShowCustomEnabled(false);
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
                            mediaAdapter.selectMode = false;
                            selectAllItem.setTitle(getString(R.string.select_all));
                        } else {
                            selectAllItem.setTitle(R.string.unselect_all);
                            selectedMedia.clear();
                            selectedMedia.addAll(mediaList);
                        }
                    } else {
                        selectedMedia.addAll(mediaList);
                        // With folders in the list, share and move stay hidden and the title bar
                        // stays off, because those actions refuse folders.
                        if (mediaAdapter.hasFolders) {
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
                        }
                        floatingMenu.setVisibility(View.GONE);

                        mediaAdapter.selectMode = true;
                        selectAllItem.setTitle(R.string.unselect_all);

                    }

                }
                if (mediaAdapter != null)
                    mediaAdapter.notifyDataSetChanged();

                break;

            }

            case R.id.App_title: {
                showUnhideDialog();
                break;
            }

            case R.id.Delete: {
                showDeleteDialog();
                break;
            }

            case R.id.move: {
                showMoveDialog();
                break;
            }

            // Toggles the adapter's select mode together with the select, move and share items.
            // The selection is cleared either way.
            case R.id.delete_sweep: {
                selectedMedia.clear();
                selectionMode = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.ic_unselect_new));
                if (mediaAdapter != null) {
                    if (mediaAdapter.selectMode) {
                        floatingMenu.setVisibility(View.VISIBLE);
                        selectedMedia.clear();
                        selectItem.setVisible(false);
                        deleteSweepItem.setVisible(true);
                        moveItem.setVisible(false);
                        shareItem.setVisible(false);
                        sortNameItem.setVisible(true);
                        sortSizeItem.setVisible(true);
                        sortDateItem.setVisible(true);
                        mediaAdapter.selectMode = false;
                    } else {

                        mediaAdapter.selectMode = true;
                        selectItem.setVisible(true);
                        moveItem.setVisible(true);
                        shareItem.setVisible(true);
                        deleteSweepItem.setVisible(false);
                        sortNameItem.setVisible(true);
                        sortSizeItem.setVisible(true);
                        sortDateItem.setVisible(true);
                        floatingMenu.setVisibility(View.GONE);

                    }

                }

            }
            break;

        }
        return false;
    }

    /**
     * Leaving the screen collapses an open floating menu, so it is closed on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (floatingMenu.isExpanded())
            floatingMenu.collapse();
    }


    /**
     * Every resume reloads the vault from disk, including the first one after onCreate. After a
     * share, the flag set by shareSelectedFiles is cleared and selection mode is reset as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.invalidateOptionsMenu();

        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);
            if (selectedMedia != null && selectedMedia.size() > 0) {
                for (int k = 0; k < selectedMedia.size(); k++) {
                    shareFile = new File(selectedMedia.get(k).getNewPath() + "/" + selectedMedia.get(k).getOldFileName());
                }
            }
            reloadMedia();

            if (mediaAdapter != null) {
                mediaAdapter.selectMode = false;
                selectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                photoButtonLayout.setVisibility(View.GONE);
                selectedMedia.clear();
                selectItem.setVisible(false);
                shareItem.setVisible(false);
                moveItem.setVisible(false);
                deleteItem.setVisible(false);
                sortByItem.setVisible(true);
                unhideItem.setVisible(false);
                sortNameItem.setVisible(true);
                sortSizeItem.setVisible(true);
                sortDateItem.setVisible(true);
                deleteSweepItem.setVisible(false);
                actionBar.setDisplayShowCustomEnabled(false);

            }
        } else {
            reloadMedia();
        }
    }


    /**
     * Confirm dialog in the delete layout with the hide warning text. Cancel empties the caller's
     * list. Done moves only selected.get(0), a folder looked up by its encrypted name, into the
     * recycle area.
     */
    public void showHideConfirmDialog(final ArrayList<MMedia> selected) {
        Dialog dialog = new Dialog(CV_Photo_Folder_Activity_2_0.this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button doneButton = dialog.findViewById(R.id.done);
        TextView textWarning = dialog.findViewById(R.id.txtWarning);
        textWarning.setText(R.string.hidewarning);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.clear();
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = null;
                File filePhoto = FileUtils.PHOTO_FILE;
                if (filePhoto != null) {
                    filePath = filePhoto.getAbsolutePath();
                }
                String recyclePath = null;
                File recycleDir = FileUtils.RECYCLE_FILE;
                if (recycleDir != null) {
                    recyclePath = recycleDir.getAbsolutePath();
                }
                File folder = new File(filePath + "/" + selected.get(0).getChildFolderEncryptName());
                File recycledFolder = new File(recyclePath + "/" + selected.get(0).getChildFolderEncryptName());
                boolean renamed = folder.renameTo(recycledFolder);
                // Only when the rename worked is the record marked recycled, with empty path
                // fields and the day's date in dd.MM.yyyy form.
                if (renamed) {

                    String recycleDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                    navigationHelper.updateMediaRecycle(MMedia.PHOTO_CONTENT, selected.get(0).getId(), "", "", recycleDate);
                }
                Toast.makeText(CV_Photo_Folder_Activity_2_0.this, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();

                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                reloadMediaFromActivity(CV_Photo_Folder_Activity_2_0.this);
            }
        });
        dialog.show();
    }


    //==============================================================================================

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        /**
         * Points at the list passed in. showMoveDialog passes the static folderList, which
         * onBindViewHolder reads directly.
         */
        public ArrayList<MMedia> folders = new ArrayList<MMedia>();
        public Activity activity;

        public FolderAdapter(CV_Photo_Folder_Activity_2_0 activity, ArrayList<MMedia> folderList) {
            this.folders = folderList;
            this.activity = activity;
        }


        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_folder_itemview, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            holder.titleText.setText((folderList.get(position)).getChildFolderShowName());
            // The check state comes only from selectedFolderIndex, so recycled rows never carry a
            // stale tick.
            holder.radioButton.setChecked(position == selectedFolderIndex);

        }

        /**
         * A non-static inner class, so clicks write the activity's selectedFolderIndex.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public CheckBox radioButton;

            public FolderViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_folder_title);
                radioButton = itemView.findViewById(R.id.radio);


                // The row and its checkbox share one handler. A tap on a ticked box would untick
                // it, but the rebind sets it again from selectedFolderIndex, so the pick can move
                // but not be cleared.
                View.OnClickListener clickListener = v -> onItemClick(v);
                itemView.setOnClickListener(clickListener);
                radioButton.setOnClickListener(clickListener);

            }

            private void onItemClick(View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the row
                // is not laid out, and the paste code treats that as no pick.
                selectedFolderIndex = getAdapterPosition();

                notifyDataSetChanged();

            }
        }
    }
}
