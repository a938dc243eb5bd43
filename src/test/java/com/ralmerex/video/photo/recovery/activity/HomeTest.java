/*
 * Robolectric tests that start HomeActivity after TestSupport.storage(), click its cards, drawer
 * rows and dialog buttons, and read the intent each click starts through TestSupport.next. Network
 * changes are faked on the ConnectivityManager shadow and announced by sending a
 * CONNECTIVITY_ACTION broadcast. The last test drives the activity to destroy and checks the
 * application's registered receivers.
 */
package com.ralmerex.video.photo.recovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.duplicate.DeepCleanActivity;
import com.ralmerex.video.photo.recovery.activity.photo.PhotoScannerActivity;
import com.ralmerex.video.photo.recovery.view.DuoMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.network.monitor.ConnectivityReceiver;
import app.update.PrefKeys;
import app.update.PrefsHelper;

/** Job 4: Home's cards, drawer, no-internet dialog and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Storage is prepared before each start, so every test gets a new HomeActivity.
     */
    private static HomeActivity home() throws Exception {
        TestSupport.storage();
        return TestSupport.start(HomeActivity.class);
    }

    @Test
    public void cardWithAccessOpensItsScreenWhenTheInterstitialFailsToFill() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.cardRestorePhotos).performClick();
        TestSupport.idle();
        // Pending work runs through TestSupport.idle before the started intent is read. The photo
        // card must carry Scaltype 0; the other tests use 1 for video scans and 2 for audio scans.
        Intent next = TestSupport.next(home);
        assertEquals(PhotoScannerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Scaltype", -1));
    }

    @Test
    public void drawerRowsOpenWhatTheyName() throws Exception {
        // The privacy URL is stored before the activity starts, and the privacy row must pass it
        // on unchanged as the "URL" extra.
        PrefsHelper.putString(PrefKeys.PRIVACY_URL, "file:///android_asset/privacy.html");
        HomeActivity home = home();
        DuoMenuView menu = home.toolbarHolder.menuView;

        // Row 1 starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT extra,
        // and its text must contain the package name.
        menu.getChildAt(1).performClick();
        Intent share = TestSupport.next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));

        menu.getChildAt(2).performClick();
        Intent privacy = TestSupport.next(home);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy.html", privacy.getStringExtra("URL"));

        // No terms URL is stored in this test, and the terms row must only show the "not found"
        // toast.
        menu.getChildAt(3).performClick();
        assertEquals("Terms and conditions not found", ShadowToast.getTextOfLatestToast());

        menu.getChildAt(4).performClick();
        assertEquals(HowToUseActivity.class.getName(), TestSupport.next(home).getComponent().getClassName());
        menu.getChildAt(5).performClick();
        assertEquals(LanguageActivity.class.getName(), TestSupport.next(home).getComponent().getClassName());
    }

    @Test
    public void noInternetDialogComesAndGoesAndBackAsksBeforeExit() throws Exception {
        HomeActivity home = home();
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // With no active default network, the broadcast must show the offline dialog with its
        // retry button visible.
        shadowOf(cm).setDefaultNetworkActive(false);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.btnRetry).getVisibility());

        shadowOf(cm).setDefaultNetworkActive(true);
        // Before the second broadcast, the active network is given validated cellular
        // capabilities, and the dialog shown earlier must then be dismissed.
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(validated).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
        assertFalse(offline.isShowing());

        // The first back press shows a dialog whose tvTryNow opens DeepCleanActivity. The second
        // shows the exit dialog, and the activity must not finish until tvExit is clicked.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTryNow).performClick();
        assertEquals(DeepCleanActivity.class.getName(), TestSupport.next(home).getComponent().getClassName());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(home.isFinishing());
        exit.findViewById(R.id.tvExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void closedHomeLeavesNoConnectivityReceiverBehind() throws Exception {
        TestSupport.storage();
        // The activity runs through every lifecycle step up to destroy, and afterwards no
        // registered receiver may be a ConnectivityReceiver.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof ConnectivityReceiver);
        }
    }
}
