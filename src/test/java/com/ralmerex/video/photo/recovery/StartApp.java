/*
 * Runs a first launch, starting from whatever the manifest declares as the launcher, and walks it
 * through to Home, recording every screen along the way. Each screen is started through
 * TestSupport. Its visible texts are printed in view-tree order, and its decor view is drawn into
 * a PNG named after its step. Access starts out withheld so the flow passes through the access
 * screen. It is granted just before the result of the settings request is delivered.
 */
package com.ralmerex.video.photo.recovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.activity.AccessPermissionActivity;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;
import com.ralmerex.video.photo.recovery.activity.LanguageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from the manifest's launcher on a first run, the way
 * Android does: Splash, LanguageActivity (a language is chosen), AccessPermissionActivity (access is
 * granted), HomeActivity. Prints each screen's name and visible text and saves a screenshot of each
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TestSupport.storage();
        TestSupport.setStorageAccess(false); // a first run: no all-files access yet

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must match, and the test starts that class by name instead
        // of a fixed splash class.
        assertEquals(1, launchers.size());
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);

        // The launch intent is copied with its class set, because TestSupport.start resolves the
        // screen from the intent's component.
        Activity splash = start(launcher, new Intent(launch).setClassName(app, launcher.getName()), 1);
        Activity language = next(splash, 2);
        assertEquals(LanguageActivity.class, language.getClass());
        RecyclerView list = language.findViewById(R.id.rvLocale);
        list.findViewHolderForAdapterPosition(6).itemView.performClick(); // French
        TestSupport.idle();
        // Confirming the highlighted row is what makes the language screen start the next one.
        language.findViewById(R.id.selection).performClick();
        TestSupport.idle();

        Activity access = next(language, 3);
        assertEquals(AccessPermissionActivity.class, access.getClass());
        access.findViewById(R.id.btn_allow).performClick();
        // The allow button asks for a result, and its intent is kept so that this same intent can
        // be answered below.
        Intent settings = shadowOf(access).getNextStartedActivityForResult().intent;
        // Access is granted before the result arrives, as when the user enables it in settings, so
        // the access screen sees it on return.
        TestSupport.setStorageAccess(true);
        shadowOf(access).receiveResult(settings, Activity.RESULT_OK, null);
        TestSupport.idle();

        Activity home = next(access, 4);
        assertEquals(HomeActivity.class, home.getClass());
    }

    /**
     * Starts whichever screen the given one, or the application, started last, and records it
     * under the step number.
     */
    private Activity next(Activity from, int step) throws Exception {
        Intent intent = TestSupport.next(from);
        return start(Class.forName(intent.getComponent().getClassName()), intent, step);
    }

    private Activity start(Class<?> cls, Intent intent, int step) throws Exception {
        Activity activity = TestSupport.start(intent);
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + cls.getSimpleName() + ": " + String.join(" | ", texts));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The qualifier's 360 by 740 dp at xhdpi (2 px per dp) gives a 720 by 1480 pixel screen
        // for the decor to fill.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // Names such as 2-LanguageActivity.png sort in the order of the flow.
        try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + cls.getSimpleName() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views skip their whole subtree, so texts under GONE or INVISIBLE branches are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing, and line breaks become spaces so each screen prints on a
        // single line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
