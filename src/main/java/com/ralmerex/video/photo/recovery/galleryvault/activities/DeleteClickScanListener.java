/*
 * Media scanner callback for files DeleteClickListener moved to the recycle area. It only writes
 * the scanned path to the debug log and keeps the listener that started the scan in a field.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.ads.util.Logger;

public class DeleteClickScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DeleteClickListener clickListener;

    public DeleteClickScanListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.debug("TAG", "onScanCompleted: " + path);
    }
}
