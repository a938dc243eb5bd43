/*
 * Shows the photos of one vault folder as a list and lets the user share, move, delete to the
 * recycle directory or unhide a selection of them. onResume calls reloadMedia, which scans the
 * folder on disk, keeps only files that navigationHelper knows by their new name, rebuilds the
 * adapter and then calls endSelection to reset the selection and the menu. The selection lives in
 * the static selectedMedia list, and the menu items and action bar are static too, so the adapter
 * can reach them. Each file action reads selectedMedia and ends with a reload, while sorting only
 * reorders mediaList in place.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ui.attrs.BaseActivity;
import app.update.PrefsHelper;
import app.vault.adapter.FolderAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The photos of one vault folder. FolderAdapter2 opens it with the folder's directory name
 * ("folderPath") and shown name; FolderAdapter drives the static selection and menu items.
 */
public class CV_Photos_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the adapter can add and remove entries from outside; every endSelection clears it,
     * so every reload clears it as well.
     */
    public static ArrayList<MMedia> selectedMedia = new ArrayList<>();
    /**
     * Assigned in onCreateOptionsMenu, so they stay null until the menu is first created; the
     * select-all branch below sets their visibility and relies on that.
     */
    public static MenuItem selectItem, deleteSweepItem, moveItem, shareItem, sortNameItem, sortDateItem, sortSizeItem, deleteItem, sortByItem, selectAllItem, unhideItem;
    public static ActionBar actionBar;
    public static FloatingActionsMenu actionsMenu;
    /**
     * Rebuilt from disk by each reload, so a sort order applied to it lasts only until the next
     * reload.
     */
    public ArrayList<MMedia> mediaList = new ArrayList<>();
    public FolderAdapter mediaAdapter;
    public RecyclerView recyclerView;
    public LinearLayout noImageLayout;
    /**
     * folderPath is a directory name under FileUtils.PHOTO_FILE, not a full path; showMoveDialog
     * compares it with the chosen folder's name.
     */
    public String folderPath, folderShowName;
    /**
     * Started in onCreate and stopped in onDestroy.
     */
    public HomeKeyWatcher homeKeyWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_vault);
        folderPath = getIntent().getStringExtra("folderPath");
        folderShowName = getIntent().getStringExtra("folderShowName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(folderShowName);
        setSupportActionBar(toolbar);
        // Kept in a static field so the selection code can switch the custom view on and off.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shown while photos are selected: its App_title view unhides them.
        View custom = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(custom);
        custom.findViewById(R.id.App_title).setOnClickListener(this);

        recyclerView = findViewById(R.id.photo_recycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        noImageLayout = findViewById(R.id.no_image);
        actionsMenu = findViewById(R.id.floating_btn_photo);
        // The shared layout's add-folder button is hidden; only the gallery button is used on this
        // screen.
        findViewById(R.id.fab_add_folder).setVisibility(View.GONE);
        FloatingActionButton galleryButton = findViewById(R.id.fab_gallery);
        galleryButton.setTitle(getString(R.string.add_photo_from_gallery));
        galleryButton.setIconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_image));
        galleryButton.setOnClickListener(this);

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                // When the "setlauncher" preference is true, which is also the default when it is
                // unset, pressing Home finishes the activity and removes its task.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAndRemoveTask();
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    // A long press does the same and then ends the whole process with System.exit.
                    finishAndRemoveTask();
                    System.exit(0);
                }
            }
        });
        homeKeyWatcher.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user comes back here after the share chooser, so reloading on every resume also
        // gives shared files their new names back.
        reloadMedia();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeKeyWatcher.stop();
    }

    /**
     * Lists the folder's files that the database knows; a file still under its old name after a
     * share gets its hidden name back first.
     */
    public void reloadMedia() {
        mediaList.clear();
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty.
        File[] files = new File(FileUtils.PHOTO_FILE, folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                // A name that matches a record's old name but no record's new name belongs to a
                // file that shareSelected renamed. It gets that record's new name back here, and
                // if the rename fails it keeps the old name and the check below skips it.
                if (!navigationHelper.hasNewFileName(MMedia.PHOTO_CONTENT, file.getName()) && navigationHelper.hasOldFileName(MMedia.PHOTO_CONTENT, file.getName())) {
                    File hidden = new File(file.getParent(), navigationHelper.findMediaByOldName(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, file.getName()).getNewFileName());
                    if (file.renameTo(hidden)) {
                        file = hidden;
                    }
                }
                // Only regular files whose name is a known new name become entries, so
                // subdirectories and unknown files are never listed.
                if (file.isFile() && navigationHelper.hasNewFileName(MMedia.PHOTO_CONTENT, file.getName())) {
                    mediaList.add(navigationHelper.findMediaByNewName(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, file.getName()));
                }
            }
        }
        // Each reload builds a new adapter instead of updating the old one, so endSelection below
        // resets selectionMode on the adapter that is now in use.
        mediaAdapter = new FolderAdapter(this, mediaList);
        recyclerView.setAdapter(mediaAdapter);
        // Exactly one of the list and the empty-state layout is visible.
        recyclerView.setVisibility(mediaList.isEmpty() ? View.GONE : View.VISIBLE);
        noImageLayout.setVisibility(mediaList.isEmpty() ? View.VISIBLE : View.GONE);
        // Called last because it uses the new adapter, and its invalidateOptionsMenu makes
        // onCreateOptionsMenu read the new mediaList size.
        endSelection();
    }

    /**
     * Leaves selection mode. It clears the shared selection, redraws the rows, shows the floating
     * menu, hides the custom unhide view and rebuilds the options menu, which hides the action
     * items again.
     */
    public void endSelection() {
        selectedMedia.clear();
        mediaAdapter.selectionMode = false;
        mediaAdapter.notifyDataSetChanged();
        actionsMenu.setVisibility(View.VISIBLE);
        actionBar.setDisplayShowCustomEnabled(false);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every call inflates the menu again and reassigns the static fields, so they point at the
        // current menu's items.
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        selectItem = menu.findItem(R.id.select);
        deleteSweepItem = menu.findItem(R.id.delete_sweep);
        moveItem = menu.findItem(R.id.move);
        shareItem = menu.findItem(R.id.share);
        sortNameItem = menu.findItem(R.id.sort_name);
        sortDateItem = menu.findItem(R.id.sort_adate);
        sortSizeItem = menu.findItem(R.id.sort_size);
        deleteItem = menu.findItem(R.id.Delete);
        sortByItem = menu.findItem(R.id.sort_by);
        selectAllItem = menu.findItem(R.id.Select_all);
        unhideItem = menu.findItem(R.id.unhide);
        // The action items start hidden; only the select-all branch below shows move, share and
        // delete.
        for (MenuItem item : new MenuItem[]{selectItem, deleteSweepItem, moveItem, shareItem, deleteItem, unhideItem, menu.findItem(R.id.back)}) {
            item.setVisible(false);
        }
        // For an empty folder neither sorting nor select all is offered.
        sortByItem.setVisible(!mediaList.isEmpty());
        selectAllItem.setVisible(!mediaList.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.share) {
            shareSelected();
        } else if (id == R.id.move) {
            showMoveDialog();
        } else if (id == R.id.Delete) {
            showDeleteDialog();
        } else if (id == R.id.Select_all) {
            // Works as a toggle. If every entry is already selected, selection ends; otherwise all
            // entries are selected, so 5 photos with 2 selected become 5 selected and the title
            // changes to unselect all.
            if (selectedMedia.size() == mediaList.size()) {
                endSelection();
            } else {
                selectedMedia.clear();
                selectedMedia.addAll(mediaList);
                mediaAdapter.selectionMode = true;
                mediaAdapter.notifyDataSetChanged();
                actionsMenu.setVisibility(View.GONE);
                actionBar.setDisplayShowCustomEnabled(true);
                moveItem.setVisible(true);
                shareItem.setVisible(true);
                deleteItem.setVisible(true);
                sortByItem.setVisible(false);
                // The title goes back to its menu default when endSelection rebuilds the menu.
                selectAllItem.setTitle(R.string.unselect_all);
            }
        } else if (id == R.id.sort_name || id == R.id.sort_adate || id == R.id.sort_size) {
            // The comparator captures id, so one lambda serves all three choices, each ascending:
            // name compares old file names ignoring case, date compares lastModified of the file
            // on disk, and size compares its length. Sizes of 300, 100 and 200 bytes sort to 100,
            // 200, 300; a missing file reports 0 and sorts first.
            Collections.sort(mediaList, (first, second) -> {
                File file1 = new File(first.getNewPath(), first.getNewFileName());
                File file2 = new File(second.getNewPath(), second.getNewFileName());
                if (id == R.id.sort_name) {
                    return first.getOldFileName().compareToIgnoreCase(second.getOldFileName());
                }
                return id == R.id.sort_adate ? Long.compare(file1.lastModified(), file2.lastModified()) : Long.compare(file1.length(), file2.length());
            });
            mediaAdapter.notifyDataSetChanged();
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The gallery button opens the picker for this folder; any other click, which here means
        // the App_title view of the custom action bar, starts unhide.
        if (view.getId() == R.id.fab_gallery) {
            startActivity(new Intent(this, CV_Folder_Photo_Activity_2_0.class).putExtra("path", folderPath).putExtra("folderShowName", folderShowName));
            actionsMenu.collapse();
        } else {
            showUnhideDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded floating menu, then leaves selection mode, and only
        // after both closes the screen.
        if (actionsMenu.isExpanded()) {
            actionsMenu.collapse();
        } else if (mediaAdapter.selectionMode || !selectedMedia.isEmpty()) {
            endSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Guards each file action: an empty selection shows a toast and stops it.
     */
    private boolean checkSelection() {
        if (selectedMedia.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Used by delete and unhide. The layout must contain a view with id cancel, which only
     * dismisses, and one with okId, which dismisses, runs the action and then reloads, so the
     * actions need not refresh the list.
     */
    private void showConfirmDialog(int layout, int okId, Runnable action) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(okId).setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
            reloadMedia();
        });
        dialog.show();
    }

    /**
     * Each file is renamed to its old name in place for the receiving app; reloadMedia renames it
     * back when the screen resumes.
     */
    public void shareSelected() {
        if (!checkSelection()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (MMedia media : selectedMedia) {
            // The shared file keeps the record's old name and stays in the same directory.
            File shared = new File(media.getNewPath(), media.getOldFileName());
            // A photo is skipped when a file with its old name already exists or the rename fails,
            // so only renamed files are sent; if none were renamed, no chooser opens.
            if (!shared.exists() && new File(media.getNewPath(), media.getNewFileName()).renameTo(shared)) {
                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for the app.
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", shared));
            }
        }
        if (!uris.isEmpty()) {
            // All renamed files go out in one ACTION_SEND_MULTIPLE intent. The selection stays
            // until the reload that runs on resume.
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getString(R.string.share_app_via)));
        }
    }

    /**
     * Moves the selection into another folder of the photo vault root.
     */
    public void showMoveDialog() {
        if (!checkSelection()) {
            return;
        }
        // Reads the static folderList of CV_Photo_Folder_Activity_2_0; when it is empty the user
        // is asked to create a folder first.
        ArrayList<MMedia> folders = CV_Photo_Folder_Activity_2_0.folderList;
        if (folders.isEmpty()) {
            Toast.makeText(this, getString(R.string.create_new_folder), Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).getChildFolderShowName();
        }
        new AlertDialog.Builder(this).setTitle(R.string.please_select_folder).setItems(names, (dialog, which) -> {
            // The target is the chosen entry's encrypted folder name under the photo root.
            // Choosing the current folder is refused by comparing that name with folderPath.
            File folder = new File(FileUtils.PHOTO_FILE, folders.get(which).getChildFolderEncryptName());
            if (folder.getName().equals(folderPath)) {
                Toast.makeText(this, getString(R.string.select_other_folder), Toast.LENGTH_SHORT).show();
                return;
            }
            // Each record's new path is updated only after moveFile returns without throwing. An
            // IOException is logged and the loop goes on with the next photo.
            for (MMedia media : selectedMedia) {
                try {
                    NetworkUtils.moveFile(this, new File(media.getNewPath(), media.getNewFileName()), folder, false);
                    navigationHelper.updateMediaNewPath(MMedia.PHOTO_CONTENT, media.getId(), folder.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
            // This dialog is not built with showConfirmDialog, so it reloads by itself.
            reloadMedia();
        }).show();
    }

    /**
     * Moves the selection into the recycle directory and records where each file came from.
     */
    public void showDeleteDialog() {
        if (!checkSelection()) {
            return;
        }
        showConfirmDialog(R.layout.vault_custom_dialog_delete, R.id.done, () -> {
            // Formatted once as dd.MM.yyyy, so every photo in one delete gets the same date
            // string.
            String date = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
            for (MMedia media : selectedMedia) {
                try {
                    // The record update runs only when the move did not throw, so a photo whose
                    // move failed keeps its record unchanged.
                    NetworkUtils.moveFile(this, new File(media.getNewPath(), media.getNewFileName()), FileUtils.RECYCLE_FILE, false);
                    navigationHelper.updateMediaRecycle(MMedia.PHOTO_CONTENT, media.getId(), FileUtils.RECYCLE_FILE.getAbsolutePath(), media.getNewPath(), date);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Moves the selection back to where each photo was hidden from, under its old name.
     */
    public void showUnhideDialog() {
        if (!checkSelection()) {
            return;
        }
        showConfirmDialog(R.layout.vault_custom_unhide_dialog, R.id.un_hide, () -> {
            for (MMedia media : selectedMedia) {
                try {
                    // The file moved back into its old directory is renamed to its old name. Its
                    // record is then deleted by its new name, and the restored path is passed to
                    // the media scanner so MediaStore indexes it.
                    File restored = NetworkUtils.moveFile(this, new File(media.getNewPath(), media.getNewFileName()), new File(media.getOldPath()), false);
                    restored.renameTo(new File(media.getOldPath(), media.getOldFileName()));
                    navigationHelper.deleteMediaByFileName(MMedia.PHOTO_CONTENT, media.getNewFileName());
                    MediaScannerConnection.scanFile(this, new String[]{media.getOldPath() + "/" + media.getOldFileName()}, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();
        });
    }
}
