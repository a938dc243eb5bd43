package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan callback used by UnhideTask; it does nothing when a scan completes.
 */
public class UnhideScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final UnhideTask task;

    public UnhideScanListener(UnhideTask task) {
        this.task = task;
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {

    }

}
