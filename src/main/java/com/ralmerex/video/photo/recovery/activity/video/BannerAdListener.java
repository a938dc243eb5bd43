/*
 * Falls back from a failed native ad to a banner on the video scanner's preparing screen, using
 * the activity's ad container and shimmer placeholders; a successful native load needs nothing.
 */
package com.ralmerex.video.photo.recovery.activity.video;

import android.view.View;

import ads.config.AdConfig;
import app.ads.AdManager;

public class BannerAdListener implements AdManager.NativeCallback {

    public final VideoScannerActivity videoActivity;

    public BannerAdListener(VideoScannerActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onFailed() {

        // Only a Google banner source triggers the fallback; otherwise the native placeholder
        // keeps its state.
        if (AdConfig.bannerVideoPreparingAd.equals("Google")) {

            videoActivity.shimmerBannerView.setVisibility(View.VISIBLE);
            videoActivity.shimmerNativeView.setVisibility(View.GONE);

            AdManager.loadBannerAd(
                    videoActivity,
                    videoActivity.adContainer,
                    videoActivity.shimmerBanner165,
                    AdConfig.bannerAdIdFirst,
                    AdConfig.bannerAdIdSecond,
                    AdConfig.bannerAdIdThird,
                    AdConfig.bannerVideoPreparingAd, null
            );
        }
    }

    @Override
    public void onAdLoaded() {
    }
}
