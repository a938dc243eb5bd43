/*
 * Receives Dexter's result for the two-permission check started by
 * HomeActivity.requestPermissionsThenOpen and decides where the user goes. When every permission
 * is granted, premium users get the stored intent at once. Others see an interstitial whose
 * IntentLaunchCallback starts it. A permanent denial opens the settings dialog through
 * HomeActivity.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.content.Intent;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmerex.video.photo.recovery.R;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.util.List;

/**
 * Handles permission request results and routes the user to the intended
 * destination via an interstitial ad (or directly if premium).
 */
public class PermissionResultListener implements MultiplePermissionsListener {

    public final HomeActivity homeActivity;
    /**
     * Destination opened once permissions are granted; a null intent means nothing is started.
     */
    public final Intent intent;

    public PermissionResultListener(HomeActivity homeActivity, Intent intent) {
        this.homeActivity = homeActivity;
        this.intent = intent;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues straight to the system prompt without showing a custom rationale first.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
                if (intent != null) {
                    homeActivity.startActivity(intent);
                }
            } else {
                AdManager.showInterstitialWithFallback(
                        homeActivity,
                        AdConfig.interstitialMainAd,
                        PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                        true,
                        new IntentLaunchCallback(this)
                );
            }
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            // A permanent denial opens the settings dialog with the never_ask text. A denial that
            // is not permanent matches neither branch and leaves the user on the home screen.
            HomeActivity.showPermissionDialogFrom(homeActivity, homeActivity.getResources().getString(R.string.never_ask));
        }
    }
}
