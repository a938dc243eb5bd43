package com.ralmerex.video.photo.recovery.activity.duplicate

import app.ads.AdManager
import ads.config.AdConfig

/**
 * Closes the scan screen once the scan has finished, then loads the next
 * interstitial.
 */
class DeepScanFallbackCallback(private val activity: DeepScanActivity) : AdManager.FallbackCallback {

    override fun onSkip() {
        // Phase 2 is set once the scan has routed to a result. Earlier phases keep the screen open
        // while scanning goes on. The next interstitial is preloaded in every phase.
        if (activity.scanPhase == 2) {
            activity.finish()
        }
        AdManager.loadInterstitial(
            activity.activity,
            AdConfig.interstitialGoogleId1,
            AdConfig.interstitialGoogleId2,
            AdConfig.interstitialGoogleId3,
            AdConfig.interstitialTimer,
        )
    }

    override fun onShown() {

    }
}
