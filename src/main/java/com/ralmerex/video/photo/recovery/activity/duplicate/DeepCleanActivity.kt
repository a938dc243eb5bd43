/*
 * Shows a list of media categories with a banner ad and sends each tapped category to
 * DeepScanActivity. onCreate inflates the layout and stores this instance in the shared companion
 * field. It then sets up the back handler, toolbar, list and banner, in that order; the toolbar
 * and list read the companion field, so it must be set first. Row taps come back through
 * onItemClicked to openCategory, which passes the category name and item as intent extras. The
 * back path and the category path both skip ads for premium users. For other users each shows an
 * interstitial, and its onSkip callback does the action and then preloads the next interstitial.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ads.AdManager
import app.ui.attrs.BaseActivity
import app.ui.binding.DeepCleanBinding
import ads.config.AdConfig
import app.duplicate.adapter.DeepCleanAdapter
import app.update.AppSetup
import app.update.PrefKeys
import app.update.PrefsHelper
import app.vault.db.NetworkUtils
import com.ralmerex.video.photo.recovery.R

class DeepCleanActivity : BaseActivity(), DeepCleanAdapter.ItemClickListener {
    private lateinit var binding: DeepCleanBinding
    /**
     * Stays null until setupList runs; onResume refreshes it only once it is set.
     */
    private var adapter: DeepCleanAdapter? = null

    companion object {
        /**
         * Holds the last DeepCleanActivity created. It serves as the context for ads, intents and
         * resources in this class, and setupToolbar and setupList read it with !!.
         */
        var activity: Activity? = null
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSetup.wrapContext(newBase))
    }

    /**
     * The position is ignored; only the item and the category string are passed on.
     */
    override fun onItemClicked(
        itemType: PrefKeys.DeepCleanItem?,
        position: Int,
        category: String?
    ) {
        openCategory(itemType, category)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DeepCleanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before setupToolbar and setupList, which dereference the companion field with
        // !!.
        activity = this@DeepCleanActivity

        AppSetup.wrapContext(this@DeepCleanActivity)
        setupBackCallback()
        setupToolbar()
        setupList()
        loadBannerAd()
        initExtras()

    }

    override fun onResume() {
        super.onResume()
        // Rebinds the rows each time the screen comes back to the foreground, so they pick up
        // anything that changed while another screen was on top.
        adapter?.notifyDataSetChanged()
    }

    private fun setupBackCallback() {
        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // handles both system back and the toolbar icon.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The premium flag is read on every press, so a change takes effect without
                // recreating the screen.
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                    finish()
                } else {
                    // Uses the back-specific placement. The loader time comes from
                    // AD_LOADER_TIME_KEY, or 1000 when none is stored.
                    AdManager.showInterstitialWithFallback(
                        activity,
                        AdConfig.interstitialDeepCleanBackAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY,1000),
                        true,
                        object : AdManager.FallbackCallback {
                            override fun onSkip() {
                                // Finishes first, then starts loading the next interstitial, still
                                // passing this finishing instance through the companion field.
                                finish()
                                AdManager.loadInterstitial(
                                    activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer
                                )
                            }
                            // Nothing happens here; only onSkip closes the screen.
                            override fun onShown() {

                            }
                        }
                    )
                }
            }
        })
    }

    private fun initExtras() {
    }

    private fun setupToolbar() {
        binding.toolBar.titleText.setText(activity!!.resources.getString(R.string.deep_clean))
        // Goes through the dispatcher, so the icon gets the same ad-gated handling as system back.
        binding.toolBar.backIcon.setOnClickListener { onBackClicked(it) }
    }

    private fun setupList() {
        val categories = PrefKeys.MEDIA_CATEGORY_LIST
        // The activity is both the context and the ItemClickListener, so row taps return to
        // onItemClicked.
        adapter = DeepCleanAdapter(activity!!, categories, 1, this@DeepCleanActivity)
        binding.rvDeepClean.adapter = adapter
    }


    fun onBackClicked(view: View) {
        // Delegates to the registered back callback, which decides whether an ad comes first.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun openCategory(item: PrefKeys.DeepCleanItem?, type: String?) {
        // Premium users go straight to the scan. The category string travels under DEEP_TYPE and
        // the item under DEEP_ARRAY.
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
            startActivity(
                Intent(activity, DeepScanActivity::class.java)
                    .putExtra(PrefKeys.DEEP_TYPE, type)
                    .putExtra(PrefKeys.DEEP_ARRAY, item)
            )
        } else {
            // Non-premium users get the deep-clean placement, which is separate from the back
            // placement. The scan screen opens only from onSkip.
            AdManager.showInterstitialWithFallback(
                activity,
                AdConfig.interstitialDeepCleanAd,
                PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                R.layout.ad_loader_dialog,
                PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY,1000),
                true,
                object : AdManager.FallbackCallback {
                    override fun onSkip() {
                        startActivity(
                            Intent(activity, DeepScanActivity::class.java)
                                .putExtra(PrefKeys.DEEP_TYPE, type)
                                .putExtra(PrefKeys.DEEP_ARRAY, item)
                        )
                        // Starts loading the next interstitial after the scan screen has been
                        // launched.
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

    private fun loadBannerAd() {
        // Premium users never see the banner container.
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
            binding.ads50.adLayout.visibility = View.GONE
        } else {
            // When offline the banner is hidden and the ad config is not reloaded.
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Runs before bannerDeepCleanAd is read below.
                AdConfig.loadAllAdConfig(this,false)
                // Only the exact, case-sensitive value "Google" shows the banner; any other value
                // hides it.
                if (AdConfig.bannerDeepCleanAd == "Google") {
                    binding.ads50.adLayout.visibility = View.VISIBLE
                    // Passes three banner unit ids and the placement value; the final callback
                    // argument is null.
                    AdManager.loadBanner(
                        this,
                        binding.linearAd,
                        binding.ads50.adLayout,
                        AdConfig.bannerGoogleId1,
                        AdConfig.bannerGoogleId2,
                        AdConfig.bannerGoogleId3,
                        AdConfig.bannerDeepCleanAd,
                        null
                    )
                } else {
                    binding.ads50.adLayout.visibility = View.GONE
                }
            } else {
                binding.ads50.adLayout.visibility = View.GONE
            }
        }
    }

}
