/*
 * Works through a list of paths on a background thread and then passes a result code to the
 * listener on the UI thread through onPostExecute. In copy mode each file is copied into the
 * RestoredPhotos download folder, with an extension added when its name has none; in delete mode
 * each file is deleted. A MediaScanner is created for each file handled. The first failure ends
 * the loop, so later paths are not processed.
 */
package recovery.task;

import android.app.Activity;
import android.os.AsyncTask;

import org.apache.commons.io.FileUtils;

import app.update.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Copies photos into RestoredPhotos, or deletes them when deleting is set. The listener gets ""
 * when done, or "Er1" when a file to copy no longer exists or could not be copied.
 */
public class PhotoRecoverTask extends AsyncTask<Void, Void, String> {
    public Activity activity;
    public ArrayList<String> paths;
    public boolean deleting;
    public PhotoResultListener listener;
    /**
     * This folder name is passed to AppUtils.getDownloadPath to find the target directory.
     */
    public String folder = "RestoredPhotos";

    public interface PhotoResultListener {
        void onResult(String errorCode);
    }

    public PhotoRecoverTask(Activity activity, ArrayList<String> paths, boolean deleting, PhotoResultListener listener) {
        this.activity = activity;
        this.paths = paths;
        this.deleting = deleting;
        this.listener = listener;
    }

    /**
     * Wraps the single path in a mutable one-element list.
     */
    public PhotoRecoverTask(Activity activity, String path, int count, boolean deleting, PhotoResultListener listener) {
        this(activity, new ArrayList<>(Collections.singletonList(path)), deleting, listener);
    }

    /**
     * Uses copy mode, with deleting set to false.
     */
    public PhotoRecoverTask(Activity activity, String path, int count, PhotoResultListener listener) {
        this(activity, path, count, false, listener);
    }

    @Override
    public String doInBackground(Void... voids) {
        File dir = new File(AppUtils.getDownloadPath(activity, folder));
        for (String path : paths) {
            File file = new File(path);
            // A missing file is skipped when deleting, but when copying it ends the whole task
            // with "Er1".
            if (!file.exists()) {
                if (deleting) continue;
                return "Er1";
            }
            try {
                if (deleting) {
                    file.delete();
                } else {
                    // The copy keeps the source's name plus any added extension, and commons-io
                    // copyFile replaces a file of that name already in the folder.
                    file = new File(dir, restoredName(file));
                    FileUtils.copyFile(new File(path), file);
                }
                // After a delete the scanner gets the deleted path; after a copy it gets the new
                // file.
                new MediaScanner(activity, file);
            } catch (IOException e) {
                e.printStackTrace();
                return "Er1";
            }
        }
        return "";
    }

    /**
     * The copy's name: a name with a dot stays; one without gets ".png" when the content starts with
     * PNG's signature (JPEG content never does), else ".jpg".
     */
    protected String restoredName(File source) {
        String name = source.getName();
        if (name.contains(".")) {
            return name;
        }
        // A file named "img123" whose first bytes are 0x89, 'P', 'N', 'G' becomes "img123.png";
        // any other content, or a read error, gives ".jpg".
        return name + (startsWith(source, 0x89, 'P', 'N', 'G') ? ".png" : ".jpg");
    }

    /**
     * Compares the leading bytes one at a time. read returns -1 at end of file, which equals no
     * byte value, so a file shorter than magic returns false.
     */
    private static boolean startsWith(File file, int... magic) {
        try (InputStream in = new FileInputStream(file)) {
            for (int b : magic) {
                if (in.read() != b) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPostExecute(String errorCode) {
        // Runs on the UI thread after doInBackground, so the listener may touch views.
        listener.onResult(errorCode);
    }
}
