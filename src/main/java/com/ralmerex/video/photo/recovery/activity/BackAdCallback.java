/*
 * Receives the outcome of the interstitial shown when leaving PhotoShareActivity by its back
 * button. A shown ad does nothing here. A skipped ad closes any open rate dialog, goes back and
 * loads a fresh interstitial.
 */
package com.ralmerex.video.photo.recovery.activity;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.rating.RateAppDialog;

public class BackAdCallback implements AdManager.FallbackCallback {

    private final PhotoShareActivity activity;

    public BackAdCallback(PhotoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onSkip() {
        if (RateAppDialog.rateDialog != null && RateAppDialog.rateDialog.isShowing()) {
            RateAppDialog.rateDialog.dismiss();
        }
        activity.onBackPressed();
        // The check repeats after going back, so a rate dialog showing at that point is closed
        // too.
        if (RateAppDialog.rateDialog != null && RateAppDialog.rateDialog.isShowing()) {
            RateAppDialog.rateDialog.dismiss();
        }
        AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
    }
}
