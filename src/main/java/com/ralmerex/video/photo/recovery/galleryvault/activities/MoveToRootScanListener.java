/*
 * Media-scan callback for files pasted into the document root. When a scan completes, it only logs
 * the scanned path under the tag TAG.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ads.util.Logger;

public class MoveToRootScanListener implements MediaScannerConnection.OnScanCompletedListener {
    private final CV_Document_Activity_2_0 activity;

    public MoveToRootScanListener(CV_Document_Activity_2_0 activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        Logger.log("TAG", "onScanCompleted: " + s);
    }
}
