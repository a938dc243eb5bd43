/*
 * Lets the user pick an app language from a list, then sends them on to either a permission screen
 * or the home screen. onCreate fills a single-column RecyclerView with flag items and restores the
 * saved choice. It registers a connectivity receiver that shows or hides a no-internet dialog, and
 * when ads are not removed and a network is present it tries a native ad, falling back to a
 * banner. Tapping a row stores its position in selectedIndex and under the "Selection" key. The
 * apply button confirms at once, or after an interstitial is skipped. applySelectedLanguage then
 * turns the index into a language code, and applyLanguage sets it and routes onward.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.ybq.android.spinkit.SpinKitView;
import com.ralmerex.video.photo.recovery.R;

import com.github.ybq.android.spinkit.style.Wave;
import app.ads.AdManager;
import app.adapter.LocaleAdapter;
import ads.config.AdConfig;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.FlagItem;
import app.update.FlagLoader;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.update.AppUtils;
import app.vault.db.NetworkUtils;

import java.util.List;

/**
 * Implements NetworkListener so that the ConnectivityReceiver built in onCreate can call
 * onNetworkChanged on this activity.
 */
public class LanguageActivity extends AppCompatActivity implements ConnectivityReceiver.NetworkListener {
    /**
     * The same instance registered in onCreate must be the one passed to unregisterReceiver in
     * onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver;

    public ImageView backButton;
    public CardView loaderCard;
    public RecyclerView recyclerView;
    public ImageView selectionButton;

    public StaggeredGridLayoutManager layoutManager;
    public LocaleAdapter adapter;

    /**
     * Which shimmer is shown depends on the ad kind being loaded: the native shimmer for the
     * native ad, the banner shimmer for the banner path.
     */
    public ShimmerFrameLayout nativeShimmer, bannerShimmer;
    public LinearLayout adContainer;

    // selectedIndex == 0 means use System locale
    // otherwise 1..20 map to a fixed language code
    public int selectedIndex;

    /**
     * The base context is wrapped by AppSetup before super runs, so everything the activity reads
     * from its own context comes from the wrapped one.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(AppSetup.wrapContext(base));
    }

    public SpinKitView loadingView;
    /**
     * Read from the launch intent's extras; when true and the splash app-open setting is "Google",
     * an app-open ad is requested during onCreate.
     */
    public boolean fromNotification=false;
    /**
     * Null until the first loss of connection; each call to showNoInternetDialog replaces it with
     * a new Dialog.
     */
    public Dialog noInternetDialog;
    /**
     * Set in onCreate and used by the retry check; it is null before onCreate runs.
     */
    public Activity currentActivity = null;

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // On loss, a dialog is shown when none exists or the existing one is not showing, so
        // repeated callbacks don't stack dialogs. On reconnect it is dismissed only if showing and
        // the activity isn't finishing. Exceptions are printed and swallowed.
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
                if (noInternetDialog != null && noInternetDialog.isShowing() && !isFinishing()) {
                    noInternetDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }



