/*
 * Loads and shows reward video, banner, native, interstitial and splash ads through the AnyThink
 * SDK, trying up to three placement ids per format in a fixed order. Each format keeps a static
 * AdPriority cursor: when a load fails, the listener moves the cursor on and calls the same loader
 * again, and after the third failure it resets the cursor to FIRST and reports the failure.
 * Interstitial and splash ads are loaded ahead of time into static fields and shown later by
 * separate calls, and a countdown started on load gates when an interstitial may be shown. The
 * static flags trackRevenue, debugLog and adShowing are shared by all listeners, and revenue
 * events go through AnalyticsHelper.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

import app.ads.util.Logger;
import app.update.AnalyticsHelper;
import com.ralmerex.video.photo.recovery.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the process holds one cursor per format and one current reward,
 * interstitial, splash and native ad. Two requests of the same format made at the same time share
 * and overwrite that state.
 */
public class AdManager {

    // Fallback ad global variables
    public enum AdPriority {
        /**
         * FIRST picks the first (default) id argument of a loader, SECOND the second and THIRD the
         * third. On each failure a loader moves FIRST to SECOND to THIRD, and it goes back to
         * FIRST when an ad loads or the chain runs out.
         */
        FIRST, SECOND, THIRD;

        AdPriority() {
        }
    }


    /**
     * onAdLoaded fires just before the loaded ad is shown. onClosed reports whether onReward fired
     * before the ad closed. onFailed fires when the parameters are rejected or when all three ids
     * have failed.
     */
    public interface RewardCallback {
        void onFailed();

        void onClosed(boolean reward);

        void onAdLoaded();
    }

    /**
     * Cursor shared by every reward request. The failure listener reads it to choose the next id.
     * Successful loads and showRewardAd both set it back to FIRST.
     */
    public static AdPriority rewardSource = AdPriority.FIRST;
    public static AdPriority rewardSourceAlt = AdPriority.FIRST;
    /**
     * Replaced by each loadRewardAd call. The load listener calls isAdReady and show on whatever
     * instance is stored here when the listener fires.
     */
    public static ATRewardVideoAd rewardVideoAd;
    /**
     * Set in onReward and read and cleared in onRewardedVideoAdClosed, so onClosed(true) is
     * reported only when the SDK signalled a reward before the close.
     */
    public static boolean rewardEarned = false;

