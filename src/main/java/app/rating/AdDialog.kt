/*
 * Shows a full-screen translucent dialog with the DeleteLoading layout and, for users who are not
 * premium and are online, an ad slot. The constructor inflates the binding, puts the window into
 * immersive mode and then chooses and loads the ad, so binding exists before loadAds reads it. A
 * system-UI listener restores the immersive flags when the system drops fullscreen. Back and
 * outside touches do not cancel the dialog, so its owner has to dismiss it.
 */
package app.rating

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.ads.AdManager
import app.update.PrefKeys
import app.update.PrefsHelper
import app.vault.db.NetworkUtils
import app.ui.binding.DeleteLoadingBinding
import ads.config.AdConfig
import com.ralmerex.video.photo.recovery.R

class AdDialog(
    var activity: Activity?
) :
    Dialog(activity!!, R.style.Theme_AppCompat_Translucent) {
    var binding : DeleteLoadingBinding? = null
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = DeleteLoadingBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupWindow()

        loadAds()

    }
    private fun setupWindow() {
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, the layout may extend into the display cutout along the
            // short edges.
            window!!.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // These flags hide the status and navigation bars and lay content out as if the bars
            // were absent. IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing
            // the flags.
            val uiVisibilityTarget =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            window!!.decorView.systemUiVisibility = uiVisibilityTarget
            val decorView = window!!.decorView
            // The listener captures uiVisibilityTarget, so every restore reapplies exactly the
            // flag set used here.
            decorView.setOnSystemUiVisibilityChangeListener { visibility: Int ->
                applyUiVisibility(
                    decorView,
                    uiVisibilityTarget,
                    visibility
                )
            }
        }
    }

    // Re-applies the immersive flags once the system clears the fullscreen flag
    private fun applyUiVisibility(
        decorView: View,
        uiVisibilityTarget: Int,
        visibility: Int
    ) {
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            decorView.systemUiVisibility = uiVisibilityTarget
        }
    }

    private var sdkVersion = 0

     private fun loadAds() {
        // Premium users, or users with no connection, skip AdConfig entirely, and all three ad
        // views are hidden in the final else.
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isConnected(
                activity
            )
        ) {
            AdConfig.loadAllAdConfig(activity, false)



            // The choice uses exact string equality. nativeLoaderDeletingAd == "Google" tries the
            // native slot (ads200) first; otherwise bannerLanguageAd == "Google" shows the banner
            // slot (ads165); otherwise nothing is shown.
            if (AdConfig.nativeLoaderDeletingAd == "Google"){
                binding!!.linearAd.visibility = View.VISIBLE
                binding!!.ads200.adView.visibility = View.VISIBLE
                binding!!.ads165.adView.visibility = View.GONE

                // Three Google ids from AdConfig are passed in order, together with the 200dp
                // layout; onFailed is the only callback that acts.
                AdManager.loadNativeAd(activity
                    ,binding!!.linearAd
                    , binding!!.ads200.adView
                    ,AdConfig.nativeGoogleId1
                    ,AdConfig.nativeGoogleId2
                    ,AdConfig.nativeGoogleId3
                    ,AdConfig.nativeLoaderDeletingAd
                    ,R.layout.top_on_200dp_shiraz,
                    object : AdManager.NativeCallback{
                        override fun onFailed() {
                            // When both config values are "Google", a failed native load hides
                            // ads200 and shows the large banner in ads165 instead. For any other
                            // value, the views stay as they were set before the load.
                            if (AdConfig.bannerLanguageAd == "Google") {

                                binding!!.linearAd.visibility = View.VISIBLE
                                binding!!.ads200.adView.visibility = View.GONE
                                binding!!.ads165.adView.visibility = View.VISIBLE

                                AdManager.loadBannerBiggerThan50(
                                    activity,
                                    binding!!.linearAd,
                                    binding!!.ads165.adView,
                                    AdConfig.largeBannerGoogleId1,
                                    AdConfig.largeBannerGoogleId2,
                                    AdConfig.largeBannerGoogleId3,
                                    AdConfig.bannerLanguageAd,
                                    null
                                )

                            }
                        }

                        override fun onAdLoaded() {
                        }
                    }
                )


            }
            else if (AdConfig.bannerLanguageAd == "Google") {

                binding!!.linearAd.visibility = View.VISIBLE
                binding!!.ads200.adView.visibility = View.GONE
                binding!!.ads165.adView.visibility = View.VISIBLE
                AdManager.loadBannerBiggerThan50(
                    activity,
                    binding!!.linearAd,
                    binding!!.ads165.adView,
                    AdConfig.largeBannerGoogleId1,
                    AdConfig.largeBannerGoogleId2,
                    AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerLanguageAd,
                    null
                )
            }
            else {
                binding!!.linearAd.visibility = View.GONE
                binding!!.ads165.adView.visibility = View.GONE
                binding!!.ads200.adView.visibility = View.GONE
            }
        } else {
            binding!!.linearAd.visibility = View.GONE
            binding!!.ads165.adView.visibility = View.GONE
            binding!!.ads200.adView.visibility = View.GONE
        }
    }

     /**
      * Applies the same flag set as setupWindow when the window gains focus, but only if
      * sdkVersion is at least KITKAT and a window exists.
      */
     override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus && window != null) {
            window!!.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}
