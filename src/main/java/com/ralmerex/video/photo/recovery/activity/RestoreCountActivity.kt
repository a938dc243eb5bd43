/*
 * Shows the result screen after a recover or delete run, taking the count, the media label and the
 * delete flag from the launching intent. onCreate picks a red delete layout or a blue recover
 * layout and colours the status bar to match. For non-premium users with a network, it loads a
 * native ad into one shared container, falling back to a banner, with the choice driven by
 * AdConfig network fields. Every button and system back clears the isRestoring flags on
 * PhotosActivity, VideoActivity and AudioActivity before leaving. A local "premium_purchase"
 * broadcast reruns updatePremiumStatus, which rewrites the premium preference that every ad check
 * here reads.
 */
package com.ralmerex.video.photo.recovery.activity

import ads.config.AdConfig
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.AdManager
import app.network.monitor.ConnectivityReceiver
import app.update.AppSetup
import app.update.PrefKeys
import app.update.PrefsHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralmerex.video.photo.recovery.App
import com.ralmerex.video.photo.recovery.R
import com.ralmerex.video.photo.recovery.activity.audio.AudioActivity
import com.ralmerex.video.photo.recovery.activity.photo.PhotosActivity
import com.ralmerex.video.photo.recovery.activity.video.VideoActivity

class RestoreCountActivity : AppCompatActivity() {
    private var ivGroup: ImageView? = null
    private var iv_back: ImageView? = null
    private var iv_home: ImageView? = null
    private var btn_view: Button? = null
    private var btn_continue: Button? = null
    private var btn_delete_continue: Button? = null
    private var tvNumber: TextView? = null
    private var tvPhotos: TextView? = null
    /**
     * Holds the recovered_size extra as text; it becomes "0" when the extra is absent, because
     * Bundle.getInt defaults to 0.
     */
    private var size: String? = null
    private var photos: String? = null
    private var recover: Int? = null
    /**
     * Chooses the whole screen variant: true gives the red delete layout with only
     * btn_delete_continue, and false gives the blue recover layout with btn_view and btn_continue.
     */
    private var delete: Boolean? = null
    private var context: Context? = null
    private var ll_restore: ConstraintLayout? = null
    private var tv_success: TextView? = null
    private var shimmerNative: ShimmerFrameLayout? = null
    var shimmerBanner: ShimmerFrameLayout? = null
    /**
     * Set to 0 for photos, 1 for videos and 2 for audio by matching the photos extra against
     * string resources. It stays null when nothing matches, and it is sent unchanged as the "view"
     * extra to RecoverdDataActivity.
     */
    var pos: Int? = null

    /**
     * One container shared by the native ad and the banner fallback, so at most one of them fills
     * it at a time.
     */
    var mNativeAdLayout: LinearLayout? = null
    var shimmer_native_view: View? = null
    var shimmer_banner_view: View? = null
    /**
     * Static flags shared by every instance. Each one is only ever set to true in this class:
     * systemBackPressed on system back, backIconPressed on the back icon, deleteContinuePressed on
     * the delete continue button.
     */
    companion object {
        var backIconPressed: Boolean = false
        var systemBackPressed: Boolean = false
        var deleteContinuePressed: Boolean = false

    }

    /**
     * Every resource lookup in this activity, including the string comparisons that set pos, uses
     * the context returned by AppSetup.wrapContext.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppSetup.wrapContext(newBase))
    }
    /**
     * System back finishes at once, with no premium check and no interstitial, unlike the
     * on-screen back icon.
     */
    override fun onBackPressed() {
        PhotosActivity.isRestoring = false
        VideoActivity.isRestoring = false
        AudioActivity.isRestoring = false
        systemBackPressed = true
        finish()
    }

