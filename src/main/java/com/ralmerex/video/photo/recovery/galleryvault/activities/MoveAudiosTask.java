/*
 * Runs on a background executor to move the copied selection to the folder chosen in the move
 * dialog, then posts MoveDoneRunnable to the UI thread. A checked folder goes through the
 * activity's recursive moveFiles. With no folder checked, each existing file is moved here to the
 * top of FileUtils.AUDIO_FILE and its record's path is updated.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;

import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class MoveAudiosTask implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedItems = new ArrayList<>(CV_Audio_Activity_2_0.selectedItems);
    public final CV_Audio_Activity_2_0 activity;
    public final ExecutorService executor;

    public MoveAudiosTask(CV_Audio_Activity_2_0 activity, ExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
    }

    @Override
    public void run() {

        // The loop runs over folderList even for the no-folder case, so when folderList is empty
        // nothing is moved at all.
        for (int k = 0; k < CV_Audio_Folder_Activity_2_0.folderList.size(); k++) {

            if (k == activity.selectedFolderIndex) {
                // The folder on disk is named by the child folder's encrypted name, not its shown
                // name.
                File destAddress = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + CV_Audio_Folder_Activity_2_0.folderList.get(k).getChildFolderEncryptName());
                // The chain starts at the first copied item and recurses through the rest.
                activity.moveFiles(selectedItems, selectedItems.get(0), destAddress);
            } else if (activity.selectedFolderIndex == -1) {

                File destAddress = new File(FileUtils.AUDIO_FILE.getAbsolutePath());
                for (int j = 0; j < selectedItems.size(); j++) {
                    File file = new File(selectedItems.get(j).getNewPath() + "/" + selectedItems.get(j).getNewFileName());
                    File destDir = new File(destAddress.getAbsolutePath());

                    if (file.isFile()) {

                        File copyTo = null;
                        try {
                            copyTo = NetworkUtils.moveToDirectory(activity, file, destDir, false);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed move skips the item and leaves its record's path as it was.
                            continue;
                        }
                        MMedia media = selectedItems.get(j);
                        activity.navigationHelper.updateMediaNewPath(MMedia.AUDIO_CONTENT, media.getId(), destAddress.getPath());
                        if (copyTo != null) {
                            MediaScannerConnection.scanFile(activity,
                                    new String[]{copyTo.getParent() + "/" + selectedItems.get(j).getNewFileName()},
                                    null,
                                    new MoveScanListener(this));
                        }
                    }
                }
            }
        }

        activity.runOnUiThread(new MoveDoneRunnable(this));
        executor.shutdown();
    }
}
