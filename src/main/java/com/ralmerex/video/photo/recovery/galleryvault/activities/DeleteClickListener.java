/*
 * Confirms the delete dialog by moving the selected entries into the recycle area,
 * FileUtils.RECYCLE_FILE. onClick shows the progress, dismisses the dialog and hands deleteFiles
 * to a one-thread executor. deleteFiles renames folders, moves files with NetworkUtils.moveFile
 * and records each move that did not fail through the activity's navigationHelper. It then posts
 * onDeleteFinished to the UI thread. The class works on its own copy of the selection and resets
 * the activity's static menu and view fields when done.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeleteClickListener implements View.OnClickListener {
    // copied when the dialog is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedMedia = new ArrayList<>(CV_Photo_Folder_Activity_2_0.selectedMedia);
    public final CV_Photo_Folder_Activity_2_0 activity;
    public final Dialog dialog;

    public DeleteClickListener(CV_Photo_Folder_Activity_2_0 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Click handlers run on the UI thread, so the runOnUiThread call below shows the progress at
     * once, before the dialog is dismissed and the background task starts.
     */
    @Override
    public void onClick(View v) {
        // 1. تحديث الواجهة
        activity.runOnUiThread(() -> showProgress());

        // 2. إغلاق الحوار
        if (dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }

        // 3. تحديد المسارات
        String photoPath = null;
        File photoFile = FileUtils.PHOTO_FILE;
        if (photoFile != null) photoPath = photoFile.getAbsolutePath();

        String recyclePath = null;
        File recycleFile = FileUtils.RECYCLE_FILE;
        if (recycleFile != null) recyclePath = recycleFile.getAbsolutePath();

        // 4. تنفيذ الحذف
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Effectively final copies, so the lambda can capture the two root paths.
        String finalPhotoPath = photoPath;
        String finalRecyclePath = recyclePath;
        // The executor is passed in so the task can shut down its own executor when the loop ends.
        executor.execute(() -> deleteFiles(finalPhotoPath, finalRecyclePath, executor));
    }

    private void showProgress() {
        activity.progressDialog.show();
    }

    /**
     * Runs on the UI thread after every entry was tried. It reloads, drops the shared selection
     * and restores the normal menu and floating menu, then picks the list or the empty layout from
     * mediaList.
     */
    private void onDeleteFinished() {
        Toast.makeText(activity, activity.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();

        // تحديث القائمة
        CV_Photo_Folder_Activity_2_0.reloadMediaFromActivity(activity);
        CV_Photo_Folder_Activity_2_0.selectedMedia.clear();

        // استعادة الواجهة
        CV_Photo_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Photo_Folder_Activity_2_0.photoButtonLayout.setVisibility(View.GONE);
        activity.mediaAdapter.selectMode = false;
        CV_Photo_Folder_Activity_2_0.selectionMode = false;
        CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
        CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.shareItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.moveItem.setVisible(false);

        // عرض النتائج
        if (activity.mediaList.size() > 0) {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.noImageLayout.setVisibility(View.GONE);
        } else {
            activity.recyclerView.setVisibility(View.GONE);
            activity.noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the executor thread. A folder is renamed whole from the vault root into the recycle
     * root under the same encrypted name, and a failed rename leaves its record untouched.
     */
    private void deleteFiles(String photoPath, String recyclePath, ExecutorService executor) {
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                // ذهاب لسلة المحذوفات بدلاً من المسح النهائي
                File oldFolderFile = new File(photoPath + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                File newFolderFile = new File(recyclePath + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                boolean success = oldFolderFile.renameTo(newFolderFile);

                if (success) {
                    // The date is the current day in dd.MM.yyyy form.
                    String upDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                    activity.navigationHelper.updateMediaRecycle(MMedia.PHOTO_CONTENT, selectedMedia.get(i).getId(), "", "", upDate);
                }
            } else if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                // The file path is built from the vault root and the hidden name. A file not found
                // there is skipped with no record change.
                File filePhotoTemp = new File(photoPath + "/" + selectedMedia.get(i).getNewFileName());
                File recycleDir = null;
                if (recyclePath != null) {
                    recycleDir = new File(recyclePath);
                }

                File movedFile = null;
                String oldfilePath = selectedMedia.get(i).getNewPath();

                // نقل لسلة المحذوفات
                if (filePhotoTemp.isFile()) {
                    try {
                        movedFile = NetworkUtils.moveFile(activity, filePhotoTemp, recycleDir, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }

                    String upDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                    // The recycle row is written only when moveFile did not throw. It stores the
                    // recycle path and the item's earlier folder so the item can be restored later.
                    activity.navigationHelper.updateMediaRecycle(MMedia.PHOTO_CONTENT, selectedMedia.get(i).getId(), recyclePath, oldfilePath, upDate);

                    // تحديث المعرض
                    if (movedFile != null) {
                        // The scan covers the file's new place in the recycle area, and its
                        // listener only logs.
                        MediaScannerConnection.scanFile(activity,
                                new String[]{movedFile.getParent() + "/" + selectedMedia.get(i).getNewFileName()},
                                null, new DeleteClickScanListener(this));
                    }
                }
            }
        }

        // العودة للواجهة الرئيسية
        activity.runOnUiThread(() -> onDeleteFinished());
        // Called after the UI post, so the executor's thread ends once this task returns.
        executor.shutdown();
    }
}
