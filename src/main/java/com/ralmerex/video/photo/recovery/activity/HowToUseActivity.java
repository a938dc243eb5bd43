/*
 * Shows the activity_how_to_use layout with a back button and, when allowed, a banner ad.
 * attachBaseContext passes the base context through AppSetup.wrapContext before the activity uses
 * it. onCreate decides whether to request a banner based on premium status, connectivity and the
 * bannerHowToUseAd setting.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads.config.AdConfig;

import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import app.vault.db.NetworkUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;

import app.ads.AdManager;

public class HowToUseActivity
  extends AppCompatActivity
{
  public LinearLayout adContainer;
  
  public ImageView backButton;
  
  public ShimmerFrameLayout bannerShimmer;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(AppSetup.wrapContext(base));
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_how_to_use);
    AppSetup.wrapContext(this);
    adContainer = findViewById(R.id.linear_ad);
    bannerShimmer = findViewById(R.id.shimmer_banner_50);
    // For premium users or without a network the shimmer is hidden (GONE) and no banner is
    // requested. The ad config is loaded only when a banner may appear.
    if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) || !NetworkUtils.isConnected(this)) {
      bannerShimmer.setVisibility(View.GONE);
    } else {
      AdConfig.loadAllAdConfig(this, false);
      if (AdConfig.bannerHowToUseAd.equals("Google")) {
        bannerShimmer.setVisibility(View.VISIBLE);
        // Passes the container, the shimmer view and all three banner ids, so the ad manager
        // receives the placeholder along with every id it may use.
        AdManager.loadBanner(this, adContainer, this.bannerShimmer, AdConfig.bannerGoogleId1, AdConfig.bannerGoogleId2, AdConfig.bannerGoogleId3, AdConfig.bannerHowToUseAd,null);
      } else {
        bannerShimmer.setVisibility(View.GONE);
      } 
    } 
    backButton = findViewById(R.id.iv_back);
    // Back only finishes this activity; no state needs saving.
    backButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View clickedView) {
            finish();
          }
        });
  }
}
