package com.ralmerex.video.photo.recovery;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: the emulated storage, its access, running the main looper, and screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Gives the device its shared storage (Environment.isExternalStorageManager needs one), with the
     * public folders (Download/, DCIM/, Pictures/...) under its root as on a device, and returns the root.
     */
    public static File storage() {
        ShadowEnvironment.addExternalDir("storage");
        File root = Environment.getExternalStorageDirectory();
        // Public folders sit under the root, so DCIM resolves to <root>/DCIM.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        return root;
    }

    /** Grants or withholds all-files access, as the system settings screen would. */
    public static void setStorageAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // MODE_IGNORED denies access explicitly, rather than leaving the default mode.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Runs the main looper, with its delayed messages, for a few seconds of app time. */
    public static void idle() {
        // Five rounds of one second move the clock about 5 s. Each idle() then runs whatever the
        // earlier messages posted.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates, starts and resumes the screen an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The screen an activity (or the application) started last. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Some screens are started through the application, not the activity, so those are checked
        // next.
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with the name of the screen that started nothing.
        assertNotNull("no screen followed " + from.getClass().getSimpleName(), intent);
        return intent;
    }
}
