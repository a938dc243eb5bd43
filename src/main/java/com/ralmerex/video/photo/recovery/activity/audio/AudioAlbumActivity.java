/*
 * Lists the audio albums held in the shared AudioScannerActivity.scannedAlbums list and opens the
 * tapped album in AudioActivity. onCreate binds the views and shows a count strip that slides away
 * after four seconds. It also registers a connectivity receiver, whose onConnectivityChanged
 * callbacks show or dismiss a blocking no-internet dialog, and picks a native ad, a banner
 * fallback or no ad. Unless the ADS_REMOVED pref is true, both opening an album and pressing back
 * go through an interstitial helper, and the navigation itself runs in its onSkip callback.
 * onResume rechecks storage access and sends the user home without it; onDestroy unregisters the
 * receiver registered in onCreate.
 */
package com.ralmerex.video.photo.recovery.activity.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import app.video.grouped.AlbumAudioAdapter;
import ads.config.AdConfig;
import app.vault.db.NetworkUtils;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

/**
 * Screen that lists the audio albums held in the static AudioScannerActivity.scannedAlbums list and
 * opens one album in AudioActivity; it also shows a native or banner ad and a blocking dialog
 * while the network is down.
 */
public class AudioAlbumActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener, AlbumAudioAdapter.AlbumAudioClickListener {
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each instance registers
     * and unregisters it exactly once.
     */
    private ConnectivityReceiver connectivityReceiver;

    public LinearLayout adLayout;
    public AlbumAudioAdapter adapter;
    public TextView noDataText;
    /**
     * Holds this activity so the anonymous listeners, the layout manager, the permission check,
     * the home intent and the retry check can use it as a context.
     */
    public Activity hostActivity;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public LinearLayout loadingLayout;

    /**
     * Replaced by a new dialog on each showNoInternetDialog call; onConnectivityChanged checks
     * isShowing so a second dialog is not stacked over a visible one.
     */
    public Dialog noInternetDialog;
    public ShimmerFrameLayout nativeShimmerLayout, bannerShimmerLayout;
    public View nativeShimmerView, bannerShimmerView;

    /**
     * Summary strip that shows folder and file counts when the screen opens and is hidden by the
     * delayed runnable in onCreate.
     */
    public ConstraintLayout viewCountLayout;
    public TextView folderCountText, totalCountText;
    /**
     * Text form of the "total_count" int extra; getExtras() is dereferenced directly, so the
     * launching intent must carry extras.
     */
    public String totalCount;
    public int position = 0;

