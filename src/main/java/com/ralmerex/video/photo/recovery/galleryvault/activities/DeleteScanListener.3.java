package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import adlib.log.Logger;

/**
 * Scan callback used by DeleteTask; it only logs the scanned path.
 */
public class DeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final DeleteTask task;

    public DeleteScanListener(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.log("TAG", "onScanCompleted: " + path);
    }
}
