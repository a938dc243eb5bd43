/*
 * Holds the app's storage locations as static strings and offers small file helpers. The
 * Pictures-based paths are fixed when the class loads. defaultPath and screenShots stay null until
 * the constructor runs with a Context, builds them from the app name and creates both folders, so
 * getScreenShotFolder depends on that constructor having run first. The other helpers check
 * whether a database or one of the fixed folders exists, or delete a file tree.
 */
package com.ralmerex.video.photo.recovery.galleryvault.common;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Keep;

import com.ralmerex.video.photo.recovery.R;

import java.io.File;
import java.io.FileNotFoundException;

@Keep
public class FileUtils {
    /**
     * Resolved once at class load from the shared Pictures directory; these two are not final,
     * unlike the paths below.
     */
    public static String BACKUP_PHOTO_DIR_FOR_TECH_SYSTEM_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/gallery Vault/Photos");
    public static String BACKUP_VIDEO_DIR_FOR_TECH_SYSTEM_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/gallery Vault/Video");
    public static final String CV_AUDIO_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.gallery Lock/Audios");
    public static final String CV_DOC_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.gallery Lock/Document");
    public static final String CV_PHOTOS_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.gallery Lock/Photos");
    public static final String CV_RECYCLER_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.gallery Lock/Recyclebin");
    public static final String CV_VIDEOS_PATH = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.gallery Lock/Videos");
    /**
     * This and the other File fields below start as null, and nothing in this class assigns them.
     */
    public static File AUDIO_FILE = null;
    public static String AUDIO_FOLDER_NAME = "w58g4b1vd7b54tg7x5v1b74e2c";
    public static File DOCUMENT_FILE = null;
    public static String DOCUMENT_FOLDER_NAME = "f8b21n7df1f545bgfd51sd5fdc";
    public static File PHOTO_FILE = null;
    public static String PHOTO_FOLDER_NAME = "vkf54vf85vf5bgf4fd2cdv5bvc";
    public static File RECYCLE_FILE = null;
    public static String RECYCLE_FOLDER_NAME = "f8b21n7df1f545bgfd51sd5fmc";
    public static File VIDEO_FILE = null;
    public static String VIDEO_FOLDER_NAME = "cd5b5dv5451fd22b5d4ds21fdc";
    private static String defaultPath = null;
    public static String screenShots;

    public FileUtils(Context context) {

        String appName = context.getString(R.string.app_name);
        // Sets shared static state from an instance constructor, so each new FileUtils overwrites
        // these paths for every caller, and folder creation happens only here.
        defaultPath = Environment.getExternalStorageDirectory() + File.separator + appName;
        screenShots = defaultPath + "/ScreenShots";
        createFoldersIfNotExist();
    }

    public static boolean doesDatabaseExist(Context context,String databaseName) {
        return context.getDatabasePath(databaseName).exists();
    }

    public static String getScreenShotFolder() {
        // Returns "null/" if no FileUtils has been constructed yet, because string concatenation
        // turns a null screenShots into the text null.
        return screenShots + "/";
    }


    private static void createFoldersIfNotExist() {
        // mkdirs also creates missing parents; the exists checks only skip the call when the
        // folder is already there.
        File mainDir = new File(defaultPath);
        File screenShotsDir = new File(screenShots);
        if (!mainDir.exists()) {
            mainDir.mkdirs();
        }
        if (!screenShotsDir.exists()) {
            screenShotsDir.mkdirs();
        }
    }

    public static boolean deleteRecursive(File fileOrDirectory) throws FileNotFoundException {

        // A missing root is reported by exception rather than by false, so false means something
        // existed but could not be removed.
        if (!fileOrDirectory.exists()) {
            throw new FileNotFoundException(fileOrDirectory.getAbsolutePath());
        }

        // Children go first; once one fails, the rest are left alone
        if (fileOrDirectory.isDirectory()) {
            boolean deleted = true;
            for (File child : fileOrDirectory.listFiles()) {
                deleted = deleted && deleteRecursive(child);
            }
            // A directory is removed only after all its children are. Example: with children a and
            // b, if a fails then b is never tried, the directory stays and false is returned.
            return deleted && fileOrDirectory.delete();
        } else {
            return fileOrDirectory.delete();
        }
    }

    public static boolean isCvDocumentPathAvailable() {
        // Each of these checks reports only whether the path exists right now; none of them
        // creates it.
        return new File(CV_DOC_PATH).exists();
    }

    public static boolean isCvAudioPathAvailable() {
        return new File(CV_AUDIO_PATH).exists();
    }

    public static boolean isCvVideoPathAvailable() {
        return new File(CV_VIDEOS_PATH).exists();
    }

    public static boolean isCvPhotoPathAvailable() {
        return new File(CV_PHOTOS_PATH).exists();
    }

    public static boolean isCvRecyclePathAvailable() {
        return new File(CV_RECYCLER_PATH).exists();
    }
}
