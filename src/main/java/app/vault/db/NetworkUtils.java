package app.vault.db;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.network.monitor.ConnectivityReceiver;
import app.update.AppUtils;

/**
 * Helpers the vault screens share: connectivity, moving files in and out of the vault, random
 * names, file types by extension, time and size texts, and the player's sleep timer.
 */
public class NetworkUtils {

    /**
     * The video player clears this once playback has been set up.
     */
    public static boolean isFirstPlay = true;
    /**
     * Read once at class load from the system resources. These are the whole display's sizes, and
     * later rotations do not update them.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "3gp", "avi", "mov", "webm", "m4v", "wmv", "flv");
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr", "wma", "opus");
    private static final List<String> DOCUMENT_TYPES = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf", "csv", "odt", "txt");

    /**
     * Only one timer is tracked; cancelSleepTimer removes the most recently started one.
     */
    private static Handler sleepHandler;
    private static Runnable sleepTask;

    public static boolean isNetworkAvailable(Context context) {
        return ConnectivityReceiver.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Moves source into destDir under its own name and returns the moved file. With createDestDir
     * false a missing destDir fails the move; an existing file of that name fails it too.
     */
    public static File moveFile(Context context, File source, File destDir, boolean createDestDir) throws IOException {
        // When a plain rename fails, Commons IO copies the file and then deletes the source.
        FileUtils.moveFileToDirectory(source, destDir, createDestDir);
        // The path is rebuilt from the name because moveFileToDirectory returns nothing.
        return new File(destDir, source.getName());
    }

    public static File moveFileToFolder(Context context, File source, File destDir, boolean createDestDir) throws IOException {
        return moveFile(context, source, destDir, createDestDir);
    }

    public static File moveToDirectory(Context context, File source, File destDir, boolean createDestDir) throws IOException {
        return moveFile(context, source, destDir, createDestDir);
    }

    /**
     * The callers hide or recycle the file with this, so it is moved like moveFile.
     */
    public static File copyFile(Context context, File source, File destDir, boolean createDestDir) throws IOException {
        return moveFile(context, source, destDir, createDestDir);
    }

    /**
     * Lower-case letters and digits, e.g. 35 characters for a hidden file's name.
     */
    public static String randomName(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        // There are 36 symbols per place, so 35 characters give 36^35 names. Length 0 gives an
        // empty string, and a negative length throws.
        Random random = new Random();
        StringBuilder name = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            name.append(chars.charAt(random.nextInt(chars.length())));
        }
        return name.toString();
    }

    public static String randomString(int length) {
        return randomName(length);
    }

    public static String generateRandomName(int length) {
        return randomName(length);
    }

    private static boolean hasType(String fileName, List<String> types) {
        int dot = fileName.lastIndexOf('.');
        // Only the last extension counts and case is ignored, so "a.tar.MP4" is a video. Names
        // without a dot, or ending in one, match no type.
        return dot >= 0 && types.contains(fileName.substring(dot + 1).toLowerCase(Locale.US));
    }

    public static boolean isImage(String fileName) {
        return hasType(fileName, IMAGE_TYPES);
    }

    public static boolean isImageFile(String fileName) {
        return isImage(fileName);
    }

    public static boolean isVideo(String fileName) {
        return hasType(fileName, VIDEO_TYPES);
    }

    public static boolean isVideoFile(String fileName) {
        return isVideo(fileName);
    }

    public static boolean isAudio(String fileName) {
        return hasType(fileName, AUDIO_TYPES);
    }

    public static boolean isAudioFile(String fileName) {
        return isAudio(fileName);
    }

    public static boolean isDocument(String fileName) {
        return hasType(fileName, DOCUMENT_TYPES);
    }

    public static boolean isDocumentFile(String fileName) {
        return isDocument(fileName);
    }

    public static String formatTime(long millis) {
        return AppUtils.formatDuration(millis);
    }

    public static String formatDuration(long millis) {
        return AppUtils.formatDuration(millis);
    }

    public static String formatFileSize(long size) {
        return AppUtils.formatSize(size);
    }

    /**
     * Closes the player when the minutes have passed, unless cancelSleepTimer runs first.
     */
    public static void startSleepTimer(int minutes, Activity activity) {
        sleepHandler = new Handler(Looper.getMainLooper());
        // The task holds the activity until it runs or is cancelled.
        sleepTask = activity::finish;
        // The product is computed in long, so large minute counts cannot overflow int: 30 gives
        // 1,800,000 ms.
        sleepHandler.postDelayed(sleepTask, minutes * 60000L);
    }

    public static void cancelSleepTimer() {
        // With no started timer this does nothing. sleepHandler is always set whenever sleepTask
        // is.
        if (sleepTask != null) {
            sleepHandler.removeCallbacks(sleepTask);
            sleepTask = null;
        }
    }
}
