/*
 * Shows the video albums that VideoScannerActivity keeps in its static albums list, with a
 * short-lived panel of folder and video totals. Tapping an album opens VideoActivity with the
 * album's position, and for non-premium users this goes through an interstitial ad. When the user
 * is not premium and a network is available, onCreate fills one ad slot: a native ad that falls
 * back to a large banner. A connectivity receiver lives from onCreate to onDestroy and drives a
 * non-cancelable no-internet dialog. Each onResume checks storage access again and sends the user
 * to HomeActivity when access is missing.
 */
package com.ralmerex.video.photo.recovery.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ui.attrs.BaseActivity;
import app.network.monitor.ConnectivityReceiver;
import app.video.grouped.AlbumVideoAdapter;
import app.vault.db.NetworkUtils;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import ads.config.AdConfig;
import app.ads.AdManager;

public class VideoAlbumActivity extends BaseActivity implements ConnectivityReceiver.NetworkListener, AlbumVideoAdapter.AlbumVideoClickListener{
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Holds this activity so the anonymous listeners and callbacks below can use it, since this
     * inside them refers to the anonymous object.
     */
    public Activity activity;
    public TextView noDataText;
    public AlbumVideoAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public LinearLayout adLayout;
    public ShimmerFrameLayout nativeShimmer, bannerShimmer;
    public View nativeAdView, bannerAdView;
    /**
     * The video total from the launching intent, kept as text for the count panel.
     */
    public String totalCount;
    public ConstraintLayout countLayout;
    public TextView totalCountText, folderCountText;
    /**
     * Stays null until the first call to showNoInternetDialog, and each later call replaces it
     * with a new dialog.
     */
    public Dialog noInternetDialog;
    public int counter = 0;