    /**
     * Attaches the slide_up animation to the strip and then sets it GONE; it is only called from
     * the 4000 ms runnable posted in onCreate.
     */
    private void hideViewCount() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        viewCountLayout.setAnimation(anim);
        viewCountLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAudioAlbumClick(int value) {

        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {

            Intent intent = new Intent(getApplicationContext(), AudioActivity.class);
            intent.putExtra("value", value);
            startActivity(intent);

        } else {
            AdManager.showInterstitialWithFallback(AudioAlbumActivity.this, AdConfig.interstitialAudioAlbumAd, PrefsHelper.getBoolean(PrefKeys.SHOW_AD_LOADER, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME, 1000), true, new AdManager.FallbackCallback() {
                @Override
                public void onSkip() {
                    Intent intent = new Intent(getApplicationContext(), AudioActivity.class);
                    intent.putExtra("value", value);
                    startActivity(intent);
                    // Preloads the next interstitial with the three Google ids and the timer, so a
                    // later click or back press can show one.
                    AdManager.loadInterstitial(AudioAlbumActivity.this, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                }

                @Override
                public void onShown() {

                }
            });

        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppSetup.wrapContext(newBase));
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {

        try {

            if (!isConnected) {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }

            } else {

                if (noInternetDialog != null && noInternetDialog.isShowing()) {
                    if (!isFinishing()) {
                        noInternetDialog.dismiss();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Assigned before any listener or adapter setup below reads it.
        hostActivity = this;

        AppUtils.setTransparentStatusBar(this);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.audio_recovery));
        // The receiver is registered with CONNECTIVITY_ACTION and reports changes through
        // onConnectivityChanged.
        connectivityReceiver = new ConnectivityReceiver(this);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        this.recyclerView = findViewById(R.id.recyclerview);
        this.noDataText = findViewById(R.id.tvNoData);
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.backButton = findViewById(R.id.iv_back);
        this.nativeShimmerLayout = findViewById(R.id.shimmer_native_165);
        this.bannerShimmerLayout = findViewById(R.id.shimmer_banner_165);
        this.nativeShimmerView = findViewById(R.id.shimmer_native_view);
        this.bannerShimmerView = findViewById(R.id.shimmer_banner_view);
        this.adLayout = findViewById(R.id.linear_ad);
        this.viewCountLayout = findViewById(R.id.view_count);
        this.folderCountText = findViewById(R.id.folder_count);
        this.totalCountText = findViewById(R.id.total_count);
        // For example, a total_count extra of 250 becomes the string "250".
        this.totalCount = String.valueOf(getIntent().getExtras().getInt("total_count"));


        this.viewCountLayout.setVisibility(View.VISIBLE);
        // scannedAlbums is read here before the null check further down, so the list must already
        // exist when this screen opens.
        this.folderCountText.setText(AudioScannerActivity.scannedAlbums.size() + " " + getResources().getString(R.string.folders));
        // With totalCount "250", the text is "250" followed by a space and the audio string.
        this.totalCountText.setText(this.totalCount + " " + getResources().getString(R.string.audio));

        // The Handler is created on the main thread here, so hideViewCount runs on the UI thread
        // 4000 ms after onCreate.
        new Handler().postDelayed(() -> {
            hideViewCount();
        }, 4000);

        // Ads are set up only when they are not removed and a network is available; every other
        // branch hides both shimmer placeholders.
        if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {

            if (NetworkUtils.isNetworkAvailable(this)) {

                AdConfig.initAds(this, false);

                // The native placement takes priority when its config equals "Google". The banner
                // is used directly only when native is not "Google", or later as the fallback when
                // the native ad fails.
                if (AdConfig.nativeAudioAlbumAd.equals("Google")) {

                    nativeShimmerView.setVisibility(View.VISIBLE);
                    bannerShimmerView.setVisibility(View.GONE);

                    AdManager.showNative(this, adLayout, nativeShimmerLayout, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeAudioAlbumAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                        // Fall back to the banner when the native ad fails
                        @Override
                        public void onFailed() {
                            // The banner fallback runs only when the banner config is also
                            // "Google"; otherwise the visibility set for the native shimmer is
                            // left unchanged.
                            if (AdConfig.bannerAudioAlbumAd.equals("Google")) {

                                bannerShimmerView.setVisibility(View.VISIBLE);
                                nativeShimmerView.setVisibility(View.GONE);

                                AdManager.showBanner(AudioAlbumActivity.this, adLayout, bannerShimmerLayout, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioAlbumAd, null);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });


                } else if (AdConfig.bannerAudioAlbumAd.equals("Google")) {

                    bannerShimmerView.setVisibility(View.VISIBLE);
                    nativeShimmerView.setVisibility(View.GONE);

                    AdManager.showBanner(this, adLayout, bannerShimmerLayout, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerAudioAlbumAd, null);

                } else {
                    nativeShimmerView.setVisibility(View.GONE);
                    bannerShimmerView.setVisibility(View.GONE);
                }
            } else {
                nativeShimmerView.setVisibility(View.GONE);
                bannerShimmerView.setVisibility(View.GONE);
            }
        } else {
            nativeShimmerView.setVisibility(View.GONE);
            bannerShimmerView.setVisibility(View.GONE);
        }

        AppSetup.wrapContext(this);
        // Mirrors the album click: it finishes at once when ads are removed, and otherwise uses
        // the back placement, with finish called only in onSkip.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                    finish();
                } else {
                    AdManager.showInterstitialWithFallback(AudioAlbumActivity.this, AdConfig.interstitialAudioAlbumBackAd, PrefsHelper.getBoolean(PrefKeys.SHOW_AD_LOADER, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME, 1000), true, new AdManager.FallbackCallback() {
                        @Override
                        public void onSkip() {
                            finish();
                            AdManager.loadInterstitial(AudioAlbumActivity.this, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                        }

                        public void onShown() {
                        }
                    });

                }
            }
        });
        // false means the list is not reversed.
        this.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A non-empty list binds an adapter over the shared list, with this activity as the click
        // listener, so taps come back through onAudioAlbumClick. A null or empty list shows the
        // no-data text instead.
        if (AudioScannerActivity.scannedAlbums != null && AudioScannerActivity.scannedAlbums.size() > 0) {

            this.recyclerView.setVisibility(View.VISIBLE);
            this.noDataText.setVisibility(View.GONE);
            this.adapter = new AlbumAudioAdapter(this, AudioScannerActivity.scannedAlbums, this);
            this.recyclerView.setAdapter(adapter);
        } else {
            this.recyclerView.setVisibility(View.GONE);
            this.noDataText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (AudioScannerActivity.scannedAlbums.size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.noDataText.setVisibility(View.VISIBLE);
        }

        // Without storage access, go back to the home screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intent homeIntent = new Intent(hostActivity, HomeActivity.class);
                // If HomeActivity is already in the task, CLEAR_TOP finishes the activities above
                // it, this screen included.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        } else {
            if (PermissionUtils.hasPermissions(hostActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intent homeIntent = new Intent(hostActivity, HomeActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        }

        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh dialog with a transparent background and full width. FLAG_NOT_FOCUSABLE is
     * set and then cleared before showing, so the dialog ends up focusable. setCancelable(false)
     * runs only when a window exists.
     */
    public void showNoInternetDialog() {

        noInternetDialog = new Dialog(AudioAlbumActivity.this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.setCancelable(false);
        }
        // Sets the window animation style before show, so the transition applies when the dialog
        // appears.
        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }
        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);

        AppUtils.setPressAnimation(this, retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits 1500 ms before checking connectivity. If connected, it dismisses the
                // showing dialog and hides the retry button; if not, it keeps the button visible
                // for another try.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConnectivityReceiver.isConnected(hostActivity)) {
                            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                                noInternetDialog.dismiss();
                            }
                            retryButton.setVisibility(View.GONE);

                        } else {
                            retryButton.setVisibility(View.VISIBLE);

                        }
                    }
                }, 1500);

            }
        });
        // Called last, so the window settings and the retry listener are in place before the
        // dialog appears.
        noInternetDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }
}
