/*
 * Shows the hidden documents of one vault folder, chosen by the folderShowName and foldername
 * intent extras, and lets the user hide new files into it and then move, share, unhide or recycle
 * them. Hiding, reloading, recycling and unhiding run on worker threads that touch the disk and
 * navigationHelper. Each then posts back to the UI thread, where refreshDocumentList rebuilds the
 * list. The selection lives in the static selectedDocs list. The toolbar menu items, action bar,
 * floating menu and button bar are static too, so UnhideRunnable and the listener classes can
 * reset the selection-mode views from outside the activity. onCreate calls onCreateOptionsMenu
 * before any load, because every refresh and reset writes to those menu items.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import app.vault.adapter.VaultMediaAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.TutorialPrefs;
import app.update.PrefsHelper;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.vault.db.NetworkUtils;
import app.vault.db.UriPathResolver;
import app.ads.AdManager;
import ads.config.AdConfig;
import app.ads.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CV_Document_Activity_2_0 extends BaseActivity implements OnClickListener {

    /**
     * Refilled with every document row from navigationHelper just before a move or an unhide
     * starts.
     */
    public ArrayList<MMedia> allDocs = new ArrayList<>();
    /**
     * The entries shown for this folder. A finished background load replaces it on the UI thread,
     * and the sort menu items reorder it in place before refreshing.
     */
    public ArrayList<MMedia> docList = new ArrayList<>();
    /**
     * The current selection, static so UnhideRunnable and the reset methods can read and clear it.
     * reloadDocuments clears it, so any worker that outlives a reload must work from its own copy.
     */
    public static ArrayList<MMedia> selectedDocs = new ArrayList<>();
    public RecyclerView docRecycler;
    public LinearLayout unhideLayout, noDocLayout, deleteLayout;
    public TextView titleNameView, appTitleView;
    public Activity hostActivity;
    public VaultMediaAdapter docAdapter;
    public static ActionBar actionBar;

    public static LinearLayout buttonLayout;

    public boolean shareAllowed = true;
    public boolean needsRefresh = false;
    /**
     * Static mirror of the adapter's selection flag. onDestroy clears it so that it does not
     * outlive this screen.
     */
    public static boolean selectionMode = false;
    public FloatingActionButton addFolderButton, docListButton;
    public static FloatingActionsMenu floatingMenu;

    public static MenuItem selectItem, deleteSweepItem, moveItem, sortNameItem, sortDateItem, sortSizeItem, shareItem, deleteItem, sortByItem, selectAllItem, unhideItem;

    public ProgressDialog progressDialog;
    /**
     * documentPath is the document root, re-read from FileUtils.DOCUMENT_FILE just before each
     * use, or null when that file is null. recyclePath is set the same way from
     * FileUtils.RECYCLE_FILE.
     */
    public String documentPath = null, recyclePath = null;
    /**
     * The shown name and the on-disk name of this folder, both from the intent. Hidden files live
     * in documentPath/folderName.
     */
    public String folderShowName, folderName;
    /**
     * tempFile holds the last file renamed during a share or the resume after it. sharedFile is
     * the last file added to the share.
     */
    public File sharedFile, tempFile;
    /**
     * When true, onResume reloads the list. It is set false just before a picked file is hidden,
     * so the resume that follows the picker skips its own load while hideFile's reload is pending.
     * onResume then sets it back to true.
     */
    public boolean skipResumeRefresh = true;

    public HomeKeyWatcher homeKeyWatcher;

    /**
     * URIs from the multi-select result. Only the first one is hidden.
     */
    public ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Row checked in the move dialog's folder list, or -1 when none is checked. With -1, paste
     * moves files to the document root.
     */
    public int selectedFolderIndex = -1;

    /**
     * Time of the last accepted paste tap. A second tap within 1000 ms is ignored.
     */
    public long lastClickTime = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Static entry point used by the home long-press listener.
     */
    public static void finishAppTask(CV_Document_Activity_2_0 activity) {
        activity.finishTask();
    }

    /**
     * Static entry point used by the home-press listener.
     */
    public static void exitAppTask(CV_Document_Activity_2_0 activity) {
        activity.finishTaskAndExit();
    }

    /**
     * Static entry point that RenameClickListener and UnhideRunnable use to start a reload.
     */
    public static void refreshDocuments(CV_Document_Activity_2_0 activity) {
        activity.reloadDocuments();
    }

    /**
     * Clears the shown list and the selection at once, then scans the folder on a new thread. The
     * result arrives later, through the UI post in loadHiddenDocuments. Callers that still need
     * the selection afterwards must copy it first.
     */
    public final void reloadDocuments() {
        docList.clear();
        selectedDocs.clear();
        new Thread(this::loadHiddenDocuments).start();
    }

    /**
     * Resolves documentPath on the calling thread, before the worker reads it in hideFile.
     */
    public final void hideDocumentAsync(String path) {
        documentPath = FileUtils.DOCUMENT_FILE != null ? FileUtils.DOCUMENT_FILE.getAbsolutePath() : null;
        new Thread(() -> hideFile(path)).start();
    }

    /**
     * Moves the file into the current folder and gives it a random 35-character name. A database
     * row records the old and new names so the file can be found and restored. No row is inserted
     * if the move fails; if only the rename fails, the row keeps the file's current name. The list
     * is reloaded either way.
     */
    private void hideFile(String path) {
        File outputFile = null;
        File newFile = null;
        try {
            // The target is this folder inside the document root. For example, with folderName abc
            // the file goes to root/abc.
            newFile = new File(documentPath + "/" + folderName);
            outputFile = NetworkUtils.moveFile(
                    CV_Document_Activity_2_0.this,
                    new File(path),
                    newFile,
                    false
            );
        } catch (IOException e) {
            // On failure outputFile stays null, so no row is written and only the reload below
            // runs.
            e.printStackTrace();
        }

        // The row keeps the mapping from this random 35-character name back to the original name.
        String encryptedName = NetworkUtils.randomName(35);
        File renamedFile = (outputFile != null) ? new File(outputFile.getParentFile().getAbsolutePath() + "/" + encryptedName) : null;

        boolean renamed = outputFile != null && outputFile.renameTo(renamedFile);

        // A row is written when the file now sits in the folder under either its random name or
        // its moved name.
        if (renamed || (outputFile != null && outputFile.exists())) {
            MMedia mMedia = new MMedia();
            mMedia.setContentType(MMedia.DOCUMENT_CONTENT);
            mMedia.setIsDirectory(MMedia.DIR_FILE);
            mMedia.setOldPath(new File(path).getParentFile().getAbsolutePath());
            mMedia.setOldFileName(new File(path).getName());
            mMedia.setNewPath(newFile.getAbsolutePath());
            mMedia.setNewFileName(renamed ? encryptedName : outputFile.getName());
            mMedia.setChildFolderEncryptName(folderName);
            mMedia.setChildFolderShowName(folderShowName);
            navigationHelper.insertMedia(mMedia);
            // Set to 1 after a successful hide. onCreate writes 0 each time the screen opens.
            PrefsHelper.putInt("documentRefresh", 1);
        }

        // Runs even after a failed move, so the list always matches what is on disk.
        reloadDocuments();
    }

    /**
     * Runs on the UI thread after each load. It dismisses the progress dialog that a move, delete
     * or unhide showed, unless the activity is finishing, then rebuilds the list.
     */
    private void finishWorkAndRefresh() {
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        refreshDocumentList();
    }

    /**
     * Runs on a worker thread. It keeps only files that navigationHelper knows by their hidden
     * name or by their original name. A file found by its original name is first renamed back to
     * its hidden name. Files with no matching row are left out of the list.
     */
    private void loadHiddenDocuments() {
        ArrayList<MMedia> foundDocs = new ArrayList<>();
        // An empty root path skips the scan, and the UI post below then shows the empty view.
        String folderPath = FileUtils.DOCUMENT_FILE.getAbsolutePath();
        if (!folderPath.isEmpty()) {
            folderPath += "/" + folderName;
            File folder = new File(folderPath);

            if (folder.isDirectory()) {
                File[] files = folder.listFiles();

                if (files != null) {
                    for (File file : files) {
                        if (file.exists() && file.isFile() && navigationHelper.hasNewFileName(MMedia.DOCUMENT_CONTENT, file.getName())) {
                            // Stored under its hidden name
                            MMedia mMedia = navigationHelper.findMediaByNewName(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FILE, file.getName());
                            foundDocs.add(mMedia);
                        } else if (file.exists() && file.isFile() && navigationHelper.hasOldFileName(MMedia.DOCUMENT_CONTENT, file.getName())) {
                            // Still carries its original name; rename it back to the hidden name
                            MMedia mMedia = navigationHelper.findMediaByOldName(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FILE, file.getName());

                            // Both paths are built from the row's newPath, not from the folder
                            // being listed.
                            File oldFile = new File(mMedia.getNewPath() + "/" + mMedia.getOldFileName());
                            File newFile = new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName());

                            // The entry is added only when the rename succeeds and the row can
                            // then be found by the hidden name. Otherwise the file is skipped for
                            // this load.
                            if (oldFile.renameTo(newFile) && navigationHelper.hasNewFileName(MMedia.DOCUMENT_CONTENT, mMedia.getNewFileName())) {
                                MMedia insertedMedia = navigationHelper.findMediaByNewName(MMedia.DOCUMENT_CONTENT, MMedia.DIR_FILE, mMedia.getNewFileName());
                                foundDocs.add(insertedMedia);
                            }
                        }
                    }
                }
            }
        }

        // Views may only be touched on the main thread, so the refresh is posted there.
        // the last load to finish sets the list, on the UI thread that reads it
        runOnUiThread(() -> {
            docList.clear();
            docList.addAll(foundDocs);
            finishWorkAndRefresh();
        });
    }

    /**
     * Builds a new adapter on every call. mixedList inserts a placeholder Object before the first
     * document and before every tenth one after it, when AdConfig.nativeDocFolderListAd is
     * "Google". With 25 documents, placeholders go before documents 0, 10 and 20, giving 28
     * entries. imageList and videoList classify each entry by its original file name.
     */
    public final void refreshDocumentList() {
        if (docList != null && docList.size() > 0) {
            // Needs sortByItem and selectAllItem to be set already, which onCreate ensures by
            // calling onCreateOptionsMenu before the first load.
            new Handler().postDelayed(() -> {
                sortByItem.setVisible(true);
                selectAllItem.setVisible(true);
            }, 50);

            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);

            final ArrayList<Object> mixedList = new ArrayList<>();
            final ArrayList<MMedia> imageList = new ArrayList<>();
            final ArrayList<MMedia> videoList = new ArrayList<>();
            final ArrayList<MMedia> documentList = new ArrayList<>();

            // count is the index of the document about to be added, so count % 10 == 0 with a
            // nonzero count marks every tenth document.
            int count = -1;

            for (int i = 0; i < docList.size(); i++) {
                count++;

                if (i == 0) {
                    if ("Google".equals(AdConfig.nativeDocFolderListAd)) {
                        mixedList.add(new Object());
                    }
                    count = 0;
                }
                if (count % 10 == 0 && count != 0) {
                    if ("Google".equals(AdConfig.nativeDocFolderListAd)) {
                        mixedList.add(new Object());
                    }
                }

                mixedList.add(docList.get(i));

                if (docList.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                    documentList.add(docList.get(i));
                }
                if (NetworkUtils.isImageFile(docList.get(i).getOldFileName())) {
                    imageList.add(docList.get(i));
                }
                if (NetworkUtils.isVideoFile(docList.get(i).getOldFileName())) {
                    videoList.add(docList.get(i));
                }
            }

            // Counts documents only; the placeholders are not included.
            int documentCount = docList.size();

            // The adapter's item callback opens the folder popup for the tapped entry.
            docAdapter = new VaultMediaAdapter(this, documentCount, documentList, imageList, videoList, mixedList, (view, documents) -> showFolderPopup(view, documents));
            docRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
            docRecycler.setHasFixedSize(true);
            docRecycler.setItemViewCacheSize(25);
            docRecycler.setAdapter(docAdapter);
        } else {
            // With nothing to show, the sort and select-all items are hidden after the same 50 ms
            // post.
            new Handler().postDelayed(() -> {
                sortByItem.setVisible(false);
                selectAllItem.setVisible(false);
            }, 50);

            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each popup choice goes to handleFolderMenu with the entry the popup was opened for.
     */
    private void showFolderPopup(View view, MMedia mMedia) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.folder_rename, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> handleFolderMenu(mMedia, item));
        popup.show();
    }

    /**
     * Returns true in every case, so each click counts as handled.
     */
    private boolean handleFolderMenu(MMedia mMedia, MenuItem item) {
        if (item.getItemId() == R.id.rename) {
            // Reuses the create-folder layout, with its title and button text changed below.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_dialog_create_folder);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The keyboard opens with the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            final EditText editText = dialog.findViewById(R.id.editTextFolder);
            final TextView dialogTitle = dialog.findViewById(R.id.rename_folder);
            final Button cancelButton = dialog.findViewById(R.id.btnCreateFolderCancel);
            final Button renameButton = dialog.findViewById(R.id.btnCreateFolderOk);

            // Prefilled with the current shown name and fully selected, so typing replaces it.
            editText.setText(mMedia.getChildFolderShowName());
            editText.requestFocus();
            dialogTitle.setText("Rename Folder");
            renameButton.setText("Rename");
            editText.setSelectAllOnFocus(true);
            editText.selectAll();

            cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
            // RenameClickListener does the disk renames and the row update.
            renameButton.setOnClickListener(new RenameClickListener(this, editText, mMedia, dialog));

            dialog.show();

        } else if (item.getItemId() == R.id.delete_folder) {
            // Delete acts on this folder alone: the selection is replaced by it, and
            // showDeleteFolderDialog reads only the entry at index 0.
            needsRefresh = true;
            selectedDocs.clear();
            selectedDocs.add(mMedia);
            showDeleteFolderDialog(selectedDocs);

        } else if (item.getItemId() == R.id.un_hide_folder) {
            needsRefresh = true;
            // Unlike delete, this adds to the current selection without clearing it.
            // showUnhideDialog then refuses if the selection holds any folder, and this one is a
            // folder, so it is taken out of the selection again.
            selectedDocs.add(mMedia);
            showUnhideDialog();
            selectedDocs.remove(mMedia);
        }

        return true;
    }


    /**
     * Called from onCreate after the views are found. onClick tells the views apart by their id.
     */
    public final void bindClickListeners() {
        deleteLayout.setOnClickListener(this);
        unhideLayout.setOnClickListener(this);
        addFolderButton.setOnClickListener(this);
        docListButton.setOnClickListener(this);
        appTitleView.setOnClickListener(this);
    }


    /**
     * Finishes and removes the first of the app's tasks. Below Lollipop it does nothing.
     */
    public final void finishTask() {
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks.size() > 0) {
                appTasks.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Same as finishTask, then ends the process, but only when a task was found.
     */
    public final void finishTaskAndExit() {
        ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks.size() > 0) {
                appTasks.get(0).finishAndRemoveTask();
                //kill background process.
                System.exit(0);
            }
        }
    }


    /**
     * Request 234 carries a SELECTED_DOCS list of URIs. Request 101 is the single-file picker
     * started from fab_doc_list. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 234) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Uri> selected = data.getParcelableArrayListExtra("SELECTED_DOCS");
                if (selected != null) {
                    selectedUris = new ArrayList<>();
                    selectedUris.addAll(selected);
                }

                // Only the first URI is resolved and hidden; a null path stops here without hiding
                // anything.
                String path = UriPathResolver.getPath(this, selectedUris.get(0));
                Logger.log("TAGPATH", "onItemClick:Path " + path);
                if (path == null) return;
                // Keeps the coming onResume from starting a second load alongside hideFile's
                // reload.
                skipResumeRefresh = false;
                hideDocumentAsync(path);
            }
        } else {
            if (resultCode == RESULT_OK && requestCode == 101) {
                if (data != null) {
                    Uri uri = data.getData();
                    String path = UriPathResolver.getPath(this, uri);
                    if (path != null && !path.equals("")) {
                        // A path equal to this marker text is refused with the drive-file message.
                        if (path.equals("Select Video Only")) {
                            Toast.makeText(this, "You can't hide drive file", Toast.LENGTH_SHORT).show();

                        } else if (path.startsWith("/data/user/0/")) {
                            Toast.makeText(this, "You can't hide this file", Toast.LENGTH_SHORT).show();
                        } else {
                            skipResumeRefresh = false;
                            hideDocumentAsync(path);
                        }
                    } else {
                        Toast.makeText(this, "You can't hide this file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Stops the home-key watcher first, on every back press, including one that only collapses the
     * menu or leaves selection mode.
     */
    @Override
    public void onBackPressed() {
        homeKeyWatcher.stop();

        // Stops and releases the adapter's player while it is playing. Any exception here,
        // including one from a null adapter or player, is swallowed.
        try {
            if (docAdapter.player.isPlaying()) {
                docAdapter.player.stop();
                docAdapter.player.release();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        if (docAdapter != null) {
            docAdapter.selectionMode = false;
        }
        // Back collapses an open floating menu first. Next, while the button bar shows, it leaves
        // selection mode. Only then does it close the screen.
        if (floatingMenu.isExpanded()) {
            floatingMenu.collapse();
        } else {
            if (buttonLayout.getVisibility() == View.GONE) {
                super.onBackPressed();
            } else {

                selectionMode = false;
                docAdapter.selectionMode = false;
                floatingMenu.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                selectedDocs.clear();
                selectItem.setVisible(false);
                shareItem.setVisible(false);
                moveItem.setVisible(false);

                sortNameItem.setVisible(true);
                sortSizeItem.setVisible(true);
                sortDateItem.setVisible(true);
                deleteSweepItem.setVisible(false);
                if (docAdapter != null) {
                    docAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.App_title:
            // The app title and the unhide button both open the unhide dialog.
            case R.id.doc_unhide:
                showUnhideDialog();
                break;
            case R.id.doc_delete:
                showDeleteDialog();
                break;
            // Makes the folder under its typed name, then renames it to a random 30-character name
            // and stores a row that maps the two names.
            case R.id.fab_add_doc_folder:
                final Dialog dialog = new Dialog(CV_Document_Activity_2_0.this);

                dialog.setContentView(R.layout.vault_custom_dialog_create_folder);

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

                final EditText editText = dialog.findViewById(R.id.editTextFolder);
                final Button cancelButton = dialog.findViewById(R.id.btnCreateFolderCancel);
                final Button okButton = dialog.findViewById(R.id.btnCreateFolderOk);
                editText.setText("New Folder");
                editText.requestFocus();
                editText.setSelectAllOnFocus(true);
                editText.selectAll();

                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        documentPath = FileUtils.DOCUMENT_FILE != null ? FileUtils.DOCUMENT_FILE.getAbsolutePath() : null;

                        String foldername = editText.getText().toString();

                        File file = new File(documentPath + "/", foldername);

                        // An existing file or folder of that name makes nothing. An empty name
                        // also lands here, because documentPath joined with "" names the root
                        // itself, which exists; it then gets the enter-a-name toast.
                        if (!file.exists()) {
                            file.mkdirs();

                            String encryptedName = NetworkUtils.randomName(30);

                            File newFile = new File(documentPath + "/" + encryptedName);

                            // The row is written only if the rename succeeds. If it fails, the
                            // folder stays on disk under the typed name with no row.
                            if (file.renameTo(newFile)) {
                                String path = newFile.getAbsolutePath();

                                MMedia mMedia = new MMedia();
                                mMedia.setContentType(MMedia.DOCUMENT_CONTENT);
                                mMedia.setIsDirectory(MMedia.DIR_FOLDER);
                                // Folder rows carry an empty old path and empty file names, which
                                // is why the name sort orders folders by their shown name.
                                mMedia.setOldPath("");
                                mMedia.setOldFileName("");
                                mMedia.setNewPath(path);
                                mMedia.setNewFileName("");
                                mMedia.setChildFolderShowName(foldername);
                                mMedia.setChildFolderEncryptName(encryptedName);

                                navigationHelper.insertMedia(mMedia);
                            }

                            refreshDocuments(CV_Document_Activity_2_0.this);

                            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                                dialog.dismiss();
                            }
                        } else {
                            if (foldername.equals("") || foldername.isEmpty()) {
                                Toast.makeText(CV_Document_Activity_2_0.this, getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CV_Document_Activity_2_0.this, getResources().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs after either branch, so the floating menu closes even when a toast
                        // kept the dialog open.
                        if (floatingMenu.isExpanded()) {
                            floatingMenu.collapse();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.fab_doc_list:
                Intent intent = new Intent();
                // Accepts any MIME type. The result returns to onActivityResult with request code
                // 101.
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select Document"), 101);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_docs_hide);
        hostActivity = this;

        AppSetup.init(this);
        // Both names come from the starting intent. loadHiddenDocuments and hideFile build paths
        // from folderName.
        folderShowName = getIntent().getStringExtra("folderShowName");
        folderName = getIntent().getStringExtra("foldername");

        setTitle(folderShowName);

        // Resets the flag that hideFile sets to 1 after each successful hide.
        PrefsHelper.putInt("documentRefresh", 0);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called by hand on the toolbar's menu, so the static menu items exist before the first
        // load or reset touches them.
        onCreateOptionsMenu(toolbar.getMenu());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            actionBar = getSupportActionBar();
            // The second setCustomView replaces this one with a separately inflated view, whose
            // children can then be looked up.
            actionBar.setCustomView(R.layout.custom_actionbar);

            final View customNavView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

            actionBar.setCustomView(customNavView);

            appTitleView = customNavView.findViewById(R.id.App_title);
            titleNameView = customNavView.findViewById(R.id.Tv_name);
            titleNameView.setText(folderShowName);
        }
        AdConfig.loadAllAdConfig(CV_Document_Activity_2_0.this, false);

        final LinearLayout bannerAdContainer = findViewById(R.id.linear_ad);
        final ShimmerFrameLayout shimmerNativeContainer = findViewById(R.id.shimmer_native_165);
        final ShimmerFrameLayout shimmerBannerContainer = findViewById(R.id.shimmer_banner_165);

        // Ads show only when they have not been removed and a network is up. The native ad comes
        // first when its config says Google. If it fails, a large banner follows when the banner
        // config says Google. With neither, both shimmer placeholders are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.adsRemoved, false) && NetworkUtils.isNetworkAvailable(this)) {

            if (AdConfig.nativeDocFolderAd.equals("Google")) {
                shimmerNativeContainer.setVisibility(View.VISIBLE);
                shimmerBannerContainer.setVisibility(View.GONE);

                AdManager.loadNativeAd(this, bannerAdContainer, shimmerNativeContainer, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeDocFolderAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                    @Override
                    public void onFailed() {
                        if (AdConfig.bannerDocFolderAd.equals("Google")) {
                            shimmerBannerContainer.setVisibility(View.VISIBLE);
                            shimmerNativeContainer.setVisibility(View.GONE);
                            AdManager.loadBannerBiggerThan50(CV_Document_Activity_2_0.this, bannerAdContainer, shimmerBannerContainer, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerDocFolderAd, null);
                        }
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
            } else if (AdConfig.bannerDocFolderAd.equals("Google")) {
                shimmerBannerContainer.setVisibility(View.VISIBLE);
                shimmerNativeContainer.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(this, bannerAdContainer, shimmerBannerContainer, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerDocFolderAd, null);
            } else {
                shimmerBannerContainer.setVisibility(View.GONE);
                shimmerNativeContainer.setVisibility(View.GONE);
            }
        } else {
            shimmerBannerContainer.setVisibility(View.GONE);
            shimmerNativeContainer.setVisibility(View.GONE);
        }

        //Floating Action Button.
        floatingMenu = findViewById(R.id.floating_btn_doc);
        addFolderButton = findViewById(R.id.fab_add_doc_folder);
        // Hidden, so folders cannot be created from this screen, although onClick still handles
        // its id.
        addFolderButton.setVisibility(View.GONE);
        docListButton = findViewById(R.id.fab_doc_list);
        docRecycler = findViewById(R.id.doc_recycler);
        buttonLayout = findViewById(R.id.doc_btn_lay);
        deleteLayout = findViewById(R.id.doc_delete);
        unhideLayout = findViewById(R.id.doc_unhide);
        noDocLayout = findViewById(R.id.no_doc);

        // Not cancelable. Move, delete and unhide show it, and finishWorkAndRefresh dismisses it
        // after the next load.
        progressDialog = new ProgressDialog(this, R.style.progressdialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait1));

        bindClickListeners();

        // A home press ends the process and a long press finishes the task. Both act only while
        // the setlauncher preference is true, and it defaults to true.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    exitAppTask(CV_Document_Activity_2_0.this);
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAppTask(CV_Document_Activity_2_0.this);
                }
            }
        });

        homeKeyWatcher.start();
    }

    /**
     * Stores each item in a static field for the other methods and for UnhideRunnable, and starts
     * with the selection-mode actions hidden. Each call overwrites those fields with the items of
     * the menu it inflated into.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);

        MenuItem selectMenu = menu.findItem(R.id.select);
        MenuItem deleteSweepMenu = menu.findItem(R.id.delete_sweep);
        MenuItem moveMenu = menu.findItem(R.id.move);
        MenuItem shareMenu = menu.findItem(R.id.share);
        MenuItem sortNameMenu = menu.findItem(R.id.sort_name);
        MenuItem sortDateMenu = menu.findItem(R.id.sort_adate);
        MenuItem sortSizeMenu = menu.findItem(R.id.sort_size);
        MenuItem deleteMenu = menu.findItem(R.id.Delete);
        MenuItem sortByMenu = menu.findItem(R.id.sort_by);
        MenuItem selectAllMenu = menu.findItem(R.id.Select_all);
        MenuItem unhideMenu = menu.findItem(R.id.unhide);

        if (sortByMenu != null && sortByMenu.getSubMenu() != null) {
            // Drops the submenu header, so the sort list opens without a title row.
            sortByMenu.getSubMenu().clearHeader();
        }
        selectItem = selectMenu;
        deleteSweepItem = deleteSweepMenu;
        moveItem = moveMenu;
        shareItem = shareMenu;
        sortNameItem = sortNameMenu;
        sortDateItem = sortDateMenu;
        sortSizeItem = sortSizeMenu;
        deleteItem = deleteMenu;
        sortByItem = sortByMenu;
        selectAllItem = selectAllMenu;
        unhideItem = unhideMenu;

        deleteMenu.setVisible(false);
        deleteSweepItem.setVisible(false);
        moveMenu.setVisible(false);
        shareMenu.setVisible(false);
        selectMenu.setVisible(false);
        unhideItem.setVisible(false);

        return true;
    }

    /**
     * The static flag outlives this instance, so it is cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionMode = false;
    }

    /**
     * Home acts as back. The select item does nothing, and neither does any item while docList is
     * empty. Every other item first collapses the floating menu. Returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.select || docList.size() == 0) {
        } else {
            if (floatingMenu.isExpanded()) {
                floatingMenu.collapseImmediately();
            }
            switch (id) {
                case R.id.Delete:
                    showDeleteDialog();
                    break;
                // Has three states. Outside selection mode, it enters selection mode and selects
                // everything. In selection mode with all selected, it leaves selection mode and
                // clears the selection. Otherwise it selects everything. "All" is a count test, so
                // 5 selected of 5 shown counts as all.
                case R.id.Select_all:
                    if (docAdapter != null) {
                        if (docAdapter.selectionMode) {
                            if (selectedDocs.size() == docList.size()) {
                                floatingMenu.setVisibility(View.VISIBLE);
                                actionBar.setDisplayShowCustomEnabled(false);
                                moveItem.setVisible(false);
                                shareItem.setVisible(false);
                                sortByItem.setVisible(true);
                                unhideItem.setVisible(false);
                                deleteItem.setVisible(false);
                                selectedDocs.clear();
                                docAdapter.selectionMode = false;
                                selectAllItem.setTitle(getString(R.string.select_all));
                            } else {
                                selectAllItem.setTitle(R.string.unselect_all);
                                selectedDocs.clear();
                                selectedDocs.addAll(docList);
                            }
                        } else {
                            selectAllItem.setTitle(R.string.unselect_all);
                            docAdapter.selectionMode = true;
                            moveItem.setVisible(true);
                            shareItem.setVisible(true);
                            sortByItem.setVisible(false);
                            deleteItem.setVisible(true);
                            unhideItem.setVisible(false);
                            floatingMenu.setVisibility(View.GONE);
                            actionBar.setDisplayShowCustomEnabled(true);
                            selectedDocs.addAll(docList);
                        }
                        docAdapter.notifyDataSetChanged();
                    }
                    break;
                // Toggles selection mode, swapping the sort items for the move, share and select
                // items and showing the unhide/delete button bar.
                case R.id.delete_sweep:
                    selectedDocs.clear();
                    selectionMode = false;
                    selectItem.setIcon(ContextCompat.getDrawable(hostActivity, R.drawable.vault_ic_unselect));
                    if (docAdapter != null) {
                        if (docAdapter.selectionMode) {
                            floatingMenu.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.GONE);
                            selectedDocs.clear();
                            selectItem.setVisible(false);
                            deleteSweepItem.setVisible(true);
                            moveItem.setVisible(false);
                            shareItem.setVisible(false);
                            sortNameItem.setVisible(true);
                            sortSizeItem.setVisible(true);
                            sortDateItem.setVisible(true);
                            docAdapter.selectionMode = false;
                        } else {
                            docAdapter.selectionMode = true;
                            selectItem.setVisible(true);
                            moveItem.setVisible(true);
                            deleteSweepItem.setVisible(false);
                            shareItem.setVisible(true);
                            sortNameItem.setVisible(false);
                            sortSizeItem.setVisible(false);
                            sortDateItem.setVisible(false);
                            floatingMenu.setVisibility(View.GONE);
                            buttonLayout.setVisibility(View.VISIBLE);

                            // The tutorial shows only while TutorialPrefs still asks for it.
                            // Finishing the sequence turns that off.
                            boolean tutorialPending = TutorialPrefs.shouldShowTutorial();
                            if (buttonLayout.getVisibility() == View.VISIBLE && tutorialPending) {
                                showUnhideTutorial();
                            }
                        }
                        docAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.move:
                    showMoveDialog();
                    break;
                case R.id.share:
                    shareSelected();
                    break;
                // Puts folders first, then files, each group ascending by last-modified time of
                // newPath/newFileName, so the oldest comes first. Each group is re-sorted after
                // every add, which ends in the same order as one sort per group.
                case R.id.sort_adate:
                    ArrayList<MMedia> dateList = new ArrayList<>();
                    dateList.addAll(docList);
                    docList.clear();
                    ArrayList<MMedia> dateFolders = new ArrayList<>();
                    ArrayList<MMedia> dateFiles = new ArrayList<>();
                    if (dateList.size() > 0) {
                        for (int i = 0; i < dateList.size(); i++) {
                            if (dateList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                                dateFolders.add(dateList.get(i));
                                Collections.sort(dateFolders, (p1, p2) -> {
                                    File file1 = new File(p1.getNewPath() + "/" + p1.getNewFileName());
                                    File file2 = new File(p2.getNewPath() + "/" + p2.getNewFileName());

                                    // Returning the sign of the long difference keeps a large gap
                                    // from being truncated when it is turned into an int.
                                    long diff = file1.lastModified() - file2.lastModified();

                                    if (diff > 0) {
                                        return (1);
                                    } else {
                                        if (diff == 0) {
                                            return (0);
                                        } else {
                                            return (-1);
                                        }
                                    }
                                });
                            } else {
                                dateFiles.add(dateList.get(i));
                                Collections.sort(dateFiles, (p1, p2) -> {
                                    File file1 = new File(p1.getNewPath() + "/" + p1.getNewFileName());
                                    File file2 = new File(p2.getNewPath() + "/" + p2.getNewFileName());

                                    long diff = file1.lastModified() - file2.lastModified();

                                    if (diff > 0) {
                                        return (1);
                                    } else {
                                        if (diff == 0) {
                                            return (0);
                                        } else {
                                            return (-1);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    docList.addAll(dateFolders);
                    docList.addAll(dateFiles);
                    refreshDocumentList();
                    break;

                case R.id.sort_name:
                    ArrayList<MMedia> nameList = new ArrayList<>();
                    nameList.addAll(docList);
                    docList.clear();
                    ArrayList<MMedia> nameFolders = new ArrayList<>();
                    ArrayList<MMedia> nameFiles = new ArrayList<>();

                    if (nameList.size() > 0) {
                        for (int i = 0; i < nameList.size(); i++) {
                            if (nameList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                                nameFolders.add(nameList.get(i));
                                // Name sort ignores case. Folders store an empty old name, so they
                                // are sorted by their shown name.
                                Collections.sort(nameFolders, (p1, p2) -> p1.getChildFolderShowName().compareToIgnoreCase(p2.getChildFolderShowName()));
                            } else {
                                nameFiles.add(nameList.get(i));
                                // Files are ordered by their original name, not their random
                                // hidden name.
                                Collections.sort(nameFiles, (p1, p2) -> p1.getOldFileName().compareToIgnoreCase(p2.getOldFileName()));
                            }
                        }
                    }
                    docList.addAll(nameFolders);
                    docList.addAll(nameFiles);
                    refreshDocumentList();
                    break;

                // Moves folders ahead of files. Files are sorted ascending by the byte length of
                // newPath/newFileName.
                case R.id.sort_size:
                    ArrayList<MMedia> sizeList = new ArrayList<>();
                    sizeList.addAll(docList);
                    docList.clear();
                    ArrayList<MMedia> sizeFolders = new ArrayList<>();
                    ArrayList<MMedia> sizeFiles = new ArrayList<>();
                    if (sizeList.size() > 0) {
                        for (int i = 0; i < sizeList.size(); i++) {
                            if (sizeList.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                                sizeFolders.add(sizeList.get(i));
                                Collections.sort(sizeFolders, (im1, im2) -> {
                                    File[] entries1 = new File(im1.getOldFileName()).listFiles();
                                    File[] entries2 = new File(im1.getOldFileName()).listFiles();
                                    long diff = 0;
                                    if (entries1 != null && entries2 != null) {
                                        diff = entries1.length - entries2.length;
                                    }
                                    if (diff > 0) {
                                        return (1);
                                    } else {
                                        if (diff == 0) {
                                            return (0);
                                        } else {
                                            return (-1);
                                        }
                                    }
                                });

                            } else {
                                sizeFiles.add(sizeList.get(i));
                                Collections.sort(sizeFiles, (im1, im2) -> {
                                    File file1 = new File(im1.getNewPath() + "/" + im1.getNewFileName());
                                    File file2 = new File(im2.getNewPath() + "/" + im2.getNewFileName());
                                    // File.length() is 0 for a missing file, so missing files sort
                                    // first.
                                    long diff = file1.length() - file2.length();

                                    if (diff > 0) {
                                        return (1);
                                    } else {
                                        if (diff == 0) {
                                            return (0);
                                        } else {
                                            return (-1);
                                        }
                                    }

                                });
                            }
                        }
                    }
                    docList.addAll(sizeFolders);
                    docList.addAll(sizeFiles);
                    refreshDocumentList();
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
     * The "share" flag is set by shareSelected. When it is present, the shared files still carry
     * their original names, so they are renamed back to their hidden names, selection mode is
     * left, and the list reloads.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (PrefsHelper.getBoolean("share", false)) {
            PrefsHelper.putBoolean("share", false);

            if (selectedDocs != null && selectedDocs.size() > 0) {
                for (int i = 0; i < selectedDocs.size(); i++) {
                    tempFile = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getOldFileName());
                    tempFile.renameTo(new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getNewFileName()));
                }
            }

            if (docAdapter != null) {
                docAdapter.selectionMode = false;
            }
            selectionMode = false;
            floatingMenu.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            selectedDocs.clear();
            selectItem.setVisible(false);
            shareItem.setVisible(false);
            moveItem.setVisible(false);
            sortNameItem.setVisible(true);
            sortSizeItem.setVisible(true);
            sortDateItem.setVisible(true);
            deleteSweepItem.setVisible(false);
            actionBar.setDisplayShowCustomEnabled(false);

            reloadDocuments();
        } else if (skipResumeRefresh) {
            reloadDocuments();
        } else {
            skipResumeRefresh = true;
        }

    }

    /**
     * Lists the folders from CV_Document_Folder_Activity_2_0.folderItems with a single-choice
     * check. Paste moves the selection into the checked folder, or into the document root when
     * nothing is checked.
     */
    public void showMoveDialog() {
        if (selectedDocs != null && selectedDocs.size() != 0) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_show_folder);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            ImageView imgBack = dialog.findViewById(R.id.image_back_icon);

            Button btnPaste = dialog.findViewById(R.id.btn_paste);

            RecyclerView rcvFolder = dialog.findViewById(R.id.rcv_folder);

            // Reset so that each dialog opens with nothing checked.
            selectedFolderIndex = -1;
            final FolderAdapter folderAdapter = new FolderAdapter(CV_Document_Activity_2_0.this, CV_Document_Folder_Activity_2_0.folderItems);
            rcvFolder.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rcvFolder.setAdapter(folderAdapter);

            imgBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            btnPaste.setOnClickListener(v -> moveSelectedToFolder(dialog, v));

            if (!this.isFinishing()) {
                dialog.show();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread and moves files one by one, so a large selection blocks the UI. The
     * database path is updated only when moveFile returned the moved file.
     */
    private void moveSelectedToFolder(Dialog dialog, View v) {
        // Ignores a tap that comes within 1000 ms of the last accepted one.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();

        progressDialog.show();

        allDocs.clear();
        allDocs.addAll(navigationHelper.getFilesByContentType(MMedia.DOCUMENT_CONTENT));

        documentPath = FileUtils.DOCUMENT_FILE != null ? FileUtils.DOCUMENT_FILE.getAbsolutePath() : null;

        // Only the iteration whose index matches the checked folder moves files. With nothing
        // checked, the root branch runs instead.
        for (int folderIndex = 0; folderIndex < CV_Document_Folder_Activity_2_0.folderItems.size(); folderIndex++) {
            if (folderIndex == selectedFolderIndex) {
                File targetFolder = new File(documentPath + "/" + CV_Document_Folder_Activity_2_0.folderItems.get(folderIndex).getChildFolderEncryptName());
                for (int i = 0; i < selectedDocs.size(); i++) {
                    File sourceFile = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getNewFileName());
                    if (sourceFile.isFile()) {
                        // Pasting into the folder a file already sits in stops the whole paste
                        // with a toast. Files moved before that point stay moved.
                        if (!targetFolder.getPath().equals(selectedDocs.get(i).getNewPath())) {
                            File outputFile = null;
                            try {
                                outputFile = NetworkUtils.moveFile(
                                        CV_Document_Activity_2_0.this,
                                        sourceFile,
                                        targetFolder,
                                        false
                                );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            MMedia mMedia = selectedDocs.get(i);

                            if (outputFile != null) {
                                // Only the row's folder path changes; the hidden file name stays
                                // the same, which is why the scan path reuses it.
                                navigationHelper.updateMediaNewPath(MMedia.DOCUMENT_CONTENT, mMedia.getId(), targetFolder.getPath());
                                MediaScannerConnection.scanFile(CV_Document_Activity_2_0.this, new String[]{outputFile.getParent() + "/" + selectedDocs.get(i).getNewFileName()}, null, new MoveToFolderScanListener(this));
                            }

                        } else {
                            Toast.makeText(CV_Document_Activity_2_0.this, "please select other folder", Toast.LENGTH_SHORT).show();

                            if (progressDialog.isShowing() && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                            return;
                        }
                    }
                }

            } else if (selectedFolderIndex == -1) {
                File targetFolder = new File(documentPath);
                for (int i = 0; i < selectedDocs.size(); i++) {
                    File sourceFile = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getNewFileName());
                    if (sourceFile.isFile()) {
                        File outputFile = null;
                        try {
                            outputFile = NetworkUtils.moveFile(
                                    CV_Document_Activity_2_0.this,
                                    sourceFile,
                                    targetFolder,
                                    false
                            );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MMedia mMedia = selectedDocs.get(i);

                        if (outputFile != null) {
                            navigationHelper.updateMediaNewPath(MMedia.DOCUMENT_CONTENT, mMedia.getId(), targetFolder.getPath());
                            MediaScannerConnection.scanFile(CV_Document_Activity_2_0.this, new String[]{outputFile.getParent() + "/" + selectedDocs.get(i).getNewFileName()}, null, new MoveToRootScanListener(this));
                        }
                    }
                }
            }
        }

        Toast.makeText(this, getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();

        // Starts the reload, which also clears selectedDocs.
        reloadDocuments();

        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        // Runs at once, because this handler is already on the UI thread.
        runOnUiThread(this::resetSelectionAfterMove);
    }

    /**
     * Leaves selection mode and restores the normal toolbar items. List visibility follows docList
     * as it is now, before the pending reload replaces it.
     */
    private void resetSelectionAfterMove() {
        selectedDocs.clear();

        if (docAdapter != null) {
            docAdapter.notifyDataSetChanged();
        }

        floatingMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);

        docAdapter.selectionMode = false;
        selectionMode = false;
        actionBar.setDisplayShowCustomEnabled(false);
        selectItem.setVisible(false);
        shareItem.setVisible(false);
        moveItem.setVisible(false);
        deleteSweepItem.setVisible(false);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        deleteItem.setVisible(false);

        if (docList.size() > 0) {
            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
        } else {
            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sharing needs readable names, so each file is renamed in place from its hidden name to its
     * original name. The "share" preference then tells onResume to rename the files back. A file
     * is left out when its original name is already taken or the rename fails.
     */
    public void shareSelected() {
        if (selectedDocs == null || selectedDocs.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        shareAllowed = true;

        // Check for folders
        for (int i = 0; i < selectedDocs.size(); i++) {
            // The shareAllowed test keeps it to one toast, even when several folders are selected.
            if (shareAllowed && selectedDocs.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, getResources().getString(R.string.cant_share_folder), Toast.LENGTH_SHORT).show();
                shareAllowed = false;
            }
        }

        if (!shareAllowed) return;

        // Prepare share intent
        ArrayList<Uri> fileUris = new ArrayList<>();
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        sendIntent.setType("*/*");

        for (int i = 0; i < selectedDocs.size(); i++) {
            tempFile = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getNewFileName());
            File renamed = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getOldFileName());
            if (!renamed.exists() && tempFile.renameTo(renamed)) {

                PrefsHelper.putBoolean("share", true);

                sharedFile = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getOldFileName());

                // The FileProvider authority is the package name followed by ".provider".
                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", sharedFile);
                fileUris.add(uri);
            }
        }

        // No chooser opens when no file could be renamed.
        if (!fileUris.isEmpty()) {
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app_via)));
        }
    }

    /**
     * Highlights the unhide button, then the delete button. Finishing the sequence stores that the
     * tutorial was shown. Cancelling leaves it pending, so the next entry into selection mode
     * shows it again.
     */
    public final void showUnhideTutorial() {
        new TapTargetSequence(this)
                .continueOnCancel(true)
                .targets(TapTarget.forView(findViewById(R.id.doc_unhide), getString(R.string.unhide_documents),
                                getString(R.string.unhide_select_document))
                        .outerCircleColor(R.color.white2)
                        .targetCircleColor(R.color.white2)
                        .textColor(R.color.theme_color)
                        .dimColor(R.color.white)
                        .descriptionTextColor(R.color.black),
                        TapTarget.forView(findViewById(R.id.doc_delete), getString(R.string.delete_document),
                                        getString(R.string.delete_select_document))
                                .outerCircleColor(R.color.white2)
                                .targetCircleColor(R.color.white2)
                                .textColor(R.color.theme_color)
                                .dimColor(R.color.white)
                                .descriptionTextColor(R.color.black))
                .considerOuterCircleCanceled(false)
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        TutorialPrefs.setShowTutorial(false); // mark as shown
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget sequenceStep) {
                    }

                    @Override
                    public void onSequenceStep(TapTarget sequenceStep, boolean targetClicked) {
                    }
                })
                .start();
    }

    /**
     * Refuses an empty selection or one that holds any folder. Otherwise it asks for confirmation,
     * and the unhide button starts unhideSelected.
     */
    public void showUnhideDialog() {
        if (selectedDocs == null || selectedDocs.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }

        // Check for folders in selectedDocs
        for (int i = 0; i < selectedDocs.size(); i++) {
            if (selectedDocs.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                Toast.makeText(this, "You can't unhide folder", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final Dialog dialog = new Dialog(CV_Document_Activity_2_0.this);
        dialog.setContentView(R.layout.vault_custom_unhide_dialog);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        final Button cancelBtn = dialog.findViewById(R.id.cancel);
        final Button unhide = dialog.findViewById(R.id.un_hide);

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        unhide.setOnClickListener(v -> unhideSelected(dialog, v));

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * UnhideRunnable copies selectedDocs when it is constructed here on the UI thread, before its
     * thread starts.
     */
    private void unhideSelected(Dialog dialog, View v) {
        allDocs.clear();
        allDocs.addAll(navigationHelper.getFilesByContentType(MMedia.DOCUMENT_CONTENT));

        new Thread(new UnhideRunnable(this, dialog)).start();
    }

    /**
     * Acts only on folders.get(0). Cancel clears the list that was passed in, which from
     * handleFolderMenu is selectedDocs itself.
     */
    public final void showDeleteFolderDialog(ArrayList<MMedia> folders) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        final Button cancelButton = dialog.findViewById(R.id.cancel);
        final Button doneButton = dialog.findViewById(R.id.done);
        ((TextView) dialog.findViewById(R.id.txtWarning)).setText(R.string.hidewarning);

        cancelButton.setOnClickListener(v -> cancelDeleteFolder(folders, dialog, v));

        // Resolved when the dialog opens and read later, when done is tapped.
        documentPath = FileUtils.DOCUMENT_FILE != null ? FileUtils.DOCUMENT_FILE.getAbsolutePath() : null;

        doneButton.setOnClickListener(v -> confirmDeleteFolder(folders, dialog, v));

        dialog.show();
    }

    private void cancelDeleteFolder(ArrayList<MMedia> folders, Dialog dialog, View v) {
        folders.clear();
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread. The folder's files are deleted outright, not moved to the recycle
     * folder, and its rows are removed by shown name and encrypted name.
     */
    private void confirmDeleteFolder(ArrayList<MMedia> folders, Dialog dialog, View v) {
        File folder = new File(documentPath + "/" + folders.get(0).getChildFolderEncryptName());
        try {
            FileUtils.deleteRecursive(folder);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        navigationHelper.deleteMediaByFolder(MMedia.DOCUMENT_CONTENT, folders.get(0).getChildFolderShowName(), folders.get(0).getChildFolderEncryptName());

        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        reloadDocuments();
    }

    /**
     * Shows the confirm dialog for the selected files. Done starts deleteSelectedAsync, which
     * moves them to the recycle folder.
     */
    public void showDeleteDialog() {
        if (selectedDocs != null && selectedDocs.size() != 0) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_dialog_delete);
            dialog.setCancelable(false);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            final Button cancelButton = dialog.findViewById(R.id.cancel);
            final Button doneButton = dialog.findViewById(R.id.done);
            ((TextView) dialog.findViewById(R.id.txtWarning)).setText(R.string.hidewarning);

            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            doneButton.setOnClickListener(v -> deleteSelectedAsync(dialog, v));

            dialog.show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteSelectedAsync(Dialog dialog, View v) {
        // the worker deletes a copy of the selection, as a reload on resume clears the shared one
        ArrayList<MMedia> selection = new ArrayList<>(selectedDocs);
        new Thread(() -> deleteSelected(dialog, selection)).start();
    }

    // Moves the selected files into the recycle bin folder
    private void deleteSelected(Dialog dialog, ArrayList<MMedia> selectedDocs) {
        // This runs on the worker thread, so all dialog and view work is posted to the UI thread.
        runOnUiThread(() -> showDeleteProgress(dialog));

        recyclePath = FileUtils.RECYCLE_FILE != null ? FileUtils.RECYCLE_FILE.getAbsolutePath() : null;

        for (int i = 0; i < selectedDocs.size(); i++) {
            // Folder entries in the selection are skipped.
            if (selectedDocs.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                File file = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getNewFileName());
                File recycleFolder = new File(recyclePath);
                String newPath = selectedDocs.get(i).getNewPath();
                if (file.isFile()) {
                    File outputFile = null;
                    try {
                        // If the move throws, that file's row is left unchanged.
                        outputFile = NetworkUtils.moveFile(this, file, recycleFolder, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    MMedia mMedia = selectedDocs.get(i);
                    // The current date is formatted as day.month.year with dots.
                    String deleteDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                    // The row receives both the recycle path and the folder the file was in
                    // before.
                    navigationHelper.updateMediaRecycle(MMedia.DOCUMENT_CONTENT, mMedia.getId(), recyclePath, newPath, deleteDate);

                    if (outputFile != null) {
                        MediaScannerConnection.scanFile(this, new String[]{outputFile.getParent() + "/" + selectedDocs.get(i).getNewFileName()}, null, new RecycleScanListener(this));
                    }
                }
            }
        }

        // The toast and the reset are posted, while the reload runs on its own thread between
        // them.
        runOnUiThread(this::showDeleteSuccess);

        reloadDocuments();

        runOnUiThread(this::resetSelectionAfterDelete);
    }

    private void showDeleteProgress(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        progressDialog.show();
    }

    private void showDeleteSuccess() {
        Toast.makeText(this, getResources().getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
    }

    /**
     * Like resetSelectionAfterMove, but also hides unhide. When docList is empty, the sort items
     * stay hidden as well.
     */
    private void resetSelectionAfterDelete() {
        selectedDocs.clear();
        floatingMenu.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        docAdapter.selectionMode = false;
        selectionMode = false;
        selectItem.setVisible(false);
        sortNameItem.setVisible(true);
        sortSizeItem.setVisible(true);
        sortDateItem.setVisible(true);
        deleteSweepItem.setVisible(false);
        shareItem.setVisible(false);
        moveItem.setVisible(false);
        deleteItem.setVisible(false);
        unhideItem.setVisible(false);
        actionBar.setDisplayShowCustomEnabled(false);

        if (docList.size() > 0) {
            docRecycler.setVisibility(View.VISIBLE);
            noDocLayout.setVisibility(View.GONE);
        } else {
            sortNameItem.setVisible(false);
            sortSizeItem.setVisible(false);
            sortDateItem.setVisible(false);
            deleteSweepItem.setVisible(false);
            docRecycler.setVisibility(View.GONE);
            noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds row titles from CV_Document_Folder_Activity_2_0.folderItems by position while counting
     * items. showMoveDialog passes that same list as items. Each row's check state follows the
     * outer selectedFolderIndex.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        public ArrayList<MMedia> items = new ArrayList<>();
        public Activity context;

        public FolderAdapter(CV_Document_Activity_2_0 folderActivity, ArrayList<MMedia> listItems) {
            this.items = listItems;
            this.context = folderActivity;
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vault_folder_itemview, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, final int position) {
            holder.titleView.setText(CV_Document_Folder_Activity_2_0.folderItems.get(position).getChildFolderShowName());

            if (position == selectedFolderIndex) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public CheckBox radioButton;

            public FolderViewHolder(final View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_folder_title);
                this.radioButton = itemView.findViewById(R.id.radio);

                View.OnClickListener listener = view -> onItemClick(view);

                itemView.setOnClickListener(listener);
                radioButton.setOnClickListener(listener);
            }

            // Tapping the selected folder again clears the selection
            private void onItemClick(View view) {
                if (selectedFolderIndex == getAdapterPosition()) {
                    selectedFolderIndex = -1;
                } else {
                    selectedFolderIndex = getAdapterPosition();
                }
                // Rebinding every row unchecks the previous choice.
                notifyDataSetChanged();
            }
        }
    }

}
