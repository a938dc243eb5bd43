/*
 * Formats byte counts, dates and durations as display text, builds paths under the public
 * Downloads directory, and adjusts dialog windows, the status bar and a press animation on views.
 * Every size method ends in formatSize, so a change there changes all size labels, including the
 * one setDeleteSize writes into a view. The status bar methods all go through setStatusBarColor,
 * which sets the window flags and color before the light-icon flag is switched.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralmerex.video.photo.recovery.R;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * 1024-step units with one decimal, e.g. 1536 gives "1.5 KB"; 0 or less gives "0 B".
     */
    public static String formatSize(long size) {
        // Math.log10 of zero is negative infinity and of a negative number is NaN, so both are
        // answered here before the unit index is computed.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The index is the floor of the base-1024 logarithm, capped at the last unit. For example,
        // 1536 gives about 1.06, so KB. 2^31 bytes gives 3.1, so GB, and 2^31 / 1024^3 is 2,
        // printed as "2 GB". Values of 1024 TB and above stay in TB with a larger number.
        int unit = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        // The pattern groups thousands and keeps at most one decimal, dropping a trailing ".0", so
        // 2.0 prints as "2". Separators follow the default locale.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unit)) + " " + units[unit];
    }

    /**
     * This method and the three below each return exactly formatSize(size), with no case of their
     * own.
     */
    public static String formatBytes(long size) {
        return formatSize(size);
    }

    public static String formatShortSize(long size) {
        return formatSize(size);
    }

    public static String formatSizeLabel(long size) {
        return formatSize(size);
    }

    public static String formatBytesOrZero(long size) {
        return formatSize(size);
    }

    /**
     * The view's own context resolves delete_title, and the size is appended in parentheses after
     * it.
     */
    public static void setDeleteSize(long size, TextView textView) {
        textView.setText(textView.getContext().getString(R.string.delete_title) + " (" + formatSize(size) + ")");
    }

    public static String formatDate(long time) {
        // The date and time use the default locale and the device time zone.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(time));
    }

    /**
     * Milliseconds as hh:mm:ss, e.g. 83000 gives "00:01:23".
     */
    public static String formatDuration(long millis) {
        // Integer division drops sub-second parts, and hours do not wrap at 24, so 90000000 ms
        // gives "25:00:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * The folder under Downloads where restored files are copied, e.g. "RestoredPhotos".
     */
    public static String getDownloadPath(Context context, String folder) {
        // Only the path is built; the folder is not created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder).getPath();
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned. A trailing slash
        // gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Null when the path is no readable directory.
     */
    public static File[] listFilesInDirectory(String path) {
        return new File(path).listFiles();
    }

    public static void setFullScreen(AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the dialog layout's own background
            // visible, stretched to fill the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // The status bar color set below only shows once translucency is cleared and the window
        // draws its own system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light status bar flag needs API 23. It is set or cleared by bit operations that keep
        // the other visibility flags; older versions keep their default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The content is laid out under a transparent status bar.
     */
    public static void setTransparentStatusBar(Activity activity) {
        // Passing false clears the light-icon flag first. The layout flags are then added so the
        // content starts under the status bar.
        setStatusBarColor(activity, Color.TRANSPARENT, false);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setGreyStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.DKGRAY, false);
    }

    public static void setWhiteStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE, true);
    }

    /**
     * The window gets a white status bar with dark icons.
     */
    public static void setupWindow(Activity activity) {
        setWhiteStatusBar(activity);
    }

    /**
     * The view shrinks a little while pressed; clicks still reach its click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setPressAnimation(Context context, TextView view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs
            // its click listener.
            return false;
        });
    }

    /**
     * The only styling applied is the press animation.
     */
    public static void styleTextView(Context context, TextView view) {
        setPressAnimation(context, view);
    }
}
