/*
 * Shows recovered images, videos and audio as three tabs in a ViewPager, under one toolbar whose
 * per-type buttons and title each fragment receives in its constructor. onCreate reads the
 * starting tab from the "view" extra, then bindViews finds the views, registers a connectivity
 * receiver and builds the pager. After that, loadAds chooses a native or banner ad, and
 * setupPageListener wires page changes and the exit button. Each page change or exit in selection
 * mode resets the toolbar so that, of the per-type buttons, at most the current type's "delete
 * new" button shows. A network loss opens a dialog the user cannot cancel, and onResume closes the
 * screen when storage access is missing.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralmerex.video.photo.recovery.R;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.recovery.media.AudioFragment;
import app.recovery.media.RecoveredImageFragment;
import app.recovery.media.RecoveredVideoFragment;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to the ConnectivityReceiver built in bindViews, and
 * onConnectivityChanged is the listener method it implements.
 */
public class RecoverdDataActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Registered in bindViews, which onCreate always runs, and unregistered in onDestroy, so the
     * pair stays balanced over the activity's life.
     */
    private ConnectivityReceiver connectivityReceiver;

    public TabLayout tabLayout;
    public int selectedPosition = 0;
    /**
     * Each media type has three buttons: select all, delete all, and delete new. setupPagerAdapter
     * hands each set to the matching fragment, so both this activity and that fragment change
     * their visibility.
     */
    public ImageView selectAllImages, deleteAllImages, deleteNewImages;
    public ImageView selectAllVideos, deleteAllVideos, deleteNewVideos;
    public ImageView selectAllAudio, deleteAllAudio, deleteNewAudio;
    /**
     * Its tag string decides what a click does: "Close" leaves selection mode, and anything else
     * finishes the screen. It is also passed to all three fragments.
     */
    public ImageView exitButton;
    public RecoverdDataActivity.FragmentTabAdapter pagerAdapter;
    /**
     * These are kept as fields so the page listener and the exit button can call getFileCount and
     * showBackButton on the same instances that the adapter shows.
     */
    public RecoveredImageFragment imagesFragment;
    public RecoveredVideoFragment videosFragment;
    public AudioFragment audioFragment;
    /**
     * Static, so the tab from the latest launch's "view" extra is shared by every instance of this
     * screen; each fragment writes its own tab here when it changes the exit button, and the exit
     * button checks it to know which fragment to reset.
     */
    public static int startTab = 0;
    public ViewPager viewPager;
    public LinearLayout adContainer;
    public RelativeLayout bannerContainer;
    public ShimmerFrameLayout shimmerBanner, shimmerNative;
    public TextView titleText;
    public Dialog noInternetDialog;
    /**
     * Set first thing in onCreate. The exit button's drawable lookup and the retry check in the
     * no-internet dialog read it later.
     */
    public Context activityContext;

    @Override
    public void attachBaseContext(Context base) {
        // Routes the base context through AppSetup.applyLanguage before the activity attaches it,
        // so later resource lookups go through the returned context.
        super.attachBaseContext(AppSetup.applyLanguage(base));
    }

    /**
     * Shows an ad only when the ADS_DISABLED preference is false and the network is up. A native
     * ad is tried first when nativeRecoveredAd is "Google", and if it fails a large banner is
     * tried when bannerRecoveredAd is "Google". Example: native "Google", banner "Google", native
     * fails, so the native shimmer is hidden and the banner shimmer shown. In every branch that
     * shows no ad, both shimmers are hidden.
     */
    public final void loadAds() {
        if (!PrefsHelper.getBoolean(PrefKeys.ADS_DISABLED, false) && NetworkUtils.isNetworkAvailable(this)) {
            // Called before the AdConfig fields on the next lines are read.
            AdConfig.loadAllAdConfig(this,false);
            // Only the exact string "Google" selects the native path; any other value falls
            // through to the banner check.
            if (AdConfig.nativeRecoveredAd.equals("Google")) {
                // Only one placeholder is visible at a time, and it matches the kind of ad being
                // loaded.
                shimmerNative.setVisibility(View.VISIBLE);
                shimmerBanner.setVisibility(View.GONE);
                AdManager.loadNativeAd(
                        this,
                        adContainer,
                        shimmerNative,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeRecoveredAd,
                        R.layout.top_on_165dp,
                        new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onFailed() {
                                // On a native failure the banner is tried only when it is also
                                // configured as "Google".
                                if (AdConfig.bannerRecoveredAd.equals("Google")) {
                                    shimmerBanner.setVisibility(View.VISIBLE);
                                    shimmerNative.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(
                                            RecoverdDataActivity.this,
                                            adContainer,
                                            shimmerBanner,
                                            AdConfig.largeBannerGoogleId1,
                                            AdConfig.largeBannerGoogleId1,
                                            AdConfig.largeBannerGoogleId1,
                                            AdConfig.bannerRecoveredAd,
                                            null
                                    );
                                }
                            }
                        }
                );
            } else if (AdConfig.bannerRecoveredAd.equals("Google")) {
                shimmerBanner.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(
                        this,
                        adContainer,
                        shimmerBanner,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.bannerRecoveredAd,
                        null
                );
            }else {
                shimmerNative.setVisibility(View.GONE);
                shimmerBanner.setVisibility(View.GONE);
            }
        }else {
            shimmerNative.setVisibility(View.GONE);
            shimmerBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        try {
            if (!isConnected) {
                if (noInternetDialog != null) {
                    // A dialog that exists but was dismissed is not shown again;
                    // showNoInternetDialog builds a new one and replaces the field.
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
     * Both page callbacks run the same toolbar reset for a page index. onPageScrolled fires
     * repeatedly during a drag with the index of the leftmost visible page. Example: dragging from
     * videos toward images reports position 0, so the images reset runs before the swipe settles.
     * The exit button is wired here too, so this method must run after the fragments and
     * exitButton exist.
     */
    public final void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reset for images: "delete new" shows only when the fragment has files (a count
                // of 3 shows it, 0 hides it). The other types' "delete new" and every select-all
                // and delete-all are hidden, and the title returns to the default text.
                if (position == 0) {
                    if (imagesFragment != null && imagesFragment.getFileCount() != 0 && imagesFragment.getFileCount() > 0) {
                        deleteNewImages.setVisibility(View.VISIBLE);
                    } else {
                        deleteNewImages.setVisibility(View.GONE);
                    }
                    titleText.setText(getResources().getString(R.string.recovered_files));
                    deleteNewVideos.setVisibility(View.GONE);
                    deleteNewAudio.setVisibility(View.GONE);
                    // The fragments are made in setupPagerAdapter, which runs in bindViews before
                    // onCreate calls this method, so they are set by the time any page event
                    // arrives.
                    imagesFragment.showBackButton();
                    deleteAllImages.setVisibility(View.GONE);
                    deleteAllVideos.setVisibility(View.GONE);
                    deleteAllAudio.setVisibility(View.GONE);
                    selectAllImages.setVisibility(View.GONE);
                    selectAllVideos.setVisibility(View.GONE);
                    selectAllAudio.setVisibility(View.GONE);
                } else if (position == 1) {
                    // The same reset for videos: only its "delete new" can stay visible, and only
                    // with a positive file count.
                    if (videosFragment != null && videosFragment.getFileCount() != 0 && videosFragment.getFileCount() > 0) {
                        deleteNewVideos.setVisibility(View.VISIBLE);
                    } else {
                        deleteNewVideos.setVisibility(View.GONE);
                    }
                    deleteNewImages.setVisibility(View.GONE);
                    deleteNewAudio.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.recovered_files));
                    videosFragment.showBackButton();
                    selectAllImages.setVisibility(View.GONE);
                    selectAllVideos.setVisibility(View.GONE);
                    selectAllAudio.setVisibility(View.GONE);
                    deleteAllImages.setVisibility(View.GONE);
                    deleteAllVideos.setVisibility(View.GONE);
                    deleteAllAudio.setVisibility(View.GONE);
                } else if (position == 2) {
                    // The same reset for audio, keyed on the audio fragment's file count.
                    if (audioFragment != null && audioFragment.getFileCount() != 0 && audioFragment.getFileCount() > 0) {
                        deleteNewAudio.setVisibility(View.VISIBLE);
                    } else {
                        deleteNewAudio.setVisibility(View.GONE);
                    }
                    deleteNewImages.setVisibility(View.GONE);
                    deleteNewVideos.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.recovered_files));
                    audioFragment.showBackButton();
                    deleteAllImages.setVisibility(View.GONE);
                    deleteAllVideos.setVisibility(View.GONE);
                    deleteAllAudio.setVisibility(View.GONE);
                    selectAllImages.setVisibility(View.GONE);
                    selectAllVideos.setVisibility(View.GONE);
                    selectAllAudio.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (imagesFragment != null && imagesFragment.getFileCount() != 0 && imagesFragment.getFileCount() > 0) {
                        deleteNewImages.setVisibility(View.VISIBLE);
                    } else {
                        deleteNewImages.setVisibility(View.GONE);
                    }
                    titleText.setText(getResources().getString(R.string.recovered_files));
                    deleteNewVideos.setVisibility(View.GONE);
                    deleteNewAudio.setVisibility(View.GONE);
                    deleteAllImages.setVisibility(View.GONE);
                    deleteAllVideos.setVisibility(View.GONE);
                    deleteAllAudio.setVisibility(View.GONE);
                    selectAllImages.setVisibility(View.GONE);
                    selectAllVideos.setVisibility(View.GONE);
                    selectAllAudio.setVisibility(View.GONE);
                    imagesFragment.showBackButton();
                } else if (position == 1) {
                    if (videosFragment != null && videosFragment.getFileCount() != 0 && videosFragment.getFileCount() > 0) {
                        deleteNewVideos.setVisibility(View.VISIBLE);
                    } else {
                        deleteNewVideos.setVisibility(View.GONE);
                    }
                    deleteNewImages.setVisibility(View.GONE);
                    deleteNewAudio.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.recovered_files));
                    selectAllAudio.setVisibility(View.GONE);
                    selectAllVideos.setVisibility(View.GONE);
                    selectAllImages.setVisibility(View.GONE);
                    deleteAllImages.setVisibility(View.GONE);
                    deleteAllVideos.setVisibility(View.GONE);
                    deleteAllAudio.setVisibility(View.GONE);
                    videosFragment.showBackButton();
                } else if (position == 2) {
                    if (audioFragment != null && audioFragment.getFileCount() != 0 && audioFragment.getFileCount() > 0) {
                        deleteNewAudio.setVisibility(View.VISIBLE);
                    } else {
                        deleteNewAudio.setVisibility(View.GONE);
                    }
                    deleteNewImages.setVisibility(View.GONE);
                    deleteNewVideos.setVisibility(View.GONE);
                    titleText.setText(getResources().getString(R.string.recovered_files));
                    deleteAllImages.setVisibility(View.GONE);
                    deleteAllVideos.setVisibility(View.GONE);
                    deleteAllAudio.setVisibility(View.GONE);
                    selectAllImages.setVisibility(View.GONE);
                    selectAllVideos.setVisibility(View.GONE);
                    selectAllAudio.setVisibility(View.GONE);
                    audioFragment.showBackButton();
                }
            }
        });

        // Leaving selection mode keeps the screen open. Only a click whose tag is not "Close"
        // finishes the activity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("9090", "onClick: ");
                // "Close" tag: leave selection mode instead of closing the screen
                String tag = exitButton.getTag().toString();
                if (tag.equalsIgnoreCase("Close")) {
                    // Switching the icon to the left arrow and the tag to "Back" makes the next
                    // click close the screen unless a fragment changes the tag again.
                    exitButton.setImageDrawable(ContextCompat.getDrawable(activityContext, R.drawable.ic_arrow_left));
                    exitButton.setTag("Back");
                    // The page to reset is picked by startTab, not by viewPager.getCurrentItem().
                    if (startTab == 0) {
                        imagesFragment.showBackButton();
                        deleteAllImages.setVisibility(View.GONE);
                        selectAllImages.setVisibility(View.GONE);
                        if (imagesFragment != null && imagesFragment.getFileCount() != 0 && imagesFragment.getFileCount() > 0) {
                            deleteNewImages.setVisibility(View.VISIBLE);
                        } else {
                            deleteNewImages.setVisibility(View.GONE);
                        }
                    } else if (startTab == 1) {
                        videosFragment.showBackButton();
                        deleteAllVideos.setVisibility(View.GONE);
                        selectAllVideos.setVisibility(View.GONE);
                        if (videosFragment != null && videosFragment.getFileCount() != 0 && videosFragment.getFileCount() > 0) {
                            deleteNewVideos.setVisibility(View.VISIBLE);
                        } else {
                            deleteNewVideos.setVisibility(View.GONE);
                        }

                        Log.e("9090", "iv_delete_new1: " + deleteNewVideos.getVisibility());
                        Log.e("9090", "iv_selectionAll1: " + deleteNewVideos.getVisibility());
                        Log.e("9090", "iv_all_deletes1: " + deleteNewVideos.getVisibility());
                    } else if (startTab == 2) {
                        audioFragment.showBackButton();
                        deleteAllAudio.setVisibility(View.GONE);
                        selectAllAudio.setVisibility(View.GONE);
                        if (audioFragment != null && audioFragment.getFileCount() != 0 && audioFragment.getFileCount() > 0) {
                            deleteNewAudio.setVisibility(View.VISIBLE);
                        } else {
                            deleteNewAudio.setVisibility(View.GONE);
                        }
                    }
                    // The title is restored for whichever branch ran, including when startTab
                    // matches none of 0, 1 or 2.
                    titleText.setText(getResources().getString(R.string.recovered_files));
                } else if (tag.equalsIgnoreCase("Back")) {
                    finish();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Every view lookup must come before setupPagerAdapter, because the fragments take these views
     * in their constructors and would receive nulls otherwise. setContentView must already have
     * run for findViewById to find them.
     */
    public final void bindViews() {
        tabLayout = findViewById(R.id.restored_tab_lout);
        viewPager = findViewById(R.id.viewPager);
        exitButton = findViewById(R.id.image_view_exit);
        deleteNewImages = findViewById(R.id.iv_delete_new);
        deleteNewVideos = findViewById(R.id.iv_delete_new1);
        deleteNewAudio = findViewById(R.id.iv_delete_new2);
        deleteAllImages = findViewById(R.id.iv_all_deletes);
        titleText = findViewById(R.id.text_view_save);
        selectAllImages = findViewById(R.id.iv_selectionAll);
        deleteAllVideos = findViewById(R.id.iv_all_deletes1);
        selectAllVideos = findViewById(R.id.iv_selectionAll1);
        deleteAllAudio = findViewById(R.id.iv_all_deletes2);
        selectAllAudio = findViewById(R.id.iv_selectionAll2);
        adContainer = findViewById(R.id.linear_ad);
        bannerContainer = findViewById(R.id.rl_banner);
        shimmerBanner = findViewById(R.id.shimmer_banner_165);
        shimmerNative = findViewById(R.id.shimmer_native_165);

        // Listens for CONNECTIVITY_ACTION broadcasts, and the activity is the receiver's listener.
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // The adapter is set before setupWithViewPager so the tab layout takes its three titles
        // from the adapter.
        setupPagerAdapter(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getSelectedTabPosition();
        selectedPosition = getIntent().getIntExtra("pos", 0);
        // Opens on the tab from the "view" extra, which onCreate stores in startTab just before
        // calling this method.
        viewPager.setCurrentItem(startTab);
        // With a limit equal to the tab count (3 tabs, so 3), no page is destroyed while swiping.
        // All three fragments stay attached, and their button updates keep applying.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
    }

    /**
     * Builds a new Dialog on every call and overwrites the field, so the field always holds the
     * latest dialog. Being non-cancelable, it closes only through the retry check or
     * onConnectivityChanged on reconnection.
     */
    public void showNoInternetDialog() {
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);

        if (noInternetDialog.getWindow() != null) {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // FLAG_NOT_TOUCH_MODAL is set here and cleared at the end of this block, so the window
            // ends up without it.
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            noInternetDialog.setCancelable(false);
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
            noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this, retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a 1500 ms delay the network is checked. If connected, the dialog is
                // dismissed and the retry button hidden; otherwise the button stays visible. The
                // no-argument Handler posts to the looper of the thread that handles the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConnectivityReceiver.isConnected(activityContext)) {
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
        // Shown after the listener is attached, so the retry button works from the dialog's first
        // frame.
        noInternetDialog.show();
    }

    /**
     * Pages are added in the order images, videos, audio, so indices 0, 1 and 2 line up with
     * startTab and the page listener branches. It must be called after the toolbar views are
     * bound.
     */
    public final void setupPagerAdapter(ViewPager pager) {
        pagerAdapter = new RecoverdDataActivity.FragmentTabAdapter(getSupportFragmentManager());
        imagesFragment = new RecoveredImageFragment(deleteAllImages, titleText, selectAllImages, deleteNewImages, exitButton);
        pagerAdapter.addFragment(imagesFragment, getResources().getString(R.string.images));
        videosFragment = new RecoveredVideoFragment(deleteAllVideos, titleText, selectAllVideos, deleteNewVideos, exitButton);
        pagerAdapter.addFragment(videosFragment, getResources().getString(R.string.videos));
        audioFragment = new AudioFragment(deleteAllAudio, titleText, selectAllAudio, deleteNewAudio, exitButton);
        pagerAdapter.addFragment(audioFragment, getResources().getString(R.string.audio));
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Keeps two parallel lists that addFragment extends together, so index i always pairs a
     * fragment with its tab title. getItem returns the stored instance itself, the same object the
     * activity's fields point to.
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for indices from 0 to getCount() - 1, so this lookup stays in
            // range of the titles list.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages take the host's toolbar views in their constructors, so none is restored from
        // saved state; setupPagerAdapter makes them again.
        super.onCreate(null);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.activity_recoverd_data);
        activityContext = this;
        // Must be set before bindViews, which opens the pager on this tab. A missing extra gives
        // 0, the images tab.
        startTab = getIntent().getIntExtra("view", 0);
        AppSetup.applyLanguage(this);
        bindViews();
        // Runs after bindViews because it uses the shimmers and ad container found there.
        loadAds();
        // Runs last because it needs the fragments and exitButton that bindViews creates.
        setupPageListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                finish();
            }
        } else {
            if (!PermissionUtils.hasPermissions(activityContext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE})) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that bindViews registered, so no broadcast reaches this
        // destroyed activity.
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }
}
