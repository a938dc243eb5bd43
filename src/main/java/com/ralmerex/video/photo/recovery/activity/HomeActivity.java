/*
 * Runs the home screen of a recovery app: it sets up the drawer menu, fills the ad area with a
 * native ad, a banner or a static image, and sends tile taps to the matching feature screens. The
 * restore, deep cleaner, video, audio and photo tiles store their choice in pendingAction. Premium
 * users go straight to the feature. Everyone else sees an interstitial first, and AdDialogCallback
 * then reads pendingAction to finish the navigation. The storage tiles first check all-files
 * access on Android 11 and up, or the runtime storage permissions below that. The IS_PREMIUM
 * preference is recomputed from billing in onResume and read by the ad setup and the click
 * handlers. A connectivity receiver shows or dismisses a no-internet dialog, and back opens an
 * exit sheet driven by two stored mode values.
 */
package com.ralmerex.video.photo.recovery.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.DexterError;
import com.ralmerex.video.photo.recovery.App;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.audio.AudioScannerActivity;
import com.ralmerex.video.photo.recovery.activity.contact.ContactActivity;
import com.ralmerex.video.photo.recovery.activity.photo.PhotoScannerActivity;
import com.ralmerex.video.photo.recovery.activity.video.VideoScannerActivity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.PasswordActivity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.PasswordDoneActivity;
import com.ralmerex.video.photo.recovery.view.DuoDrawerLayout;
import com.ralmerex.video.photo.recovery.view.DuoMenuView;

