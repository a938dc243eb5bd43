/*
 * Scan-completion callback handed to the media scanner for each file UnhideTask restores; it holds
 * that task and does nothing when called.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class UnhideTaskScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final UnhideTask task;

    public UnhideTaskScanListener(UnhideTask task) {
        this.task = task;
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {

    }

}
