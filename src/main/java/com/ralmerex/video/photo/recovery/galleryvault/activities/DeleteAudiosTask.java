/*
 * Runs on a background executor to move each selected audio file into FileUtils.RECYCLE_FILE and
 * mark its record as recycled, then posts DeleteDoneRunnable to the UI thread. Folder entries and
 * files missing from disk are skipped, and an item whose move throws keeps its record unchanged.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;

import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;

public class DeleteAudiosTask implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedItems = new ArrayList<>(CV_Audio_Activity_2_0.selectedItems);
    public final CV_Audio_Activity_2_0 activity;
    public final ExecutorService executor;

    public DeleteAudiosTask(CV_Audio_Activity_2_0 activity, ExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
    }

    @Override
    public void run() {
        for (int i = 0; i < selectedItems.size(); i++) {

            // Only file entries are processed; a selected folder is left untouched.
            if (selectedItems.get(i).getIsDirectory() == MMedia.DIR_FILE) {

                File file = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());
                // The current folder is captured before the move and stored as the old path in the
                // recycle record.
                String oldPath = selectedItems.get(i).getNewPath();
                File recycleDir = new File(FileUtils.RECYCLE_FILE.getAbsolutePath());

                if (file.isFile()) {

                    File copyTo = null;
                    try {
                        copyTo = NetworkUtils.moveToDirectory(activity, file, recycleDir, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    MMedia media = selectedItems.get(i);

                    // Day, month and four-digit year separated by dots, formatted in the default
                    // locale.
                    String currentDate = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
                    // The record is marked recycled only if the file move did not throw.
                    activity.navigationHelper.updateMediaRecycle(MMedia.AUDIO_CONTENT, media.getId(), FileUtils.RECYCLE_FILE.getAbsolutePath(), oldPath, currentDate);

                    if (copyTo != null) {
                        MediaScannerConnection.scanFile(activity,
                                new String[]{copyTo.getParent() + "/" + selectedItems.get(i).getNewFileName()},
                                null,
                                new DeleteScanListener(this));
                    }
                }
            }
        }

        // Posted after the loop, so the UI resets only once every item has been tried.
        activity.runOnUiThread(new DeleteDoneRunnable(this));
        // Shutting down lets the executor's single worker thread end, since no other task is given
        // to it.
        executor.shutdown();
    }
}