    /**
     * Validates the call, picks the id for the current rewardSource, builds a new ATRewardVideoAd
     * and shows it as soon as it loads, so a separate show call is not needed. Because failures
     * re-enter this method, one call can send up to three load requests. For example, if FIRST and
     * SECOND fail and THIRD loads, the callback gets a single onAdLoaded and rewardSource ends
     * back at FIRST.
     */
    public static void loadRewardAd(Activity activity, String defaultReward, String fbReward, String admobReward, String expReward, RewardCallback callback) {

        // The request goes ahead only when expReward equals the static expectedProvider. Null and
        // empty values are rejected first, so equals is never called on null, and the callback
        // gets onFailed without any SDK request.
        if (activity == null || expReward == null || expReward.equals("") || !expReward.equals(expectedProvider)) {
            Logger.log("CustomAdsReward", "Require parameter is null");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // Determine which ad to load
        String rewardID;
        // A null id becomes the empty string instead of skipping to the next source. That empty id
        // is passed to the SDK as it is, so moving on to the next source depends on
        // onRewardedVideoAdFailed firing.
        switch (rewardSource) {
            case SECOND:
                rewardID = fbReward != null ? fbReward : "";
                break;
            case THIRD:
                rewardID = admobReward != null ? admobReward : "";
                break;
            default:
                rewardID = defaultReward != null ? defaultReward : "";
                break;
        }

        // Create a RewardedAd instance
        rewardVideoAd = new ATRewardVideoAd(activity, rewardID);

        // The anonymous listener captures every argument of this call, so the failure path can
        // call loadRewardAd again with the same ids, provider string and callback.
        rewardVideoAd.setAdListener(new ATRewardVideoExListener() {


            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // Only records the reward here. It is reported to the caller when the ad closes,
                // through the boolean passed to onClosed.
                rewardEarned = true;


            }

            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.log("CustomAdsReward", "GOOGLE_REWARD_AD - Loaded ad id : " + rewardID + "id number : " + rewardSource.name());

                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Reward_Ad_Load", "Msg", "Reward ad loaded");
                }

                // The caller is told the ad loaded before show is called. If isAdReady returns
                // false at this point, nothing is shown and the caller gets no further callback
                // for this request.
                if (callback != null) {
                    callback.onAdLoaded();
                }
                if (rewardVideoAd.isAdReady()) {
                    // Set before show so the flag is already true while the full-screen ad is on
                    // screen. onRewardedVideoAdClosed clears it again.
                    adShowing = true;
                    rewardVideoAd.show(activity);
                }
                // Resets the cursor once an ad has loaded, so the next request starts again from
                // the default id.
                rewardSource = AdPriority.FIRST;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // The switch below reads rewardSource when the failure arrives, which is the
                // source this request used unless another reward request changed the shared cursor
                // in the meantime.
                Logger.log("CustomAdsReward", "GOOGLE_REWARD_AD - Failed to load " + adError + " ad id : " + rewardID + " id number : " + rewardSource.name());
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Reward_Ad_Fail", "Msg", "Reward ad failed to load");
                }

                // Try the next ad based on the current rewardSource
                switch (rewardSource) {
                    case FIRST:
                        rewardSource = AdPriority.SECOND;
                        loadRewardAd(activity, defaultReward, fbReward, admobReward, expReward, callback);
                        break;
                    case SECOND:
                        rewardSource = AdPriority.THIRD;
                        loadRewardAd(activity, defaultReward, fbReward, admobReward, expReward, callback);
                        break;
                    case THIRD:
                        rewardSource = AdPriority.FIRST;
                        if (callback != null) {
                            callback.onFailed();
                        }
                        break;
                }

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                // Revenue is logged when the ad closes, not when it is shown. Ads whose network
                // firm id is 2 are not logged by this block, and the platform name comes from
                // getAdPlatformName.
                if (trackRevenue) {
                    if (atAdInfo.getNetworkFirmId() != 2) {
                        Bundle params = new Bundle();
                        params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                        params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                        params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                        params.putDouble("value", atAdInfo.getPublisherRevenue());
                        params.putString("currency", atAdInfo.getCurrency());
                        AnalyticsHelper.logEvent(activity, "ad_impression", params);
                    }
                }
                // Cleared before the callback runs, so code in onClosed already sees adShowing as
                // false.
                adShowing = false;
                // Reads the reward flag and clears it only on the rewarded branch. Either way the
                // callback gets exactly one onClosed for this close.
                if (rewardEarned) {

                    if (callback != null) {
                        callback.onClosed(true);
                    }
                    rewardEarned = false;
                } else {
                    if (callback != null) {
                        callback.onClosed(false);
                    }

                }


            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        });

        // The listener is attached before load starts, so every load callback for this ad goes
        // through it.
        rewardVideoAd.load();

        if (debugLog) {
            AnalyticsHelper.logEvent(activity, "Reward_Ad_Request", "Msg", "Request Reward Ad");
        }
    }

    /**
     * Resets the cursor to FIRST before loading, so a chain left at SECOND or THIRD by an earlier
     * request starts again from the default id.
     */
    public static void showRewardAd(Activity activity, String defaultReward, String fbReward, String admobReward, String expReward, RewardCallback callback) {
        rewardSource = AdPriority.FIRST;
        loadRewardAd(activity, defaultReward, fbReward, admobReward, expReward, callback);
    }

    /**
     * onAdLoaded fires once a banner has been placed in its container. onFailed fires when the
     * parameters are rejected or after the third id fails.
     */
    public interface BannerCallback {
        void onFailed();

        void onAdLoaded();
    }

    /**
     * Cursor used only by loadBanner. loadBannerBiggerThan50 keeps its own bigBannerSource, so the
     * two banner paths fall back independently.
     */
    public static AdPriority bannerSource = AdPriority.FIRST;
    public static AdPriority bannerSourceAlt = AdPriority.FIRST;

    /**
     * Builds an ATBannerView for the id chosen by bannerSource with a fixed width and height, then
     * puts it into adContainer when it loads. backdropView is hidden at once on load or show, and
     * on any final failure it slides up and fades out. Failures re-enter this method with the next
     * source, as the reward path does.
     */
    public static void loadBanner(Activity activity, LinearLayout adContainer, View backdropView, String defaultBanner, String facebookBanner, String admobBanner, String expectedProvider, BannerCallback callback) {

        // The parameter expectedProvider hides the static field of the same name, which is why the
        // right side of the check names AdManager.expectedProvider explicitly.
        if (activity == null || adContainer == null || expectedProvider == null || expectedProvider.equals("") || !expectedProvider.equals(AdManager.expectedProvider)) {
            Logger.log("CustomAdsBanner", "Require parameter is null");
            if (callback != null) {
                callback.onFailed();
            }
            if (backdropView != null) {
                // Moves the backdrop up by its own height while fading it to zero over 1000 ms. It
                // is set to GONE only in onAnimationEnd, so it keeps its layout space until the
                // animation finishes.
                backdropView.animate()
                        .translationY(-backdropView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                backdropView.setVisibility(View.GONE);
                            }
                        });
            }
            return;
        }

        String bannerID;
        // As in the reward path, a null id is turned into the empty string and still passed to
        // setPlacementId. Moving on to the next source waits for onBannerFailed.
        switch (bannerSource) {
            case SECOND:
                bannerID = facebookBanner != null ? facebookBanner : "";
                break;
            case THIRD:
                bannerID = admobBanner != null ? admobBanner : "";
                break;
            default:
                bannerID = defaultBanner != null ? defaultBanner : "";
                break;
        }

        ATBannerView bannerAdView = new ATBannerView(activity);
        bannerAdView.setPlacementId(bannerID);
        String finalBannerID = bannerID;
        bannerAdView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo atAdInfo, boolean isSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onBannerLoaded() {
                Logger.log("CustomAdsBanner", "GOOGLE_BANNER_AD - Loaded and show ad id : " + finalBannerID + " id number : " + bannerSource.name());
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Banner_Ad_Load", "Msg", "Banner ad loaded");
                }
                if (callback != null) {
                    callback.onAdLoaded();
                }
                // The container is emptied before the new banner is added, so repeated successful
                // loads leave only one banner in it.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(bannerAdView);
                if (backdropView != null) {
                    backdropView.setVisibility(View.GONE);
                }
                // Resets the cursor once a banner has loaded, so the next request starts from the
                // default id.
                bannerSource = AdPriority.FIRST;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Logger.log("CustomAdsBanner", "GOOGLE_BANNER_AD - Failed to Load " + adError + " ad id : " + finalBannerID + " id number : " + bannerSource.name());
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Banner_Ad_Fail", "Msg", "Banner ad failed to load");
                }
                // Same three-step fallback as the reward path. Only after THIRD fails does the
                // callback get onFailed and the backdrop animate away.
                switch (bannerSource) {
                    case FIRST:
                        bannerSource = AdPriority.SECOND;
                        loadBanner(activity, adContainer, backdropView, defaultBanner, facebookBanner, admobBanner, expectedProvider, callback);
                        break;
                    case SECOND:
                        bannerSource = AdPriority.THIRD;
                        loadBanner(activity, adContainer, backdropView, defaultBanner, facebookBanner, admobBanner, expectedProvider, callback);
                        break;
                    case THIRD:
                        bannerSource = AdPriority.FIRST;
                        if (callback != null) {
                            callback.onFailed();
                        }
                        if (backdropView != null) {
                            backdropView.animate()
                                    .translationY(-backdropView.getHeight())
                                    .alpha(0.0f)
                                    .setDuration(1000)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            backdropView.setVisibility(View.GONE);
                                        }
                                    });
                        }

                        break;
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                // Impression revenue for banners is logged on show, not on close. Firm id 2 is
                // excluded here in the same way as in the other formats.
                if (trackRevenue) {
                    if (atAdInfo.getNetworkFirmId() != 2) {
                        Bundle params = new Bundle();
                        params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                        params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                        params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                        params.putDouble("value", atAdInfo.getPublisherRevenue());
                        params.putString("currency", atAdInfo.getCurrency());
                        AnalyticsHelper.logEvent(activity, "ad_impression", params);
                    }
                }
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Banner_Ad_Show", "Msg", "Banner ad show");
                }
                // Also hides the backdrop on show, which covers banner shows that happen without a
                // new onBannerLoaded call.
                if (backdropView != null) {
                    backdropView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
        // Height is the screen width divided by 6.4 and cut to an int. For example, 1080 px wide
        // gives 1080 / 6.4 = 168.75, so the banner is 168 px high.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float realWidth = (float) width;
        int height = (int) (realWidth / 6.4f);

        // The width and height are sent to the SDK both as explicit key_width/key_height values
        // and as the adaptive_width value. adaptive_type and adaptive_orientation are both set to
        // 0.
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("key_width", width);
        localExtras.put("key_height", height);
        localExtras.put("adaptive_type", 0);
        localExtras.put("adaptive_orientation", 0);
        localExtras.put("adaptive_width", width);

        bannerAdView.setLocalExtra(localExtras);

        // Gives the banner view the same pixel size that was sent to the SDK before it is added to
        // the container.
        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        bannerAdView.loadAd();

        if (debugLog) {
            AnalyticsHelper.logEvent(activity, "Banner_Ad_Request", "Msg", "Request Banner Ad");
        }
    }

    /// Big Banner larger than 50
    public static AdPriority bigBannerSource = AdPriority.FIRST;
    public static AdPriority bigBannerSourceAlt = AdPriority.FIRST;

    /**
     * Same flow as loadBanner, but with its own bigBannerSource cursor and no fixed size. Only the
     * adaptive extras with the screen width are set, and this method sets no layout params on the
     * view. loadBannerAd, showBanner and showBannerAd all end up here rather than in loadBanner.
     */
    public static void loadBannerBiggerThan50(Activity activity, LinearLayout adContainer, View backdropView, String defaultBigBanner, String facebookBigBanner, String admobBigBanner, String expectedProvider, BannerCallback callback) {

        if (activity == null || adContainer == null || expectedProvider == null || expectedProvider.equals("") || !expectedProvider.equals(AdManager.expectedProvider)) {
            Logger.log("CustomAdsBannerBiggerThan50", "Require parameter is null");
            if (callback != null) {
                callback.onFailed();
            }
            if (backdropView != null) {
                backdropView.animate()
                        .translationY(-backdropView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                backdropView.setVisibility(View.GONE);
                            }
                        });
            }
            return;
        }

        String bannerID;
        // Chooses the id from bigBannerSource. As in the other loaders, a null id becomes the
        // empty string instead of skipping ahead.
        switch (bigBannerSource) {
            case SECOND:
                bannerID = facebookBigBanner != null ? facebookBigBanner : "";
                break;
            case THIRD:
                bannerID = admobBigBanner != null ? admobBigBanner : "";
                break;
            default:
                bannerID = defaultBigBanner != null ? defaultBigBanner : "";
                break;
        }

        ATBannerView bannerAdView = new ATBannerView(activity);
        bannerAdView.setPlacementId(bannerID);
        String finalBannerID = bannerID;
        bannerAdView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo atAdInfo, boolean isSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onBannerLoaded() {
                Logger.log("CustomAdsBannerBiggerThan50", "GOOGLE_BANNER_AD - Loaded and show ad id : " + finalBannerID + " id number : " + bigBannerSource.name());
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Banner_Ad_Load", "Msg", "Banner ad loaded");
                }
                if (callback != null) {
                    callback.onAdLoaded();
                }
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(bannerAdView);
                if (backdropView != null) {
                    backdropView.setVisibility(View.GONE);
                }
                // Resets only this loader's cursor. bannerSource, used by loadBanner, is not
                // touched.
                bigBannerSource = AdPriority.FIRST;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Logger.log("CustomAdsBannerBiggerThan50", "GOOGLE_BANNER_AD - Failed to Load " + adError + " ad id : " + finalBannerID + " id number : " + bigBannerSource.name());
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Banner_Ad_Fail", "Msg", "Banner ad failed to load");
                }
                // Fallback trace for the big banner: FIRST goes to SECOND, SECOND to THIRD, each
                // with a fresh call to this method. THIRD goes back to FIRST, calls onFailed and
                // animates the backdrop away.
                switch (bigBannerSource) {
                    case FIRST:
                        bigBannerSource = AdPriority.SECOND;
                        loadBannerBiggerThan50(activity, adContainer, backdropView, defaultBigBanner, facebookBigBanner, admobBigBanner, expectedProvider, callback);
                        break;
                    case SECOND:
                        bigBannerSource = AdPriority.THIRD;
                        loadBannerBiggerThan50(activity, adContainer, backdropView, defaultBigBanner, facebookBigBanner, admobBigBanner, expectedProvider, callback);
                        break;
                    case THIRD:
                        bigBannerSource = AdPriority.FIRST;
                        if (callback != null) {
                            callback.onFailed();
                        }
                        if (backdropView != null) {
                            backdropView.animate()
                                    .translationY(-backdropView.getHeight())
                                    .alpha(0.0f)
                                    .setDuration(1000)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            backdropView.setVisibility(View.GONE);
                                        }
                                    });
                        }

                        break;
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                if (trackRevenue) {
                    if (atAdInfo.getNetworkFirmId() != 2) {
                        Bundle params = new Bundle();
                        params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                        params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                        params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                        params.putDouble("value", atAdInfo.getPublisherRevenue());
                        params.putString("currency", atAdInfo.getCurrency());
                        AnalyticsHelper.logEvent(activity, "ad_impression", params);
                    }
                }
                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Banner_Ad_Show", "Msg", "Banner ad show");
                }
                if (backdropView != null) {
                    backdropView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
        // Only the screen width is sent here. Unlike loadBanner, no height key is set and no
        // layout params are applied before loadAd.
        int width = activity.getResources().getDisplayMetrics().widthPixels;


        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("adaptive_type", 0);
        localExtras.put("adaptive_orientation", 0);
        localExtras.put("adaptive_width", width);

        bannerAdView.setLocalExtra(localExtras);
        bannerAdView.loadAd();

        if (debugLog) {
            AnalyticsHelper.logEvent(activity, "Banner_Ad_Request", "Msg", "Request Banner Ad");
        }
    }


    /**
     * The most recent native ad loaded by either loadNativeAd or loadRecyclerNativeAd. Each
     * successful load overwrites it, and the listener setup and rendering calls that follow go
     * through this field.
     */
    public static NativeAd currentNativeAd;

    /**
     * onAdLoaded fires once the ad view has been added to the container. onFailed fires for
     * rejected parameters, an exception while requesting, or after the third id fails.
     */
    public interface NativeCallback {
        void onFailed();

        void onAdLoaded();
    }

    /**
     * Cursor used by loadNativeAd. loadRecyclerNativeAd uses recyclerNativeSource, so list slots
     * and single containers fall back independently.
     */
    public static AdPriority nativeSource = AdPriority.FIRST;
    public static AdPriority nativeSourceAlt = AdPriority.FIRST;

    /**
     * Requests one native ad for the id chosen by nativeSource. When it loads, the method wraps it
     * in a new ATNativeAdView inside adContainer. Express ads are rendered by the SDK alone; other
     * ads inflate layoutRes and have their material bound by bindNativeAdView before prepare is
     * called. showNative and showNativeAd both call this method.
     */
    public static void loadNativeAd(Activity activity, LinearLayout adContainer, View backdropView, String defaultNative, String facebookNative, String admobNative, String expectedProvider, int layoutRes, NativeCallback callback) {

        // Validate parameters
        if (activity == null || adContainer == null || expectedProvider == null || expectedProvider.equals("") || !expectedProvider.equals(AdManager.expectedProvider)) {
            Logger.log("CustomAdsNative", "Require parameter is null");
            if (callback != null) {
                callback.onFailed();
            }
            if (backdropView != null) {
                backdropView.animate()
                        .translationY(-backdropView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                backdropView.setVisibility(View.GONE);
                            }
                        });
            }
            return;
        }

        // Select nativeId based on nativeSource
        String nativeId;
        switch (nativeSource) {
            case SECOND:
                nativeId = facebookNative != null ? facebookNative : "";
                break;
            case THIRD:
                nativeId = admobNative != null ? admobNative : "";
                break;
            default:
                nativeId = defaultNative != null ? defaultNative : "";
                break;
        }

        // Any exception thrown while the listener and loader are being built or the request is
        // started lands in the catch below. That catch reports onFailed and animates the backdrop
        // away, just like an exhausted chain.
        try {
            // Build the native ad listener
            String finalNativeId = nativeId;
            // The one-element array lets the listener, which is created before the ATNative
            // exists, read the loader that is stored into it afterwards. A plain local variable
            // would need to be assigned before the anonymous class captured it.
            final ATNative[] ownLoader = new ATNative[1];
            ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Reads the ad from the loader of this request, not from currentNativeAd. A
                    // null result takes the else branch at the end of this method.
                    NativeAd nativeAd = ownLoader[0].getNativeAd();
                    if (nativeAd != null) {
                        Logger.log("CustomAdsNative", "NATIVE_AD_WITH_CALLBACK - Ad Loaded  ad id : " + finalNativeId + " id number : " + nativeSource.name());
                        if (debugLog) {
                            AnalyticsHelper.logEvent(activity, "Native_Ad_Load", "Msg", "Native ad Loaded");
                        }
                        if (callback != null) {
                            callback.onAdLoaded();
                        }

                        // A new ATNativeAdView is built for every load and the container is
                        // emptied first, so it always holds exactly one native ad view.
                        ATNativeAdView atNativeAdView = new ATNativeAdView(activity);
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.addView(atNativeAdView);
                        if (backdropView != null) {
                            backdropView.setVisibility(View.GONE);
                        }

                        // Stored in the shared field before the listeners are set. The dislike
                        // listener, rendering and prepare calls below all go through
                        // currentNativeAd.
                        currentNativeAd = nativeAd;
                        nativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdImpressed:" + "\n" + atAdInfo.toString());

                                // Native impression revenue is logged on impression. The same firm
                                // id 2 exclusion and bundle keys as in the other formats apply.
                                if (trackRevenue) {
                                    if (atAdInfo.getNetworkFirmId() != 2) {
                                        Bundle params = new Bundle();
                                        params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                                        params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                                        params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                                        params.putDouble("value", atAdInfo.getPublisherRevenue());
                                        params.putString("currency", atAdInfo.getCurrency());
                                        AnalyticsHelper.logEvent(activity, "ad_impression", params);
                                    }
                                }
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdClicked:" + "\n" + atAdInfo.toString());
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView nativeAdView) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdVideoStart");
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView nativeAdView) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdVideoEnd");
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView nativeAdView, int progress) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdVideoProgress:" + progress);
                            }

                        });

                        currentNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                                // Remove the ad view from its parent when the user closes it
                                if (nativeAdView.getParent() != null) {
                                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                                }
                            }

                        });
                        // Stays null for express ads. Only the self-rendered branch creates it and
                        // fills it through bindNativeAdView, and both branches then pass it to
                        // prepare.
                        ATNativePrepareInfo atNativePrepareInfo = null;
                        if (currentNativeAd.isNativeExpress()) {
                            currentNativeAd.renderAdContainer(atNativeAdView, null);
                        } else {
                            atNativePrepareInfo = new ATNativePrepareInfo();
                            // Inflating with a null root means the layout params of the layout's
                            // root element are not applied. The inflated view gets its size from
                            // the ATNativeAdView it is rendered into.
                            View adView = LayoutInflater.from(activity).inflate(layoutRes, null);
                            bindNativeAdView(activity, currentNativeAd.getAdMaterial(), adView, atNativePrepareInfo);
                            currentNativeAd.renderAdContainer(atNativeAdView, adView);
                        }
                        // prepare runs after renderAdContainer so that the views registered in
                        // atNativePrepareInfo are already inside atNativeAdView.
                        currentNativeAd.prepare(atNativeAdView, atNativePrepareInfo);
                    } else {
                        Logger.log("CustomAdsNative", "NATIVE_AD_WITH_CALLBACK - Ad Loaded  nativeAd null");
                        // When the SDK reports a load but returns no ad, this calls loadNativeAd
                        // again with nativeSource unchanged, so the same id is requested again.
                        // The reset to FIRST on the next line runs after that call returns.
                        loadNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, callback);
                    }
                    // Runs on both branches, so after any onNativeAdLoaded the cursor is back at
                    // FIRST.
                    nativeSource = AdPriority.FIRST;
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Unlike the other failure logs, this one uses getFullErrorInfo, so the log
                    // carries the SDK's detailed error text for the failed id.
                    Logger.log("CustomAdsNative", "GOOGLE_NATIVE_AD_WITH_CALLBACK - Failed to load " + adError.getFullErrorInfo() + " ad id : " + finalNativeId + " id number : " + nativeSource.name());
                    if (debugLog) {
                        AnalyticsHelper.logEvent(activity, "Native_Ad_Fail", "Msg", "Native ad Failed to load");
                    }

                    // Same three-step fallback. Trace: the default id fails, SECOND is tried, then
                    // THIRD, and only the THIRD failure reaches the callback's onFailed and the
                    // backdrop animation.
                    switch (nativeSource) {
                        case FIRST:
                            nativeSource = AdPriority.SECOND;
                            loadNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, callback);
                            break;
                        case SECOND:
                            nativeSource = AdPriority.THIRD;
                            loadNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, callback);
                            break;
                        case THIRD:
                            nativeSource = AdPriority.FIRST;
                            if (callback != null) {
                                callback.onFailed();
                            }
                            // On the final failure the backdrop slides up by its height and fades
                            // over 1000 ms, then becomes GONE when the animation ends.
                            if (backdropView != null) {
                                backdropView.animate()
                                        .translationY(-backdropView.getHeight())
                                        .alpha(0.0f)
                                        .setDuration(1000)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                backdropView.setVisibility(View.GONE);
                                            }
                                        });
                            }


                            break;
                    }

                }

            };
            // Assigning the loader before makeAdRequest lets onNativeAdLoaded read this request's
            // ad through ownLoader.
            ownLoader[0] = new ATNative(activity, nativeId, networkListener);
            ownLoader[0].makeAdRequest();

            if (debugLog) {
                AnalyticsHelper.logEvent(activity, "Native_Ad_Request", "msg", "Request Native Ad");
            }

        } catch (Exception e) {
            // The exception message may be null; it is passed to the log as it is.
            Logger.log("CustomAdsNative", e.getMessage());
            if (callback != null) {
                callback.onFailed();
            }
            if (backdropView != null) {
                backdropView.animate()
                        .translationY(-backdropView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                backdropView.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * Fills the inflated layout with the ad material and registers each view in
     * atNativePrepareInfo. The title, description, CTA, icon and media views are all added to the
     * click list passed to setClickViewList. Title, description, CTA and ad-from views are
     * null-checked, but ad_icon and ad_media are always used, and ad_logo is used whenever the
     * ad-choice URL is non-empty, so the layout must contain those views.
     */
    public static void bindNativeAdView(Context context, ATNativeMaterial nativeAd, View view, ATNativePrepareInfo atNativePrepareInfo) {
        TextView title = view.findViewById(R.id.ad_title);
        TextView desc = view.findViewById(R.id.ad_text);
        TextView cta = view.findViewById(R.id.ad_cta);
        TextView adFrom = view.findViewById(R.id.ad_from);
        FrameLayout mediaLayout = view.findViewById(R.id.ad_icon);
        FrameLayout mediaview = view.findViewById(R.id.ad_media);
        ATNativeImageView adLogo = view.findViewById(R.id.ad_logo);

        List<View> clickViews = new ArrayList<>();

        // All material fields are read up front. The media view request passes mediaview as its
        // parent, and the media branch below detaches the returned view from any parent it has
        // before adding it.
        String titleStr = nativeAd.getTitle();
        String descStr = nativeAd.getDescriptionText();
        View iconView = nativeAd.getAdIconView();
        String iconUrl = nativeAd.getIconImageUrl();
        String ctaStr = nativeAd.getCallToActionText();
        View video = nativeAd.getAdMediaView(mediaview);
        String adChoiceUrl = nativeAd.getAdChoiceIconUrl();
        String fromAD = nativeAd.getAdFrom();
        nativeAd.getAdLogoView();

        if (title != null) {
            title.setText(titleStr);
            atNativePrepareInfo.setTitleView(title);
            clickViews.add(title);
        }

        if (desc != null) {
            desc.setText(descStr);
            atNativePrepareInfo.setDescView(desc);
            clickViews.add(desc);
        }

        // An empty CTA text hides the button, but the view is still registered and added to the
        // click list.
        if (cta != null) {
            if (!TextUtils.isEmpty(ctaStr)) {
                cta.setText(ctaStr);
            } else {
                cta.setVisibility(View.GONE);
            }
            atNativePrepareInfo.setCtaView(cta);
            clickViews.add(cta);
        }


        // The icon view supplied by the SDK is used when there is one. Otherwise a new
        // ATNativeImageView loads the icon URL. Either way the view goes into ad_icon and is
        // registered as the icon view.
        ATNativeImageView iconImageView = new ATNativeImageView(context);
        if (iconView == null) {
            mediaLayout.addView(iconImageView);
            iconImageView.setImage(iconUrl);
            atNativePrepareInfo.setIconView(iconImageView);
            clickViews.add(iconImageView);
        } else {
            mediaLayout.addView(iconView);
            atNativePrepareInfo.setIconView(iconView);
            clickViews.add(iconView);
        }

        // Media is chosen in this order: the SDK media view, then a VideoView when a video URL is
        // present, then a main image from its URL. Only the image branch calls setMainImageView,
        // and all three are added to the click list.
        if (video != null) {
            // A View can have only one parent, so the media view is removed from any current
            // parent before addView; otherwise addView would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) video.getParent();
            if (parent != null) {
                parent.removeView(video);
            }
            FrameLayout.LayoutParams mainImageLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainImageLayoutParams.gravity = Gravity.CENTER;
            video.setLayoutParams(mainImageLayoutParams);
            mediaview.addView(video, mainImageLayoutParams);
            clickViews.add(video);
        } else if (!TextUtils.isEmpty(nativeAd.getVideoUrl())) {
            View videoView = createVideoView(context, nativeAd.getVideoUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            mediaview.addView(videoView, layoutParams);
            clickViews.add(videoView);
        } else {
            ATNativeImageView mainImageView = new ATNativeImageView(context);
            mainImageView.setImage(nativeAd.getMainImageUrl());
            FrameLayout.LayoutParams mainImageLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mainImageView.setLayoutParams(mainImageLayoutParams);
            mediaview.addView(mainImageView, mainImageLayoutParams);
            atNativePrepareInfo.setMainImageView(mainImageView);
            clickViews.add(mainImageView);
        }

        // The ad-from label is hidden when the text is empty but is still registered. It is not
        // added to the click list.
        if (adFrom != null) {
            if (!TextUtils.isEmpty(fromAD)) {
                adFrom.setText(fromAD);
            } else {
                adFrom.setVisibility(View.GONE);
            }
            atNativePrepareInfo.setAdFromView(adFrom);
        }

        // The ad-choice logo is set and registered only for a non-empty URL. When the URL is
        // empty, ad_logo is left as it was inflated.
        if (!TextUtils.isEmpty(adChoiceUrl)) {
            adLogo.setImage(adChoiceUrl);
            atNativePrepareInfo.setAdLogoView(adLogo);
        }

        // The choice view is 40 by 10 dp in the bottom-end corner. For example, at density 2.0
        // that is 80 by 20 px after dpToPx.
        FrameLayout.LayoutParams choiceLayoutParams = new FrameLayout.LayoutParams(
                dpToPx(context, 40), dpToPx(context, 10));
        choiceLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        atNativePrepareInfo.setChoiceViewLayoutParams(choiceLayoutParams);

        // Sets the full list of clickable views collected above, replacing any list the prepare
        // info held before.
        atNativePrepareInfo.setClickViewList(clickViews);

        // Only when the Ex subclass is passed in, the CTA alone is registered as the creative
        // click view, separate from the general click list.
        if (atNativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> clickView = new ArrayList<>();
            clickView.add(cta);
            ((ATNativePrepareExInfo) atNativePrepareInfo).setCreativeClickViewList(clickView);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For example,
     * 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26, and 40 dp gives 105.5,
     * which becomes 105.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns a VideoView pointed at the URL with start already called. The prepared listener is
     * empty, so nothing extra happens on prepare and playback is left to the VideoView itself.
     */
    public static View createVideoView(final Context context, final String videoUrl) {
        VideoView videoView = new VideoView(context);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(mp -> {
        });
        videoView.start();
        return videoView;
    }

    /**
     * Loads a native ad for one slot of a list. On success the slot at itemPosition is replaced by
     * the ATNativeAdView; on final failure it is replaced by null. A later call for that slot
     * returns early on either marker. Trace: the slot holds an item, an ad loads, the slot now
     * holds a view and the next call returns at the instanceof check; if every id fails, the slot
     * becomes null and the next call just hides the backdrop.
     */
    public static void loadRecyclerNativeAd(Activity activity, LinearLayout adContainer, View backdropView, String defaultNative, String facebookNative, String admobNative, String expectedProvider, int layoutRes, List<Object> adList, int itemPosition, NativeCallback callback) {

        if (activity == null || adContainer == null || expectedProvider == null || expectedProvider.equals("") || !expectedProvider.equals(AdManager.expectedProvider)) {
            Logger.log("CustomAdsNative", "Require parameter is null");
            if (callback != null) {
                callback.onFailed();
            }
            if (backdropView != null) {
                backdropView.animate()
                        .translationY(-backdropView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                backdropView.setVisibility(View.GONE);
                            }
                        });
            }
            return;
        }

        // An empty list or an out-of-range position returns without calling the callback or
        // touching the backdrop. For example, with a list of size 5 and itemPosition 5 nothing
        // happens.
        if (adList == null || adList.size() <= 0 || adList.size() <= itemPosition) {
            return;
        }

        // A null slot marks an earlier failure. The backdrop is hidden and no new request is made
        // for that position.
        if (adList.get(itemPosition) == null) {
            if (backdropView != null) {
                backdropView.setVisibility(View.GONE);
            }
            return;
        } else if (adList.get(itemPosition) instanceof ATNativeAdView) {
            Logger.log("", "");
            return;
        }
        // The backdrop is made visible while the request is pending, and the container is emptied
        // before the request starts.
        if (backdropView != null) {
            backdropView.setVisibility(View.VISIBLE);
        }

        adContainer.removeAllViews();
        // Select nativeId based on recyclerNativeSource
        String nativeId;
        // Chooses the id from recyclerNativeSource, which every list slot shares. A fallback in
        // progress for one slot changes the id picked by requests for other slots.
        switch (recyclerNativeSource) {
            case SECOND:
                nativeId = facebookNative != null ? facebookNative : "";
                break;
            case THIRD:
                nativeId = admobNative != null ? admobNative : "";
                break;
            default:
                nativeId = defaultNative != null ? defaultNative : "";
                break;
        }

        try {
            // Build the native ad listener
            String finalNativeId = nativeId;
            final ATNative[] ownLoader = new ATNative[1];
            ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {

                @Override
                public void onNativeAdLoaded() {
                    // The list is checked again because it may have shrunk while the request was
                    // pending. In that case the backdrop animates away, the loaded ad is not used
                    // and the callback is not called.
                    if (adList.size() <= 0 || adList.size() <= itemPosition) {
                        if (backdropView != null) {
                            backdropView.animate()
                                    .translationY(-backdropView.getHeight())
                                    .alpha(0.0f)
                                    .setDuration(1000)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            backdropView.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        return;
                    }

                    NativeAd nativeAd = ownLoader[0].getNativeAd();
                    ATNativePrepareInfo atNativePrepareInfo = null;
                    if (nativeAd != null) {
                        Logger.log("CustomAdsNative", "GOOGLE_NATIVE_AD_WITH_CALLBACK - Ad Loaded in recyclerview ad id : " + finalNativeId + " id number : " + recyclerNativeSource.name());
                        if (debugLog) {
                            AnalyticsHelper.logEvent(activity, "Native_Ad_Load", "Msg", "Native in recyclerview ad loaded");
                        }
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                        ATNativeAdView adView = new ATNativeAdView(activity);

                        // Removing and then adding at the same index replaces the slot without
                        // changing the list size. The stored view is what the instanceof check
                        // looks for on later calls.
                        adList.remove(itemPosition);
                        adList.add(itemPosition, adView);

                        // The container is shown and emptied, then gets the new ad view, so one
                        // container holds only the latest ad loaded for it.
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        if (backdropView != null) {
                            backdropView.setVisibility(View.GONE);
                        }

                        // The shared currentNativeAd is overwritten here too, so after a list load
                        // it no longer refers to the last ad from loadNativeAd.
                        currentNativeAd = nativeAd;

                        nativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdImpressed:" + "\n" + atAdInfo.toString());
                                if (trackRevenue) {
                                    if (atAdInfo.getNetworkFirmId() != 2) {
                                        Bundle params = new Bundle();
                                        params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                                        params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                                        params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                                        params.putDouble("value", atAdInfo.getPublisherRevenue());
                                        params.putString("currency", atAdInfo.getCurrency());
                                        AnalyticsHelper.logEvent(activity, "ad_impression", params);
                                    }
                                }
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdClicked:" + "\n" + atAdInfo.toString());
                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView nativeAdView) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdVideoStart");
                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView nativeAdView) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdVideoEnd");
                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView nativeAdView, int progress) {
                                Logger.logVerbose("CustomAdsNative", "native ad onAdVideoProgress:" + progress);
                            }

                        });
                        currentNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                                // Remove the ad view from its parent when the user closes it
                                if (nativeAdView.getParent() != null) {
                                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                                }
                            }

                        });

                        if (currentNativeAd.isNativeExpress()) {
                            currentNativeAd.renderAdContainer(adView, null);
                        } else {
                            atNativePrepareInfo = new ATNativePrepareInfo();
                            View adLayout = LayoutInflater.from(activity).inflate(layoutRes, null);
                            bindNativeAdView(activity, currentNativeAd.getAdMaterial(), adLayout, atNativePrepareInfo);

                            currentNativeAd.renderAdContainer(adView, adLayout);
                        }

                        currentNativeAd.prepare(adView, atNativePrepareInfo);
                    } else {
                        // A load without an ad marks the slot null and reports onFailed straight
                        // away, with no retry. loadNativeAd retries in this case instead.
                        if (adList.size() > 0 && adList.size() > itemPosition) {
                            adList.remove(itemPosition);
                            adList.add(itemPosition, null);
                        }
                        Logger.log("CustomAdsNative", "NATIVE_AD_WITH_CALLBACK in recyclerview - Ad Loaded  nativeAd null");
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                    // Runs on both branches, so the shared list cursor is back at FIRST after any
                    // onNativeAdLoaded.
                    recyclerNativeSource = AdPriority.FIRST;
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    Logger.log("CustomAdsNative", "GOOGLE_NATIVE_AD_WITH_CALLBACK - Failed to load in recyclerview " + adError + " ad id : " + finalNativeId + "id number : " + recyclerNativeSource.name());

                    if (debugLog) {
                        AnalyticsHelper.logEvent(activity, "Native_Ad_Fail", "Msg", "Native in recyclerview ad failed to load");
                    }

                    // Same fallback order as the other loaders. Only the THIRD failure marks the
                    // slot null, which stops later requests for that position, and calls onFailed.
                    switch (recyclerNativeSource) {
                        case FIRST:
                            recyclerNativeSource = AdPriority.SECOND;
                            loadRecyclerNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, adList, itemPosition, callback);
                            break;
                        case SECOND:
                            recyclerNativeSource = AdPriority.THIRD;
                            loadRecyclerNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, adList, itemPosition, callback);
                            break;
                        case THIRD:
                            recyclerNativeSource = AdPriority.FIRST;
                            if (adList.size() > 0 && adList.size() > itemPosition) {
                                adList.remove(itemPosition);
                                adList.add(itemPosition, null);
                            }
                            if (callback != null) {
                                callback.onFailed();
                            }
                            if (backdropView != null) {
                                backdropView.animate()
                                        .translationY(-backdropView.getHeight())
                                        .alpha(0.0f)
                                        .setDuration(1000)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                backdropView.setVisibility(View.GONE);
                                            }
                                        });
                            }
                            break;
                    }

                }

            };
            // The loader is stored in the array before makeAdRequest, as in loadNativeAd, so
            // onNativeAdLoaded reads this request's ad.
            ownLoader[0] = new ATNative(activity, nativeId, networkListener);
            ownLoader[0].makeAdRequest();

            if (debugLog) {
                AnalyticsHelper.logEvent(activity, "Native_Ad_Request", "Msg", "Request Native ad in recyclerview");
            }

        } catch (Exception e) {
            Logger.log("CustomAdsNative", e.getMessage());
            if (callback != null) {
                callback.onFailed();
            }
            if (backdropView != null) {
                backdropView.animate()
                        .translationY(-backdropView.getHeight())
                        .alpha(0.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                backdropView.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /// Interstitial code start

    public interface InterstitialCallback {
        /**
         * onNextSource gets the caller's idIndex back unchanged. onNoAd signals that control
         * returns to the caller: either an ad was shown and has closed, or no ad could be shown.
         */
        void onNoAd();

        void onNextSource(int source);

    }

    /**
     * Replaced by each showInterstitial call before any check, so early-exit notices and later
     * close events all go to the most recent caller.
     */
    public static InterstitialCallback interstitialCallback;

    public static AdPriority interstitialSourceAlt = AdPriority.FIRST;
    /**
     * Blocks a second interstitial load while one is pending or loaded. loadInterstitial sets it
     * false, a failure sets it true before retrying, and a show sets it true. A successful load
     * leaves it false, so further loads are ignored until that ad is shown.
     */
    public static boolean interstitialCanLoad = true;
    /**
     * The same guard for splash: false from the start of a load until the ad fails or is shown.
     */
    public static boolean splashCanLoad = true;
    /**
     * Set when loadInterstitial gets an empty delay. It lets the show methods skip the countdown
     * check, and it is cleared at the end of each show call that gets past the early checks.
     */
    public static boolean noCounterFlag = false;
    /**
     * Set true by the timer started in startCounter when it finishes, and set false when a timer
     * starts. Show calls refuse to show while it is false unless noCounterFlag is set.
     */
    public static boolean counterDone = false;
    /**
     * Countdown length in ms, 10 s until loadInterstitial gets a delay. For example, a delay of
     * "3" sets it to 3000.
     */
    public static long counterMillis = 10000L;
    public static AdPriority interstitialSource = AdPriority.FIRST;
    public static AdPriority splashSource = AdPriority.FIRST;
    public static ATSplashAd splashAd;
    /**
     * Each provider argument passed to the loaders and show methods is compared with this value
     * using equals. Any other string, null or empty makes the call fail at once.
     */
    public static String expectedProvider = "Google";
    /**
     * Set true when a reward, interstitial or splash ad starts showing, and false when it closes
     * or is dismissed.
     */
    public static boolean adShowing = false;
    /**
     * When true, each format logs an ad_impression event with platform, format, unit, revenue
     * value and currency.
     */
    public static boolean trackRevenue = false;
    /**
     * Controls the extra request, load, fail and show events sent to AnalyticsHelper. Normal
     * logging through Logger does not depend on it.
     */
    public static boolean debugLog = false;
    /**
     * Holds the interstitial that was loaded ahead of time. Both show methods check isAdReady on
     * it and may replace its listener before showing.
     */
    public static ATInterstitial interstitialAd = null;
    public static ATInterstitial secondInterstitialAd = null;
    public static AdPriority recyclerNativeSource = AdPriority.FIRST;

    /**
     * Preloads an interstitial for the id chosen by interstitialSource, without showing it. On
     * load it starts the countdown unless noCounterFlag is set. This method takes no provider
     * string and no callback, so an exhausted chain just resets the cursor. loadInterstitialAd and
     * showFallbackAd both call this method.
     */
    public static void loadInterstitial(Activity activity, String defaultInterstitial, String fbInterstitial, String admobInterstitial, String delay) {

        if (activity == null) {
            return;
        }
        // An empty delay disables the show counter
        if (delay == null || delay.equals("")) {
            noCounterFlag = true;
        } else {
            // parseInt throws NumberFormatException for text that is not an integer. The 1000L
            // factor makes the product a long, so large values do not overflow int. For example,
            // "5" becomes 5000 ms.
            counterMillis = Integer.parseInt(delay) * 1000L;
        }

        // The delay handling above runs before this guard, so even a call that is refused here
        // still updates noCounterFlag or counterMillis.
        if (!interstitialCanLoad) {
            return;
        }
        interstitialCanLoad = false;

        // Determine which source to load the ad from
        String adSource;
        // Null ids are not turned into empty strings here. Null and empty both go to the else
        // branch, which moves to the next source without any SDK request.
        switch (interstitialSource) {
            case SECOND:
                adSource = fbInterstitial;
                break;
            case THIRD:
                adSource = admobInterstitial;
                break;
            default:
                adSource = defaultInterstitial;
                break;
        }

        if (adSource != null && !adSource.equals("")) {
            // Load the ad
            String finalAdSource = adSource;
            interstitialAd = new ATInterstitial(activity, finalAdSource);
            interstitialAd.setAdListener(new ATInterstitialExListener() {

                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                }

                @Override
                public void onInterstitialAdLoaded() {

                    Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - Loaded  ad id : " + finalAdSource + " id number : " + interstitialSource.name());

                    if (debugLog) {
                        AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Load", "Msg", "Interstitial ad loaded successfully");
                    }

                    // Stays false after a successful load, so later loadInterstitial calls return
                    // at the guard until the loaded ad is shown.
                    interstitialCanLoad = false;
                    // The countdown starts when the ad loads. For example, with a delay of "10", a
                    // show is accepted 10 s after the load finishes.
                    if (!noCounterFlag) {
                        startCounter();
                    }


                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {

                    // Log the error message

                    Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - Failed to load " + adError + " ad id : " + finalAdSource + " id number : " + interstitialSource.name());

                    if (debugLog) {
                        AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Fail", "Msg", "Interstitial ad Failed to load");
                    }


                    // Reopens the guard before the recursive call. Without it, the next attempt
                    // would return at the canLoad check and the fallback would stop.
                    interstitialCanLoad = true;

                    // Change the ad source based on the failure
                    switch (interstitialSource) {
                        case FIRST:
                            interstitialSource = AdPriority.SECOND;
                            loadInterstitial(activity, defaultInterstitial, fbInterstitial, admobInterstitial, delay);
                            break;
                        case SECOND:
                            interstitialSource = AdPriority.THIRD;
                            loadInterstitial(activity, defaultInterstitial, fbInterstitial, admobInterstitial, delay);
                            break;
                        case THIRD:
                            // The last source has failed. The cursor is reset and the chain ends
                            // quietly, because this method has no callback to report to.
                            interstitialSource = AdPriority.FIRST;
                            break;
                    }

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - show  ad id : " + finalAdSource + " id number : " + interstitialSource.name());

                    if (debugLog) {
                        AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Show", "Msg", "Interstitial ad Show");
                    }

                    // Reopens loading once the ad is showing and resets the cursor, so the next
                    // load starts from the default id.
                    interstitialCanLoad = true;

                    // Set the next ad source to be loaded as the first one
                    interstitialSource = AdPriority.FIRST;
                    adShowing = true;
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    if (trackRevenue) {
                        if (atAdInfo.getNetworkFirmId() != 2) {
                            Bundle params = new Bundle();
                            params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                            params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                            params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                            params.putDouble("value", atAdInfo.getPublisherRevenue());
                            params.putString("currency", atAdInfo.getCurrency());
                            AnalyticsHelper.logEvent(activity, "ad_impression", params);
                        }
                    }
                    Logger.log("CustomInterstitial", "onAdDismissedFullScreenContent: Now GOOGLE_INTERSTITIAL_AD is ready to refresh +++ " + counterDone);
                    adShowing = false;
                    // This load listener stays attached when showInterstitialWithFallback shows
                    // the ad behind a dialog, because only that method's non-dialog branch
                    // installs a new listener. Closes on that path reach fallbackCallback.onSkip
                    // through here.
                    retryFallbackSkip();


                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {

                }
            });
            interstitialAd.load();


            if (debugLog) {
                AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Request", "msg", "Request Interstitial Ad");
            }
        } else {
            // With a null or empty id no request is made. The guard is reopened and the next
            // source is tried straight away, so with all three ids empty one call recurses twice
            // and ends with the cursor at FIRST.
            Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - Failed to load  ad id : " + adSource + " id number : " + interstitialSource.name());
            interstitialCanLoad = true;
            switch (interstitialSource) {
                case FIRST:
                    interstitialSource = AdPriority.SECOND;
                    loadInterstitial(activity, defaultInterstitial, fbInterstitial, admobInterstitial, delay);
                    break;
                case SECOND:
                    interstitialSource = AdPriority.THIRD;
                    loadInterstitial(activity, defaultInterstitial, fbInterstitial, admobInterstitial, delay);
                    break;
                case THIRD:

                    interstitialSource = AdPriority.FIRST;

                    break;
            }
        }
    }


    /**
     * Preloads a splash ad into splashAd using splashSource and the splashCanLoad guard, in the
     * same way loadInterstitial handles interstitials. It checks no provider string and takes no
     * callback; showSplash displays the result later.
     */
    public static void loadSplash(Activity context, String defaultSplash, String fbSplash, String admobSplash) {

        if (context == null) {
            return;
        }

        if (!splashCanLoad) {
            return;
        }
        splashCanLoad = false;

        // Determine which source to load the ad from
        String adSource;
        // As in loadInterstitial, a null or empty id skips to the next source in the else branch
        // below instead of being requested.
        switch (splashSource) {
            case SECOND:
                adSource = fbSplash;
                break;
            case THIRD:
                adSource = admobSplash;
                break;
            default:
                adSource = defaultSplash;
                break;
        }

        if (adSource != null && !adSource.equals("")) {
            // Load the ad
            String finalAdSource = adSource;

            ATSplashExListener atSplashExListener = new ATSplashExListener() {
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                }

                @Override
                public void onAdLoaded(boolean isTimeout) {
                    Logger.log("CustomAppOpenSplash", "APP_OPEN_SPLASH_AD - Loaded  ad id : " + finalAdSource + " id number : " + splashSource.name());

                    if (debugLog) {
                        AnalyticsHelper.logEvent(context, "Splash_App_Open_Ad_Load", "Msg", "Splash App Open loaded successfully");
                    }

                    // Stays false after loading, so more loadSplash calls are ignored until this
                    // ad is shown or fails.
                    splashCanLoad = false;

                    // Set the next ad source to be loaded as the first one
                    splashSource = AdPriority.FIRST;
                }

                @Override
                public void onAdLoadTimeout() {

                }

                @Override
                public void onNoAdError(AdError adError) {
                    Logger.log("CustomAppOpenSplash", "APP_OPEN_SPLASH_AD - Failed to load " + adError + " ad id : " + finalAdSource + " id number : " + splashSource.name());

                    if (debugLog) {
                        AnalyticsHelper.logEvent(context, "Splash_App_Open_Ad_Fail", "Msg", "Splash App Open Fail to load");
                    }

                    // Reopens the guard before retrying, so the recursive call can pass its
                    // splashCanLoad check.
                    splashCanLoad = true;
                    // Change the ad source based on the failure
                    switch (splashSource) {
                        case FIRST:
                            splashSource = AdPriority.SECOND;
                            loadSplash(context, defaultSplash, fbSplash, admobSplash);
                            break;
                        case SECOND:
                            splashSource = AdPriority.THIRD;
                            loadSplash(context, defaultSplash, fbSplash, admobSplash);
                            break;
                        case THIRD:

                            splashSource = AdPriority.FIRST;

                            break;
                    }
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    if (debugLog) {
                        AnalyticsHelper.logEvent(context, "Splash_App_Open_Ad_Show", "Msg", "Splash App Open show");
                    }

                    // Reopens loading once the splash is shown and resets the cursor to the
                    // default id for the next load.
                    splashCanLoad = true;

                    // Set the next ad source to be loaded as the first one
                    splashSource = AdPriority.FIRST;

                    adShowing = true;
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {

                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                    // Revenue for splash ads is logged on dismiss, with the same firm id 2
                    // exclusion as the other formats.
                    if (trackRevenue) {
                        if (atAdInfo.getNetworkFirmId() != 2) {
                            Bundle params = new Bundle();
                            params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                            params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                            params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                            params.putDouble("value", atAdInfo.getPublisherRevenue());
                            params.putString("currency", atAdInfo.getCurrency());
                            AnalyticsHelper.logEvent(context, "ad_impression", params);
                        }
                    }

                    adShowing = false;

                    if (debugLog) {
                        // Debug-only event whose Event field holds the publisher revenue turned
                        // into a string.
                        AnalyticsHelper.logEvent(context, "Custom_AD_Event", "Event", "" + atAdInfo.getPublisherRevenue());
                    }
                }

            };
            // The new ad replaces splashAd, and loading starts straight away with the listener
            // passed to the constructor.
            splashAd = new ATSplashAd(context, finalAdSource, atSplashExListener, 5000, "");
            splashAd.loadAd();


            if (debugLog) {
                AnalyticsHelper.logEvent(context, "Splash_App_Open_Ad_Request", "msg", "Request Splash App Open");
            }
        } else {
            // Reopens the guard and moves on without a request, the same way as loadInterstitial's
            // empty-id path.
            splashCanLoad = true;
            switch (splashSource) {
                case FIRST:
                    splashSource = AdPriority.SECOND;
                    loadSplash(context, defaultSplash, fbSplash, admobSplash);
                    break;
                case SECOND:
                    splashSource = AdPriority.THIRD;
                    loadSplash(context, defaultSplash, fbSplash, admobSplash);
                    break;
                case THIRD:

                    splashSource = AdPriority.FIRST;

                    break;
            }
        }

    }


    /**
     * Shows the preloaded interstitialAd, either at once or behind a non-cancelable loading dialog
     * for delayMillis. The call is refused when the provider string does not match, no ad is
     * ready, or the countdown has not finished; a refusal reports idIndex through onNextSource and
     * then onNoAd. On close the installed listener calls onNoAd, and in the non-dialog branch
     * onNextSource as well.
     */
    public static void showInterstitial(Activity activity, String expectedProvider, int idIndex, boolean showDialog, int layout, int delayMillis, boolean fullScreen, InterstitialCallback callback) {
        // Stored before validation so that refusals, later close events and exceptions all reach
        // this callback.
        interstitialCallback = callback;
        // Check if all required parameters are present
        if (activity == null || expectedProvider == null || expectedProvider.equals("") || !expectedProvider.equals(AdManager.expectedProvider) || interstitialAd == null || !interstitialAd.isAdReady()) {
            // Refused calls return before noCounterFlag is cleared at the end, so the flag set by
            // the last load stays in effect for the next show call.
            Logger.log("CustomInterstitial", "Require parameter is null or ad id not ready for show");
            // Notify the caller that no ad is available
            notifyInterstitialSource(idIndex);
            notifyInterstitialNoAdDone();
            return;
        }

        // Check if it is ready to show the ad
        if (!noCounterFlag && !counterDone) {
            // Notify the caller that it is not ready to show the ad
            notifyInterstitialSource(idIndex);
            notifyInterstitialNoAdDone();

            return;

        }
        // With no countdown, counterDone is forced true. Because startCounter is only called on a
        // load, later show calls still pass the countdown check after noCounterFlag is cleared,
        // until the next countdown starts.
        if (noCounterFlag) {
            counterDone = true;
        }


        // Show the ad
        interstitialAd.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onInterstitialAdLoaded() {

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            // This listener replaces the one from loadInterstitial and is the one in effect on the
            // dialog path. On show it reopens loading and resets the cursor.
            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // Reset the ad source for the next request
                Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - show  ad id number : " + interstitialSource.name());

                if (debugLog) {
                    AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Show", "Msg", "Interstitial ad Show");
                }

                interstitialCanLoad = true;
                interstitialSource = AdPriority.FIRST;
                adShowing = true;
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                if (trackRevenue) {
                    if (atAdInfo.getNetworkFirmId() != 2) {
                        Bundle params = new Bundle();
                        params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                        params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                        params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                        params.putDouble("value", atAdInfo.getPublisherRevenue());
                        params.putString("currency", atAdInfo.getCurrency());
                        AnalyticsHelper.logEvent(activity, "ad_impression", params);
                    }
                }
                Logger.log("CustomInterstitial", "onAdDismissedFullScreenContent: isReadyToRefreshAd +++ " + counterDone);


                // On close, adShowing is cleared and then the caller gets onNoAd. This listener
                // does not call onNextSource, because the dialog path already sent it before
                // showing.
                adShowing = false;

                // Notify the caller that the ad has been dismissed
                notifyInterstitialNoAd();

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        try {
            if (showDialog) {
                Dialog loadingDialog;
                if (fullScreen) {
                    // The full-screen variant uses a theme with no title bar. Otherwise the
                    // default dialog gets a transparent window background so only the given layout
                    // shows.
                    loadingDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                } else {
                    loadingDialog = new Dialog(activity);
                    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                loadingDialog.setContentView(layout);
                // Not cancelable, so the back key cannot close the dialog during the delay before
                // the ad appears.
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // Readiness is checked again after delayMillis. When the ad is ready, onNextSource
                // fires, then show is called, and the dialog is dismissed 500 ms later if the
                // activity is not finishing. When it is not ready, the dialog closes and the
                // caller gets onNextSource and onNoAd.
                new Handler().postDelayed(() -> {

                    if (interstitialAd != null && interstitialAd.isAdReady()) {
                        notifyInterstitialSource(idIndex);
                        interstitialAd.show(activity);
                        new Handler().postDelayed(() -> {
                            if (!activity.isFinishing() && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }, 500);
                    } else {
                        // Dismiss the dialog if the ad is not ready
                        if (!activity.isFinishing() && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        notifyInterstitialSource(idIndex);
                        notifyInterstitialNoAdDone();
                    }

                }, delayMillis);
            } else {
                // Checked again without a dialog. If the ad is not ready here, the method ends
                // without calling onNextSource or onNoAd.
                if (interstitialAd.isAdReady()) {

                    // This replaces the listener installed above. Its close handler calls
                    // onNextSource before onNoAd, so the non-dialog path reports idIndex only
                    // after the ad closes.
                    interstitialAd.setAdListener(new ATInterstitialExListener() {

                        @Override
                        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                        }

                        @Override
                        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                        }

                        @Override
                        public void onInterstitialAdLoaded() {

                        }

                        @Override
                        public void onInterstitialAdLoadFail(AdError adError) {

                        }

                        @Override
                        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                            // Reset the ad source for the next request
                            Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - show  ad id number : " + interstitialSource.name());

                            if (debugLog) {
                                AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Show", "Msg", "Interstitial ad Show");
                            }

                            interstitialCanLoad = true;
                            interstitialSource = AdPriority.FIRST;
                            adShowing = true;
                        }

                        @Override
                        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                            if (trackRevenue) {
                                if (atAdInfo.getNetworkFirmId() != 2) {
                                    Bundle params = new Bundle();
                                    params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                                    params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                                    params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                                    params.putDouble("value", atAdInfo.getPublisherRevenue());
                                    params.putString("currency", atAdInfo.getCurrency());
                                    AnalyticsHelper.logEvent(activity, "ad_impression", params);
                                }
                            }
                            Logger.log("CustomInterstitial", "onAdDismissedFullScreenContent: isReadyToRefreshAd +++ " + counterDone);


                            // adShowing is cleared first, then the caller gets onNextSource with
                            // idIndex and finally onNoAd.
                            adShowing = false;

                            // Notify the caller that the ad has been dismissed
                            notifyNextInterstitialSource(idIndex);
                            notifyInterstitialNoAd();


                        }

                        @Override
                        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoError(AdError adError) {

                        }
                    });
                    interstitialAd.show(activity);
                }
            }
        } catch (Exception e) {
            // Any exception, for example while building or showing the dialog, is reported as a
            // refusal: onNextSource with idIndex, then onNoAd.
            notifyInterstitialSource(idIndex);
            notifyInterstitialNoAdDone();
        }
        // Runs after every call that gets past the early checks, including the exception path.
        // From then on the countdown check applies again unless counterDone was forced true above.
        noCounterFlag = false;
    }

    /**
     * Sets counterDone to false and starts a CountDownTimer of counterMillis with 1 s ticks whose
     * onFinish sets it back to true. The timer is not stored, so each successful load starts a new
     * timer, and a timer still running from an earlier load can set counterDone before a newer one
     * finishes.
     */
    public static void startCounter() {

        counterDone = false;


        CountDownTimer countDownTimer = new CountDownTimer(counterMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // This method is called every second

            }

            public void onFinish() {
                // This method is called when the timer finishes
                Logger.log("CustomInterstitial", "startCounter :  timer done ");
                // This is the only place that sets counterDone true while a countdown applies.
                // Show methods refuse until this has run.
                counterDone = true;

            }
        };

        countDownTimer.start();
    }


    /**
     * onShown and onSkip are called in that order: when the call is refused, when the ad closes,
     * or when an exception is thrown. On the dialog path onShown fires right before show, and
     * onSkip comes later when the ad closes.
     */
    public interface FallbackCallback {
        void onSkip();

        void onShown();
    }

    /**
     * Replaced by each showInterstitialWithFallback call before validation. notifyFallbackSkip and
     * notifyFallbackShown report to this field, including calls from the load listener's close
     * handler.
     */
    public static FallbackCallback fallbackCallback;

    /**
     * Same checks, countdown and dialog handling as showInterstitial, but reports through
     * FallbackCallback and takes no idIndex. In the dialog branch it keeps whatever listener is
     * already attached to interstitialAd. showInterstitialAd with a FallbackCallback calls this
     * method.
     */
    public static void showInterstitialWithFallback(Activity activity, String expectedProvider, boolean showDialog, int layout, int delayMillis, boolean fullScreen, FallbackCallback callback) {
        fallbackCallback = callback;
        // Check if all required parameters are present
        if (activity == null || expectedProvider == null || expectedProvider.equals("") || !expectedProvider.equals(AdManager.expectedProvider) || interstitialAd == null || !interstitialAd.isAdReady()) {
            Logger.log("CustomInterstitial", "Require parameter is null or ad id not ready for show");
            // Notify the caller that no ad is available
            notifyFallbackShown();
            // A refusal still calls onShown before onSkip, so the caller gets the same pair as
            // after a real show.
            notifyFallbackSkip();
            return;
        }

        // Check if it is ready to show the ad
        if (!noCounterFlag && !counterDone) {
            // Notify the caller that it is not ready to show the ad
            notifyFallbackShown();
            notifyFallbackSkip();


            return;

        }
        if (noCounterFlag) {
            // As in showInterstitial, forcing counterDone lets later shows pass the countdown
            // check until the next load starts a new timer.
            counterDone = true;
        }


        try {
            if (showDialog) {
                Dialog loadingDialog;
                if (fullScreen) {
                    loadingDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                } else {
                    loadingDialog = new Dialog(activity);
                    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                loadingDialog.setContentView(layout);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // After the delay, a ready ad gets onShown and show, and the dialog is dismissed
                // 500 ms later. An ad that is not ready gets the dialog dismissed, then onShown
                // and onSkip. This branch sets no listener, so the close event goes to the
                // listener already attached.
                new Handler().postDelayed(() -> {

                    if (interstitialAd != null && interstitialAd.isAdReady()) {
                        notifyFallbackShown();
                        interstitialAd.show(activity);
                        new Handler().postDelayed(() -> {
                            if (!activity.isFinishing() && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }, 500);
                    } else {
                        // Dismiss the dialog if the ad is not ready
                        if (!activity.isFinishing() && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        notifyFallbackShown();
                        notifyFallbackSkip();
                    }

                }, delayMillis);
            } else {
                // If the ad is not ready at this point, the method ends without calling either
                // fallback method.
                if (interstitialAd.isAdReady()) {

                    interstitialAd.setAdListener(new ATInterstitialExListener() {

                        @Override
                        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

                        }

                        @Override
                        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                        }

                        @Override
                        public void onInterstitialAdLoaded() {

                        }

                        @Override
                        public void onInterstitialAdLoadFail(AdError adError) {

                        }

                        @Override
                        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                            // Reset the ad source for the next request
                            Logger.log("CustomInterstitial", "GOOGLE_INTERSTITIAL_AD - show  ad id number : " + interstitialSource.name());

                            if (debugLog) {
                                AnalyticsHelper.logEvent(activity, "Interstitial_Ad_Show", "Msg", "Interstitial ad Show");
                            }

                            interstitialCanLoad = true;
                            interstitialSource = AdPriority.FIRST;
                            adShowing = true;
                        }

                        @Override
                        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                            if (trackRevenue) {
                                if (atAdInfo.getNetworkFirmId() != 2) {
                                    Bundle params = new Bundle();
                                    params.putString("ad_platform", getAdPlatformName(atAdInfo.getNetworkFirmId()));
                                    params.putString("ad_format", atAdInfo.getTopOnAdFormat());
                                    params.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
                                    params.putDouble("value", atAdInfo.getPublisherRevenue());
                                    params.putString("currency", atAdInfo.getCurrency());
                                    AnalyticsHelper.logEvent(activity, "ad_impression", params);
                                }
                            }
                            Logger.log("CustomInterstitial", "onAdDismissedFullScreenContent: isReadyToRefreshAd +++ " + counterDone);


                            // On close, adShowing is cleared and then onShown and onSkip are sent
                            // through the two forwarding methods below.
                            adShowing = false;

                            // Notify the caller that the ad has been dismissed
                            onFallbackShown();
                            retryFallbackSkip();


                        }

                        @Override
                        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                        }

                        @Override
                        public void onInterstitialAdVideoError(AdError adError) {

                        }
                    });
                    interstitialAd.show(activity);
                }
            }
        } catch (Exception e) {
            notifyFallbackShown();
            notifyFallbackSkip();
        }
        // Clears the no-counter flag after every call that gets past the early checks, as in
        // showInterstitial.
        noCounterFlag = false;
    }

    /**
     * Forwards to notifyFallbackSkip. It is also called from the close handler attached by
     * loadInterstitial, so a close on the dialog path lands here.
     */
    public static void retryFallbackSkip() {
        notifyFallbackSkip();
    }

    public static void onFallbackShown() {
        notifyFallbackShown();
    }

    /**
     * Shows the preloaded splash in splashContainer only when the provider string matches and
     * splashAd is ready. Otherwise it does nothing and sends no notice.
     */
    public static void showSplash(Activity activity, LinearLayout splashContainer, String expectedProvider) {
        if (activity != null && expectedProvider != null && !expectedProvider.equals("") && expectedProvider.equals(AdManager.expectedProvider) && splashAd != null && splashAd.isAdReady()) {
            splashAd.show(activity, splashContainer);
        }
    }


    // The names some callers use for the loaders above.
    public static void loadBannerAd(Activity activity, LinearLayout adContainer, View backdropView, String defaultBanner, String facebookBanner, String admobBanner, String expectedProvider, BannerCallback callback) {
        // loadBannerAd, showBanner and showBannerAd all call loadBannerBiggerThan50, so none of
        // them use loadBanner's fixed-size layout.
        loadBannerBiggerThan50(activity, adContainer, backdropView, defaultBanner, facebookBanner, admobBanner, expectedProvider, callback);
    }

    public static void showBanner(Activity activity, LinearLayout adContainer, View backdropView, String defaultBanner, String facebookBanner, String admobBanner, String expectedProvider, BannerCallback callback) {
        loadBannerBiggerThan50(activity, adContainer, backdropView, defaultBanner, facebookBanner, admobBanner, expectedProvider, callback);
    }

    public static void showBannerAd(Activity activity, LinearLayout adContainer, View backdropView, String defaultBanner, String facebookBanner, String admobBanner, String expectedProvider, BannerCallback callback) {
        loadBannerBiggerThan50(activity, adContainer, backdropView, defaultBanner, facebookBanner, admobBanner, expectedProvider, callback);
    }

    public static void showNative(Activity activity, LinearLayout adContainer, View backdropView, String defaultNative, String facebookNative, String admobNative, String expectedProvider, int layoutRes, NativeCallback callback) {
        // Loads and places a single native ad; the same as calling loadNativeAd.
        loadNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, callback);
    }

    public static void showNativeAd(Activity activity, LinearLayout adContainer, View backdropView, String defaultNative, String facebookNative, String admobNative, String expectedProvider, int layoutRes, NativeCallback callback) {
        // Overload without a list: the single-container native path.
        loadNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, callback);
    }

    public static void showNativeAd(Activity activity, LinearLayout adContainer, View backdropView, String defaultNative, String facebookNative, String admobNative, String expectedProvider, int layoutRes, List<Object> adList, int itemPosition, NativeCallback callback) {
        // Overload with adList and itemPosition: the list-slot path, with its slot markers and
        // shared recyclerNativeSource cursor.
        loadRecyclerNativeAd(activity, adContainer, backdropView, defaultNative, facebookNative, admobNative, expectedProvider, layoutRes, adList, itemPosition, callback);
    }

    public static void loadInterstitialAd(Activity activity, String defaultInterstitial, String fbInterstitial, String admobInterstitial, String delay) {
        // Preloads only; the ad is shown later by a show method.
        loadInterstitial(activity, defaultInterstitial, fbInterstitial, admobInterstitial, delay);
    }

    public static void showFallbackAd(Activity activity, String defaultInterstitial, String fbInterstitial, String admobInterstitial, String delay) {
        // Despite the name, this only preloads through loadInterstitial and shows nothing.
        loadInterstitial(activity, defaultInterstitial, fbInterstitial, admobInterstitial, delay);
    }

    public static void showInterstitialAd(Activity activity, String expectedProvider, int idIndex, boolean showDialog, int layout, int delayMillis, InterstitialCallback callback) {
        // Always passes fullScreen as true, so the loading dialog uses the full-screen theme.
        showInterstitial(activity, expectedProvider, idIndex, showDialog, layout, delayMillis, true, callback);
    }

    public static void showInterstitialAd(Activity activity, String expectedProvider, boolean showDialog, int layout, int delayMillis, boolean fullScreen, FallbackCallback callback) {
        // The FallbackCallback overload routes to showInterstitialWithFallback with the given
        // fullScreen choice.
        showInterstitialWithFallback(activity, expectedProvider, showDialog, layout, delayMillis, fullScreen, callback);
    }

    public static void showAppOpenAd(Activity activity, LinearLayout splashContainer, String expectedProvider) {
        // The same as showSplash: it shows only an already loaded, ready splash.
        showSplash(activity, splashContainer, expectedProvider);
    }

    public static void notifyInterstitialNoAd() {
        // Sends onNoAd to the stored interstitial callback if one is set.
        if (interstitialCallback != null) {
            interstitialCallback.onNoAd();
        }
    }

    public static void notifyInterstitialNoAdDone() {
        // Also sends onNoAd, so the caller cannot tell these two notices apart.
        if (interstitialCallback != null) {
            interstitialCallback.onNoAd();
        }
    }

    public static void notifyNextInterstitialSource(int source) {
        // Passes the given value to onNextSource; showInterstitial passes the caller's idIndex.
        if (interstitialCallback != null) {
            interstitialCallback.onNextSource(source);
        }
    }

    public static void notifyFallbackSkip() {
        // Sends onSkip to the stored fallback callback if one is set.
        if (fallbackCallback != null) {
            fallbackCallback.onSkip();
        }
    }

    public static void notifyFallbackShown() {
        // Sends onShown to the stored fallback callback if one is set.
        if (fallbackCallback != null) {
            fallbackCallback.onShown();
        }
    }

    public static void notifyInterstitialSource(int source) {
        // Passes the value to onNextSource in the same way as notifyNextInterstitialSource.
        if (interstitialCallback != null) {
            interstitialCallback.onNextSource(source);
        }
    }

    public static void setTrackRevenue(boolean trackRevenue) {
        // Turns ad_impression revenue logging on or off for all formats. Listeners read the flag
        // when their events fire, so the change also affects ads that are already loaded.
        AdManager.trackRevenue = trackRevenue;
    }

    public static boolean getTrackRevenue() {
        return trackRevenue;
    }


    /**
     * Maps a network firm id to the platform name logged as ad_platform. Ids 1 to 66 each have a
     * branch, but some return the empty string, as does any value outside that range. For example,
     * 18 and 67 both give the empty string.
     */
    public static String getAdPlatformName(int firmId) {

        if (firmId == 1) {
            return "Facebook(Meta)";
        } else if (firmId == 2) {
            return "Admob";
        } else if (firmId == 3) {
            return "Inmobi";
        } else if (firmId == 4) {
            return "Flurry";
        } else if (firmId == 5) {
            return "Applovin";
        } else if (firmId == 6) {
            return "Mintegral";
        } else if (firmId == 7) {
            return "Mopub";
        } else if (firmId == 8) {
            return "Tencent Ads（GDT";
        } else if (firmId == 9) {
            return "Chartboost";
        } else if (firmId == 10) {
            return "Tapjoy";
        } else if (firmId == 11) {
            return "Ironsource";
        } else if (firmId == 12) {
            return "UnityAds";
        } else if (firmId == 13) {
            return "Vungle";
        } else if (firmId == 14) {
            return "Adcolony";
        } else if (firmId == 15) {
            return "Pangle（CSJ";
        } else if (firmId == 16) {
            return "聚量传媒";
        } else if (firmId == 17) {
            return "Oneway";
        } else if (firmId == 18) {
            return "";
        } else if (firmId == 19) {
            return "金山云";
        } else if (firmId == 20) {
            return "";
        } else if (firmId == 21) {
            return "Appnext";
        } else if (firmId == 22) {
            return "Baidu";
        } else if (firmId == 23) {
            return "Nend";
        } else if (firmId == 24) {
            return "Maio";
        } else if (firmId == 25) {
            return "Start.io";
        } else if (firmId == 26) {
            return "SuperAwesome";
        } else if (firmId == 27) {
            return "";
        } else if (firmId == 28) {
            return "Kuaishou Ads";
        } else if (firmId == 29) {
            return "Sigmob";
        } else if (firmId == 30) {
            return "";
        } else if (firmId == 31) {
            return "";
        } else if (firmId == 32) {
            return "myTarget";
        } else if (firmId == 33) {
            return "Google Ad Manager";
        } else if (firmId == 34) {
            return "Yandex";
        } else if (firmId == 35) {
            return "交叉推广(MyOffer)";
        } else if (firmId == 36) {
            return "Ogury";
        } else if (firmId == 37) {
            return "Fyber";
        } else if (firmId == 38) {
            return "";
        } else if (firmId == 39) {
            return "Huawei";
        } else if (firmId == 40) {
            return "Helium";
        } else if (firmId == 41) {
            return "";
        } else if (firmId == 42) {
            return "";
        } else if (firmId == 43) {
            return "";
        } else if (firmId == 44) {
            return "";
        } else if (firmId == 45) {
            return "Kidoz";
        } else if (firmId == 46) {
            return "";
        } else if (firmId == 47) {
            return "";
        } else if (firmId == 48) {
            return "";
        } else if (firmId == 49) {
            return "米盟";
        } else if (firmId == 50) {
            return "Pangle";
        } else if (firmId == 51) {
            return "游可赢(Klevin)";
        } else if (firmId == 52) {
            return "";
        } else if (firmId == 53) {
            return "";
        } else if (firmId == 54) {
            return "";
        } else if (firmId == 55) {
            return "";
        } else if (firmId == 56) {
            return "";
        } else if (firmId == 57) {
            return "";
        } else if (firmId == 58) {
            return "PubNative";
        } else if (firmId == 59) {
            return "Bigo";
        } else if (firmId == 60) {
            return "";
        } else if (firmId == 61) {
            return "";
        } else if (firmId == 62) {
            return "";
        } else if (firmId == 63) {
            return "";
        } else if (firmId == 64) {
            return "";
        } else if (firmId == 65) {
            return "";
        } else if (firmId == 66) {
            return "TopOn Adx";
        } else {
            return "";
        }
    }

}
