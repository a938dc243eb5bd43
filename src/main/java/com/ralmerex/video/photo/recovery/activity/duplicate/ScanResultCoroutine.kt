/*
 * Decides where DeepScanActivity goes after a scan and makes that move after a short delay on the
 * main thread. scanResultCoroutine branches on whether the shared results list is empty. For an
 * empty result it compares requiredContent, ignoring case, with five localized category names and
 * records the first empty scan of the one that matches. The delayed navigateToNoData or
 * navigateToDuplicates then opens the next screen, either directly for premium users or from the
 * onSkip of an interstitial that also preloads the next ad. scanPhase is 2 on both paths, which
 * DeepScanFallbackCallback checks before it finishes the scan screen, and both paths pause the
 * progress animation.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.ads.AdManager
import ads.config.AdConfig
import app.update.PrefKeys
import app.update.PrefsHelper
import com.ralmerex.video.photo.recovery.R

/**
 * Routes the user to the right post-scan destination based on the result.
 *
 * If [DeepScanActivity.getResults] is empty, the first empty scan of the
 * requested category is recorded and [NoDataFoundActivity] opens after
 * 2 seconds. Otherwise [DuplicateActivity] opens after 1 second.
 */
fun scanResultCoroutine(requiredContent: String, activity: DeepScanActivity) {
    // Reads the shared results list that scanImagesCoroutine fills.
    if (DeepScanActivity.getResults().size == 0) {
        // If requiredContent matches none of the five names, nothing is recorded, but the no-data
        // screen still opens.
        if (requiredContent.equals(activity.activity!!.resources.getString(R.string.duplicate_images), ignoreCase = true)) {
            // Written only once. On the first empty image scan the flag goes from false to true
            // and IMAGE_COUNT is set to 1; on later empty scans the flag is already true and
            // nothing is written.
            if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_IMAGE, false)) {
                PrefsHelper.putBoolean(PrefKeys.ADDITION_IMAGE, true)
                PrefsHelper.putInt(PrefKeys.IMAGE_COUNT, 1)
            }
        } else if (requiredContent.equals(activity.activity!!.resources.getString(R.string.duplicate_videos), ignoreCase = true)) {
            if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_VIDEO, false)) {
                PrefsHelper.putBoolean(PrefKeys.ADDITION_VIDEO, true)
                PrefsHelper.putInt(PrefKeys.VIDEO_COUNT, 1)
            }
        } else if (requiredContent.equals(activity.activity!!.resources.getString(R.string.duplicate_audios), ignoreCase = true)) {
            if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_AUDIO, false)) {
                PrefsHelper.putBoolean(PrefKeys.ADDITION_AUDIO, true)
                PrefsHelper.putInt(PrefKeys.AUDIO_COUNT, 1)
            }
        } else if (requiredContent.equals(activity.activity!!.resources.getString(R.string.duplicate_documents), ignoreCase = true)) {
            if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_DOC, false)) {
                PrefsHelper.putBoolean(PrefKeys.ADDITION_DOC, true)
                PrefsHelper.putInt(PrefKeys.DOC_COUNT, 1)
            }
        } else if (requiredContent.equals(activity.activity!!.resources.getString(R.string.all_other_files), ignoreCase = true)) {
            if (!PrefsHelper.getBoolean(PrefKeys.ADDITION_OTHERS, false)) {
                PrefsHelper.putBoolean(PrefKeys.ADDITION_OTHERS, true)
                PrefsHelper.putInt(PrefKeys.OTHERS_COUNT, 1)
            }
        }
        // Waits 2000 ms before leaving, on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            navigateToNoData(activity, requiredContent)
        }, 2000L)
        // Returning here keeps the duplicates navigation from also being scheduled.
        return
    }

    // Set before the 1 second wait. From this point DeepScanFallbackCallback's onSkip finishes the
    // scan screen.
    activity.scanPhase = 2
    Handler(Looper.getMainLooper()).postDelayed({
        navigateToDuplicates(activity)
    }, 1000L)
}

private fun navigateToNoData(activity: DeepScanActivity, requiredContent: String) {
    // On the empty path scanPhase reaches 2 only when this delayed call runs, 2 seconds after the
    // scan result.
    activity.scanPhase = 2
    val premium = PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)
    if (premium) {
        val intent = Intent(activity.activity, NoDataFoundActivity::class.java)
        intent.putExtra(PrefKeys.HEADER_TITLE, requiredContent)
        // scanMode travels under DEEP_ARRAY, and NoDataFoundActivity reads it back as its
        // DeepCleanItem.
        intent.putExtra(PrefKeys.DEEP_ARRAY, activity.scanMode)
        activity.startActivity(intent)
        // Finishing removes the scan screen from the back stack, so back from the next screen does
        // not return to it.
        activity.finish()
    } else {
        // Non-premium users get the no-data placement, and navigation happens only in onSkip.
        AdManager.showInterstitialWithFallback(
            activity.activity,
            AdConfig.interstitialDeepScanNoDataAd,
            PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
            R.layout.ad_loader_dialog,
            PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
            true,
            object : AdManager.FallbackCallback {
                override fun onSkip() {
                    val intent = Intent(activity.activity, NoDataFoundActivity::class.java)
                    intent.putExtra(PrefKeys.HEADER_TITLE, requiredContent)
                    intent.putExtra(PrefKeys.DEEP_ARRAY, activity.scanMode)
                    activity.startActivity(intent)
                    activity.finish()
                    // Preloads the next interstitial after the scan screen has been told to
                    // finish.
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
        )
    }
    // Runs right after the ad request rather than after onSkip, so the animation stops while the
    // ad is pending. It throws if binding is null.
    activity.binding!!.avProgress.pauseAnimation()
}

private fun navigateToDuplicates(activity: DeepScanActivity) {
    val premium = PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)
    if (premium) {
        val intent = Intent(activity.activity, DuplicateActivity::class.java)
        // The title comes from the activity's requiredContent field, not from a parameter of this
        // function.
        intent.putExtra(PrefKeys.DUPLICATE_TITLE, activity.requiredContent)
        intent.putExtra(PrefKeys.DEEP_ARRAY, activity.scanMode)
        activity.startActivity(intent)
        activity.finish()
    } else {
        // Uses the placement for scans that found duplicates.
        AdManager.showInterstitialWithFallback(
            activity.activity,
            AdConfig.interstitialDeepScanAd,
            PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
            R.layout.ad_loader_dialog,
            PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
            true,
            object : AdManager.FallbackCallback {
                override fun onSkip() {
                    val intent = Intent(activity.activity, DuplicateActivity::class.java)
                    intent.putExtra(PrefKeys.DUPLICATE_TITLE, activity.requiredContent)
                    intent.putExtra(PrefKeys.DEEP_ARRAY, activity.scanMode)
                    activity.startActivity(intent)
                    activity.finish()
                    // Preloads the next interstitial after the duplicates screen is started and
                    // the scan screen finishes.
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
        )
    }
    // Pauses the animation right after the navigation or ad request, so it stops on the ad path as
    // well. It throws if binding is null.
    activity.binding!!.avProgress.pauseAnimation()
}
