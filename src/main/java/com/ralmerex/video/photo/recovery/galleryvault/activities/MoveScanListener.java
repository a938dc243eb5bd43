/*
 * Scan callback for files moved by the no-folder branch of MoveAudiosTask; it only logs the
 * scanned path.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ads.util.Logger;

public class MoveScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MoveAudiosTask task;

    public MoveScanListener(MoveAudiosTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        Logger.debug("TAG", "onScanCompleted: " + s);
    }
}
