/*
 * Shows a screen of two tabbed pages of videos and a top ad slot, and closes the app's task when
 * the home key is pressed while a launcher setting is on. onCreate reads folder details from the
 * launching intent into one shared bundle, and both pages are built from that bundle. The ad slot
 * shows nothing for buyers or when offline; otherwise it tries a native ad and falls back to a
 * banner. A home-key watcher starts in onCreate and stops in onBackPressed, and the back icon goes
 * through that same path.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralmerex.video.photo.recovery.R;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.ui.browse.AllVideosFragment;
import app.ui.browse.BrowseVideosFragment;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.util.List;

public class CV_AllVideoHideActivity extends AppCompatActivity {

    public Activity activity;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ImageView backIcon;
    /**
     * Filled in onCreate before the pager adapter exists, because getItem reads it whenever a page
     * is built; both pages get this same Bundle object as their arguments.
     */
    public Bundle bundle =new Bundle();

    public boolean videoFolderOrNot;
    public String videoFolderName;
    public String videoFolderShowName;

    public CV_AllVideoHideActivity.VideoPagerAdapter pagerAdapter;
    public HomeKeyWatcher homeKeyWatcher;

    /**
     * Static wrappers for the home-key listener, which calls them with the outer activity
     * instance.
     */
    public static void finishTask(CV_AllVideoHideActivity activity) {
        activity.finishAppTask();
    }

    public static void finishTaskAndExit(CV_AllVideoHideActivity activity) {
        activity.finishAppTaskAndExit();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_hide);
        activity = this;
        AppSetup.init(CV_AllVideoHideActivity.this);


        Intent intent= getIntent();
        // Defaults to false when the extra is absent; the two string fields below stay null in
        // that case.
        videoFolderOrNot= intent.getBooleanExtra("videofolderornot", false);
        if(intent.getStringExtra("videoimagefoldername")!=null){
            videoFolderName=intent.getStringExtra("videoimagefoldername");
        }
        if(intent.getStringExtra("videofoldershowname")!=null){
            videoFolderShowName=intent.getStringExtra("videofoldershowname");
        }

        bundle.putBoolean("videofolderornot",videoFolderOrNot);
        // The intent extra "videoimagefoldername" is stored under the key "videofolderpath", so
        // the pages read that key, not the intent's.
        if(intent.getStringExtra("videoimagefoldername")!=null){
            bundle.putString("videofolderpath",videoFolderName);
        }
        if(intent.getStringExtra("videofoldershowname")!=null){
            bundle.putString("videofoldershowname",videoFolderShowName);
        }

        AdConfig.loadAllAdConfig(this, false);
        LinearLayout adLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);



        // A stored purchase flag (default false) or no network hides both shimmer placeholders and
        // loads no ad.
        if (PrefsHelper.getBoolean(PrefKeys.purchasedKey, false) || !NetworkUtils.isNetworkAvailable(this)) {
            shimmerBanner.setVisibility(View.GONE);
            shimmerNative.setVisibility(View.GONE);
        } else {
            // The native slot is tried first. If the native and banner settings are both "Google"
            // and the native load fails, onFailed swaps to the banner placeholder and loads a
            // banner into the same layout.
            if (AdConfig.nativeMultipleHideVideoListAd.equals("Google")) {
                shimmerNative.setVisibility(View.VISIBLE);
                shimmerBanner.setVisibility(View.GONE);
                AdManager.loadNativeAd(this, adLayout, shimmerNative,
                        AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                        AdConfig.nativeMultipleHideVideoListAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }
                            @Override
                            public void onFailed() {
                                // Fall back to a banner when the native ad fails
                                if (AdConfig.bannerMultipleHideVideoListAd.equals("Google")) {
                                    shimmerBanner.setVisibility(View.VISIBLE);
                                    shimmerNative.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(CV_AllVideoHideActivity.this, adLayout, shimmerBanner,
                                            AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                                            AdConfig.bannerMultipleHideVideoListAd, null);
                                }
                            }
                        });
            } else if (AdConfig.bannerMultipleHideVideoListAd.equals("Google")) {
                shimmerBanner.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(CV_AllVideoHideActivity.this, adLayout, shimmerBanner,
                        AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerMultipleHideVideoListAd, null);
            } else {
                // Neither setting names "Google", so both placeholders are hidden.
                shimmerBanner.setVisibility(View.GONE);
                shimmerNative.setVisibility(View.GONE);
            }
        }


        backIcon = findViewById(R.id.back_icon);
        viewPager = findViewById(R.id.gallery_page);
        tabLayout = findViewById(R.id.gallery_tabs);

        backIcon.setOnClickListener(
                this::onBackClick);

        pagerAdapter = new CV_AllVideoHideActivity.VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Tab labels come from getPageTitle, so the tabs follow the adapter's page count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        homeKeyWatcher = new HomeKeyWatcher(this);
        // Close the app's task on home/recents when the launcher setting is on
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                // The setting defaults to true, so the app's task is closed on home presses until
                // it is turned off.
                if (PrefsHelper.getBoolean("setlauncher",true)) {
                    // A short home press finishes the task and ends the process. A long press only
                    // removes the task, and the process keeps running.
                    finishTaskAndExit(CV_AllVideoHideActivity.this);
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher",true)) {
                    finishTask(CV_AllVideoHideActivity.this);
                }
            }
        });
        homeKeyWatcher.start();
    }

    /**
     * An inner, non-static class, so getItem can reach the outer activity's bundle.
     */
    public class VideoPagerAdapter extends FragmentStatePagerAdapter {
        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page 0 gets the full list and page 1 the browse view; getCount keeps positions to 0
            // and 1.
            if (position == 0){
                    AllVideosFragment allMediaFragment = new AllVideosFragment();
                    allMediaFragment.setArguments(bundle);
                    return allMediaFragment;
            }

            if (position == 1) {
                BrowseVideosFragment browseFragment = new BrowseVideosFragment();
                browseFragment.setArguments(bundle);
                return browseFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0){
                return "All Videos";
            }
            if (position == 1){
                return "Browse";
            }
            return null;
        }
    }

    /**
     * Routes through onBackPressed so the home-key watcher is stopped before the activity
     * finishes.
     */
    private void onBackClick(View v) {
        onBackPressed();

    }

    /**
     * Only on API 21 and above, and only when getAppTasks returns at least one task; it removes
     * the first task. On older devices, or with an empty list, it does nothing.
     */
    public final void finishAppTask() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    public final void finishAppTaskAndExit() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                // Runs only after a task has been removed, so the process is not killed when no
                // task was found.
                System.exit(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the watcher started in onCreate, then finishes without calling the superclass
        // handler, so the default back behaviour is replaced by a plain finish.
        homeKeyWatcher.stop();
        finish();
    }
}
