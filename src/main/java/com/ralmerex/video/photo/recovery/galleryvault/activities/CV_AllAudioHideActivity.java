/*
 * Lets the user pick device audio to hide, through a two-tab pager: index 0 is GalleryState,
 * titled "All Audio", and index 1 is AudioBrowseFragment, titled "Browse". Both tabs receive one
 * shared bundle built from the incoming folder extras. An ad is loaded above the pager unless the
 * user has purchased or there is no network. A HomeKeyWatcher closes the app's task when Home is
 * pressed, unless the "setlauncher" preference is false. Back stops the watcher before finishing.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralmerex.video.photo.recovery.R;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.ui.browse.AudioBrowseFragment;
import app.ui.browse.GalleryState;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.util.List;

/**
 * Picks device audio to hide: the "All Audio" list and the file browser, both given the target
 * folder extras as fragment arguments. The audio twin of CV_AllVideoHideActivity.
 */
public class CV_AllAudioHideActivity extends AppCompatActivity {

    public Bundle bundle = new Bundle();
    public HomeKeyWatcher homeKeyWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_all_video_hide layout, so every view id looked up below must exist in
        // it.
        setContentView(R.layout.activity_all_video_hide);
        AppSetup.init(this);

        Intent intent = getIntent();
        // A missing boolean extra becomes false, and missing string extras are stored as null.
        bundle.putBoolean("folderornot", intent.getBooleanExtra("folderornot", false));
        // The "imagefoldername" extra is passed on under the key "folderpath", which is the key
        // the fragments receive.
        bundle.putString("folderpath", intent.getStringExtra("imagefoldername"));
        bundle.putString("audiofoldershowname", intent.getStringExtra("audiofoldershowname"));

        AdConfig.loadAllAdConfig(this, false);
        LinearLayout adLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);
        // Both placeholders start hidden, so one shows only when its ad path is taken.
        shimmerNative.setVisibility(View.GONE);
        shimmerBanner.setVisibility(View.GONE);
        // A native ad first, a banner when it fails or is not configured; none for purchased users
        // or without a network.
        if (!PrefsHelper.getBoolean(PrefKeys.purchasedKey, false) && NetworkUtils.isNetworkAvailable(this)) {
            if (AdConfig.nativeMultipleAudioGalleryAd.equals("Google")) {
                shimmerNative.setVisibility(View.VISIBLE);
                AdManager.loadNativeAd(this, adLayout, shimmerNative,
                        AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                        AdConfig.nativeMultipleAudioGalleryAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onFailed() {
                                loadBanner(adLayout, shimmerNative, shimmerBanner);
                            }
                        });
            } else {
                loadBanner(adLayout, shimmerNative, shimmerBanner);
            }
        }

        ViewPager viewPager = findViewById(R.id.gallery_page);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every page the pager creates gets the same bundle instance.
                Fragment fragment = position == 0 ? new GalleryState() : new AudioBrowseFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Index 0 is "All Audio" and every other index is "Browse", matching the two
                // fragments in getItem.
                return position == 0 ? "All Audio" : "Browse";
            }
        });
        ((TabLayout) findViewById(R.id.gallery_tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.back_icon).setOnClickListener(v -> onBackPressed());

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                // The preference defaults to true, so Home closes the task unless it has been set
                // false.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    // A short Home press also ends the process; a long press only removes the
                    // task.
                    finishAppTask(true);
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAppTask(false);
                }
            }
        });
        homeKeyWatcher.start();
    }

    /**
     * Used both when no native ad is configured and when the native ad fails. The banner
     * placeholder takes the native one's place only when the banner is configured for "Google".
     */
    private void loadBanner(LinearLayout adLayout, ShimmerFrameLayout shimmerNative, ShimmerFrameLayout shimmerBanner) {
        if (AdConfig.bannerAudioGalleryAd.equals("Google")) {
            shimmerBanner.setVisibility(View.VISIBLE);
            shimmerNative.setVisibility(View.GONE);
            AdManager.loadBannerBiggerThan50(this, adLayout, shimmerBanner,
                    AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                    AdConfig.bannerAudioGalleryAd, null);
        }
    }

    /**
     * Closes the app's first task; with exit, the process ends too.
     */
    private void finishAppTask(boolean exit) {
        // getAppTasks lists this app's tasks, and only the first is closed. With no tasks nothing
        // happens, and the process is not ended either.
        List<ActivityManager.AppTask> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks();
        if (tasks.size() > 0) {
            tasks.get(0).finishAndRemoveTask();
            if (exit) {
                System.exit(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The watcher is stopped first so it no longer reacts after the screen is gone. Back
        // finishes directly instead of calling the super method.
        homeKeyWatcher.stop();
        finish();
    }
}