    /**
     * Runs once, 4 seconds after onCreate. It attaches the slide_up animation and then takes the
     * count panel out of the layout.
     */
    private void hideCountLayout() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        countLayout.setAnimation(slideUp);
        countLayout.setVisibility(View.GONE);
    }

    @Override
    public void attachBaseContext(android.content.Context newBase) {
        super.attachBaseContext(AppSetup.applyLocale(newBase));
    }

    /**
     * A disconnect shows the dialog unless one already exists and is showing, so repeated
     * disconnect events do not stack dialogs. A reconnect dismisses a showing dialog, but not
     * while the activity is finishing. Any exception thrown while showing or dismissing is
     * printed, not rethrown.
     */
    @Override
    public void onNetworkChanged(boolean connected) {
        try {
            if (!connected) {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }
            } else {
                if (noInternetDialog != null && noInternetDialog.isShowing() && !isFinishing()) {
                    noInternetDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint({"SetTextI18n", "InlinedApi"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);
        activity = this;
        AppUtils.setTransparentStatusBar(this);
        // A new receiver is registered each time onCreate runs and unregistered in onDestroy.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(this), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        noDataText = findViewById(R.id.tvNoData);
        nativeShimmer = findViewById(R.id.shimmer_native_165);
        bannerShimmer = findViewById(R.id.shimmer_banner_165);
        nativeAdView = findViewById(R.id.shimmer_native_view);
        bannerAdView = findViewById(R.id.shimmer_banner_view);
        adLayout = findViewById(R.id.linear_ad);
        countLayout = findViewById(R.id.view_count);
        folderCountText = findViewById(R.id.folder_count);
        totalCountText = findViewById(R.id.total_count);

        // Bundle.getInt returns 0 when the total_count key is absent, so the panel would then read
        // 0.
        totalCount = String.valueOf(getIntent().getExtras().getInt("total_count"));

        countLayout.setVisibility(View.VISIBLE);
        // The folder figure is the number of albums in the shared scanner list, not a value passed
        // in the intent.
        folderCountText.setText(VideoScannerActivity.albums.size() + " " + getResources().getString(R.string.folders));
        totalCountText.setText(totalCount + " " + getResources().getString(R.string.videos));

        new android.os.Handler().postDelayed(
                this::hideCountLayout,
                4000); // 4000 is the delayed time in milliseconds.

        toolbarTitle.setText(getResources().getString(R.string.video_recovery));
        // Ads are requested only for non-premium users who are online; in every other case both ad
        // containers are hidden. loadAllAdConfig runs before the placement fields below are read.
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM, false) && NetworkUtils.isNetworkAvailable(this)) {
            AdConfig.loadAllAdConfig(this,false);
            // The native placement wins when it is set to Google. If the native ad later fails,
            // onFailed swaps the visible container to the banner, but only when the banner
            // placement is also Google. For example, native Google and banner Google with a failed
            // native load ends with the banner view visible and the native view gone.
            if (AdConfig.nativeVideoAlbumAd.equals("Google")){
                nativeAdView.setVisibility(View.VISIBLE);
                bannerAdView.setVisibility(View.GONE);
                AdManager.loadNativeAd(this,
                        adLayout,
                        nativeShimmer,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeVideoAlbumAd,
                        R.layout.top_on_165dp,
                        new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onFailed() {
                                if (AdConfig.bannerVideoAlbumAd2.equals("Google")){
                                    bannerAdView.setVisibility(View.VISIBLE);
                                    nativeAdView.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(VideoAlbumActivity.this,
                                            adLayout,
                                            bannerShimmer,
                                            AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                                            AdConfig.bannerVideoAlbumAd2,
                                            null);
                                }
                            }
                        });
            }else if(AdConfig.bannerVideoAlbumAd2.equals("Google")){
                bannerAdView.setVisibility(View.VISIBLE);
                nativeAdView.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(this,
                        adLayout,
                        bannerShimmer,
                        AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerVideoAlbumAd2,
                        null);
            }  else {
                nativeAdView.setVisibility(View.GONE);
                bannerAdView.setVisibility(View.GONE);
            }
        }else{
            nativeAdView.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
        }
        AppSetup.applyLocale(this);
        this.recyclerView = findViewById(R.id.recyclerview);
        // Albums scroll top to bottom and are not reversed.
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        this.backButton = findViewById(R.id.iv_back);
        // Premium users leave at once. Others go through the back interstitial, using the
        // AD_ENABLED preference (false when unset) and AD_TIMER_MS (1000 ms when unset).
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (PrefsHelper.getBoolean(PrefKeys.PREMIUM, false)) {
                    VideoAlbumActivity.this.finish();
                } else {
                    AdManager.showInterstitialWithFallback(VideoAlbumActivity.this,
                            AdConfig.interstitialVideoAlbumBackAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_TIMER_MS, 1000),
                            true,
                            new AdManager.FallbackCallback() {
                                @Override
                                public void onSkip() {
                                    // When the ad is skipped the screen closes, and a new
                                    // interstitial is requested with the three Google ids and the
                                    // configured timer.
                                    VideoAlbumActivity.this.finish();
                                    AdManager.loadInterstitial(VideoAlbumActivity.this,
                                            AdConfig.interstitialGoogleId1,
                                            AdConfig.interstitialGoogleId2,
                                            AdConfig.interstitialGoogleId3,
                                            AdConfig.interstitialTimer);
                                }

                                @Override
                                public void onShown() {

                                }
                            }
                    );


                }
            }
        });

        // A null or empty album list shows the no-data text and builds no adapter, so adapter
        // stays null; onResume checks for that before refreshing.
        if (VideoScannerActivity.albums == null || VideoScannerActivity.albums.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            // The adapter reads the shared static list directly, and this activity receives its
            // album taps through onVideoAlbumClick.
            AlbumVideoAdapter albumAdapter = new AlbumVideoAdapter(this, VideoScannerActivity.albums, this);
            adapter = albumAdapter;
            this.recyclerView.setAdapter(albumAdapter);
        }
    }

    /**
     * The position is passed to VideoActivity as the int extra "value". Premium users open it
     * straight away; others open it from onShown once the interstitial appears. An exception from
     * starting the activity is caught and ignored.
     */
    @Override
    public void onVideoAlbumClick(int position) {
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM, false)) {
            try {
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("value", position);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            AdManager.showInterstitialWithFallback(activity,
                    AdConfig.interstitialVideoAlbumAd,
                    PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_TIMER_MS, 1000),
                    true,
                    new AdManager.FallbackCallback() {
                        @Override
                        public void onSkip() {
                            // When the ad is skipped, only a new interstitial is requested here.
                            AdManager.loadInterstitial(activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer);
                        }

                        @Override
                        public void onShown() {
                            try {
                                Intent intent = new Intent(activity, VideoActivity.class);
                                intent.putExtra("value", position);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
            );

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the shared list was emptied while this screen was away, the list is hidden and the
        // no-data text shown; nothing here makes them visible again.
        if(VideoScannerActivity.albums.size() == 0){
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
        // On Android 11 and later, all-files access from isExternalStorageManager decides the
        // outcome; older versions need both the read and write storage permissions. With access,
        // notifyDataSetChanged rebinds every row from the current contents of the shared list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                Intent homeIntent = new Intent(this.activity, HomeActivity.class);
                // NEW_TASK | CLEAR_TOP: losing storage access sends the user back to HomeActivity,
                // closing the screens above it when it is already in the task.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        } else if (PermissionUtils.hasPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            Intent homeIntent = new Intent(this.activity, HomeActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }

        // The ad container's visibility is set again on every resume from the current premium
        // flag.
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM, false)) {
            adLayout.setVisibility(View.GONE);
        }else{
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new full-width dialog on a transparent background. It is non-cancelable, so back
     * presses and outside touches do not close it; only the retry check or a reconnect event in
     * onNetworkChanged can.
     */
    @SuppressLint("MissingPermission")
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window is made non-focusable before show() so the dialog appears without taking
            // input focus, then the flag is cleared once it is showing so the retry button
            // can receive touches and focus again.
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noInternetDialog.setCancelable(false);
        }
        // The enter and exit animation is applied through the window attributes before the dialog
        // is shown.
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }

        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this,retryButton);

        //Retry button click
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check waits 1.5 seconds after a tap. If connected, it dismisses
                // the dialog and hides the button; if not, the button stays visible for another
                // try.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                if (ConnectivityReceiver.isConnected(activity)) {
                                    if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                        noInternetDialog.dismiss();
                                    }
                                    retryButton.setVisibility(View.GONE);
                                } else {
                                    retryButton.setVisibility(View.VISIBLE);
                                }
                            }
                        },
                        1500);
            }
        });
        noInternetDialog.show();
        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }
}
