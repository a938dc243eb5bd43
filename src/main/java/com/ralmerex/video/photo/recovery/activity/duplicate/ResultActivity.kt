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
import app.main.core.base.common.tools.ItemUtils
import app.duplicate.adapter.ToolsAdapter
import app.update.AppSetup
import app.main.core.base.common.utils.Constant
import app.main.core.base.common.utils.Constant.DeepCleanItem
import app.update.PrefsHelper
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ralmerex.video.photo.recovery.R

class ResultActivity : BaseActivity() {

    private lateinit var binding: ResultBinding
    private lateinit var activity: Activity

    private var selectedItem: DeepCleanItem? = null
    private var adapter: ToolsAdapter? = null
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
        readIntentData()
        setupClickListeners()
        playEntryAnimation()
        setupSuggestionList()

        loadAds()
    }

    fun setupBackPressHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (PrefsHelper.getBoolean(Constant.isUnlocked, false)) {
                   val intent = Intent(activity, DeepCleanActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    startActivity(intent)
                } else {
                    AdManager.showInterstitialWithFallback(
                        activity,
                        AdConfig.interstitialResultBackAd,
                        PrefsHelper.getBoolean(Constant.trackRevenue, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(Constant.adDelayMillis, 1000),
                        true,
                        DeepCleanAdListener(this@ResultActivity)
                    )
                }
            }
        })
    }

    fun setupSuggestionList() {
        val tempList = mutableListOf<DeepCleanItem>()

        for (i in Constant.LST_SUGGEST.indices) {
            if (ItemUtils.isSuggested(Constant.LST_SUGGEST[i])) {
                // Leave out the item this screen was opened for
                selectedItem?.let {
                    if (Constant.LST_SUGGEST[i] != it) {
                        tempList.add(Constant.LST_SUGGEST[i])
                    }
                } ?: tempList.add(Constant.LST_SUGGEST[i])
            }
        }

        val finalItems = tempList.toTypedArray()
        if (finalItems.isNotEmpty()) binding.layoutSuggest.visibility = View.VISIBLE
        else binding.layoutSuggest.visibility = View.GONE

        adapter = ToolsAdapter(activity,1, finalItems).apply {
            setClickItemListener(object : ToolsAdapter.OnItemClickListener {
                override fun onItemClick(item: DeepCleanItem) {
                    onItemClicked(item)
                }
            })
        }

        binding.rvSuggest.adapter = adapter
    }

    fun onItemClicked(item: DeepCleanItem) {
        if (PrefsHelper.getBoolean(Constant.isUnlocked, false)) {
            openItem(item, getActivity().getString(item.titleRes))
        } else {
            AdManager.showInterstitialWithFallback(
                activity,
                AdConfig.interstitialResultAd,
                PrefsHelper.getBoolean(Constant.trackRevenue, false),
                R.layout.ad_loader_dialog,
                PrefsHelper.getInt(Constant.adDelayMillis, 1000),
                true,
                object : AdManager.FallbackCallback {
                    override fun onShown() {}
                    override fun onSkip() {
                        openItem(item, getActivity().getString(item.titleRes))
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
        selectedItem?.let { ItemUtils.prepareItem(it) }

        YoYo.with(Techniques.SlideInUp)
            .duration(1000)
            .playOn(binding.layoutResult)
    }

    fun setupClickListeners() {
        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }

    fun loadAds() {
        if (!PrefsHelper.getBoolean(Constant.isUnlocked, false) && NetworkUtils.isNetworkAvailable(this)) {
            AdConfig.loadAllAdConfig(this, false)

            if (AdConfig.nativeResultAd == "Google") {
                binding.layoutNative.adContainer.visibility = View.VISIBLE
                binding.layoutBanner.adContainer.visibility = View.GONE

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
                        override fun onFailed() {
                            // Fall back to the banner when the native ad fails
                            if (AdConfig.bannerPhotoShareAd == "Google") {
                                binding.layoutBanner.adContainer.visibility = View.VISIBLE
                                binding.layoutNative.adContainer.visibility = View.GONE
                                AdManager.loadBannerBiggerThan50(
                                    getActivity(),
                                    binding.layoutAds,
                                    binding.layoutBanner.adContainer, AdConfig.largeBannerGoogleId1,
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
                binding.layoutBanner.adContainer.visibility = View.VISIBLE
                binding.layoutNative.adContainer.visibility = View.GONE

                AdManager.loadBannerBiggerThan50(
                    getActivity(),
                    binding.layoutAds,
                    binding.layoutBanner.adContainer, AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerPhotoShareAd,
                    null
                    )
            } else {
                binding.layoutNative.adContainer.visibility = View.GONE
                binding.layoutBanner.adContainer.visibility = View.GONE
            }
        } else {
            binding.layoutNative.adContainer.visibility = View.GONE
            binding.layoutBanner.adContainer.visibility = View.GONE
        }
    }

    fun readIntentData() {
        if (intent != null) {
            selectedItem =
                intent.getSerializableExtra(Constant.selectedItemKey) as DeepCleanItem?
            intentData = intent.getStringExtra(Constant.intentDataKey)
            Log.e("fdgfgersg", "getIntentData: $intentData")
        }
    }

    fun getActivity(): Activity      = activity
}
