/*
 * Checks the premium screen against a billing manager whose purchases never complete. The first
 * test makes six_months the six-month product, opens Premium from Home, taps continue and then
 * restore, and expects nothing to be restored. After that product is marked owned, restore
 * succeeds, the premium flag is saved and Home hides its ad area. The second test closes the
 * screen unpaid and expects it to finish.
 */
package com.ralmerex.video.photo.recovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sdk.billing.core.BillingManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;

/** Job 19: the premium screen over the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void disown() {
        // Ownership is reset after each test so that the owned product does not carry over into
        // later tests.
        BillingManager.setOwnedForTest("six_months", false);
    }

    @Test
    public void purchaseNeverCompletesAndOnlyTheTestsOwnProductMakesPremium() throws Exception {
        TestSupport.storage();
        // Stores six_months under the sixMonth key; this is the same id the test later marks as
        // owned.
        PrefsHelper.putString("sixMonth", "six_months");
        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.ivPremium).performClick();
        PremiumActivity premium = TestSupport.start(TestSupport.next(home));

        premium.findViewById(R.id.llContinue).performClick();
        TestSupport.idle();
        premium.findViewById(R.id.tvRestore).performClick();
        assertEquals(premium.getString(R.string.no_anything_for_restore), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false));
        // The screen stays open after both the purchase that never completes and the empty
        // restore.
        assertFalse(premium.isFinishing());

        BillingManager.setOwnedForTest("six_months", true);
        premium.findViewById(R.id.tvRestore).performClick();
        assertEquals(premium.getString(R.string.restore_successfully), ShadowToast.getTextOfLatestToast());
        // A newly started Home is used to check the ad area once premium has been saved.
        HomeActivity after = TestSupport.start(HomeActivity.class);
        assertTrue(PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false));
        assertEquals(View.GONE, after.findViewById(R.id.linear_ad).getVisibility());
    }

    @Test
    public void closingUnpaidGoesBackThroughTheFailedInterstitial() throws Exception {
        PremiumActivity premium = TestSupport.start(PremiumActivity.class);
        premium.findViewById(R.id.ivClose).performClick();
        TestSupport.idle();
        assertTrue(premium.isFinishing());
    }
}
