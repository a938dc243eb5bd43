/*
 * Shows the scan result screen for the DeepCleanItem passed in the intent, animates it in, and
 * lists other recently used categories as suggestions. onCreate calls its setup steps in a fixed
 * order, because the intent must be read before the animation and the suggestion list, which both
 * use selectedItem. Back presses and suggestion taps follow one pattern: premium users go ahead at
 * once, while everyone else goes through an interstitial whose onSkip callback does the navigation
 * and then requests another interstitial. loadAds chooses a native ad, a banner or no ad by
 * comparing AdConfig strings.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.ads.AdManager
import app.ui.attrs.BaseActivity
import ads.config.AdConfig
import app.vault.db.NetworkUtils
import app.ui.binding.ResultBinding
import app.helpers.ItemUtils
import app.duplicate.adapter.ToolsAdapter
import app.update.AppSetup
import app.update.PrefKeys
import app.update.PrefKeys.DeepCleanItem
import app.update.PrefsHelper
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ralmerex.video.photo.recovery.R

class ResultActivity : BaseActivity() {

    private lateinit var binding: ResultBinding
    /**
     * Set to this in onCreate. getActivity and the ad calls read it, so they must not run before
     * that assignment.
     */
    private lateinit var activity: Activity

    /**
     * Category from the launching intent. It is null when the extra is absent, and then no
     * suggestion is filtered out and nothing is marked used.
     */
    private var selectedItem: DeepCleanItem? = null
    private var adapter: ToolsAdapter? = null
    /**
     * Plain string extra from the intent; here it is only logged.
     */
    private var intentData: String? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSetup.wrapLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activity = this
        AppSetup.wrapLocale(activity)

        setupBackPressHandler()
        // Must run before playEntryAnimation and setupSuggestionList, which both read
        // selectedItem. If the order were swapped, the opened item would not be marked used and
        // would not be left out of the suggestions.
        readIntentData()
        setupClickListeners()
        playEntryAnimation()
        setupSuggestionList()

        loadAds()
    }

    fun setupBackPressHandler() {
        // Registered with this activity as lifecycle owner, so it stays active only while the
        // activity lives and intercepts back instead of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                   // Premium users skip the ad. If a DeepCleanActivity is already in the task,
                   // CLEAR_TOP returns to it and drops the activities above it, this screen
                   // included.
                   val intent = Intent(activity, DeepCleanActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    startActivity(intent)
                } else {
                    // Non-premium path: the loader flag and loader time come from prefs, with the
                    // time defaulting to 1000. Navigation happens only in
                    // DeepCleanAdListener.onSkip, since its onShown is empty.
                    AdManager.showInterstitialWithFallback(
                        activity,
                        AdConfig.interstitialResultBackAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                        true,
                        DeepCleanAdListener(this@ResultActivity)
                    )
                }
            }
        })
    }

    fun setupSuggestionList() {
        val tempList = mutableListOf<DeepCleanItem>()

        // Keeps categories in MEDIA_CATEGORIES order. For example, with [A, B, C], where A and C
        // were used recently and selectedItem is A, the list ends as [C].
        for (i in PrefKeys.MEDIA_CATEGORIES.indices) {
            if (ItemUtils.wasUsedRecently(PrefKeys.MEDIA_CATEGORIES[i])) {
                // Leave out the item this screen was opened for
                selectedItem?.let {
                    if (PrefKeys.MEDIA_CATEGORIES[i] != it) {
                        tempList.add(PrefKeys.MEDIA_CATEGORIES[i])
                    }
                } ?: tempList.add(PrefKeys.MEDIA_CATEGORIES[i])
            }
        }

        val finalItems = tempList.toTypedArray()
        // An empty list hides the whole suggestion section rather than showing an empty list.
        if (finalItems.isNotEmpty()) binding.layoutSuggest.visibility = View.VISIBLE
        else binding.layoutSuggest.visibility = View.GONE

        // The array is fixed here, so later notifyDataSetChanged calls rebind these same items
        // without running the recent-use filter again.
        adapter = ToolsAdapter(activity,1, finalItems).apply {
            setClickItemListener(object : ToolsAdapter.OnItemClickListener {
                override fun onItemClick(item: DeepCleanItem?) {
                    onItemClicked(item!!)
                }
            })
        }

        binding.rvSuggest.adapter = adapter
    }

    fun onItemClicked(item: DeepCleanItem) {
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
            // Premium users start the scan at once, with the item's title resource resolved to
            // text.
            startScan(item, getActivity().getString(item.title))
        } else {
            AdManager.showInterstitialWithFallback(
                activity,
                AdConfig.interstitialResultAd,
                PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                R.layout.ad_loader_dialog,
                PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                true,
                object : AdManager.FallbackCallback {
                    override fun onShown() {}
                    // Only the skip path starts the scan; after it, another interstitial is
                    // requested with the three configured ids and the timer.
                    override fun onSkip() {
                        startScan(item, getActivity().getString(item.title))
                        AdManager.loadInterstitial(
                            getActivity(),
                            AdConfig.interstitialGoogleId1,
                            AdConfig.interstitialGoogleId2,
                            AdConfig.interstitialGoogleId3,
                            AdConfig.interstitialTimer
                        )
                    }

                }
            )
        }
    }

    fun playEntryAnimation() {
        binding.layoutResult.alpha = 0f
        // Records the opened category as used before setupSuggestionList runs; that list excludes
        // it by equality either way.
        selectedItem?.let { ItemUtils.markUsed(it) }

        YoYo.with(Techniques.SlideInUp)
            .duration(1000)
            .playOn(binding.layoutResult)
    }

    fun setupClickListeners() {
        // Routes the button through the dispatcher, so it gets the same premium and ad handling as
        // the system back gesture.
        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the existing rows on return; the suggestion array and its visibility are not
        // recomputed.
        adapter?.notifyDataSetChanged()
    }

    fun loadAds() {
        // Premium users and offline devices get no ads, and the final else hides both containers.
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isNetworkAvailable(this)) {
            // Runs before any AdConfig field below is read.
            AdConfig.loadAllAdConfig(this, false)

            // Native takes priority when nativeResultAd equals "Google"; the banner stays hidden
            // unless the native ad fails.
            if (AdConfig.nativeResultAd == "Google") {
                binding.layoutNative.adContainer.visibility = View.VISIBLE
                binding.layoutBanner.adView.visibility = View.GONE

                AdManager.loadNativeAd(
                    getActivity(),
                    binding.layoutAds,
                    binding.layoutNative.adContainer,
                    AdConfig.nativeGoogleId1,
                    AdConfig.nativeGoogleId2,
                    AdConfig.nativeGoogleId3,
                    AdConfig.nativeResultAd,
                    R.layout.top_on_165dp_result,
                    object : AdManager.NativeCallback {
                        override fun onAdLoaded() {}
                        // Swaps to the large banner only if bannerPhotoShareAd is also "Google";
                        // otherwise the native container stays visible.
                        override fun onFailed() {
                            // Fall back to the banner when the native ad fails
                            if (AdConfig.bannerPhotoShareAd == "Google") {
                                binding.layoutBanner.adView.visibility = View.VISIBLE
                                binding.layoutNative.adContainer.visibility = View.GONE
                                AdManager.loadBannerBiggerThan50(
                                    getActivity(),
                                    binding.layoutAds,
                                    binding.layoutBanner.adView, AdConfig.largeBannerGoogleId1,
                                    AdConfig.largeBannerGoogleId2,
                                    AdConfig.largeBannerGoogleId3,
                                    AdConfig.bannerPhotoShareAd,
                                    null
                                    )
                            }
                        }
                    }
                )
            } else if (AdConfig.bannerPhotoShareAd == "Google") {
                // Banner-only path: native is not "Google" but the banner is.
                binding.layoutBanner.adView.visibility = View.VISIBLE
                binding.layoutNative.adContainer.visibility = View.GONE

                AdManager.loadBannerBiggerThan50(
                    getActivity(),
                    binding.layoutAds,
                    binding.layoutBanner.adView, AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerPhotoShareAd,
                    null
                    )
            } else {
                binding.layoutNative.adContainer.visibility = View.GONE
                binding.layoutBanner.adView.visibility = View.GONE
            }
        } else {
            binding.layoutNative.adContainer.visibility = View.GONE
            binding.layoutBanner.adView.visibility = View.GONE
        }
    }

    fun readIntentData() {
        if (intent != null) {
            // Cast to a nullable type, so a missing extra yields null instead of an exception.
            selectedItem =
                intent.getSerializableExtra(PrefKeys.DATA_OPEN_RESULT_LIST) as DeepCleanItem?
            intentData = intent.getStringExtra(PrefKeys.DATA_OPEN_RESULT)
            Log.e("fdgfgersg", "getIntentData: $intentData")
        }
    }

    /**
     * Returns the lateinit field, so calling it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getActivity(): Activity      = activity
}
