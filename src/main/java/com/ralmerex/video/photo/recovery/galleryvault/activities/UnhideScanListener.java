/*
 * Media scanner callback for a file UnhideClickListener has put back under its original name. It
 * only writes the scanned path to the debug log and keeps the listener that started the scan in a
 * field.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ads.util.Logger;

public class UnhideScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final UnhideClickListener clickListener;

    public UnhideScanListener(UnhideClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.debug("TAG", "onScanCompleted: " + path);
    }
}
