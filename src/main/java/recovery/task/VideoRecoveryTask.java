/*
 * Runs the parent task's restore-or-delete job for videos. Both constructors pass their arguments
 * unchanged to PhotoRecoverTask and then set folder to RestoredVideos, and restoredName keeps each
 * source file's own name.
 */
package recovery.task;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * The video form of PhotoRecoverTask: copies into RestoredVideos under the same name, or deletes.
 */
public class VideoRecoveryTask extends PhotoRecoverTask {

    public interface VideoTaskCallback extends PhotoResultListener {
    }

    public VideoRecoveryTask(Activity activity, ArrayList<String> paths, boolean deleting, VideoTaskCallback callback) {
        super(activity, paths, deleting, callback);
        folder = "RestoredVideos";
    }

    public VideoRecoveryTask(Activity activity, String path, int count, boolean deleting, VideoTaskCallback callback) {
        super(activity, path, count, deleting, callback);
        folder = "RestoredVideos";
    }

    @Override
    protected String restoredName(File source) {
        // Returns the bare name without its directory, so /DCIM/clip.mp4 is restored as clip.mp4.
        return source.getName();
    }
}
