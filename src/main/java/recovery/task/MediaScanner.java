/*
 * Asks the platform media scanner to scan one file. The constructor connects, the connected
 * callback requests a scan with no MIME type, and the completion callback disconnects, so each
 * instance serves one file and one connection.
 */
package recovery.task;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public File file;
    public MediaScannerConnection ms;

    public MediaScanner(Context context, File file) {
        this.file = file;
        this.ms = new MediaScannerConnection(context, this);
        this.ms.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        this.ms.scanFile(this.file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.ms.disconnect();
    }
}
