/*
 * Covers the start screens. Splash is started three times against changing state. On a first run
 * it routes to the language screen. Once the Language flag is false, it routes to the access
 * screen while access is withheld, and to Home once access is granted. Choosing a language applies
 * its locale, clears the flag, continues to Home and survives a simulated restart, while My System
 * follows the device locale. From Home, the access screen opened by a feature card continues to
 * that feature once access is granted in settings.
 */
package com.ralmerex.video.photo.recovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.video.VideoScannerActivity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.PasswordActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.update.PrefKeys;
import app.update.PrefsHelper;

/** Jobs 1-3: the launcher's routing, the language screen, the storage-access screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashRoutesFirstRunLaterRunAndMissingAccess() throws Exception {
        TestSupport.storage();
        // Nothing is stored yet, so Splash picks the language screen.
        assertEquals(LanguageActivity.class.getName(), afterSplash());
        PrefsHelper.putBoolean("Language", false);
        TestSupport.setStorageAccess(false);
        assertEquals(AccessPermissionActivity.class.getName(), afterSplash());
        TestSupport.setStorageAccess(true);
        assertEquals(HomeActivity.class.getName(), afterSplash());
    }

    private String afterSplash() throws Exception {
        Splash splash = TestSupport.start(Splash.class);
        // Splash finishes itself after routing, so the route is read from the intent it started.
        assertTrue(splash.isFinishing());
        return TestSupport.next(splash).getComponent().getClassName();
    }

    @Test
    public void choosingLanguageAppliesItMovesOnAndOutlastsRestart() throws Exception {
        TestSupport.storage();
        LanguageActivity language = TestSupport.start(LanguageActivity.class);
        pick(language, 4); // German
        // Row 4 applies German to the screen's own resources at once and turns the stored Language
        // flag false.
        assertEquals("de", locale(language.getResources()));
        assertFalse(PrefsHelper.getBoolean("Language", true));
        Intent next = TestSupport.next(language);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Resets the process-wide locale, so the later "de" can only come from what the app
        // stored.
        restartInDeviceLanguage();
        assertEquals("de", locale(TestSupport.start(next).getResources()));
    }

    @Test
    @Config(qualifiers = "ja")
    public void mySystemFollowsTheDevice() throws Exception {
        TestSupport.storage();
        pick(TestSupport.start(LanguageActivity.class), 4); // German
        restartInDeviceLanguage();
        LanguageActivity again = TestSupport.start(LanguageActivity.class);
        pick(again, 0); // My System
        // Under the ja qualifier the device language is Japanese, so choosing row 0 must replace
        // the stored German with ja.
        assertEquals("ja", locale(TestSupport.start(TestSupport.next(again)).getResources()));
    }

    private static void pick(LanguageActivity language, int row) {
        RecyclerView list = language.findViewById(R.id.rvLocale);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestSupport.idle();
        language.findViewById(R.id.selection).performClick();
        TestSupport.idle();
    }

    /** A new process: the application's resources and the default locale are the device's again. */
    private static void restartInDeviceLanguage() {
        // The device locale comes from the system resources; under the ja qualifier this is ja.
        Locale device = Resources.getSystem().getConfiguration().getLocales().get(0);
        Locale.setDefault(device);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(device);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    private static String locale(Resources res) {
        return res.getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void accessScreenGoesOnToTheFeatureThatSentIt() throws Exception {
        TestSupport.storage();
        TestSupport.setStorageAccess(false);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.cardRestoreVideos).performClick();
        Intent ask = TestSupport.next(home);
        // The video card marks its request with the video-access extra; the access screen later
        // continues to the video scanner.
        assertTrue(ask.getBooleanExtra(PrefKeys.EXTRA_ACCESS_VIDEO, false));

        Intent feature = grantOn(ask);
        assertEquals(VideoScannerActivity.class.getName(), feature.getComponent().getClassName());
        // The scanner must receive Scaltype 1; the default of -1 would show that the extra was
        // missing.
        assertEquals(1, feature.getIntExtra("Scaltype", -1));
    }

    @Test
    public void vaultCardAfterAccessAsksForThePinNotTheVault() throws Exception {
        TestSupport.storage();
        TestSupport.setStorageAccess(false);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.llGalleryVault).performClick();
        Intent feature = grantOn(TestSupport.next(home));
        // The vault card leads to the PIN screen, not straight into the vault.
        assertEquals(PasswordActivity.class.getName(), feature.getComponent().getClassName());
    }

    /** Opens the access screen an intent names, grants access in the settings it opens, returns the screen that follows. */
    private static Intent grantOn(Intent ask) throws Exception {
        Activity access = TestSupport.start(ask);
        access.findViewById(R.id.btn_allow).performClick();
        // The allow button starts settings for a result, and the test answers that same intent.
        Intent settings = shadowOf(access).getNextStartedActivityForResult().intent;
        TestSupport.setStorageAccess(true);
        shadowOf(access).receiveResult(settings, Activity.RESULT_OK, null);
        TestSupport.idle();
        // The access screen closes itself once access is granted, and the screen it started is
        // returned.
        assertTrue(access.isFinishing());
        return TestSupport.next(access);
    }
}
