/*
 * Scan-completion callback for files DeleteTask moves into the recycle folder; it logs the scanned
 * path and ignores the uri.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ads.util.Logger;

public class DeleteTaskScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final DeleteTask task;

    public DeleteTaskScanListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.log("TAG", "onScanCompleted: " + path);
    }
}
