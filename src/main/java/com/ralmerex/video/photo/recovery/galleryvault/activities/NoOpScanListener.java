/*
 * Scan callback that UnhideRunnable passes for each restored file. It ignores the result of the
 * scan.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final UnhideRunnable unhideRunnable;

    public NoOpScanListener(UnhideRunnable unhideRunnable) {
        this.unhideRunnable = unhideRunnable;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
}
