package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work from a background thread on the main thread.
 */
public class MainThreadRunner {

    public static void post(Runnable runnable) {
        // Each call makes a new Handler. The runnable runs later even when posted from the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
