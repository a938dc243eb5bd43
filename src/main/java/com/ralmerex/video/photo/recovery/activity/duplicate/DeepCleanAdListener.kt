/*
 * Handles the outcome of the result screen's back-press interstitial: onShown does nothing, while
 * onSkip opens DeepCleanActivity with NEW_TASK and CLEAR_TOP and then requests another
 * interstitial with the configured ids and timer.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.content.Intent
import app.ads.AdManager
import ads.config.AdConfig

class DeepCleanAdListener(private val activity: ResultActivity) : AdManager.FallbackCallback {

    override fun onShown() {}

    override fun onSkip() {
        val intent = Intent(activity.getActivity(), DeepCleanActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        activity.startActivity(intent)

        AdManager.loadInterstitial(
            activity.getActivity(),
            AdConfig.interstitialGoogleId1,
            AdConfig.interstitialGoogleId2,
            AdConfig.interstitialGoogleId3,
            AdConfig.interstitialTimer
        )
    }

}
