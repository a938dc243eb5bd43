/*
 * Shows an app-open ad through the TopOn splash API when the app process comes back to the
 * foreground. The constructor registers the instance for activity callbacks and for process
 * lifecycle events. The activity callbacks keep currentActivity on the latest started or resumed
 * activity, and the process ON_START event drives showAd. loadAppOpenAd picks a placement id by
 * adSource and, after each failure, moves on to the next of three ids. Dismissing the ad clears
 * the showing flags, closes the loading dialog and preloads the next ad.
 */
package com.ralmerex.video.photo.recovery.Ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import ads.config.AdConfig;

import app.update.PrefKeys;
import app.update.PrefsHelper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.Splash;

import app.ads.AdManager;
import app.ads.util.Logger;
import app.update.AnalyticsHelper;

public class AppOpenManagerTopOn implements Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
  /**
   * Null after any activity is destroyed, until the next start or resume sets it again. showAd
   * checks it for null before building the dialog.
   */
  public Activity currentActivity;
  
  /**
   * Public static, so other classes can read it or set it; showAd refuses to show while it is
   * true.
   */
  public static boolean isAdShowing = false;
  
  public static boolean isSplashDisabled = false;
  
  public final Application application;
  
  public static boolean skipNextShow = false;
  
  /**
   * Selects which of the three placement ids loadAppOpenAd uses. onNoAdError advances it, and a
   * failure on THIRD resets it to FIRST.
   */
  public AdManager.AdPriority adSource = AdManager.AdPriority.FIRST;
  
  /**
   * Full-screen dialog shown just before the splash ad; onAdDismiss closes it.
   */
  public Dialog loadingDialog;

  /**
   * Replaced by each load request that passes the readiness and subscription checks; isAdReady and
   * showAd read it.
   */
  public ATSplashAd splashAd;

  public AppOpenManagerTopOn(Application application) {
    this.application = application;
    this.application.registerActivityLifecycleCallbacks(this);
    // Also observes the process lifecycle; onStateChanged reacts only to ON_START.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }
  
  /**
   * Returns early when an ad is already loaded, so the repeated calls from showAd and onAdDismiss
   * never discard a ready ad.
   */
  public void loadAppOpenAd() {
    if (isAdReady())
      return; 
    ATSplashExListener splashExListener = new ATSplashExListener() {
      @Override
      public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

      }

      @Override
      public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

      }

      @Override
      public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        // The impression event is logged on dismissal, using the last tracked activity as the
        // context.
        if (AdManager.getTrackRevenue()) {
          Bundle bundle = new Bundle();
          bundle.putString("ad_platform", atAdInfo.getAdNetworkType());
          bundle.putString("ad_format", atAdInfo.getTopOnAdFormat());
          bundle.putString("ad_unit_name", atAdInfo.getNetworkPlacementId());
          bundle.putDouble("value", atAdInfo.getPublisherRevenue());
          bundle.putString("currency", atAdInfo.getCurrency());
          AnalyticsHelper.logEvent(currentActivity, "ad_impression", bundle);
        }
        isAdShowing=false;
        AdManager.adShowing=false;
        try {
          if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        } catch (Exception exception) {
          Logger.log("","");
        }
        // Preloads the next ad so one may be ready at a later foreground start.
        loadAppOpenAd();
      }

      @Override
      public void onAdLoaded(boolean b) {
        Logger.log("CustomSplashAd","Splash Ad Load");

      }

      @Override
      public void onAdShow(ATAdInfo atAdInfo) {
        isAdShowing=true;
        AdManager.adShowing=true;
      }

      @Override
      public void onAdClick(ATAdInfo atAdInfo) {

      }

      @Override
      public void onAdLoadTimeout() {

      }

      @Override
      public void onNoAdError(AdError adError) {
        Logger.log( "CustomSplashAd", "Failed to load " + adError);
        // Fall back to the next ad unit; after the last one, start over without reloading.
        switch (adSource) {
          case FIRST:
            // Trace: if FIRST fails, SECOND is loaded; if SECOND fails, THIRD is loaded; if THIRD
            // fails, adSource returns to FIRST and stays idle until the next loadAppOpenAd call.
            adSource = AdManager.AdPriority.SECOND;
            loadAppOpenAd();
            break;
          case SECOND:
            adSource = AdManager.AdPriority.THIRD;
            loadAppOpenAd();
            break;
          case THIRD:
            adSource = AdManager.AdPriority.FIRST;
            break;
        }
      }
    };
    // The id slot chosen here stays in use for every later load until a failure advances adSource.
    String id = "";
    switch (adSource) {
      case FIRST:
        id = AdConfig.appOpenGoogleId1;
        break;
      case SECOND:
        id = AdConfig.appOpenGoogleId2;
        break;
      case THIRD:
        id = AdConfig.appOpenGoogleId3;
        break;
    }
    // When the user is subscribed, no request is made and splashAd keeps its previous value.
    if (!PrefsHelper.getBoolean("is_subscribed", false)) {
      splashAd = new ATSplashAd(application, id, splashExListener);
      splashAd.loadAd();
    }
  }
  
  public boolean isAdReady() {
    return (splashAd != null && splashAd.isAdReady());
  }
  
  /**
   * When nothing is ready, this does not wait for the load: it requests one and returns, so the ad
   * can appear only on a later call.
   */
  public void showAd() {
    if (isAdShowing || !isAdReady()) {
      Logger.log("AppOpenManager", "Can not show ad.");
      loadAppOpenAd();
      return;
    } 
    Logger.log("AppOpenManager", "Will show ad.");
    try {
      // The dialog stays up until onAdDismiss closes it. The new LinearLayout passed to show is a
      // container that is never attached to any view.
      if (currentActivity != null && !currentActivity.isFinishing()) {

          loadingDialog = new Dialog(currentActivity, android.R.style.Theme_NoTitleBar);
          loadingDialog.setContentView(R.layout.ad_loader_dialog);
          loadingDialog.setCancelable(false);
          loadingDialog.show();


          splashAd.show(currentActivity, new LinearLayout(application));

      }
    } catch (Exception e) {
      Logger.log("","");
    }
  }

  public void onActivityCreated(Activity activity, Bundle bundle) {}

  /**
   * Clears the reference whichever activity is destroyed, not only the current one.
   */
  public void onActivityDestroyed(Activity activity) {
    currentActivity = null;
  }

  public void onActivityPaused(Activity activity) {}

  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }
  
  public void onActivityStopped(Activity activity) {}
  
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }
  
  /**
   * Reloads the ad config on every foreground start. For users who are not premium, a set
   * IS_GO_OUTSIDE_KEY flag uses up this start without a show, and skipNextShow works the same way.
   * No show happens while Splash is the current activity, while another ad is showing, while
   * isSplashDisabled is set, or when appOpenAd is not "Google".
   */
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    if (event.equals(Lifecycle.Event.ON_START)) {
      AdConfig.loadAllAdConfig(currentActivity, false);
      if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false))
        if (PrefsHelper.getBoolean(PrefKeys.IS_GO_OUTSIDE_KEY, false)) {
          PrefsHelper.putBoolean(PrefKeys.IS_GO_OUTSIDE_KEY, false);
          Logger.log("AppOpenManager", "From outside app");
        } else if (AdConfig.appOpenAd.equals("Google")) {
          if ((currentActivity instanceof Splash) ||
              AdManager.adShowing || isSplashDisabled) {
            Logger.log("AppOpenManager", "");
          } else if (skipNextShow) {
            skipNextShow = false;
            Logger.log("AppOpenManager", "");
          } else {
            showAd();
            Logger.log("AppOpenManager", "");
          } 
        }
    }
  }
}
