/*
 * Shows the photo albums found by the scan, read from the static PhotoScannerActivity.albums list,
 * which this class only reads. Tapping an album opens PhotosActivity with the album's adapter
 * position in the "value" extra. onCreate fills every view field before the ad, locale,
 * back-button and list setup that use them. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, shows or dismisses a no-internet dialog through onNetworkChanged.
 * Each resume checks storage access and sends the user to HomeActivity without it, and the
 * ADS_REMOVED preference decides whether any ad or interstitial is shown.
 */
package com.ralmerex.video.photo.recovery.activity.photo;

import android.Manifest;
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
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import app.adapter.AlbumAdapter;
import ads.config.AdConfig;
import app.vault.db.NetworkUtils;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

public class PhotoAlbumActivity extends BaseActivity implements ConnectivityReceiver.NetworkListener, AlbumAdapter.OnAlbumClickListener {
    private ConnectivityReceiver connectivityReceiver;

    public TextView noDataText;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public ImageView backButton;
    public Activity activity;
    public TextView toolbarTitle;
    /**
     * Holds the "total_count" int extra as a string, set once in initViews and used only for the
     * photo count label.
     */
    public String totalCount;
    public ConstraintLayout viewCountLayout;
    public TextView folderCountText;
    public TextView photoCountText;
    /**
     * Null until the first disconnect; each call to showNoInternetDialog replaces it with a new
     * Dialog.
     */
    public Dialog noInternetDialog;
    public LinearLayout adLayout;
    public ShimmerFrameLayout nativeAdShimmer;
    public ShimmerFrameLayout bannerAdShimmer;
    public View nativeAdView;
    public View bannerAdView;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the saved locale before any resources are inflated, so
        // layouts and strings use that language.
        super.attachBaseContext(AppSetup.setLocale(newBase));
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // A new dialog is built only when none exists or the current one is hidden, so repeated
        // disconnect broadcasts do not stack dialogs. Any exception thrown while showing or
        // dismissing is printed, and the activity keeps running.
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
                // The isFinishing check stops a dismiss call while the activity is already
                // closing.
                if (noInternetDialog != null && noInternetDialog.isShowing() && !isFinishing()) {
                    noInternetDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album);
        // Later click listeners and ad callbacks use this field as their Context.
        activity = this;

        AppUtils.setTransparentStatusBar(this);

