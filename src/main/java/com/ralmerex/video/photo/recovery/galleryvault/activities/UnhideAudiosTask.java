/*
 * Runs on a background executor to return each selected audio to its stored old path and restore
 * its old file name, then posts UnhideDoneRunnable to the UI thread. Files missing from disk are
 * skipped.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.media.MediaScannerConnection;

import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.ads.util.Logger;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class UnhideAudiosTask implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedItems = new ArrayList<>(CV_Audio_Activity_2_0.selectedItems);
    public final CV_Audio_Activity_2_0 activity;
    public final Dialog dialog;
    public final ExecutorService executor;

    public UnhideAudiosTask(CV_Audio_Activity_2_0 activity, Dialog dialog, ExecutorService executor) {
        this.activity = activity;
        this.dialog = dialog;
        this.executor = executor;
    }

    @Override
    public void run() {
        for (int i = 0; i < selectedItems.size(); i++) {

            File file = new File(selectedItems.get(i).getNewPath() + "/" + selectedItems.get(i).getNewFileName());

            if (file.isFile()) {

                File copyTo = null;
                try {
                    // An IOException leaves copyTo null, so neither the rename nor the scan runs
                    // for that item.
                    copyTo = NetworkUtils.moveToDirectory(activity, file, new File(selectedItems.get(i).getOldPath()), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (copyTo != null) {
                    // The moved file still carries its new name and is renamed to the old one; the
                    // scan path uses the old name whether or not that rename worked.
                    copyTo.renameTo(new File(copyTo.getParent() + "/" + selectedItems.get(i).getOldFileName()));
                    MediaScannerConnection.scanFile(activity,
                            new String[]{copyTo.getParent() + "/" + selectedItems.get(i).getOldFileName()},
                            null,
                            (path, uri) -> Logger.debug("TAG", "onScanCompleted: " + path));
                }
            }
        }

        // Posted only after every item has been tried, then the executor is shut down.
        activity.runOnUiThread(new UnhideDoneRunnable(this));
        executor.shutdown();
    }
}