import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import app.ui.LabelAdapter;
import ads.config.AdConfig;
import app.vault.db.NetworkUtils;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.AnalyticsHelper;
import app.update.PermissionUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements DuoMenuView.OnMenuClickListener, ConnectivityReceiver.ConnectivityListener
{
    /**
     * The receiver instance registered in onCreate; keeping the reference lets onDestroy
     * unregister the same object.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Drawer menu adapter, created in setupMenu. onCreate calls selectOnly on it, so setupMenu
     * must run first, and onMenuClick uses it to move the highlight.
     */
    public LabelAdapter menuAdapter;

    /**
     * Set to this at the start of onCreate and used as the Context for resources, intents and
     * permission checks. It is null before that, so nothing that reads it may run earlier.
     */
    public Activity currentActivity;

    /**
     * Built in onCreate after setContentView, because its constructor looks up the drawer and
     * toolbar views. setupToolbar, setupMenu, setupDrawer and onMenuClick all read it.
     */
    public ToolbarHolder toolbarHolder;

    /**
     * Filled in onCreate in a fixed order. An item's index here is the position onMenuClick
     * receives, so reordering entries changes which action each row triggers.
     */
    public ArrayList<String> menuTitles = new ArrayList<>();

    /**
     * Null until the first showNoInternetDialog call, which stores a new Dialog each time. Click
     * handlers dismiss it when it is showing, and onConnectivityChanged checks it to avoid opening
     * a second dialog over a showing one.
     */
    public Dialog noInternetDialog;

    public ScrollView mainScrollView;
    public LinearLayout adContainer;

    public ShimmerFrameLayout nativeAdShimmer;

    public RelativeLayout deepCleanerView;
    public LottieAnimationView premiumAnimation;
    public LinearLayout restoredDataView, galleryVaultView;
    public LinearLayout photosCard, videosCard, audiosCard, contactsCard;


    public ShimmerFrameLayout bannerAdShimmer;

    public ImageView mainImage;

    /**
     * Which feature the user picked before an interstitial: 1 restore data, 2 deep cleaner, 3
     * videos, 4 audios, 5 photos. AdDialogCallback.onShown switches on it after the ad, and the
     * start value 0 matches no case. The gallery vault and contact tiles leave it unchanged.
     */
    public int pendingAction = 0;

    /**
     * Taken from the LAUNCH_SOURCE extra of the launching intent; null when that extra is absent.
     */
    public String launchSource = null;


    /**
     * Icon resource ids handed to LabelAdapter together with menuTitles; every entry is the same
     * share drawable.
     */
    public int[] menuIcons = new int[]{R.drawable.ic_share, R.drawable.ic_share, R.drawable.ic_share, R.drawable.ic_share, R.drawable.ic_share};

    /**
     * True when the launching intent carried OPEN_FROM_PREMIUM as true; onCreate uses it to decide
     * whether to show the splash ad.
     */
    public boolean openedFromPremium = false;

    @Override
    public void attachBaseContext(Context newBase)
    {
        // Gives the framework a context passed through AppSetup.wrap instead of the raw one, so
        // whatever this activity resolves from its base context goes through that wrapper.
        super.attachBaseContext(AppSetup.wrap(newBase));
    }

    @Override
    public void onBackPressed()
    {
        // Back never calls super here. It always opens the exit sheet, and the activity closes
        // only through that sheet's exit button calling exitApp.
        showExitDialog();
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must be assigned before anything below reads currentActivity, such as the menu titles
        // and the adapter.
        currentActivity = HomeActivity.this;

        // Listens for the connectivity-change broadcast. The receiver is built with this activity
        // as its listener, so changes arrive in onConnectivityChanged; onDestroy unregisters it.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(HomeActivity.this), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // getExtras returns null for an intent without extras, so this check guards the getBoolean
        // call.
        if(getIntent().getExtras() != null)
        {
            openedFromPremium = getIntent().getExtras().getBoolean(PrefKeys.OPEN_FROM_PREMIUM, false);
            // The splash ad runs only when this screen was opened with the premium-origin flag and
            // the splash network setting is exactly "Google". The fresh LinearLayout is a detached
            // container passed in place of an on-screen view.
            if (openedFromPremium && AdConfig.appOpenSplashAd.equals("Google")) {
                AdManager.showSplash(this, new LinearLayout(this), AdConfig.appOpenSplashAd);
            }
        }

        launchSource = getIntent().getStringExtra(PrefKeys.LAUNCH_SOURCE);

        // The order fixes menu positions: 0 Home, 1 share, 2 privacy, 3 terms, 4 how to use, 5
        // language. These match the branches in onMenuClick.
        menuTitles.add(currentActivity.getResources().getString(R.string.Home));
        menuTitles.add(currentActivity.getResources().getString(R.string.share_app));
        menuTitles.add(currentActivity.getResources().getString(R.string.privacy));
        menuTitles.add(currentActivity.getResources().getString(R.string.condition));
        menuTitles.add(currentActivity.getResources().getString(R.string.how_to_use));
        menuTitles.add(currentActivity.getResources().getString(R.string.language));

        // ToolbarHolder finds views in its constructor, so it can only be built after
        // setContentView.
        toolbarHolder = new ToolbarHolder();

        premiumAnimation = findViewById(R.id.ivPremium);

        mainScrollView = findViewById(R.id.mainView);
        deepCleanerView = findViewById(R.id.llDeepCleaner);
        restoredDataView =  findViewById(R.id.linearViewRestoredData);
        galleryVaultView =  findViewById(R.id.llGalleryVault);
        contactsCard = findViewById(R.id.cardRestoreContacts);
        videosCard = findViewById(R.id.cardRestoreVideos);
        photosCard = findViewById(R.id.cardRestorePhotos);
        audiosCard = findViewById(R.id.cardRestoreAudios);

        nativeAdShimmer = findViewById(R.id.shimmer_native_300);
        bannerAdShimmer = findViewById(R.id.shimmer_banner_medium_rectangle);
        adContainer = findViewById(R.id.linear_ad);

        mainImage = findViewById(R.id.iv_main_one);

        // Loads the ad settings before the branches below read AdConfig fields such as
        // nativeMainAd and bannerHomeAd.
        AdConfig.loadAllAdConfig(HomeActivity.this, false);

        // Ads are tried only for a non-premium user with a network; otherwise the outer else shows
        // the static image and hides both shimmers. IS_PREMIUM defaults to false, so a user with
        // no stored value counts as non-premium.
        if (!PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false) && NetworkUtils.isNetworkAvailable(HomeActivity.this))
        {
            // The ad area tries the native ad when its setting is "Google", then a
            // medium-rectangle banner when bannerHomeAd is "Google", else the static image.
            // Example: native set to "Google" fails to load, banner set to "Google" loads, and the
            // area ends with the banner.
            if (AdConfig.nativeMainAd.equals("Google")) {

                // The native shimmer is the placeholder while the native ad loads, so the banner
                // shimmer is hidden.
                nativeAdShimmer.setVisibility(View.VISIBLE);
                bannerAdShimmer.setVisibility(View.GONE);
                AdManager.loadNativeAd(HomeActivity.this,adContainer, nativeAdShimmer, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeMainAd , R.layout.top_on_300dp, new AdManager.NativeCallback() {

                    @Override
                    public void onAdLoaded() {
                        // A loaded ad takes the place of the static image.
                        mainImage.setVisibility(View.GONE);
                    }


                    @Override
                    public void onFailed() {
                        // Native ad failed: fall back to the medium rectangle banner
                        if(AdConfig.bannerHomeAd.equals("Google")) {
                           // Placeholders are swapped before the banner request so the banner
                           // shimmer shows while it loads. When bannerHomeAd is not "Google", this
                           // callback changes nothing.
                           bannerAdShimmer.setVisibility(View.VISIBLE);
                            nativeAdShimmer.setVisibility(View.GONE);
                            // Same three medium-rectangle ids and network setting as the
                            // banner-only path below, with callbacks that toggle mainImage the
                            // same way.
                            AdManager.loadBannerBiggerThan50(HomeActivity.this, adContainer, bannerAdShimmer, AdConfig.bannerMediumRectangleGoogleId1, AdConfig.bannerMediumRectangleGoogleId2, AdConfig.bannerMediumRectangleGoogleId3, AdConfig.bannerHomeAd,
                                    new AdManager.BannerCallback() {
                                        @Override
                                        public void onAdLoaded() {
                                            mainImage.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailed() {
                                            // Both ads failed, so the static image is shown to
                                            // give the area visible content.
                                            mainImage.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }


                    }
                });
            }
            else if (AdConfig.bannerHomeAd.equals("Google"))
            {
                   // Banner-only path, taken when the native setting is not "Google".
                   bannerAdShimmer.setVisibility(View.VISIBLE);
                nativeAdShimmer.setVisibility(View.GONE);


                AdManager.loadBannerBiggerThan50(HomeActivity.this, adContainer, bannerAdShimmer, AdConfig.bannerMediumRectangleGoogleId1, AdConfig.bannerMediumRectangleGoogleId2, AdConfig.bannerMediumRectangleGoogleId3, AdConfig.bannerHomeAd,
                        new AdManager.BannerCallback() {
                            @Override
                            public void onAdLoaded() {
                                mainImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailed() {
                                mainImage.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                // Neither ad setting is "Google": no request is made and only the static image
                // shows.
                mainImage.setVisibility(View.VISIBLE);
                nativeAdShimmer.setVisibility(View.GONE);
                bannerAdShimmer.setVisibility(View.GONE);
            }
        }
        else
        {
            // Premium or offline gives the same view state as having no ad network configured.
            mainImage.setVisibility(View.VISIBLE);
            nativeAdShimmer.setVisibility(View.GONE);
            bannerAdShimmer.setVisibility(View.GONE);
        }

        // One Animation is loaded per view. Deep cleaner reuses the audio card's resource and
        // gallery vault the contacts card's, each as its own instance.
        Animation photosAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_left_corener);
        Animation videosAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_top_right_corners);
        Animation audiosAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_left_corener);
        Animation contactsAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_right_corners);
        Animation deepCleanerAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_left_corener);
        Animation galleryVaultAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_right_corners);
        Animation restoredDataAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_up);

        // setAnimation only attaches the animation; it plays when the view is next drawn.
        photosCard.setAnimation(photosAnimation);
        videosCard.setAnimation(videosAnimation);
        audiosCard.setAnimation(audiosAnimation);
        contactsCard.setAnimation(contactsAnimation);
        deepCleanerView.setAnimation(deepCleanerAnimation);
        galleryVaultView.setAnimation(galleryVaultAnimation);
        restoredDataView.setAnimation(restoredDataAnimation);

        Runnable runnable = () -> showCards(); 

        // Handler() binds to the looper of the calling thread, here the main thread, so showCards
        // runs on the UI thread about 500 ms after onCreate.
        new Handler().postDelayed(runnable, 500);

        // Order matters. setupToolbar installs the action bar the drawer toggle works with, and
        // setupMenu creates menuAdapter, which the selectOnly call below needs.
        setupToolbar();
        setupMenu();
        setupDrawer();
        setupClickListeners();

        // Marks row 0, Home, as selected at start.
        menuAdapter.selectOnly(0, true);
        setTitle(getResources().getString(R.string.app_name));


        // A null and an empty stored config string are treated the same and only produce an
        // analytics event; the screen carries on either way.
        String configData = PrefsHelper.getString("key_config_data", "");
        if (configData == null || configData.equals("")) {
            AnalyticsHelper.logEvent(HomeActivity.this, "No_Remote_config", "msg", "No remote config in home screen");
        }
    }

    private void showCards()
    {
        // Runs once from the delayed runnable in onCreate. Only the four recovery cards change;
        // the other tiles keep the visibility their layout gives them.
        photosCard.setVisibility(View.VISIBLE);
        videosCard.setVisibility(View.VISIBLE);
        audiosCard.setVisibility(View.VISIBLE);
        contactsCard.setVisibility(View.VISIBLE);
    }

    @Override
    public
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

        // Only request code 301 is handled. The rationale checks read result 0 as the storage
        // permission and result 1 as contacts.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 301)
        {
            // Both granted needs no action here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {

            }
            else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED)
            {

                // After a denial, shouldShowRequestPermissionRationale returns false once the
                // system will no longer show the prompt, so only then is the user pointed toward
                // app settings.
                boolean showStorageRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

                boolean showContactRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);

                // Both blocked gives one combined dialog. In the else branch at most one flag is
                // false, so at most one of the two dialogs below opens.
                if ((!showStorageRationale) && (!showContactRationale))
                {
                    showPermissionDialog("Require storage and contact list permission.\n\n Select Permission -> Enable Permission");
                }
                else
                {
                    if (!showStorageRationale)
                    {
                        showPermissionDialog("Storage permission is require to restore data.\n\n Select Permission -> Enable Permission");
                    }

                    if (!showContactRationale)
                    {
                        showPermissionDialog("Require contact list permission.\n\n Select Permission -> Enable Permission");
                    }
                }
            }
            else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
            {

                // Storage denied but not both: the settings dialog appears only when the storage
                // prompt is blocked.
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!showRationale)
                {
                    showPermissionDialog("Storage permission is require to download videos.\n\n Select Permission -> Enable Permission");
                }
            }
            else if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_DENIED)
            {

                // Contacts denied with storage granted; same rule as above for the contacts
                // prompt.
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
                if (!showRationale)
                {
                    showPermissionDialog("Require contact list permission.\n\n Select Permission -> Enable Permission");
                }
            }
            else
            {
                // Reached when grantResults is empty, such as an interrupted request, because
                // every branch above needs a length above 0.
                Toast.makeText(this, "PERMISSION_DENIED", Toast.LENGTH_LONG).show();
                
            }
        }
    }


    public final
    void setupToolbar()
    {
        // Makes the toolbar held by toolbarHolder the activity's action bar; setupDrawer's toggle
        // then draws its indicator there.
        setSupportActionBar(toolbarHolder.toolbar);
    }

    public final
    void setupMenu()
    {
        // Titles and icons go in as parallel lists. A row's adapter position is the index into
        // menuTitles that onMenuClick receives.
        menuAdapter = new LabelAdapter(menuTitles, menuIcons, currentActivity);

        // Row taps are delivered to onMenuClick on this activity.
        toolbarHolder.menuView.setOnMenuClickListener(HomeActivity.this);
        toolbarHolder.menuView.setAdapter(menuAdapter);
    }

    public final
    void setupDrawer()
    {
        // The two strings are the accessibility descriptions for the open and closed drawer
        // states.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, toolbarHolder.drawerLayout, toolbarHolder.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The toggle follows drawer movement. syncState then sets the indicator to match the
        // drawer's current open or closed state.
        toolbarHolder.drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    public final
    void setupClickListeners()
    {

        // Each tile gets its own handler below. Every handler first dismisses a showing
        // no-internet dialog and then logs an analytics event.
        premiumAnimation.setOnClickListener(HomeActivity.this::onPremiumClick);
        restoredDataView.setOnClickListener(HomeActivity.this::onRestoreDataClick);
        deepCleanerView.setOnClickListener(HomeActivity.this::onDeepCleanerClick);
        galleryVaultView.setOnClickListener(HomeActivity.this::onGalleryVaultClick);
        contactsCard.setOnClickListener(HomeActivity.this::onContactRecoveryClick);
        videosCard.setOnClickListener(HomeActivity.this::onVideoRecoveryClick);
        audiosCard.setOnClickListener(HomeActivity.this::onAudioRecoveryClick);
        photosCard.setOnClickListener(HomeActivity.this::onPhotoRecoveryClick);
    }

    // On premiumButton click  listener
    private
    void onPremiumClick(View view)
    {
        // Closes the no-internet dialog so it does not stay over the next screen.
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_premium_continue", "msg", "Click to premium");
        // The premium screen is started with OPEN_FROM_PREMIUM true, the same key onCreate reads
        // from its own launching intent.
        Intent premiumIntent = new Intent(HomeActivity.this, PremiumActivity.class).putExtra(PrefKeys.OPEN_FROM_PREMIUM, true);
        startActivity(premiumIntent);
    }

    // On restore data click  listener
    private
    void onRestoreDataClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_restore_data", "msg", "Click to restore data");
        // Set before any interstitial starts so AdDialogCallback.onShown knows to open the
        // restored-data screen.
        pendingAction = 1;
        // Android 11 and up need all-files access, checked with isExternalStorageManager; older
        // versions check the runtime read and write storage permissions. Either way, a missing
        // grant sends the user to AccessPermissionActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager())
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                // EXTRA_ACCESS_RESTORE tells the access screen which feature asked for storage
                // access.
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_RESTORE, true);
                startActivity(accessIntent);
            }
            else
            {
                // Premium users skip the interstitial and open the screen directly with the view
                // extra 0.
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
                {
                    Intent intent = new Intent(currentActivity, RecoverdDataActivity.class);
                    intent.putExtra("view", 0);
                    startActivity(intent);
                }
                else
                {
                    // Non-premium path. The ad manager gets the main interstitial network, the
                    // AD_ENABLED flag (false if unset), the loader layout and the AD_DELAY_MS
                    // delay (1000 if unset). AdDialogCallback completes the navigation afterwards.
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
                // Permission has already been granted
            }
        }
        else
        {
            // Pre-Android 11 branch with the same outcomes as above, gated on both storage
            // permissions instead.
            if (!PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}))
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_RESTORE, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
                {
                    Intent intent = new Intent(currentActivity, RecoverdDataActivity.class);
                    intent.putExtra("view", 0);
                    startActivity(intent);
                }
                else
                {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
            }
        }
    }

    // On deep cleaner click  listener
    private
    void onDeepCleanerClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_deepcleaner", "msg", "Click to deep cleaner");
        // Deep cleaner has no storage check here. Premium users get openDeepCleaner at once;
        // others reach it through AdDialogCallback case 2.
        pendingAction = 2;
        if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
        {
            openDeepCleaner();
        }
        else
        {
            AdManager.showInterstitialWithFallback(
                    HomeActivity.this,
                    AdConfig.interstitialMainAd,
                    PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                    true,
                    new AdDialogCallback()
            );
        }
    }

    // On Gallery vault click  listener
    private
    void onGalleryVaultClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_galleryvault", "msg", "Click to gallery vault");

        // Same access checks as the recovery tiles, but without an ad or pendingAction: once
        // access is granted the user goes straight to the vault screens. openGalleryVault repeats
        // this routing for the exit sheet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager())
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VAULT, true);
                startActivity(accessIntent);
            }
            else
            {
                // The enter_password preference picks the screen: false opens PasswordActivity
                // with reset false, true opens PasswordDoneActivity.
                if (!PrefsHelper.getBoolean("enter_password", false))
                {
                    startActivity(new Intent(HomeActivity.this, PasswordActivity.class).putExtra("reset", false));
                }
                else
                {
                    startActivity(new Intent(HomeActivity.this, PasswordDoneActivity.class));
                }
                // Permission has already been granted
            }
        }
        else
        {

            // Before Android 11, both storage permissions are required before the password screens
            // open.
            if (!PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}))
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VAULT, true);
                startActivity(accessIntent);
            }
            else
            {
                if (!PrefsHelper.getBoolean("enter_password", false))
                {
                    startActivity(new Intent(HomeActivity.this, PasswordActivity.class).putExtra("reset", false));
                }
                else
                {
                    startActivity(new Intent(HomeActivity.this, PasswordDoneActivity.class));
                }
            }
        }
    }




    // On contact card click  listener
    private
    void onContactRecoveryClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_contactrecovery", "msg", "Click to contact recovery");

        // Contacts use Dexter instead of the storage checks. PermissionResultListener receives the
        // ContactActivity intent and decides whether to open it directly or after an interstitial;
        // pendingAction is not touched.
        requestPermissionsThenOpen(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                new Intent(HomeActivity.this, ContactActivity.class)

        );
    }


    // On video card click  listener
    private
    void onVideoRecoveryClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_videorecovery", "msg", "Click to video recovery");
        // 3 selects the video case in AdDialogCallback.
        pendingAction = 3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager())
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VIDEO, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
                    Intent intent = new Intent(currentActivity, VideoScannerActivity.class);
                    // The scanner receives Scaltype 1. The audio tile passes 2 and the photo tile
                    // 0, matching the values in AdDialogCallback.
                    intent.putExtra("Scaltype", 1);
                    startActivity(intent);
                } else {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
            }
        }
        else
        {
            if (!PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}))
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VIDEO, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
                {
                    Intent intent = new Intent(currentActivity, VideoScannerActivity.class);
                    intent.putExtra("Scaltype", 1);
                    startActivity(intent);
                }
                else
                {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
            }
        }
    }

    // On audio card click  listener
    private
    void onAudioRecoveryClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_audiorecovery", "msg", "Click to audio recovery");
        // 4 selects the audio case in AdDialogCallback.
        pendingAction = 4;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager())
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_AUDIO, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
                    Intent intent = new Intent(currentActivity, AudioScannerActivity.class);
                    intent.putExtra("Scaltype", 2);
                    startActivity(intent);
                } else {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
                // Permission has already been granted
            }
        }
        else
        {
            if (!PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}))
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_AUDIO, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
                {
                    Intent intent = new Intent(currentActivity, AudioScannerActivity.class);
                    intent.putExtra("Scaltype", 2);
                    startActivity(intent);
                }
                else
                {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
            }
        }
    }

    // On photo card click  listener
    private
    void onPhotoRecoveryClick(View view)
    {
        if(noInternetDialog != null && noInternetDialog.isShowing())
        {
            noInternetDialog.dismiss();
        }

        AnalyticsHelper.logEvent(HomeActivity.this, "click_photorecovery", "msg", "Click to photo recovery");
        // 5 selects the photo case in AdDialogCallback.
        pendingAction = 5;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager())
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_PHOTO, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
                {
                    Intent intent = new Intent(currentActivity, PhotoScannerActivity.class);
                    intent.putExtra("Scaltype", 0);
                    startActivity(intent);
                }
                else
                {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
                // Permission has already been granted
            }
        }
        else
        {

            // Before Android 11, both storage permissions gate the photo scanner the same way as
            // the video and audio tiles.
            if (!PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}))
            {
                Intent accessIntent = new Intent(HomeActivity.this, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_PHOTO, true);
                startActivity(accessIntent);
            }
            else
            {
                if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false))
                {
                    Intent intent = new Intent(currentActivity, PhotoScannerActivity.class);
                    intent.putExtra("Scaltype", 0);
                    startActivity(intent);
                }
                else
                {
                    AdManager.showInterstitialWithFallback(
                            HomeActivity.this,
                            AdConfig.interstitialMainAd,
                            PrefsHelper.getBoolean(PrefKeys.AD_ENABLED, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_DELAY_MS, 1000),
                            true,
                            new AdDialogCallback()
                    );
                }
            }
        }
    }

    public static void showPermissionDialogFrom(HomeActivity activity, String message)
    {
        // Lets PermissionResultListener, which holds only a HomeActivity reference, open the
        // settings dialog when a permission is permanently denied.
        activity.showPermissionDialog(message);
    }


    public
    class ToolbarHolder
    {
        public DuoDrawerLayout drawerLayout;
        public DuoMenuView menuView;
        public Toolbar toolbar;

        public
        ToolbarHolder()
        {
            // An inner class, so findViewById and getSupportActionBar act on the enclosing
            // activity; the views must already exist when it is constructed.
            drawerLayout = findViewById(R.id.drawer);
            // The menu view comes from the drawer layout, not from its own id lookup.
            menuView = (DuoMenuView) drawerLayout.getMenuView();
            toolbar = findViewById(R.id.toolbar);

            // This block runs only if an action bar already exists when the holder is built in
            // onCreate, which is before setupToolbar installs the toolbar.
            if (getSupportActionBar() != null)
            {
                Drawable drawable = AppCompatResources.getDrawable(HomeActivity.this, R.drawable.toolbar_ic);

                if(drawable != null) {
                    // The cast requires toolbar_ic to resolve to a BitmapDrawable. The bitmap is
                    // scaled to 250 by 250 pixels with filtering before it is rewrapped.
                    Bitmap bitmapImage = ((BitmapDrawable) drawable).getBitmap();
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapImage, 250, 250, true);
                    Drawable changeImage = new BitmapDrawable(getResources(), scaledBitmap);
                    // SRC_ATOP paints blue only where the icon has pixels, so its transparent
                    // areas stay transparent.
                    changeImage.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);

                    // Shows the home button with the tinted icon as its indicator.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeAsUpIndicator(changeImage);
                }
            }
        }
    }


    public
    void showNoInternetDialog()
    {
        // Each call creates and stores a new Dialog, replacing any earlier reference.
        noInternetDialog = new Dialog(HomeActivity.this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);

        if (noInternetDialog.getWindow() != null)
        {
            noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window starts non-focusable and focus is restored right after show() at the end
            // of this method, so the dialog appears without taking focus at that moment.
            noInternetDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );

            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Back presses and outside taps cannot close it; it closes on reconnection or through
            // the retry path.
            noInternetDialog.setCancelable(false);
        }

        if (noInternetDialog.getWindow() != null)
        {
            // The enter and exit animation style is set through the window attributes before
            // showing.
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }

        TextView retryButton = noInternetDialog.findViewById(R.id.btnRetry);

        AppUtils.setPressAnimation(this, retryButton);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each retry tap waits 1500 ms and then checks connectivity once. If connected,
                // the dialog is dismissed and the button hidden; otherwise the button stays for
                // another try.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isInternetConnected = ConnectivityReceiver.isConnected(currentActivity);
                        if (isInternetConnected) {
                            if(noInternetDialog != null && noInternetDialog.isShowing())
                            {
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
        // The focus flag is cleared only after show(), so the shown dialog can take input on its
        // retry button.
        noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public
    void onConnectivityChanged(boolean isConnected)
    {
        try {
            // Disconnected: a dialog is shown unless one is already showing, and an earlier
            // dismissed dialog is replaced by a new one.
            if (!isConnected) {
                if (noInternetDialog != null) {
                    if (!noInternetDialog.isShowing()) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }
            } else {
                // Connected: only a showing dialog is dismissed, and not while the activity is
                // finishing.
                if (noInternetDialog != null && noInternetDialog.isShowing()) {
                    if (!isFinishing()) {
                        noInternetDialog.dismiss();
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception from showing or dismissing is printed and swallowed, so a connectivity
            // broadcast does not crash this screen.
            exception.printStackTrace();
        }
    }

    @Override
    public
    void onMenuClick(int position, Object extras)
    {
        // Every menu tap sets this title, whatever the position.
        setTitle("Data Recover");
        menuAdapter.selectOnly(position, true);

        if (position == 0)
        {
            // Position 0 is Home and the user is already here, so the drawer just closes.
            toolbarHolder.drawerLayout.closeDrawer();
        }
        else if (position == 1)
        {
            // Shares plain text through the system chooser: a store-listing link built from this
            // app's package name.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Share App"));

        }
        else if (position == 2)
        {
            // A null or empty stored URL shows a toast instead of opening WebViewActivity, which
            // receives the URL under the URL extra.
            String url = PrefsHelper.getString(PrefKeys.PRIVACY_URL, "");
            if (url == null || url.equals(""))
            {
                Toast.makeText(HomeActivity.this, "Privacy policy not found", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent webIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                webIntent.putExtra("URL", url);
                startActivity(webIntent);
            }
        }
        else if (position == 3)
        {
            String url = PrefsHelper.getString(PrefKeys.TERMS_URL, "");
            if (url == null || url.equals(""))
            {
                Toast.makeText(HomeActivity.this, "Terms and conditions not found", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent webIntent = new Intent(HomeActivity.this, WebViewActivity.class);
                webIntent.putExtra("URL", url);
                startActivity(webIntent);
            }
        }
        else if (position == 4)
        {
            // Position 4 opens how-to-use and 5 opens language; any other position only closes the
            // drawer.
            startActivity(new Intent(HomeActivity.this, HowToUseActivity.class));
        }
        else if (position == 5)
        {   startActivity(new Intent(HomeActivity.this, LanguageActivity.class));
        }

        // Runs for every position, so the drawer is closed after any tap.
        toolbarHolder.drawerLayout.closeDrawer();
    }


    public void openGalleryVault() {
        // Same access and password routing as onGalleryVaultClick, without analytics or dialog
        // dismissal; the exit sheet calls it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VAULT, true);
                startActivity(accessIntent);
            }
            else
            {
                if (!PrefsHelper.getBoolean("enter_password", false))
                {
                    startActivity(new Intent(HomeActivity.this, PasswordActivity.class).putExtra("reset", false));
                }
                else
                {
                    startActivity(new Intent(HomeActivity.this, PasswordDoneActivity.class));
                }
                // Permission has already been granted
            }
        } else {
            if (!PermissionUtils.hasPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {

                Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VAULT, true);
                startActivity(accessIntent);
            } else {
                if (!PrefsHelper.getBoolean("enter_password", false)) {
                    startActivity(new Intent(HomeActivity.this, PasswordActivity.class).putExtra("reset", false));
                } else {
                    startActivity(new Intent(HomeActivity.this, PasswordDoneActivity.class));
                }

            }
        }
    }






    public class AdDialogCallback implements AdManager.FallbackCallback {
        @Override
        public void onShown() {
            // Runs after the interstitial or its fallback. The destination comes from
            // pendingAction, and a value outside 1 to 5 does nothing.
            switch (pendingAction) {
                // Storage access is checked again here rather than trusting the check made at
                // click time.
                case 1:
                    // Restore data
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_RESTORE, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, RecoverdDataActivity.class);
                            intent.putExtra("view", 0);
                            startActivity(intent);
                        }
                    } else {
                        if (!PermissionUtils.hasPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {

                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_RESTORE, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, RecoverdDataActivity.class);
                            intent.putExtra("view", 0);
                            startActivity(intent);
                        }
                    }
                    break;

                // Deep cleaner needs no access check.
                case 2:
                    // Deep cleaner
                    openDeepCleaner();
                    break;

                // Video uses the same scanner intent and Scaltype 1 as the premium path of
                // onVideoRecoveryClick.
                case 3:
                    // videos
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VIDEO, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, VideoScannerActivity.class);
                            intent.putExtra("Scaltype", 1);
                            startActivity(intent);

                        }
                    } else {
                        if (!PermissionUtils.hasPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {

                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_VIDEO, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, VideoScannerActivity.class);
                            intent.putExtra("Scaltype", 1);
                            startActivity(intent);

                        }
                    }
                    break;

                // Audio mirrors the video case with AudioScannerActivity and Scaltype 2.
                case 4:
                    // audios
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_AUDIO, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, AudioScannerActivity.class);
                            intent.putExtra("Scaltype", 2);
                            startActivity(intent);

                        }
                    } else {
                        if (!PermissionUtils.hasPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {

                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_AUDIO, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, AudioScannerActivity.class);
                            intent.putExtra("Scaltype", 2);
                            startActivity(intent);

                        }
                    }
                    break;

                // Photo mirrors the video case with PhotoScannerActivity and Scaltype 0.
                case 5:
                    // photos
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_PHOTO, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, PhotoScannerActivity.class);
                            intent.putExtra("Scaltype", 0);
                            startActivity(intent);

                        }
                    } else {
                        if (!PermissionUtils.hasPermissions(currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {

                            Intent accessIntent = new Intent(currentActivity, AccessPermissionActivity.class);
                            accessIntent.putExtra(PrefKeys.EXTRA_ACCESS_PHOTO, true);
                            startActivity(accessIntent);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, PhotoScannerActivity.class);
                            intent.putExtra("Scaltype", 0);
                            startActivity(intent);

                        }
                    }
                    break;
            }
        }

        @Override
        public void onSkip() {
            // onSkip only requests another interstitial load with the three ids and the timer. It
            // starts no activity, so the destination in pendingAction is not opened on this path.
            AdManager.loadInterstitial(HomeActivity.this, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
        }
    }

    // Exit dialog

    public void showExitDialog()
    {
        // Both the card and the try-now action follow EXIT_MODE_A and EXIT_MODE_B, each 0 if
        // unset. A 0 with B 1 means gallery vault, A 1 with B 0 means deep cleaner, both 1
        // alternates between the two, and anything else, including the default 0 and 0, means deep
        // cleaner.
        BottomSheetDialog dialog;

        dialog = new BottomSheetDialog(HomeActivity.this, R.style.CustomBottomSheetDialog);
        dialog.setContentView(R.layout.dialog_exit_app);

        if (dialog.getWindow() != null)
        {
            // Full-size window with a transparent background, so only the layout's own content is
            // drawn.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }


        ImageView ivExitCard = dialog.findViewById(R.id.ivExit);
        TextView tvExitTitle = dialog.findViewById(R.id.tvExitTitle);
        TextView tvExitDes = dialog.findViewById(R.id.tvExitDes);
        // The try-now action sits in the view with id tvTryNow.
        TextView tvSkip = dialog.findViewById(R.id.tvTryNow);
        TextView tvExit = dialog.findViewById(R.id.tvExit);


        if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 0
                && PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1) {
            setGalleryVaultExitCard(ivExitCard, tvExitTitle, tvExitDes);
        } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1
                && PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 0) {
            setDeepCleanerExitCard(ivExitCard, tvExitTitle, tvExitDes);
        } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 0
                && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1) {
            setDeepCleanerExitCard(ivExitCard, tvExitTitle, tvExitDes);
        } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1
                && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 0) {
            setGalleryVaultExitCard(ivExitCard, tvExitTitle, tvExitDes);
        } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1
                && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1) {
            // Both modes enabled: alternate the card shown between exits
            if (!PrefsHelper.getBoolean(PrefKeys.EXIT_FLAG, false)) {
                // EXIT_FLAG false (the default) shows the deep cleaner card and stores EXIT_TOGGLE
                // 0; true shows the vault card and stores 1. Example: flag false gives toggle 0
                // and deep cleaner; tapping either button stores flag true, so the next sheet
                // shows the vault with toggle 1.
                PrefsHelper.putInt(PrefKeys.EXIT_TOGGLE, 0);
                setDeepCleanerExitCard(ivExitCard, tvExitTitle, tvExitDes);
            } else {
                PrefsHelper.putInt(PrefKeys.EXIT_TOGGLE, 1);
                setGalleryVaultExitCard(ivExitCard, tvExitTitle, tvExitDes);
            }
        } else {
            setDeepCleanerExitCard(ivExitCard, tvExitTitle, tvExitDes);
        }


        // Both buttons are null-checked, so the sheet still opens if the layout lacks one.
        if (tvSkip != null) {
            tvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before navigating, so it is gone when the next screen
                    // opens.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 0
                            && PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1) {

                        openGalleryVault();
                    } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1
                            && PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 0) {

                        openDeepCleaner();
                    } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 0
                            && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1) {

                        openDeepCleaner();

                    } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1
                            && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 0) {

                        openGalleryVault();

                    } else if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1
                            && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1) {
                        // Opens the screen whose card was shown, read back through EXIT_TOGGLE,
                        // and flips EXIT_FLAG so the next sheet shows the other card.
                        if (PrefsHelper.getInt(PrefKeys.EXIT_TOGGLE, 0) == 0) {
                            PrefsHelper.putBoolean(PrefKeys.EXIT_FLAG, true);
                            openDeepCleaner();

                        } else {
                            PrefsHelper.putBoolean(PrefKeys.EXIT_FLAG, false);
                            openGalleryVault();

                        }

                    } else {
                        openDeepCleaner();

                    }

                }
            });
        }


        if (tvExit != null) {
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // In the alternating mode, exiting also flips EXIT_FLAG, so the card
                    // alternates even when the user leaves instead of trying the feature.
                    if (PrefsHelper.getInt(PrefKeys.EXIT_MODE_B, 0) == 1
                            && PrefsHelper.getInt(PrefKeys.EXIT_MODE_A, 0) == 1) {
                        if (PrefsHelper.getInt(PrefKeys.EXIT_TOGGLE, 0) == 0) {
                            PrefsHelper.putBoolean(PrefKeys.EXIT_FLAG, true);
                            exitApp();

                        } else {
                            PrefsHelper.putBoolean(PrefKeys.EXIT_FLAG, false);
                            exitApp();

                        }

                    } else {
                        exitApp();

                    }
                }
            });
        }


        dialog.show();
    }


    public void exitApp()
    {
        // From API 21, finishAndRemoveTask closes the activity and removes its task from recents.
        // Older versions call finish and then System.exit(0), which ends the process.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            this.finish();
            System.exit(0);
        }
    }

    public
    void setGalleryVaultExitCard(ImageView ivExitCard, TextView tvExitTitle, TextView tvExitDes)
    {
        // Each view is set only if the layout supplied it. The vault card uses ic_exit with the
        // gallery_vault title and vault_desc text.
        if (ivExitCard != null)
        {
            ivExitCard.setImageResource(R.drawable.ic_exit);
        }

        if (tvExitTitle != null)
        {
            tvExitTitle.setText(currentActivity.getResources().getString(R.string.gallery_vault));
        }

        if (tvExitDes != null)
        {
            tvExitDes.setText(currentActivity.getResources().getString(R.string.vault_desc));
        }
    }

    public
    void setDeepCleanerExitCard(ImageView ivExitCard, TextView tvExitTitle, TextView tvExitDes)
    {
        // Null-tolerant like the vault card, using ic_exit_cleaner with the deep_clean title and
        // exit_deep_des text.
        if (ivExitCard != null)
        {
            ivExitCard.setImageResource(R.drawable.ic_exit_cleaner);
        }

        if (tvExitTitle != null)
        {
            tvExitTitle.setText(currentActivity.getResources().getString(R.string.deep_clean));
        }

        if (tvExitDes != null)
        {
            tvExitDes.setText(currentActivity.getResources().getString(R.string.exit_deep_des));
        }
    }


    private
    void openAppSettings(Dialog dialog, View view)
    {
        // Dismisses the permission dialog, records SETTINGS_OPENED as true, and opens this app's
        // system details page through a package URI built from getPackageName.
        dialog.dismiss();
        PrefsHelper.putBoolean(PrefKeys.SETTINGS_OPENED, true);

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    

    public final
    void showPermissionDialog(String title)
    {
        // Each call creates a separate dialog, and the title argument becomes the body text in
        // tv_details.
        Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.custom_dialog_permission);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView cancelButton = dialog.findViewById(R.id.tv_no);
        TextView settingsButton = dialog.findViewById(R.id.tv_yes);
        TextView detailsText = dialog.findViewById(R.id.tv_details);

        detailsText.setText(title);

        // Cancel only dismisses the dialog; the other button goes through openAppSettings.
        cancelButton.setOnClickListener(view -> dialog.dismiss());

        settingsButton.setOnClickListener(view -> openAppSettings(dialog, view));

        dialog.show();
    }


    @Override
    public
    void onResume()
    {
        super.onResume();

        // IS_PREMIUM is recomputed from billing first, so a purchase made on another screen counts
        // before the ad area check below.
        refreshPremiumState();

        // Premium hides the ad container and both shimmers and shows the static image. For
        // non-premium users nothing changes here, so the ad state from onCreate stays.
        if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
            mainImage.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.GONE);
            nativeAdShimmer.setVisibility(View.GONE);
            bannerAdShimmer.setVisibility(View.GONE);
        }
    }





    public final void requestPermissionsThenOpen(String permission1, String permission2, Intent intent) {
        // Dexter checks both permissions together. Results go to a PermissionResultListener
        // carrying the intent, and a Dexter error only shows a toast.
        Dexter.withContext(this)
                .withPermissions(permission1, permission2)
                .withListener(new PermissionResultListener(this, intent))
                .withErrorListener(this::onContactPermissionError)
                .check();
    }

    private void onContactPermissionError(DexterError error) {
        // The toast names the contact permission because the contact tile is the caller in this
        // class.
        Toast.makeText(this, "Contact permission is required", Toast.LENGTH_SHORT).show();
    }

    public final void refreshPremiumState() {
        // Asks billing about the subscription ids stored under oneWeek, oneMonth and sixMonth,
        // then the two one-time purchase keys. The first positive answer sets IS_PREMIUM true and
        // stops; only when all five fail is it set false. Needs the App instance's billingClient
        // to exist.
        if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("oneWeek", "")))
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
        else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("oneMonth", "")))
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
        else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("sixMonth", "")))
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
        else if (App.getInstance().billingClient.isPurchased(PrefsHelper.getString(PrefKeys.PURCHASED_KEY_1, "")))
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
        else if (App.getInstance().billingClient.isPurchased(PrefsHelper.getString(PrefKeys.PURCHASED_KEY_2, "")))
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, true);
        else
            PrefsHelper.putBoolean(PrefKeys.IS_PREMIUM, false);
    }

    /**
     * These ad-event overrides take no action on this screen; navigation after ads runs through
     * AdDialogCallback.
     */
    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so it does not stay attached after the
        // activity is destroyed.
        unregisterReceiver(connectivityReceiver);
    }
}