        // The receiver is kept in a field so onDestroy can unregister it. It reports to
        // onNetworkChanged for every connectivity broadcast.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // initViews must run first: loadAds, setupBackButton and setupRecyclerView all dereference
        // view fields it assigns.
        initViews();
        loadAds();
        applyLocale();
        setupBackButton();
        setupRecyclerView();
    }

    /**
     * Picks at most one ad. If ads are removed or there is no network, both ad views are hidden.
     * Otherwise a native ad is loaded when nativePhotoAlbumAd is "Google", else a banner when
     * bannerPhotoAlbumAd is "Google", else nothing. For example, if the native value is "Google"
     * and the native load fails while the banner value is also "Google", onFailed loads the banner
     * into the same adLayout.
     */
    public final void loadAds() {
        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) || !NetworkUtils.isNetworkAvailable(this)) {
            bannerAdView.setVisibility(View.GONE);
            nativeAdView.setVisibility(View.GONE);
            return;
        }
        // The config is loaded before the AdConfig fields below are compared, because those
        // comparisons depend on it.
        AdConfig.loadAllAdConfig(this, false);
        if (AdConfig.nativePhotoAlbumAd.equals("Google")) {
            nativeAdView.setVisibility(View.VISIBLE);
            bannerAdView.setVisibility(View.GONE);

            AdManager.loadNativeAd(PhotoAlbumActivity.this, adLayout, nativeAdShimmer,
                    AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                    AdConfig.nativePhotoAlbumAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onFailed() {
                            // Fall back to a banner when the native ad cannot be shown
                            if (AdConfig.bannerPhotoAlbumAd.equals("Google")) {
                                bannerAdView.setVisibility(View.VISIBLE);
                                nativeAdView.setVisibility(View.GONE);

                                // The null callback means nothing here reacts to how the banner
                                // load ends.
                                AdManager.loadBannerAd(PhotoAlbumActivity.this, adLayout, bannerAdShimmer,
                                        AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                                        AdConfig.bannerPhotoAlbumAd, null);
                            }
                        }
                    });
        } else if (AdConfig.bannerPhotoAlbumAd.equals("Google")) {
            bannerAdView.setVisibility(View.VISIBLE);
            nativeAdView.setVisibility(View.GONE);

            AdManager.loadBannerAd(PhotoAlbumActivity.this, adLayout, bannerAdShimmer,
                    AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerPhotoAlbumAd, null);
        } else {
            bannerAdView.setVisibility(View.GONE);
            nativeAdView.setVisibility(View.GONE);
        }
    }

    public final void applyLocale() {
        AppSetup.setLocale(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the empty case is handled here. The list is made visible again only by
        // setupRecyclerView, which runs once in onCreate.
        if (PhotoScannerActivity.albums.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

        // Without storage access, return to the home screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // On API 30 and above, all-files access is required. Below that, both storage
            // permissions must be granted. When access is present, the adapter is refreshed so any
            // change to the shared albums list appears.
            if (Environment.isExternalStorageManager()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intent intent = new Intent(activity, HomeActivity.class);
                // With CLEAR_TOP, if a HomeActivity instance is already in the task, every
                // activity above it, this one included, is removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } else if (PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Checked again on every resume, so a change to ADS_REMOVED made on another screen takes
        // effect when the user returns here.
        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);

        }
    }

    public final void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                    finish();
                } else {
                    // The loader dialog flag comes from preferences, and its delay defaults to
                    // 1000 ms. onShown is empty, so only onSkip finishes the screen in this path.
                    AdManager.showInterstitialAd(PhotoAlbumActivity.this, AdConfig.interstitialPhotoAlbumBackAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_LOADER_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_LOADER_DELAY, 1000),
                            true, new AdManager.FallbackCallback() {
                                @Override
                                public void onShown() {

                                }

                                @Override
                                public void onSkip() {
                                    // The screen closes first, and then a fresh interstitial is
                                    // requested using the three Google IDs and the configured
                                    // timer.
                                    finish();
                                    AdManager.loadInterstitialAd(PhotoAlbumActivity.this, AdConfig.interstitialGoogleId1,
                                            AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                                }
                            });
                }
            }
        });
    }

    public final void initViews() {
        noDataText = findViewById(R.id.tvNoData);
        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.iv_back);
        nativeAdShimmer = findViewById(R.id.shimmer_native_165);
        bannerAdShimmer = findViewById(R.id.shimmer_banner_165);
        nativeAdView = findViewById(R.id.shimmer_native_view);
        bannerAdView = findViewById(R.id.shimmer_banner_view);
        adLayout = findViewById(R.id.linear_ad);
        viewCountLayout = findViewById(R.id.view_count);
        folderCountText = findViewById(R.id.folder_count);
        photoCountText = findViewById(R.id.total_count);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.photo_recovery));
        // The launching intent must carry extras; Bundle.getInt returns 0 when "total_count" is
        // absent, giving "0".
        totalCount = String.valueOf(getIntent().getExtras().getInt("total_count"));

        viewCountLayout.setVisibility(View.VISIBLE);
        // For example, 12 albums and a total_count of 340 show "12" and "340", each followed by
        // the localized folders or photos word.
        folderCountText.setText(PhotoScannerActivity.albums.size() + " " + getResources().getString(R.string.folders));
        photoCountText.setText(totalCount + " " + getResources().getString(R.string.photos));
        // The Handler is created on the main thread inside onCreate, so the count banner hides
        // itself on that thread 4000 ms after the screen opens.
        new Handler().postDelayed(() -> hideViewCountLayout(), 4000);
    }

    private void hideViewCountLayout() {
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        // The slide_up animation is attached before the view is set to GONE, so the view slides up
        // as it disappears.
        viewCountLayout.setAnimation(slideUp);
        viewCountLayout.setVisibility(View.GONE);
    }

    public final void setupRecyclerView() {
        try {
            // The list scrolls vertically and is not reversed. setHasFixedSize tells RecyclerView
            // that item changes will not change its own size.
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setHasFixedSize(true);

            if (PhotoScannerActivity.albums != null &&
                    PhotoScannerActivity.albums.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                // The adapter exists only when albums is non-empty, which is why onResume checks
                // it for null before notifying it.
                adapter = new AlbumAdapter(PhotoAlbumActivity.this, PhotoScannerActivity.albums, this);
                recyclerView.setAdapter(adapter);

            } else {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            // The exception message is read and discarded, so any failure leaves the views in
            // whatever state they had reached.
            ex.getMessage();
        }
    }

    @Override
    public void onAlbumClick(final int position) {
        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
            Intent intent = new Intent(activity, PhotosActivity.class);
            intent.putExtra("value", position);
            activity.startActivity(intent);
        } else {
            AdManager.showInterstitialAd(activity, AdConfig.interstitialAlbumAdapterAd,
                    PrefsHelper.getBoolean(PrefKeys.AD_LOADER_ENABLED, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_DELAY, 1000),
                    true, new AdManager.FallbackCallback() {
                        @Override
                        public void onShown() {
                            Intent intent = new Intent(activity, PhotosActivity.class);
                            intent.putExtra("value", position);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onSkip() {
                            AdManager.loadInterstitialAd(activity, AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                        }
                    });
        }
    }

    public void showNoInternetDialog() {
        // A fresh dialog is built on each call and overwrites the field, so onNetworkChanged and
        // the retry handler always work on the newest instance.
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);

        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // FLAG_NOT_FOCUSABLE stays set while show() runs and is cleared right after it, so the
            // dialog takes focus only once it is on screen.
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Because this call sits inside the window null check, the dialog is made
            // non-cancelable only when it has a window.
            noInternetDialog.setCancelable(false);
        }

        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }

        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);

        AppUtils.setPressAnimation(this, retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check runs 1500 ms after the tap. If the device is connected,
                // the dialog is dismissed and the button hidden. If not, the button stays visible
                // for another try.
                new Handler().postDelayed(new Runnable() {
                    @Override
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
                }, 1500);
            }
        });

        noInternetDialog.show();

        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(connectivityReceiver);
    }
}
