/*
 * Shows the empty-result screen after a deep scan that found nothing, using the category string it
 * receives as the title, and marks the received item as used. onCreate inflates the layout, stores
 * itself in the activity field and registers the ad-gated back handler. It then reads the title
 * and item from the intent, binds the header and wires rlBack. There are two ways out. The toolbar
 * icon goes straight to the dispatcher, so only the registered callback's placement applies.
 * rlBack first runs its own no-data placement for non-premium users and then calls the dispatcher,
 * which runs the callback and its back placement. Premium users skip every ad request.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ads.AdManager
import app.ui.attrs.BaseActivity
import app.ui.binding.NoDataFoundBinding
import ads.config.AdConfig
import app.helpers.ItemUtils
import app.update.AppSetup
import app.update.PrefKeys
import app.update.PrefsHelper
import com.ralmerex.video.photo.recovery.R

class NoDataFoundActivity : BaseActivity() {

    private var binding: NoDataFoundBinding? = null
    /**
     * Assigned in onCreate and handed to AdManager as the activity; it is null before that.
     */
    var activity: Activity? = null
    /**
     * Overwritten in readIntentExtras; it becomes null if the intent has no HEADER_TITLE extra.
     */
    private var headerTitle: String? = ""
    private var item: PrefKeys.DeepCleanItem? = null

    companion object {
        /**
         * Takes the activity explicitly because it lives in the companion object; the view
         * argument is unused.
         */
        fun onCloseClicked(activity: NoDataFoundActivity, view: View) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        fun onBackButtonClicked(activity: NoDataFoundActivity, view: View) {
            // For premium users the dispatcher reaches the back callback, which also just
            // finishes.
            if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                activity.onBackPressedDispatcher.onBackPressed()
            } else {
                // Non-premium users get the no-data placement. Its onSkip triggers the dispatcher,
                // whose callback then makes a second request with the no-data-back placement.
                AdManager.showInterstitialWithFallback(
                    activity.activity,
                    AdConfig.interstitialNoDataFoundAd,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY,1000),
                    true,
                    object : AdManager.FallbackCallback {
                        override fun onSkip() {
                            activity.onBackPressedDispatcher.onBackPressed()
                            AdManager.loadInterstitial(
                                activity.activity,
                                AdConfig.interstitialGoogleId1,
                                AdConfig.interstitialGoogleId2,
                                AdConfig.interstitialGoogleId3,
                                AdConfig.interstitialTimer
                            )

                        }
                        override fun onShown() {

                        }
                    }
                )
            }
        }
    }

    private fun setupBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The premium check is repeated here because this callback is also reached from
                // the toolbar icon and system back.
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                    finish()
                } else {
                    // Uses the back placement, which is separate from the one rlBack uses.
                    AdManager.showInterstitialWithFallback(
                        activity,
                        AdConfig.interstitialNoDataFoundBackAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY,1000),
                        true,
                        object : AdManager.FallbackCallback {
                            override fun onSkip() {
                                finish()
                                AdManager.loadInterstitial(
                                    activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer
                                )
                            }
                            override fun onShown() {

                            }
                        }
                    )
                }
            }
        })
    }

    private fun markItemUsed() {
        // Does nothing when no item extra arrived, so it must run after readIntentExtras.
        item?.let { ItemUtils.markUsed(it) }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSetup.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NoDataFoundBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        activity = this@NoDataFoundActivity

        AppSetup.wrapContext(this@NoDataFoundActivity)
        setupBackCallback()
        // Must run before bindHeader and markItemUsed, which use headerTitle and item.
        readIntentExtras()
        bindHeader()
        markItemUsed()
        setBackClick()
    }


    private fun readIntentExtras() {
        headerTitle = intent.getStringExtra(PrefKeys.HEADER_TITLE)

        if (intent != null) {
            // A missing extra casts to null, but an extra of another type throws
            // ClassCastException.
            item = intent.getSerializableExtra(PrefKeys.DEEP_ARRAY) as PrefKeys.DeepCleanItem?
        }
    }

    private fun setBackClick() {
        if (binding != null) {
            if (binding!!.rlBack != null) {
                // rlBack goes through the companion handler, so non-premium users face the no-data
                // placement before the back callback.
                binding!!.rlBack.setOnClickListener { onBackButtonClicked(this, it) }
            }
        }
    }

    private fun bindHeader() {
        if (binding != null && binding!!.toolBar != null && binding!!.toolBar.backIcon != null) {
            // The close icon skips the companion ad request and goes straight to the back
            // callback.
            binding!!.toolBar.backIcon.setOnClickListener { onCloseClicked(this, it) }
        }
        if (binding?.toolBar?.titleText != null) {
            // A null title shows as empty text.
            binding!!.toolBar.titleText.text = headerTitle
        }
    }
}
