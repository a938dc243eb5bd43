/*
 * Handles the native ad on the preparing card: when it fails, the callback swaps in the large
 * banner, but only if the preparing banner slot is set to Google.
 */
package com.ralmerex.video.photo.recovery.activity.audio;

import android.view.View;

import ads.config.AdConfig;

import app.ads.AdManager;

public class GoogleAdCallback implements AdManager.NativeCallback {
    /**
     * Kept so the callback can reach the activity's public ad views and layout.
     */
    private final AudioScannerActivity scannerActivity;

    public GoogleAdCallback(AudioScannerActivity activity) {
        this.scannerActivity = activity;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onFailed() {
        // Shows the banner ad in place of the native ad
        if (AdConfig.bannerAudioPreparingAd.equals("Google")) {
            scannerActivity.bannerAdView.setVisibility(View.VISIBLE);
            scannerActivity.nativeAdView.setVisibility(View.GONE);
            AdManager.loadBannerBiggerThan50(
                    scannerActivity,
                    scannerActivity.adLayout,
                    scannerActivity.shimmerBanner,
                    AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerAudioPreparingAd,
                    null
            );
        }
    }
}
