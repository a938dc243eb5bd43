// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): a native ad loader whose request always reports no fill on the main thread.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoadFail(new AdError(placementId)));
    }

    /** No ad ever fills, so there is none to hand out. */
    public NativeAd getNativeAd() {
        return null;
    }
}
