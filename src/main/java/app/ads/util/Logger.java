package app.ads.util;

import android.util.Log;

/**
 * The app's one log helper. Every method writes tag and message to logcat while debug output is on;
 * App.onCreate turns it off for release runs.
 */
public class Logger {

    /**
     * Starts true, so anything logged before setDebug(false) still reaches logcat.
     */
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String tag, String message) {
        if (debug) Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        if (debug) Log.d(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        if (debug) Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        if (debug) Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (debug) Log.e(tag, message);
    }

    /**
     * logMessage and print go through log, so the same debug switch and the debug level apply.
     */
    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void print(String tag, String message) {
        log(tag, message);
    }
}
