// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): native ad event callbacks.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo);

    void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo);

    void onAdVideoStart(ATNativeAdView adView);

    void onAdVideoEnd(ATNativeAdView adView);

    void onAdVideoProgress(ATNativeAdView adView, int progress);
}