    /**
     * Reached only through LocalBroadcastManager with the "premium_purchase" action, which
     * onCreate registers before any view is bound.
     */
    var premium_purchase: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updatePremiumStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_count)
        // Stored so the later context!! calls cannot fail; it is assigned before any of them run.
        context = this

        var filter = IntentFilter("premium_purchase")
        LocalBroadcastManager.getInstance(this).registerReceiver(premium_purchase, filter)

        ivGroup = findViewById(R.id.img_group)
        iv_back = findViewById(R.id.iv_back)
        iv_home = findViewById(R.id.iv_home)
        btn_view = findViewById(R.id.btn_view)
        btn_continue = findViewById(R.id.btn_continue)
        tvNumber = findViewById(R.id.tvNumber)
        tvPhotos = findViewById(R.id.tvPhotos)
        ll_restore = findViewById(R.id.restore_count_act)
        tv_success = findViewById(R.id.tv_success)
        btn_delete_continue = findViewById(R.id.btn_delete_continue)
        shimmerBanner = findViewById(R.id.shimmer_banner_165)
        shimmerNative = findViewById(R.id.shimmer_native_165_top_install)
        shimmer_native_view = findViewById(R.id.shimmer_native_view)
        shimmer_banner_view = findViewById(R.id.shimmer_banner_view)
        mNativeAdLayout = findViewById(R.id.linear_ad)



        // intent.extras!! throws if the activity is started with no extras at all. Missing keys
        // fall back to Bundle defaults: 0 for getInt, false for getBoolean and null for getString.
        size = intent.extras!!.getInt("recovered_size").toString()
        delete = intent.extras!!.getBoolean("delete")
        photos = intent.extras!!.getString("photos")
        recover = intent.extras!!.getInt("recover")

        // The comparison uses the localized resource text, so the caller must pass exactly that
        // text. For example, if photos equals getString(R.string.videos), pos becomes 1. A null
        // photos matches nothing and leaves pos null.
        if (photos.equals(resources.getString(R.string.photos))) {
            pos = 0
        } else if (photos.equals(resources.getString(R.string.videos))) {
            pos = 1
        } else if (photos.equals(resources.getString(R.string.audio))) {
            pos = 2
        }

        // The count and the label are shown as passed, with no formatting or pluralising.
        tvNumber?.text = size
        tvPhotos?.text = photos
        Log.e("TAG", "size: ===>   $delete")

        // The cast cannot fail because getBoolean returns a non-null false when the key is
        // missing.
        if (delete as Boolean) {
            tv_success?.text = getText(R.string.deleted_successfully)
            ll_restore?.setBackgroundColor(resources.getColor(R.color.red))

            // Status bar colour takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and
            // FLAG_TRANSLUCENT_STATUS cleared, which is why both flags change before
            // statusBarColor is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.red)
            }

            ivGroup?.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_group_new))
            btn_delete_continue?.visibility = View.VISIBLE
            btn_view?.visibility = View.GONE
            btn_continue?.visibility = View.GONE
                // Ads are tried only for a non-premium user whose device reports a network.
                // Otherwise both shimmer placeholders are hidden in the else branch below.
                if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false) && ConnectivityReceiver.isNetworkAvailable(context!!)) {
                    // Runs before any AdConfig network field is read, so the comparisons below see
                    // whatever this call loads.
                    AdConfig.loadAllAdConfig(this, false)
                    // The native ad takes priority. A banner is loaded directly only when the
                    // native network is not "Google" but the banner network is.
                    if (AdConfig.restoreDeleteNativeNetwork == "Google") {
                        shimmer_native_view?.visibility = View.VISIBLE
                        shimmer_banner_view?.visibility = View.GONE

                        // The red layout R.layout.top_on_165dp_red matches the red delete
                        // background. The recover branch passes the blue one.
                        AdManager.loadNativeAd(
                            this,
                            mNativeAdLayout,
                            shimmerNative,
                            AdConfig.nativeIdFirst,
                            AdConfig.nativeIdSecond,
                            AdConfig.nativeIdThird,
                            AdConfig.restoreDeleteNativeNetwork,
                            R.layout.top_on_165dp_red,
                            object : AdManager.NativeCallback {
                                // Nothing changes on success, so shimmer_native_view stays visible
                                // around the loaded native ad.
                                override fun onAdLoaded() {}

                                // Falls back to a banner when the native ad does not load
                                override fun onFailed() {
                                    // When the banner network is not "Google", no view changes
                                    // here and shimmer_native_view keeps the visibility set before
                                    // the native request.
                                    if (AdConfig.restoreDeleteBannerNetwork == "Google") {
                                        shimmer_banner_view?.visibility = View.VISIBLE
                                        shimmer_native_view?.visibility =View.GONE
                                        AdManager.loadBannerBiggerThan50(
                                            this@RestoreCountActivity,
                                            mNativeAdLayout,
                                            shimmerBanner,
                                            AdConfig.bannerIdFirst,
                                            AdConfig.bannerIdSecond,
                                            AdConfig.bannerIdThird,
                                            AdConfig.restoreDeleteBannerNetwork,
                                            null
                                        )
                                    }
                                }

                            }
                        )
                    } else if (AdConfig.restoreDeleteBannerNetwork == "Google") {
                        shimmer_banner_view?.visibility = View.VISIBLE
                        shimmer_native_view?.visibility =View.GONE
                        AdManager.loadBannerBiggerThan50(
                            this,
                            mNativeAdLayout,
                            shimmerBanner,
                            AdConfig.bannerIdFirst,
                            AdConfig.bannerIdSecond,
                            AdConfig.bannerIdThird,
                            AdConfig.restoreDeleteBannerNetwork,
                            null
                        )
                    } else {
                        // Neither network is "Google", so both placeholders are hidden and the
                        // container gets no ad request.
                        shimmer_banner_view?.visibility =View.GONE
                        shimmer_native_view?.visibility = View.GONE
                    }
                } else {
                    shimmer_banner_view?.visibility =View.GONE
                    shimmer_native_view?.visibility = View.GONE
                }

        } else {
            // Mirrors the delete branch, but with the restoreRecover network fields, the blue
            // colour and layout, and the recover buttons shown instead of btn_delete_continue.
            ll_restore?.setBackgroundColor(resources.getColor(R.color.blue_new))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.blue_new)
            }

            tv_success?.text = getText(R.string.recovered_successfully)
            btn_delete_continue?.visibility = View.GONE
            btn_view?.visibility = View.VISIBLE
            btn_continue?.visibility = View.VISIBLE
                // Same gate as the delete branch: no premium flag and an available network.
                if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false) && ConnectivityReceiver.isNetworkAvailable(context!!)) {
                    AdConfig.loadAllAdConfig(this, false)
                    if (AdConfig.restoreRecoverNativeNetwork == "Google") {
                        shimmer_native_view?.visibility = View.VISIBLE
                        shimmer_banner_view?.visibility = View.GONE
                        AdManager.loadNativeAd(
                            this,
                            mNativeAdLayout,
                            shimmerNative,
                            AdConfig.nativeIdFirst,
                            AdConfig.nativeIdSecond,
                            AdConfig.nativeIdThird,
                            AdConfig.restoreRecoverNativeNetwork,
                            R.layout.top_on_165dp_blue,
                            object : AdManager.NativeCallback {
                                // As in the delete branch, a loaded native ad leaves
                                // shimmer_native_view visible.
                                override fun onAdLoaded() {
                                }

                                // Falls back to a banner when the native ad does not load
                                override fun onFailed() {
                                    // A failed native ad with a banner network other than "Google"
                                    // leaves the views as they were.
                                    if (AdConfig.restoreRecoverBannerNetwork == "Google") {
                                        shimmer_banner_view?.visibility = View.VISIBLE
                                        shimmer_native_view?.visibility =View.GONE
                                        AdManager.loadBannerBiggerThan50(
                                            this@RestoreCountActivity,
                                            mNativeAdLayout,
                                            shimmerBanner,
                                            AdConfig.bannerIdFirst,
                                            AdConfig.bannerIdSecond,
                                            AdConfig.bannerIdThird,
                                            AdConfig.restoreRecoverBannerNetwork,
                                            null
                                        )
                                    }
                                }
                            }
                        )
                    } else if (AdConfig.restoreRecoverBannerNetwork == "Google") {
                        shimmer_banner_view?.visibility = View.VISIBLE
                        shimmer_native_view?.visibility =View.GONE
                        AdManager.loadBannerBiggerThan50(
                            this,
                            mNativeAdLayout,
                            shimmerBanner,
                            AdConfig.bannerIdFirst,
                            AdConfig.bannerIdSecond,
                            AdConfig.bannerIdThird,
                            AdConfig.restoreRecoverBannerNetwork,
                            null
                        )
                    } else {
                        // Neither recover network is "Google", so both placeholders are hidden.
                        shimmer_banner_view?.visibility =View.GONE
                        shimmer_native_view?.visibility = View.GONE
                    }
                } else {
                    shimmer_banner_view?.visibility =View.GONE
                    shimmer_native_view?.visibility = View.GONE
                }

        }

        // Besides clearing the restoring flags, this sets backIconPressed, which system back does
        // not. System back sets systemBackPressed instead and never shows an ad.
        iv_back?.setOnClickListener {
            PhotosActivity.isRestoring = false
            AudioActivity.isRestoring = false
            VideoActivity.isRestoring = false
            backIconPressed = true
            // The premium flag is read at click time, so a purchase recorded by
            // updatePremiumStatus after onCreate already skips the interstitial here.
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false)) {
                // The loader flag, the loader layout and the loader time (default 1000) come from
                // preferences on each click.
                AdManager.showInterstitialWithFallback(
                    this,
                    AdConfig.restoreBackInterstitial,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true,
                    object : AdManager.FallbackCallback {
                        // Only onSkip finishes the activity on this path; onShown does nothing, so
                        // the screen stays open after a shown ad.
                        override fun onShown() {
                        }

                        override fun onSkip() {
                            // Requests a new interstitial with the general interstitial ids and
                            // network before leaving, and only on the skip path.
                            AdManager.loadInterstitial(this@RestoreCountActivity,AdConfig.interstitialIdFirst,AdConfig.interstitialIdSecond,AdConfig.interstitialIdThird,AdConfig.interstitialNetwork)
                            finish()
                        }
                    })
            } else {
                finish()
            }
        }

        // Home clears the restoring flags but sets none of the companion flags, then opens
        // HomeActivity on top of finishing this screen.
        iv_home?.setOnClickListener {
            PhotosActivity.isRestoring = false
            AudioActivity.isRestoring = false
            VideoActivity.isRestoring = false
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false)) {
                AdManager.showInterstitialWithFallback(
                    this,
                    AdConfig.restoreHomeInterstitial,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true,
                    object : AdManager.FallbackCallback {
                        override fun onShown() {
                        }

                        override fun onSkip() {
                            AdManager.loadInterstitial(this@RestoreCountActivity,AdConfig.interstitialIdFirst,AdConfig.interstitialIdSecond,AdConfig.interstitialIdThird,AdConfig.interstitialNetwork)
                            // HomeActivity is started before finish, so the transition happens
                            // while this activity is still alive.
                            startActivity(Intent(this@RestoreCountActivity, HomeActivity::class.java))
                            finish()
                        }
                    })
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }

        }

        // View never finishes this activity, so returning from RecoverdDataActivity lands back on
        // this screen.
        btn_view?.setOnClickListener {
            PhotosActivity.isRestoring = false
            AudioActivity.isRestoring = false
            VideoActivity.isRestoring = false
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false)) {
                AdManager.showInterstitialWithFallback(
                    this,
                    AdConfig.restoreViewInterstitial,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true,
                    object : AdManager.FallbackCallback {
                        // On the ad path, RecoverdDataActivity opens only when the ad is reported
                        // shown.
                        override fun onShown() {
                            startActivity(
                                Intent(
                                    this@RestoreCountActivity,
                                    RecoverdDataActivity::class.java
                                )
                                    .putExtra("view", pos)
                            )
                        }

                        // A skipped ad only requests a new interstitial. RecoverdDataActivity is
                        // not opened, so the user must tap again.
                        override fun onSkip() {
                            AdManager.loadInterstitial(this@RestoreCountActivity,AdConfig.interstitialIdFirst,AdConfig.interstitialIdSecond,AdConfig.interstitialIdThird,AdConfig.interstitialNetwork)
                        }
                    })
            } else {
                // Premium users go straight to RecoverdDataActivity with the same pos value.
                startActivity(Intent(this, RecoverdDataActivity::class.java).putExtra("view", pos))
            }

        }

        // Continue sets no companion flag, so other screens cannot tell it apart from the home
        // path through those flags.
        btn_continue?.setOnClickListener {
            PhotosActivity.isRestoring = false
            AudioActivity.isRestoring = false
            VideoActivity.isRestoring = false
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false)) {
                AdManager.showInterstitialWithFallback(
                    this,
                    AdConfig.restoreContinueInterstitial,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true,
                    object : AdManager.FallbackCallback {
                        // A shown ad leaves the activity open; only the skip path and the premium
                        // path call finish.
                        override fun onShown() {

                        }

                        override fun onSkip() {
                            AdManager.loadInterstitial(this@RestoreCountActivity,AdConfig.interstitialIdFirst,AdConfig.interstitialIdSecond,AdConfig.interstitialIdThird,AdConfig.interstitialNetwork)
                            finish()
                        }
                    })
            } else {
                finish()
            }
        }

        // deleteContinuePressed is set before the ad decision, so it is true even if the activity
        // never finishes.
        btn_delete_continue?.setOnClickListener {
            PhotosActivity.isRestoring = false
            AudioActivity.isRestoring = false
            VideoActivity.isRestoring = false
            deleteContinuePressed = true
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false)) {
                AdManager.showInterstitialWithFallback(
                    this,
                    AdConfig.restoreDeleteInterstitial,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true,
                    object : AdManager.FallbackCallback {
                        // This is the reverse of btn_continue: a shown ad finishes the activity,
                        // while onSkip only requests a new interstitial and leaves the screen
                        // open.
                        override fun onShown() {
                            finish()
                        }

                        override fun onSkip() {
                            AdManager.loadInterstitial(this@RestoreCountActivity,AdConfig.interstitialIdFirst,AdConfig.interstitialIdSecond,AdConfig.interstitialIdThird,AdConfig.interstitialNetwork)
                        }
                    })
            } else {
                finish()
            }
        }
    }


    // Marks the user as premium when any subscription or offer product is owned
    fun updatePremiumStatus() {
        // Checks run in order and stop at the first owned product: the three subscriptions whose
        // ids are stored under "oneWeek", "oneMonth" and "sixMonth", then the two offer products.
        // Each hit writes true. Only when all five miss is false written, so this call can also
        // turn premium off.
        when {
            // Product ids come from preferences at call time, not from constants, so whatever last
            // stored those keys decides which products are checked.
            App.getInstance().billingClient.isSubscribed(
                PrefsHelper.getString("oneWeek", "")) -> {
                PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true)
            }
            App.getInstance().billingClient.isSubscribed(
                PrefsHelper.getString("oneMonth", "")) -> {
                PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true)
            }
            App.getInstance().billingClient.isSubscribed(
                PrefsHelper.getString("sixMonth", "")) -> {
                PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true)
            }
            App.getInstance().billingClient.isPurchased(
                PrefsHelper.getString(PrefKeys.OFFER_PRICE_1_KEY, "")) -> {
                PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true)
            }
            App.getInstance().billingClient.isPurchased(
                PrefsHelper.getString(PrefKeys.OFFER_PRICE_2_KEY, "")) -> {
                PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true)
            }
            else -> {
                // Written on every miss, so a user who owns none of the five products ends up
                // non-premium even if the flag was true before.
                PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, false)
            }
        }
    }
}
