package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.media.MediaScannerConnection;

import app.ads.util.Logger;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Worker-thread unhide: each selected file is moved back to its original folder and renamed to its
 * original name. Database records are not changed here.
 */
public class UnhideAudiosTask implements Runnable {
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
        for (int i = 0; i < CV_Audio_Activity_2_0.selectedItems.size(); i++) {

            File file = new File(CV_Audio_Activity_2_0.selectedItems.get(i).getNewPath() + "/" + CV_Audio_Activity_2_0.selectedItems.get(i).getNewFileName());

            if (file.isFile()) {

                File copyTo = null;
                try {
                    // If the move throws, copyTo stays null and the file keeps its hidden name in
                    // the vault.
                    copyTo = NetworkUtils.moveToDirectory(activity, file, new File(CV_Audio_Activity_2_0.selectedItems.get(i).getOldPath()), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (copyTo != null) {
                    // The scan uses the renamed path even if the rename failed.
                    copyTo.renameTo(new File(copyTo.getParent() + "/" + CV_Audio_Activity_2_0.selectedItems.get(i).getOldFileName()));
                    MediaScannerConnection.scanFile(activity,
                            new String[]{copyTo.getParent() + "/" + CV_Audio_Activity_2_0.selectedItems.get(i).getOldFileName()},
                            null,
                            (path, uri) -> Logger.debug("TAG", "onScanCompleted: " + path));
                }
            }
        }

        activity.runOnUiThread(new UnhideDoneRunnable(this));
        executor.shutdown();
    }
}
