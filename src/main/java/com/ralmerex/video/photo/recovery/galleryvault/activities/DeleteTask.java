/*
 * Moves the selected vault items into the recycle folder on a background thread, records each move
 * in the database with a day.month.year date, then resets the activity's selection UI. A folder is
 * renamed whole into the recycle folder, and a file goes through NetworkUtils.moveFile and is then
 * scanned. The task reads VideoFolderPath and RecyclePath from the activity, so startDeleteTask
 * must set them before execute. The completion is posted to the UI thread and the executor passed
 * in is shut down.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;

public class DeleteTask implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedMedia = new ArrayList<>(CV_Video_Folder_Activity_2_0.selectedMedia);
    /**
     * Activity whose paths and database helper the task reads and whose UI it resets afterwards.
     */
    public final CV_Video_Folder_Activity_2_0 folderActivity;
    /**
     * Executor running this task; run shuts it down at the end so its single thread can finish.
     */
    public final ExecutorService executor;

    public DeleteTask(CV_Video_Folder_Activity_2_0 activity, ExecutorService executor) {
        folderActivity = activity;
        this.executor = executor;
    }

    @Override
    public void run() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FOLDER) {
                    // The folder keeps its random name in the recycle folder, so its contents come
                    // along in one rename.
                    File Childfrom = new File(folderActivity.VideoFolderPath + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                    File Childto = new File(folderActivity.RecyclePath + "/" + selectedMedia.get(i).getChildFolderEncryptName());
                    // The row is updated only when the rename succeeds; both paths are stored
                    // empty and only the date is recorded.
                    if (Childfrom.renameTo(Childto)) {

                        MMedia media = selectedMedia.get(i);
                        // No locale is given, so the default locale formats the date as two-digit
                        // day and month, then the year.
                        String date = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                        folderActivity.navigationHelper.updateMediaRecycle(MMedia.VIDEO_CONTENT, media.getId(), "", "", date);
                    }
                } else {
                    if (selectedMedia.get(i).getIsDirectory() == MMedia.DIR_FILE) {
                        // The source is the vault root plus the new file name, matching how
                        // scanVideoFiles lists files straight from the root.
                        File fileFromPath = new File(folderActivity.VideoFolderPath + "/" + selectedMedia.get(i).getNewFileName());
                        File fileToPath = new File(folderActivity.RecyclePath);
                        // The item's folder before the move, stored below as the place to restore
                        // it to.
                        String oldPath = selectedMedia.get(i).getNewPath();
                        if (fileFromPath.isFile()) {
                            File destFile = null;
                            try {
                                destFile = NetworkUtils.moveFile(folderActivity, fileFromPath, fileToPath, false);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }

                            MMedia media = selectedMedia.get(i);
                            String date = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                            // Stores the old folder so a restore knows where to go. This runs only
                            // when moveFile did not throw.
                            folderActivity.navigationHelper.updateMediaRecycle(MMedia.VIDEO_CONTENT, media.getId(), folderActivity.RecyclePath, oldPath, date);
                            // The scan runs only for a file that moveFile returned.
                            if (destFile != null) {
                                MediaScannerConnection.scanFile(folderActivity, new String[]{destFile.getParent() + "/" + selectedMedia.get(i).getNewFileName()}, null, new DeleteTaskScanListener(this));
                            }

                        }
                    }
                }
            }
        }

        // The completion is posted even if some items failed, so the success toast shows either
        // way.
        folderActivity.runOnUiThread(() -> {
            onDeleteFinished();
        });
        executor.shutdown();
    }

    private void onDeleteFinished() {
        Toast.makeText(folderActivity, folderActivity.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        CV_Video_Folder_Activity_2_0.selectedMedia.clear();
        folderActivity.reloadVideos();
        CV_Video_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Video_Folder_Activity_2_0.photoButtonLayout.setVisibility(View.GONE);
        folderActivity.videoAdapter.selectionMode = false;
        CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
        CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.deleteItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortByItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.shareItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.moveItem.setVisible(false);
        if (folderActivity.mediaList.size() > 0) {
            folderActivity.recyclerView.setVisibility(View.VISIBLE);
            folderActivity.noImageLayout.setVisibility(View.GONE);

        } else {
            folderActivity.recyclerView.setVisibility(View.GONE);
            folderActivity.noImageLayout.setVisibility(View.VISIBLE);
        }
    }
}