    /**
     * Builds a fresh dialog on every call. setCancelable(false) means back and outside taps don't
     * close it; only a successful retry, a reconnect callback or applyLanguage dismiss it.
     */
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);

        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // FLAG_NOT_FOCUSABLE is set here and cleared at the end of this block, so the dialog
            // window ends up focusable.
            noInternetDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            noInternetDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            noInternetDialog.setCancelable(false);
            noInternetDialog.getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimationTransition;
            noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.styleTextView(this, retryButton);
        retryButton.setOnClickListener(view -> {
            // Retry waits 1500 ms before checking the network through currentActivity. If
            // connected, the dialog is dismissed and the button hidden; otherwise the button stays
            // visible for another try.
            new Handler().postDelayed(() -> {
                if (ConnectivityReceiver.isNetworkAvailable(currentActivity)) {
                    if (noInternetDialog != null && noInternetDialog.isShowing()) {
                        noInternetDialog.dismiss();
                    }
                    retryButton.setVisibility(View.GONE);
                } else {
                    retryButton.setVisibility(View.VISIBLE);
                }
            }, 1500);
        });

        noInternetDialog.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_language);
        currentActivity=LanguageActivity.this;

        AppUtils.setupWindow(LanguageActivity.this);

        // Views
        backButton      = findViewById(R.id.ivBack);
        recyclerView    = findViewById(R.id.rvLocale);
        loadingView = findViewById(R.id.spin_kit);
        nativeShimmer   = findViewById(R.id.shimmer_native_200);
        bannerShimmer   = findViewById(R.id.shimmer_banner_165);
        adContainer     = findViewById(R.id.linear_ad);
        selectionButton = findViewById(R.id.selection);
        loaderCard=findViewById(R.id.LoaderCard);

        // Build the language list shown in the adapter
        List<FlagItem> langList = FlagLoader.loadFlags(this);

        // Registered unconditionally for CONNECTIVITY_ACTION, with this activity as the listener.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(this),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // getExtras() is null when the activity starts without extras, so this guard keeps
        // fromNotification false in that case.
        if (getIntent().getExtras() != null) {
            fromNotification = getIntent()
                    .getExtras()
                    .getBoolean(PrefKeys.fromNotification, false);

            if (fromNotification&&AdConfig.appOpenSplashAd.equals("Google")) {
                // A new LinearLayout that is never added to the screen is passed as the container
                // for the app-open ad.
                LinearLayout linearAd = new LinearLayout(this);
                AdManager.showAppOpenAd(this, linearAd, AdConfig.appOpenSplashAd);
            }
        }
        // Restore selection
        selectedIndex = PrefsHelper.getInt("Selection", 0);

        AppSetup.wrapContext(LanguageActivity.this);

        // Ads load only when removeAds is false and a connection exists; otherwise every ad view
        // is hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.removeAds, false) && NetworkUtils.isConnected(LanguageActivity.this)) {

            // Ad settings are loaded before the AdConfig fields below are compared with "Google".
            AdConfig.loadAllAdConfig(LanguageActivity.this,false);

            // The native ad takes priority. The banner is used either when the native setting
            // isn't "Google" or when the native load reports failure.
            if (AdConfig.nativeLanguageAd.equals("Google")) {
                adContainer.setVisibility(View.VISIBLE);
                nativeShimmer.setVisibility(View.VISIBLE);
                bannerShimmer.setVisibility(View.GONE);

                AdManager.loadNativeAd(LanguageActivity.this,
                        adContainer, nativeShimmer,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeLanguageAd, R.layout.top_on_200dp_white, new AdManager.NativeCallback() {
                            @Override
                            public void onFailed() {
                                // On native failure, the native shimmer is swapped for the banner
                                // shimmer and the banner is requested, but only if the banner
                                // setting is "Google".
                                if (AdConfig.bannerLanguageAd.equals("Google")) {
                                    adContainer.setVisibility(View.VISIBLE);
                                    nativeShimmer.setVisibility(View.GONE);
                                    bannerShimmer.setVisibility(View.VISIBLE);

                                    // Start Google Loader
                                    AdManager.loadBannerAd(LanguageActivity.this,
                                            adContainer, bannerShimmer,
                                            AdConfig.largeBannerGoogleId1,
                                            AdConfig.largeBannerGoogleId2,
                                            AdConfig.largeBannerGoogleId3,
                                            AdConfig.bannerLanguageAd, null);
                                }
                            }

                            // Nothing is done on success here; showing the ad is left to
                            // AdManager.
                            @Override
                            public void onAdLoaded() {

                            }
                        });

            } else if (AdConfig.bannerLanguageAd.equals("Google")) {
                adContainer.setVisibility(View.VISIBLE);
                nativeShimmer.setVisibility(View.GONE);
                bannerShimmer.setVisibility(View.VISIBLE);

                AdManager.loadBannerAd(LanguageActivity.this,
                        adContainer, bannerShimmer,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId2,
                        AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerLanguageAd, null);
            } else {
                // Hide everything
                adContainer.setVisibility(View.GONE);
                bannerShimmer.setVisibility(View.GONE);
                nativeShimmer.setVisibility(View.GONE);
            }
        } else {
            // Hide everything
            adContainer.setVisibility(View.GONE);
            bannerShimmer.setVisibility(View.GONE);
            nativeShimmer.setVisibility(View.GONE);
        }

        // RecyclerView setup
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // One span with VERTICAL orientation makes the staggered grid behave as a single-column
        // list.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        // Adapter positions are used directly as selectedIndex, so the order of langList must
        // match the index table in applySelectedLanguage.
        adapter = new LocaleAdapter(getApplicationContext(), langList);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new LocaleAdapter.LocaleListener() {
            @Override
            public void onLocaleSelected(int pos) {
                // Spinner drawable
                Wave loadingDrawable = new Wave();
                // A Wave drawable is set on the loading view on each tap; its visibility is not
                // changed here.
                loadingView.setIndeterminateDrawable(loadingDrawable);
                // The position is kept in the field and also saved under "Selection", the key read
                // at startup. The choice therefore survives a restart even if it is never applied.
                // For example, tapping position 3 saves 3, which applySelectedLanguage later maps
                // to "zh".
                selectedIndex = pos;
                PrefsHelper.putInt("Selection", pos);
                // The full refresh is posted to the RecyclerView so it runs after the current
                // click handling, and every row rebinds against the new selection.
                recyclerView.post(() -> adapter.notifyDataSetChanged());
            }
        });

        // Back
        backButton.setOnClickListener(v -> onBackPressed());

        // Apply
        selectionButton.setOnClickListener(view -> {
            // With ads removed, the interstitial is skipped and the selection is applied at once;
            // the return keeps the ad path from running.
            if (PrefsHelper.getBoolean(PrefKeys.removeAds, false)) {
                confirmSelection(this);
                return;
            }
            // The loader dialog is shown only if the showAdLoader preference is true. Its delay
            // comes from adLoaderDelay, 1000 ms by default.
            AdManager.showInterstitialAd(this
                    , AdConfig.interstitialLanguageAd
                    , PrefsHelper.getBoolean(PrefKeys.showAdLoader, false)
                    , R.layout.ad_loader_dialog
                    , PrefsHelper.getInt(PrefKeys.adLoaderDelay, 1000)
                    , true
                    , new AdManager.FallbackCallback() {
                        // onShown does nothing, so in this activity the selection is confirmed
                        // only through onSkip.
                        @Override public void onShown() { }

                        @Override
                        public void onSkip() {
                            // Confirms first, then preloads the next interstitial with the three
                            // ids and the timer.
                            confirmSelection(LanguageActivity.this);
                            AdManager.loadInterstitialAd(LanguageActivity.this, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                        }
                    });
        });


    }

    /**
     * Static entry point that delegates to the given activity's applySelectedLanguage.
     */
    public static void confirmSelection(LanguageActivity activity) {
        activity.applySelectedLanguage();
    }

    /**
     * Index 0 reads the language from Resources.getSystem(), the device configuration rather than
     * the activity's wrapped one, so it follows the phone setting. Values outside 0..20 match no
     * branch, and nothing happens.
     */
    public final void applySelectedLanguage() {
        if (selectedIndex == 0) {
            // System default: use device locale language
            String sys = Resources.getSystem().getConfiguration().locale.getLanguage();
            applyLanguage(this, sys);
        } else if (selectedIndex==1) {
            applyLanguage(this, "en");
        } else if (selectedIndex== 2) {
            applyLanguage(this, "af");
        } else if (selectedIndex == 3) {
            applyLanguage(this, "zh");
        } else if (selectedIndex == 4) {
            applyLanguage(this, "de");
        } else if (selectedIndex == 5) {
            applyLanguage(this, "es");
        } else if (selectedIndex == 6) {
            applyLanguage(this, "fr");
        } else if (selectedIndex == 7) {
            applyLanguage(this, "hi");
        } else if (selectedIndex == 8) {
            applyLanguage(this, "in");
        } else if (selectedIndex == 9) {
            applyLanguage(this, "it");
        } else if (selectedIndex == 10) {
            applyLanguage(this, "ja");
        } else if (selectedIndex == 11) {
            applyLanguage(this, "ko");
        } else if (selectedIndex== 12) {
            applyLanguage(this, "ms");
        } else if (selectedIndex == 13) {
            applyLanguage(this, "nl");
        } else if (selectedIndex == 14) {
            applyLanguage(this, "pt");
        } else if (selectedIndex == 15) {
            applyLanguage(this, "ro");
        } else if (selectedIndex == 16) {
            applyLanguage(this, "ru");
        } else if (selectedIndex == 17) {
            applyLanguage(this, "sv");
        } else if (selectedIndex == 18) {
            applyLanguage(this, "th");
        } else if (selectedIndex == 19) {
            applyLanguage(this, "tr");
        } else if (selectedIndex == 20) {
            applyLanguage(this, "vi");
        }
    }

    /**
     * Dismisses any showing no-internet dialog, sets the language, stores false under "Language",
     * then routes onward. The route depends on the Android version and storage access.
     */
    public final void applyLanguage(AppCompatActivity activity, String languageCode) {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        AppSetup.setLanguage(this, languageCode);
        PrefsHelper.putBoolean("Language", false);
        // On Android 11 and above, routing depends on all-files access. Without it, the user goes
        // to AccessPermissionActivity and this activity finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean hasAllFiles = Environment.isExternalStorageManager();
            if (!hasAllFiles) {
                startActivity(new Intent(this, AccessPermissionActivity.class));
                finish();
            } else {
                // With access, the home screen starts excluded from recents and without animation;
                // this activity is not finished on this path.
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                startActivity(homeIntent);
            }
        } else {
            // Below Android 11, the "Access permission" preference decides instead. It defaults to
            // true, so the permission screen is shown until that key holds false.
            boolean ask = PrefsHelper.getBoolean("Access permission", true);
            if (ask) {
                startActivity(new Intent(this, AccessPermissionActivity.class));
                finish();
            } else {
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.addFlags(
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NO_ANIMATION
                );
                startActivity(homeIntent);
            }
        }
    }

    /**
     * Only calls super; there is no resume-time work.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the unconditional registration in onCreate; unregistering a receiver that was
        // never registered would throw IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }
}
