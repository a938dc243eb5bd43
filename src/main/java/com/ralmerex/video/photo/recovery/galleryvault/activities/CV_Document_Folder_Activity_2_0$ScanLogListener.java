/*
 * Scan-completion callback that only logs the scanned path under the tag "TAG". deleteSelected
 * hands it to MediaScannerConnection.scanFile after moving a file into the recycle folder.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ads.util.Logger;

public class CV_Document_Folder_Activity_2_0$ScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    public final CV_Document_Folder_Activity_2_0 activity;

    public CV_Document_Folder_Activity_2_0$ScanLogListener(CV_Document_Folder_Activity_2_0 activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.log("TAG", "onScanCompleted: " + path);
    }
}
