/*
 * Shows the hidden audio files of one vault folder, named by the folderPath extra, and lets the
 * user delete, move, unhide or share a selection of them. onCreate builds the toolbar menu, ad
 * area and views, then setupHomeWatcher starts watching the home key and calls loadAudioFiles,
 * which reads the folder on disk and hands the list to refreshAudioAdapter. Delete, move and
 * unhide each confirm in a dialog and then start a task on its own single-thread executor; the
 * task works on a copy of the selection and posts a done runnable back to the UI thread, which
 * reloads the list and resets the menus. Selection state, the menu items, the floating menu, the
 * button bar and the action bar are static, so those runnables reach them through the class.
 * Sharing renames files to their original names before the chooser opens, and onResume renames
 * them back.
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
import app.vault.adapter.AudioAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.vault.db.TutorialPrefs;
import app.vault.db.UriPathResolver;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CV_Audio_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Static, like the menu items, button bar, action bar and selection below; the done runnables
     * read and change all of them through the class rather than through an instance.
     */
    public static FloatingActionsMenu floatingMenu;
    public RecyclerView audioRecycler;
    /**
     * Scratch file reused by shareFiles and onResume for the rename to and from the original name.
     */
    public File tempFile;
    /**
     * Set to this in onCreate; moveFiles uses it for its toast and for moveToDirectory.
     */
    public Activity activity;
    /**
     * Created in onCreate before setupHomeWatcher, because the first loadAudioFiles shows and
     * dismisses it. It is not cancelable, so only code can close it.
     */
    public ProgressDialog progressDialog;
    public static MenuItem menuSelect, menuDeleteSweep, menuMove, menuSortName, menuSortDate,
            menuSortSize, menuShare, menuDelete, menuSortBy, menuSelectAll, menuUnhide;
    public static LinearLayout buttonLayout;
    public static androidx.appcompat.app.ActionBar supportActionBar;
    /**
     * Shared selection read by the dialogs and handlers and copied by each background task; every
     * loadAudioFiles call clears it, including the one in onResume.
     */
    public static ArrayList<MMedia> selectedItems = new ArrayList<>();
    public AudioAdapter audioAdapter;
    public LinearLayout unhideButtonLayout;
    public LinearLayout deleteButtonLayout;
    public LinearLayout noAudioLayout;
    /**
     * Refilled from navigationHelper with every audio record just before a move or unhide starts.
     */
    public ArrayList<MMedia> hiddenAudioList = new ArrayList<>();
    /**
     * Audios of the current folder in display order; the sort actions reorder it and the done
     * runnables check its size to choose between the list and the empty view.
     */
    public ArrayList<MMedia> allAudioList = new ArrayList<>();
    public TextView appTitleView, toolbarTitleView;
    /**
     * folderPath is the subfolder under FileUtils.AUDIO_FILE that loadAudioFiles reads, and
     * folderShowName is the toolbar title; both come from the launching intent.
     */
    public String folderPath, folderShowName;
    /**
     * Reset to true at the start of each shareFiles call and cleared as soon as a selected entry
     * is a folder.
     */
    public boolean shareAllowed = true;
    /**
     * Activity-level selection flag, separate from the adapter's own multiSelectMode; the handlers
     * below set both together.
     */
    public static boolean multiSelectMode = false;
    /**
     * Count of every entry listed in the folder, including subfolders and files unknown to the
     * database, not only the audios that end up shown.
     */
    public int fileCount = 0;
    public HomeKeyWatcher homeWatcher;
    /**
     * Index into CV_Audio_Folder_Activity_2_0.folderList of the folder checked in the move dialog;
     * -1 means none is checked, and MoveAudiosTask then moves the selection to the top of
     * FileUtils.AUDIO_FILE.
     */
    public int selectedFolderIndex = -1;
    public FloatingActionButton audioListFab, addFolderFab;
    /**
     * Time of the last accepted move or unhide tap, in milliseconds since boot, used to ignore
     * taps less than one second apart.
     */
    public long mLastClickTime = 0;
    /**
     * Last file renamed for sharing; each loop pass overwrites it, so after the loop it holds only
     * the last one.
     */
    public File sharedFile;

    /**
     * Moves a file picked through onActivityResult. A rename is tried first; when it fails, for
     * example across storage volumes, the bytes are copied through file channels and the source is
     * deleted, and the destination is then handed to the media scanner.
     */
    public void moveFile(File src, File des) throws IOException {
        // Missing destination folders are created first so that both the rename and the new output
        // file can succeed.
        if (!des.getParentFile().exists()) {
            des.getParentFile().mkdirs();
        }

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (src.renameTo(des)) {
                // The path is embedded inside a single-quoted selection string, so a path holding
                // an apostrophe would break that clause; such paths keep their MediaStore row.
                if (!src.getPath().contains("'"))
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + src.getPath() + "'", null);
            } else {
                // Copy fallback: the empty destination is created, then filled by one transferFrom
                // call sized to the whole source channel.
                if (!des.exists()) {
                    des.createNewFile();
                }
                inStream = new FileInputStream(src);
                inChannel = inStream.getChannel();
                outStream = new FileOutputStream(des);
                outChannel = outStream.getChannel();
                try {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inStream.close();

                    // The source is deleted only after transferFrom and the input close returned
                    // without throwing.
                    src.delete();
                } catch (Throwable ex) {
                    // On a copy failure both channels are closed before the error is rethrown to
                    // the outer handler below.
                    inChannel.close();
                    outChannel.close();
                    throw ex;
                }
            }

            // Runs after either the rename or the copy so the media index learns the new location;
            // the callback only logs.
            MediaScannerConnection.scanFile(this, new String[]{des.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Logger.debug("ExternalStorage", "Scanned " + s + ":" + uri);
                }
            });
            // On the rename path both references are still null; on the copy path inStream was
            // already closed, and a second close of a FileInputStream has no effect.
            if (inStream != null) {
                inStream.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        } catch (Throwable ex) {
            // Every Throwable ends here: it is printed and the method returns normally, so the
            // IOException in the signature never reaches callers such as onActivityResult.
            try {
                throw ex;
            } catch (Throwable ex1) {
                ex1.printStackTrace();
                return;
            }
        }
    }

    /**
     * Dismisses the confirm dialog, shows the progress dialog and runs DeleteAudiosTask on a new
     * single-thread executor. The task shuts that executor down itself, and the progress dialog is
     * closed by the reload that DeleteDoneRunnable starts.
     */
    private void startDeleteTask(Dialog dialog, View view) {
        if (dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
        progressDialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DeleteAudiosTask(this, executor));
    }

    private void startMoveTask(Dialog dialog, View view) {
        // A second tap within 1000 ms of the last accepted one returns at once, so one double tap
        // cannot start two moves.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        progressDialog.show();

        // hiddenAudioList gets every audio record before the move; the move itself works on the
        // task's copy of selectedItems.
        hiddenAudioList.clear();
        hiddenAudioList.addAll(navigationHelper.getFilesByContentType(MMedia.AUDIO_CONTENT));

        // Each task gets a fresh executor, and MoveAudiosTask shuts it down when it finishes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new MoveAudiosTask(this, executor));
    }

    /**
     * Debounced the same way as a move, but no progress dialog is shown: the unhide dialog stays
     * open and UnhideDoneRunnable dismisses it when the task ends.
     */
    private void startUnhideTask(Dialog dialog, View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        hiddenAudioList.clear();
        hiddenAudioList.addAll(navigationHelper.getFilesByContentType(MMedia.AUDIO_CONTENT));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new UnhideAudiosTask(this, dialog, executor));
    }

    /**
     * Asks for confirmation before DeleteAudiosTask sends the selected files to
     * FileUtils.RECYCLE_FILE; with nothing selected it only shows a toast.
     */
    public void showDeleteDialog() {

        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(CV_Audio_Activity_2_0.this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        Dialog deleteDialog = new Dialog(CV_Audio_Activity_2_0.this);
        deleteDialog.setContentView(R.layout.vault_custom_dialog_delete);
        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // its cancel or done button.
        deleteDialog.setCancelable(false);
        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Button cancel = deleteDialog.findViewById(R.id.cancel);
        Button delete = deleteDialog.findViewById(R.id.done);

        TextView textTitleWarning = deleteDialog.findViewById(R.id.txtWarning);
        textTitleWarning.setText(R.string.hidewarning);

        cancel.setOnClickListener(view -> deleteDialog.dismiss());

        // The done button hands this dialog to startDeleteTask, which dismisses it before the task
        // starts.
        delete.setOnClickListener(view -> startDeleteTask(deleteDialog, view));

        deleteDialog.show();
    }

    /**
     * Rebuilds allAudioList from FileUtils.AUDIO_FILE plus folderPath on the calling thread and
     * clears the shared selection. An entry is kept only if it exists, is a regular file and
     * hasNewFileName accepts its name for audio content; its MMedia comes from findMediaByNewName.
     * A missing folder or a null listing leaves the list empty, and refreshAudioAdapter then shows
     * the empty view.
     */
    public final void loadAudioFiles() {
        // Shown only if not already up, since a delete or move may have shown it before this
        // reload; it is dismissed below unless the activity is finishing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        allAudioList.clear();
        selectedItems.clear();

        File dir = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + folderPath);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                // fileCount takes every entry, so a folder with five entries, one of them a
                // subfolder and one unknown to the database, gives fileCount 5 but three list
                // items.
                fileCount = files.length;
                for (File file : files) {
                    if (file.exists() && file.isFile() && navigationHelper.hasNewFileName(MMedia.AUDIO_CONTENT, file.getName())) {
                        MMedia media = navigationHelper.findMediaByNewName(MMedia.AUDIO_CONTENT, MMedia.DIR_FILE, file.getName());
                        allAudioList.add(media);
                    }
                }
            }
        }

        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }

        refreshAudioAdapter();
    }

    /**
     * Creates a new AudioAdapter and layout manager on every call, passing both the mixed list
     * with ad slots and allAudioList. It posts through a Handler made with no arguments, so it
     * must run on a thread with a Looper, in practice the UI thread. With no audios it hides the
     * list and the sort and select-all items and shows noAudioLayout.
     */
    public final void refreshAudioAdapter() {
        if (allAudioList.size() > 0) {
            // Menu changes run 50 ms later through the Handler, after the list visibility below is
            // already set.
            new Handler().postDelayed(() -> {
                menuSelectAll.setTitle(R.string.select_all);
                menuSortBy.setVisible(true);
                menuSelectAll.setVisible(true);
            }, 50);
            audioRecycler.setVisibility(View.VISIBLE);
            noAudioLayout.setVisibility(View.GONE);

            // plain Object entries mark the slots for native ads, one before the first item and then every tenth
            ArrayList<Object> mixed = new ArrayList<>();
            // count ends up equal to i on every pass: it starts at -1, becomes 0 for the first
            // item and then rises by one per item.
            int count = -1;

            for (int i = 0; i < allAudioList.size(); i++) {
                count++;
                if (i == 0) {
                    // Ad slots are added only when AdConfig.nativeListAd holds the value compared
                    // here; otherwise mixed holds just the audios in order.
                    if (AdConfig.nativeListAd.equals("Google")) {
                        mixed.add(new Object());
                    }
                    count = 0;
                }

                // With 25 audios and ads on, slots go before items 0, 10 and 20, so mixed has 28
                // entries with slots at positions 0, 11 and 22.
                if (count % 10 == 0 && count != 0) {
                    if (AdConfig.nativeListAd.equals("Google")) {
                        mixed.add(new Object());
                    }
                }
                mixed.add(allAudioList.get(i));
            }

            audioAdapter = new AudioAdapter(CV_Audio_Activity_2_0.this, mixed, allAudioList);
            audioRecycler.setLayoutManager(new WrapContentLinearLayoutManager(CV_Audio_Activity_2_0.this));
            // The recycler is told that adapter changes do not resize it, and up to 25 off-screen
            // rows are kept bound.
            audioRecycler.setHasFixedSize(true);
            audioRecycler.setItemViewCacheSize(25);
            audioRecycler.setAdapter(audioAdapter);
        } else {
            new Handler().postDelayed(() -> {
                menuSortBy.setVisible(false);
                menuSelectAll.setVisible(false);
            }, 50);
            audioRecycler.setVisibility(View.GONE);
            noAudioLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All five views route their taps to onClick; appTitleView comes from the custom action bar
     * view inflated in onCreate.
     */
    public final void setClickListeners() {
        audioListFab.setOnClickListener(this);
        addFolderFab.setOnClickListener(this);
        deleteButtonLayout.setOnClickListener(this);
        unhideButtonLayout.setOnClickListener(this);
        appTitleView.setOnClickListener(this);
    }

    /**
     * Starts a new HomeKeyWatcher and then reloads the folder; DeleteDoneRunnable calls this again
     * after a delete to get that reload. Both home actions act only while the setlauncher
     * preference is true, which is also its default.
     */
    public final void setupHomeWatcher() {
        homeWatcher = new HomeKeyWatcher(this);
        homeWatcher.setHomeKeyListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                // A long press ends the task and the whole process through exitApp; a short press
                // only removes the task.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    exitApp();
                }
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    removeAppTask();
                }
            }
        });
        homeWatcher.startWatch();

        loadAudioFiles();
    }

    /**
     * Finishes the first task listed for this app and removes it from recents. getAppTasks exists
     * from Lollipop on, so older releases do nothing, and an empty task list is skipped.
     */
    public final void removeAppTask() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                ActivityManager.AppTask appTask = tasks.get(0);
                appTask.finishAndRemoveTask();
            }
        }
    }

    /**
     * Like removeAppTask, but System.exit(0) then ends the process; the exit happens only when a
     * task was found on Lollipop or later, otherwise the app keeps running.
     */
    public final void exitApp() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                ActivityManager.AppTask appTask = tasks.get(0);
                appTask.finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    /**
     * Moves media and then, by recursion, every item after it in items to
     * destAddress, updating each database path. An item whose file is missing is skipped. The
     * chain stops if the target equals its current folder, so the remaining items are not moved.
     * Recursion depth grows with the number of selected items.
     */
    public final void moveFiles(ArrayList<MMedia> items, MMedia media, File destAddress) {

        // Stays 0 when no item matches media by new file name, so the chain would then continue
        // with the second item.
        int currentIndexOfList = 0;

        for (int i = 0; i < items.size(); i++) {
            // Items are matched by new file name, and the first equal name wins.
            if (items.get(i).getNewFileName().equals(media.getNewFileName())) {
                currentIndexOfList = i;
                break;
            }
        }

        // The file on disk sits at the record's stored newPath joined with its new file name.
        File sourceFile = new File(media.getNewPath() + "/" + media.getNewFileName());

        if (sourceFile.isFile()) {

            // The check compares destAddress.getPath() with the stored newPath string. Its
            // runnable dismisses the progress dialog, which later makes MoveDoneRunnable skip its
            // success toast.
            if (destAddress.getPath().equals(media.getNewPath())) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(activity, activity.getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing() && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                File copyTo = null;
                try {
                    // The returned File is used only for the scan path below.
                    copyTo = NetworkUtils.moveToDirectory(activity, sourceFile, destAddress, false);
                    // The database path is updated only when moveToDirectory did not throw.
                    navigationHelper.updateMediaNewPath(MMedia.AUDIO_CONTENT, media.getId(), destAddress.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The scan path joins the returned file's parent with the new file name; a null
                // result means no scan for this item.
                if (copyTo != null) {
                    MediaScannerConnection.scanFile(activity, new String[]{
                                    copyTo.getParent() + "/" + media.getNewFileName()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }

                if (items.size() > 0) {

                    // One recursion frame per remaining item, walking the list in order until the
                    // last index.
                    if (currentIndexOfList + 1 < items.size()) {
                        moveFiles(items, items.get(currentIndexOfList + 1), destAddress);
                    }
                }
            }
        } else if (currentIndexOfList + 1 < items.size()) {
            // a file gone from disk is skipped and the rest are still moved
            moveFiles(items, items.get(currentIndexOfList + 1), destAddress);
        }

    }

    /**
     * Opens a full-screen folder picker built from CV_Audio_Folder_Activity_2_0.folderList. The
     * paste button starts the move to the checked folder, or to the top audio folder when none is
     * checked. An empty selection only shows a toast.
     */
    public void showMoveDialog() {

        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(CV_Audio_Activity_2_0.this);
        dialog.setContentView(R.layout.vault_show_folder);

        int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int screenHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setLayout(screenWidth, screenHeight);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imageView = dialog.findViewById(R.id.image_back_icon);
        Button button = dialog.findViewById(R.id.btn_paste);
        RecyclerView recyclerView = dialog.findViewById(R.id.rcv_folder);
        // Reset on each opening so a choice from an earlier dialog does not carry over.
        selectedFolderIndex = -1;

        FolderAdapter mAdapter = new FolderAdapter(this, CV_Audio_Folder_Activity_2_0.folderList);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL,
                false));
        recyclerView.setAdapter(mAdapter);

        imageView.setOnClickListener(view -> dialog.dismiss());

        // startMoveTask dismisses this dialog and ignores a repeat tap within one second.
        button.setOnClickListener(view -> startMoveTask(dialog, view));

        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Shares the selected files through a chooser with ACTION_SEND_MULTIPLE. Each file is first
     * renamed in its folder from its new name to its old name, and a share preference is set so
     * onResume can rename it back. Files that cannot be renamed, or whose old name is already
     * taken, are left out, and any folder in the selection blocks the whole share.
     */
    public void shareFiles() {

        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(this, "please select item", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedItems != null) {

            shareAllowed = true;

            for (int i = 0; i < selectedItems.size(); i++) {

                // Testing shareAllowed first limits the toast to one: with three folders selected
                // only the first one shows it.
                if (shareAllowed && selectedItems.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    Toast.makeText(CV_Audio_Activity_2_0.this, getResources().getString(R.string.cant_share_folder),
                            Toast.LENGTH_SHORT).show();
                    shareAllowed = false;
                }
            }

            if (shareAllowed) {

                ArrayList<Uri> files = new ArrayList<Uri>();

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                share.setType("*/*");

                for (int i = 0; i < selectedItems.size(); i++) {

                    tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());

                    // The existence check runs first, so a file already holding the old name is
                    // never overwritten and that item is simply not shared.
                    if (!new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName()).exists()
                            && tempFile.renameTo(new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName()))) {

                        // Set only when at least one rename succeeded; onResume reads it to undo
                        // the renames.
                        PrefsHelper.putBoolean("share", true);
                        sharedFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                        // getUriForFile needs a provider declared with the authority packageName
                        // plus .provider, or it throws.
                        files.add(FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider", sharedFile));
                    }
                }

                // No chooser opens when no file could be renamed.
                if (!files.isEmpty()) {
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_app_via)));
                }

                // The menu reset runs even when nothing was shared; selectedItems is kept so
                // onResume knows which files to rename back.
                supportActionBar.setDisplayShowCustomEnabled(false);
                menuSortBy.setVisible(true);
                menuSelectAll.setTitle(R.string.select_all);
                menuDelete.setVisible(false);
            }
        }

    }

    /**
     * Points the user at the unhide and delete buttons, in that order, with TapTargetView. Only
     * onSequenceFinish clears the tutorial preference; the other two callbacks do nothing.
     */
    public final void showTutorial() {
        new TapTargetSequence(CV_Audio_Activity_2_0.this).continueOnCancel(true).targets(TapTarget.forView(findViewById(R.id.audio_unhide), getString(R.string.unhide_audios), getString(R.string.unhide_select_audio))
                        .outerCircleColor(R.color.white2)
                        .targetCircleColor(R.color.white2)
                        .textColor(R.color.theme_color)
                        .dimColor(R.color.white)
                        .descriptionTextColor(R.color.black)
                , TapTarget.forView(findViewById(R.id.audio_delete), getString(R.string.delete_audio), getString(R.string.delete_select_audio))
                        .outerCircleColor(R.color.white2)
                        .targetCircleColor(R.color.white2)
                        .textColor(R.color.theme_color)
                        .dimColor(R.color.white)
                        .descriptionTextColor(R.color.black)

        ).considerOuterCircleCanceled(false).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {

            }

            @Override
            public void onSequenceFinish() {
                TutorialPrefs.setShowTutorial(false);
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean clicked) {

            }
        }).start();
    }

    /**
     * Confirms unhiding the selection; the dialog is not cancelable and closes through its cancel
     * button or through UnhideDoneRunnable after the task.
     */
    public void showUnhideDialog() {
        if (selectedItems == null || selectedItems.size() == 0) {
            Toast.makeText(CV_Audio_Activity_2_0.this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        Dialog unhideDialog = new Dialog(CV_Audio_Activity_2_0.this);
        unhideDialog.setContentView(R.layout.vault_custom_unhide_dialog);
        unhideDialog.setCancelable(false);
        if (unhideDialog.getWindow() != null) {
            unhideDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            unhideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Button cancel = unhideDialog.findViewById(R.id.cancel);
        Button unHide = unhideDialog.findViewById(R.id.un_hide);

        TextView unhidePathTxt = unhideDialog.findViewById(R.id.unhide_path);
        // The path line is hidden; UnhideAudiosTask sends each file back to its own stored old
        // path rather than to one folder.
        unhidePathTxt.setVisibility(View.GONE);

        cancel.setOnClickListener(view -> unhideDialog.dismiss());
        unHide.setOnClickListener(view -> startUnhideTask(unhideDialog, view));

        unhideDialog.show();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Handles request code 101: the returned URI is resolved to a file path and that file is moved
     * into PrefKeys.hiddenFilesPath under folderPath. A null path ends quietly, and moveFile
     * prints and swallows its own errors.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && data != null) {
                Uri resultUri = data.getData();
                String path = UriPathResolver.getPath(this, resultUri);
                if (path == null) {
                    return;
                }
                File file = new File(path);
                String destPath = PrefKeys.hiddenFilesPath + "/" + folderPath + "/" + file.getName();
                File destFile = new File(destPath);
                Model_Hide hideModelClass = new Model_Hide();
                hideModelClass.setName(file.getName());
                hideModelClass.setPath(file.getPath());

                try {
                    moveFile(file, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Back first stops the adapter's player, then collapses an open floating menu, or else leaves
     * selection mode, and only when neither applies stops the home watcher and closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // Any exception here, such as a null adapter or a player in an unusable state, is
        // swallowed so back handling continues.
        try {
            if (audioAdapter.mediaPlayer.isPlaying()) {
                audioAdapter.mediaPlayer.stop();
                audioAdapter.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();

        } else {
            // A hidden button bar means selection mode is off, so back leaves the activity.
            if (buttonLayout.getVisibility() == View.GONE) {
                homeWatcher.stopWatch();
                super.onBackPressed();
            } else {
                // Otherwise back only ends selection mode: both flags, the menus, the floating
                // menu and the shared selection return to the browsing state.
                multiSelectMode = false;
                audioAdapter.multiSelectMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                menuSelect.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                selectedItems.clear();
                menuSelect.setVisible(false);
                menuShare.setVisible(false);
                menuMove.setVisible(false);

                menuSortName.setVisible(true);
                menuSortSize.setVisible(true);
                menuSortDate.setVisible(true);
                menuDeleteSweep.setVisible(false);
                audioAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both floating buttons open CV_AllAudioHideActivity for this folder; the title view and the
     * unhide button both open the unhide dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_audio_list:
                // folderPath travels under imagefoldername and folderShowName under
                // audiofoldershowname.
                startActivity(new Intent(CV_Audio_Activity_2_0.this, CV_AllAudioHideActivity.class).putExtra("folderornot", true).putExtra("imagefoldername", folderPath)
                        .putExtra("audiofoldershowname", folderShowName));
                floatingMenu.collapse();
                floatingMenu.collapse();
                break;

            case R.id.fab_add_audio_folder:
                startActivity(new Intent(CV_Audio_Activity_2_0.this, CV_AllAudioHideActivity.class).putExtra("folderornot", true).putExtra("imagefoldername", folderPath)
                        .putExtra("audiofoldershowname", folderShowName));
                floatingMenu.collapse();
                break;

            case R.id.audio_delete:
                showDeleteDialog();
                break;

            case R.id.App_title:
            case R.id.audio_unhide:
                showUnhideDialog();
                break;
        }
    }

    /**
     * Order matters here: the menu items, progressDialog and list views must exist before
     * setupHomeWatcher, because its loadAudioFiles call shows the progress dialog and
     * refreshAudioAdapter touches the recycler, the empty view and the menu items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvfolderaudiohidelist);
        activity = this;
        AppSetup.apply(this);

        folderPath = getIntent().getStringExtra("folderPath");
        folderShowName = getIntent().getStringExtra("folderShowName");
        setTitle(folderShowName);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Menu menu = toolbar.getMenu();
        // Called directly on the toolbar menu so the static menu fields are set before the first
        // reload uses them.
        onCreateOptionsMenu(menu);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            supportActionBar = getSupportActionBar();
            supportActionBar.setCustomView(R.layout.custom_actionbar);
            // The inflated view replaces the layout set just before, and keeping the reference
            // lets the title views inside it be found.
            View v = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
            supportActionBar.setCustomView(v);
            appTitleView = v.findViewById(R.id.App_title);
            toolbarTitleView = v.findViewById(R.id.Tv_name);
            toolbarTitleView.setText(folderShowName);
        }

        AdConfig.init(this, false);

        LinearLayout linearAd = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNativeAd = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBannerAd = findViewById(R.id.shimmer_banner_165);

        // No ad loads when ads are removed or there is no network. Otherwise a native ad is tried
        // first, a banner is used when native is not configured or fails to load, and both
        // placeholders hide when neither is configured.
        if (PrefsHelper.getBoolean(PrefKeys.removeAdsKey, false) || !NetworkUtils.isNetworkAvailable(this)) {
            shimmerBannerAd.setVisibility(View.GONE);
            shimmerNativeAd.setVisibility(View.GONE);
        } else {
            if (AdConfig.nativeAudioFolderAd.equals("Google")) {
                shimmerNativeAd.setVisibility(View.VISIBLE);
                shimmerBannerAd.setVisibility(View.GONE);
                AdManager.showNativeAd(this, linearAd, shimmerNativeAd, AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeAudioFolderAd
                        , R.layout.top_on_165dp, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onFailed() {
                                if (AdConfig.bannerAudioFolderAd.equals("Google")) {
                                    shimmerBannerAd.setVisibility(View.VISIBLE);
                                    shimmerNativeAd.setVisibility(View.GONE);
                                    AdManager.showBannerAd(CV_Audio_Activity_2_0.this, linearAd, shimmerBannerAd,
                                            AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2,
                                            AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioFolderAd, null);
                                }
                            }
                        });
            } else if (AdConfig.bannerAudioFolderAd.equals("Google")) {
                shimmerBannerAd.setVisibility(View.VISIBLE);
                shimmerNativeAd.setVisibility(View.GONE);
                AdManager.showBannerAd(this, linearAd, shimmerBannerAd, AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioFolderAd, null);
            } else {
                shimmerBannerAd.setVisibility(View.GONE);
                shimmerNativeAd.setVisibility(View.GONE);
            }
        }

        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));
        floatingMenu = findViewById(R.id.floating_btn_audio);
        audioListFab = findViewById(R.id.fab_audio_list);
        addFolderFab = findViewById(R.id.fab_add_audio_folder);
        audioRecycler = findViewById(R.id.audio_recycler);
        buttonLayout = findViewById(R.id.audio_btn_lay);
        unhideButtonLayout = findViewById(R.id.audio_unhide);
        deleteButtonLayout = findViewById(R.id.audio_delete);
        noAudioLayout = findViewById(R.id.no_audio);

        // setupHomeWatcher runs the first loadAudioFiles; the click listeners are attached after
        // it.
        setupHomeWatcher();
        setClickListeners();
    }

    /**
     * Inflates menu_sort and stores every item in the static fields that the handlers and done
     * runnables toggle. Selection actions start hidden; sort-by and select-all keep their inflated
     * state until refreshAudioAdapter sets them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        menuSelect = menu.findItem(R.id.select);
        menuDeleteSweep = menu.findItem(R.id.delete_sweep);
        menuMove = menu.findItem(R.id.move);
        menuShare = menu.findItem(R.id.share);
        menuSortName = menu.findItem(R.id.sort_name);
        menuSortDate = menu.findItem(R.id.sort_adate);
        menuSortSize = menu.findItem(R.id.sort_size);
        menuDelete = menu.findItem(R.id.Delete);
        menuSortBy = menu.findItem(R.id.sort_by);
        menuSelectAll = menu.findItem(R.id.Select_all);
        menuUnhide = menu.findItem(R.id.unhide);

        // findItem returns null for a missing id, hence the guard; clearHeader removes the submenu
        // title.
        if (menuSortBy != null) {
            menuSortBy.getSubMenu().clearHeader();
        }

        menuDelete.setVisible(false);
        menuDeleteSweep.setVisible(false);
        menuMove.setVisible(false);
        menuShare.setVisible(false);
        menuSelect.setVisible(false);

        menuUnhide.setVisible(false);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static flag outlives this instance, so it is cleared for the next one.
        multiSelectMode = false;
    }

    /**
     * Dispatches toolbar actions: select toggles selecting every audio, delete_sweep toggles
     * selection mode, the sort items reorder allAudioList and rebuild the adapter, and Select_all
     * enters selection mode with every audio or leaves it when all are already selected. It
     * returns false on every path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.select) {
            if (audioAdapter != null) {
                if (floatingMenu.isExpanded()) {
                    floatingMenu.collapseImmediately();
                }
                // A full selection counts as select mode so the toggle below clears it: with 4
                // audios and 4 selected the flag becomes true and the else branch empties the
                // selection. With no audios, 0 equals 0 and the same happens.
                if (selectedItems.size() == allAudioList.size()) {
                    multiSelectMode = true;
                }
                if (!multiSelectMode) {
                    multiSelectMode = true;
                    item.setIcon(getResources().getDrawable(R.drawable.vault_ic_select));
                    selectedItems.clear();
                    selectedItems.addAll(allAudioList);
                } else {
                    multiSelectMode = false;
                    item.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                    selectedItems.clear();
                }
                audioAdapter.notifyDataSetChanged();
            }
        } else {
            // Every other action first collapses an open floating menu without animation.
            if (floatingMenu.isExpanded())
                floatingMenu.collapseImmediately();

            switch (id) {
                case R.id.Delete:
                    showDeleteDialog();
                    break;

                case R.id.delete_sweep:
                    selectedItems.clear();
                    multiSelectMode = false;
                    menuSelect.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));

                    if (audioAdapter != null) {
                        // delete_sweep flips between browsing and selection mode; entering it
                        // swaps the floating menu for the button bar, shows select, move and
                        // share, and may start the tutorial.
                        if (audioAdapter.multiSelectMode) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.GONE);
                            selectedItems.clear();
                            menuSelect.setVisible(false);
                            menuDeleteSweep.setVisible(true);
                            menuMove.setVisible(false);
                            menuShare.setVisible(false);
                            menuSortName.setVisible(true);
                            menuSortSize.setVisible(true);
                            menuSortDate.setVisible(true);
                            audioAdapter.multiSelectMode = false;

                        } else {
                            audioAdapter.multiSelectMode = true;
                            menuSelect.setVisible(true);
                            menuMove.setVisible(true);
                            menuDeleteSweep.setVisible(false);
                            menuShare.setVisible(true);
                            menuSortName.setVisible(false);
                            menuSortSize.setVisible(false);
                            menuSortDate.setVisible(false);

                            floatingMenu.setVisibility(View.GONE);
                            buttonLayout.setVisibility(View.VISIBLE);

                            // The flag returned here is true while the tutorial has not yet been
                            // shown.
                            boolean tutorialPending = TutorialPrefs.shouldShowTutorial();
                            if (buttonLayout.getVisibility() == View.VISIBLE && tutorialPending) {
                                showTutorial();
                            }
                        }
                        audioAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.move:
                    showMoveDialog();
                    break;

                case R.id.share:
                    shareFiles();
                    break;

                case R.id.sort_adate:
                    // The list is copied, cleared and rebuilt sorted. Because the sort runs after
                    // every add, only the last pass over all items decides the order, which
                    // matches one sort of the whole list.
                    ArrayList<MMedia> mediasTemp = new ArrayList<>();

                    mediasTemp.addAll(allAudioList);

                    allAudioList.clear();
                    ArrayList<MMedia> tempList = new ArrayList<MMedia>();
                    for (int i = 0; i < mediasTemp.size(); i++) {
                        tempList.add(mediasTemp.get(i));

                        // lastModified is read from disk on each comparison; a missing file reads
                        // as 0 and sorts first.
                        Collections.sort(tempList, (o1, o2) -> {
                            // ascending last modified date order
                            long diff = new File(o1.getNewPath() + "/" + o1.getNewFileName()).lastModified() - new File(o2.getNewPath() + "/" + o2.getNewFileName()).lastModified();
                            // Using the sign of the long difference avoids casting it to int: a
                            // difference of 4,294,967,296 would become 0 as an int.
                            if (diff > 0) {
                                return 1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    }
                    allAudioList.addAll(tempList);
                    refreshAudioAdapter();
                    break;

                case R.id.sort_name:
                    mediasTemp = new ArrayList<>();
                    mediasTemp.addAll(allAudioList);
                    allAudioList.clear();
                    tempList = new ArrayList<>();

                    for (int i = 0; i < mediasTemp.size(); i++) {
                        tempList.add(mediasTemp.get(i));
                        // Names are compared by the original file name, ignoring case, not by the
                        // stored new name.
                        Collections.sort(tempList, (f1, f2) -> f1.getOldFileName().compareToIgnoreCase(f2.getOldFileName()));
                    }
                    allAudioList.addAll(tempList);
                    refreshAudioAdapter();
                    break;

                case R.id.sort_size:
                    mediasTemp = new ArrayList<>();
                    mediasTemp.addAll(allAudioList);
                    allAudioList.clear();
                    tempList = new ArrayList<>();

                    for (int i = 0; i < mediasTemp.size(); i++) {
                        tempList.add(mediasTemp.get(i));
                        Collections.sort(tempList, (f1, f2) -> {

                            // Ascending by length in bytes; a missing file has length 0 and comes
                            // first.
                            long result = new File(f1.getNewPath() + "/" + f1.getNewFileName()).length() -
                                    new File(f2.getNewPath() + "/" + f2.getNewFileName()).length();
                            if (result > 0) {
                                return 1;
                            } else if (result == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        });
                    }
                    allAudioList.addAll(tempList);
                    refreshAudioAdapter();
                    break;

                case R.id.Select_all:
                    // In selection mode Select_all leaves the mode when everything is already
                    // selected and otherwise selects all; outside it, it enters the mode with
                    // every audio selected.
                    if (audioAdapter != null) {
                        if (audioAdapter.multiSelectMode) {
                            if (selectedItems.size() == allAudioList.size()) {
                                floatingMenu.setVisibility(View.VISIBLE);
                                supportActionBar.setDisplayShowCustomEnabled(false);
                                menuMove.setVisible(false);
                                menuShare.setVisible(false);
                                menuSortBy.setVisible(true);
                                menuUnhide.setVisible(false);
                                menuDelete.setVisible(false);
                                selectedItems.clear();
                                audioAdapter.multiSelectMode = false;
                                menuSelectAll.setTitle(getString(R.string.select_all));
                            } else {
                                menuSelectAll.setTitle(R.string.unselect_all);
                                selectedItems.clear();
                                selectedItems.addAll(allAudioList);
                            }
                        } else {
                            menuSelectAll.setTitle(R.string.unselect_all);
                            supportActionBar.setDisplayShowCustomEnabled(true);
                            audioAdapter.multiSelectMode = true;
                            menuMove.setVisible(true);
                            menuShare.setVisible(true);
                            menuSortBy.setVisible(false);
                            menuDelete.setVisible(true);
                            menuUnhide.setVisible(false);
                            floatingMenu.setVisibility(View.GONE);
                            selectedItems.addAll(allAudioList);
                        }
                        audioAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.unhide:
                    showUnhideDialog();
                    break;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (floatingMenu.isExpanded()) {
            floatingMenu.collapseImmediately();
        }
    }

    /**
     * Undoes a pending share rename, then always reloads the folder, which picks up any changes
     * made on disk while the activity was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared first so the renames run once per share.
        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);

            for (int i = 0; i < selectedItems.size(); i++) {

                // Each selected file goes from its old name back to its new name. This has to
                // happen before selectedItems is cleared below, since that list is the only record
                // of which files were renamed.
                tempFile = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getOldFileName());
                tempFile.renameTo(new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName()));
            }

            multiSelectMode = false;

            if (audioAdapter != null) {
                audioAdapter.multiSelectMode = false;
            }

            floatingMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            menuSelect.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
            selectedItems.clear();
            menuSelect.setVisible(false);
            menuShare.setVisible(false);
            menuMove.setVisible(false);

            menuSortName.setVisible(true);
            menuSortSize.setVisible(true);
            menuSortDate.setVisible(true);
            menuDeleteSweep.setVisible(false);
        }

        loadAudioFiles();
    }

    /**
     * Lists the destination folders in the move dialog as single-choice checkboxes backed by the
     * activity's selectedFolderIndex.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public ArrayList<MMedia> folders = new ArrayList<>();
        public Activity activity;

        public FolderAdapter(CV_Audio_Activity_2_0 a, ArrayList<MMedia> files) {
            folders = files;
            activity = a;
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            // Reads the static folderList directly; showMoveDialog passes that same list as
            // folders, so positions agree with getItemCount.
            holder.title.setText(CV_Audio_Folder_Activity_2_0.folderList.get(position).getChildFolderShowName());
            // Only the row at selectedFolderIndex is checked, so at most one box shows as checked.
            holder.radio.setChecked(position == selectedFolderIndex);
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

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public CheckBox radio;

            public FolderViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.tv_folder_title);
                radio = view.findViewById(R.id.radio);

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the checked row clears the choice back to -1, and tapping
                        // another row moves the choice there.
                        if (selectedFolderIndex == getAdapterPosition()) {
                            selectedFolderIndex = -1;
                        } else {
                            selectedFolderIndex = getAdapterPosition();
                        }
                        notifyDataSetChanged();
                    }
                };

                itemView.setOnClickListener(clickListener);
                // The checkbox shares the row's listener; its own toggle is then overwritten by
                // the full rebind, which checks only the chosen row.
                radio.setOnClickListener(clickListener);
            }
        }
    }
}
