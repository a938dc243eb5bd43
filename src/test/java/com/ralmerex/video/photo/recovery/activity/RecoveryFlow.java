package com.ralmerex.video.photo.recovery.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralmerex.video.photo.recovery.TestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMimeTypeMap;

/** What the recovery tests share: media files on the emulated storage and following the screens. */
public final class RecoveryFlow {

    private RecoveryFlow() {
    }

    /** Storage with all-files access and the MIME types the scanners ask for. */
    public static File storage() {
        // Storage is set up before access is granted on it.
        File root = TestSupport.storage();
        TestSupport.setStorageAccess(true);
        // The shadow map answers only for mappings added here. These are the extensions the tests'
        // files use.
        ShadowMimeTypeMap map = shadowOf(android.webkit.MimeTypeMap.getSingleton());
        map.addExtensionMimeTypeMapping("png", "image/png");
        map.addExtensionMimeTypeMapping("mp4", "video/mp4");
        map.addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        return root;
    }

    /** A real PNG of noise (a few kB) for a .png or a name without extension, else a file of the given size. */
    public static File media(String path, int size) throws Exception {
        File file = new File(TestSupport.storage(), path);
        file.getParentFile().mkdirs();
        // A name with no dot also gets PNG bytes, and size is then ignored.
        if (path.endsWith(".png") || !file.getName().contains(".")) {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            // Seeded from the path, so the same path always gets the same pixels.
            Random random = new Random(path.hashCode());
            // i walks the 1024 pixels row by row. For example, i = 33 is pixel (1, 1).
            for (int i = 0; i < 32 * 32; i++) image.setRGB(i % 32, i / 32, random.nextInt());
            ImageIO.write(image, "png", file);
        } else {
            // Zero-filled; only the length matters here.
            Files.write(file.toPath(), new byte[size]);
        }
        return file;
    }

    /** Starts a scanner as Home does (its "Scaltype"), taps start and returns the album screen it opens. */
    public static <T extends Activity> T scan(Class<? extends Activity> scanner, int type) throws Exception {
        // "Scaltype" picks the media kind as Home sends it: 1 is video and 2 is audio in these
        // tests.
        Activity activity = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), scanner).putExtra("Scaltype", type));
        activity.findViewById(com.ralmerex.video.photo.recovery.R.id.cv_tap_to_start).performClick();
        return follow(activity);
    }

    /** Taps the index-th view with this id and returns the screen it opens. */
    public static <T extends Activity> T open(Activity activity, int id, int index) throws Exception {
        views(activity, id).get(index).performClick();
        return follow(activity);
    }

    /** Runs the looper (and time) until the screen starts another, then starts that one. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        // Up to 300 rounds of 100 ms, about 30 s. The next screen may be started by the screen or
        // by the application context, so both are checked.
        for (int i = 0; i < 300; i++) {
            if (shadowOf(from).peekNextStartedActivity() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) break;
            TestSupport.idle();
            // A real sleep lets background threads move on between looper runs.
            Thread.sleep(100);
        }
        Intent next = TestSupport.next(from);
        return TestSupport.start(next);
    }

    /** Every view with this id under the screen, nested lists included. */
    public static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A match is added before its children are searched, so the index given to open follows
        // depth-first tree order.
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
