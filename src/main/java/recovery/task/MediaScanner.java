package recovery.task;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * One-shot scanner client. It connects on construction, scans the single file once connected, and
 * disconnects after that scan completes.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public File file;
    public MediaScannerConnection ms;

    public MediaScanner(Context context, File file2) {
        this.file = file2;
        MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(context, this);
        this.ms = mediaScannerConnection;
        mediaScannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        this.ms.scanFile(this.file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        this.ms.disconnect();
    }
}
