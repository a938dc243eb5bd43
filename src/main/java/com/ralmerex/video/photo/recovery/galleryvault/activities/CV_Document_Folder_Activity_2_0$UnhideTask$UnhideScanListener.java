/*
 * Scan-completion callback that UnhideTask hands to MediaScannerConnection.scanFile for each
 * restored file. Its onScanCompleted does nothing with the path or uri it receives.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class CV_Document_Folder_Activity_2_0$UnhideTask$UnhideScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final CV_Document_Folder_Activity_2_0$UnhideTask task;

    public CV_Document_Folder_Activity_2_0$UnhideTask$UnhideScanListener(CV_Document_Folder_Activity_2_0$UnhideTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
