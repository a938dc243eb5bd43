/*
 * Completes the contact-tile flow after an interstitial. onShown starts the intent held by its
 * PermissionResultListener, using that listener's HomeActivity, and does nothing when the intent
 * is null. onSkip only requests a new interstitial load with the configured ids and timer.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.content.Intent;

import app.ads.AdManager;
import ads.config.AdConfig;

/**
 * An implementation of FallbackCallback that navigates to the Intent held
 * by a PermissionResultListener.
 */
public class IntentLaunchCallback implements AdManager.FallbackCallback {
    public final PermissionResultListener permissionListener;

    public IntentLaunchCallback(PermissionResultListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onSkip() {
        AdManager.loadInterstitial(
                permissionListener.homeActivity,
                AdConfig.interstitialGoogleId1,
                AdConfig.interstitialGoogleId2,
                AdConfig.interstitialGoogleId3,
                AdConfig.interstitialTimer
        );
    }

    @Override
    public void onShown() {
        PermissionResultListener listener = permissionListener;
        Intent intent = listener.intent;
        if (intent != null) {
            listener.homeActivity.startActivity(intent);
        }
    }
}
