/*
 * Native-ad callback for the preparing screen of PhotoScannerActivity: a successful load does
 * nothing, while a failed native load can swap the shared ad area to a large banner.
 */
package com.ralmerex.video.photo.recovery.activity.photo;

import android.view.View;

import app.ads.AdManager;
import ads.config.AdConfig;

public class NativeAdRetryListener implements AdManager.NativeCallback {
    public final PhotoScannerActivity scanner;

    public NativeAdRetryListener(PhotoScannerActivity scanner) {
        this.scanner = scanner;
    }

    @Override public void onAdLoaded() {}

    @Override
    public void onFailed() {
        // The fallback runs only when the preparing-banner setting is exactly "Google"; otherwise
        // both ad views keep their current visibility.
        if (AdConfig.bannerPhotoPreparingAd.equals("Google")) {
            scanner.bannerAdView.setVisibility(View.VISIBLE);
            scanner.nativeAdView.setVisibility(View.GONE);

            AdManager.loadBannerBiggerThan50(scanner, scanner.adContainer, scanner.shimmerBannerAd,
                AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                AdConfig.bannerPhotoPreparingAd, null);
        }
    }
}
