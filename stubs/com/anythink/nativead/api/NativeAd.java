// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): a loaded native ad; never made here, as no ad fills.
package com.anythink.nativead.api;

import android.view.View;

public interface NativeAd {
    ATNativeMaterial getAdMaterial();

    boolean isNativeExpress();

    void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo);

    void renderAdContainer(ATNativeAdView adView, View customView);

    void setDislikeCallbackListener(ATNativeDislikeListener listener);

    void setNativeEventListener(ATNativeEventListener listener);
}
