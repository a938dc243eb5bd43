/*
 * Shows vault photos full screen in a pager and lets the user delete or restore ("unhide") the
 * photo on screen. onCreate reads the position, media list and type from the launching intent,
 * then initViews builds the toolbar, the ImagePagerAdapter and a HomeKeyWatcher. Delete and unhide
 * both act on viewPager.getCurrentItem(): they remove the entry from the database through
 * navigationHelper and from mediaList, then re-set the adapter, and close the screen once the list
 * is empty. Back navigation stops the home-key watcher and may pass through an interstitial ad,
 * whose callback does the real back press.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.common.HackyViewPager;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.ads.AdManager;
import app.ads.util.Logger;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.adapter.ImagePagerAdapter;
import app.vault.db.ActivityHelper;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CV_Image_Show_Activity extends BaseActivity{
    public ImagePagerAdapter pagerAdapter;
    /**
     * position is the starting page taken from the "pos" extra; type is the "type" extra, and it
     * only decides which menu actions are visible.
     */
    public int position, type;
    public HackyViewPager viewPager;
    public Toolbar toolbar;
    /**
     * The same list instance is handed to pagerAdapter, so removals made here reach the pager once
     * the adapter is set again.
     */
    public ArrayList<MMedia> mediaList;
    public ActivityHelper helper;
    public HomeKeyWatcher homeKeyWatcher;
    public Activity activity;
    public Boolean dialogShown = false;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * The home-key watcher is stopped first, so its listener no longer acts for this screen. The
     * ad path is taken only when ads are not disabled and the device is online; otherwise the
     * activity just finishes.
     */
    @Override
    public void onBackPressed() {
        homeKeyWatcher.stop();
        if (!PrefsHelper.getBoolean(PrefKeys.NO_ADS, false) && NetworkUtils.isOnline(this)) {
            AdManager.showInterstitialWithFallback(
                    this,                                          // Activity context
                    AdConfig.interstitialExitAd,
                    PrefsHelper.getBoolean(PrefKeys.EXIT_AD_ENABLED, false),
                    R.layout.ad_loader_dialog,                      // Dialog layout
                    PrefsHelper.getInt(PrefKeys.EXIT_AD_COUNT, 0),
                    true,
                    new ExitDialogListener()
            );
        } else {
            finish();
        }
    }    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        activity = this;

        AppSetup.setup(this);
        // Precondition: the intent must carry a non-empty "photodata" list and a "pos" inside it,
        // because initViews calls mediaList.get(position) at once.
        position = getIntent().getIntExtra("pos",0);
        mediaList = (ArrayList<MMedia>) getIntent().getSerializableExtra("photodata");
        type = getIntent().getIntExtra("type",0);

        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hide_item, menu);

        // Type 0 shows both unhide and delete, type 1 only delete, type 2 neither; any other value
        // keeps the visibility set in the menu resource.
        if (type == 0) {
           menu.findItem(R.id.menu_unhide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else if (type == 1) {
            menu.findItem(R.id.menu_unhide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else if (type == 2) {
            menu.findItem(R.id.menu_unhide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch of this method returns false.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_delete) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.vault_custom_dialog_delete);
            // The dialog cannot be cancelled, so it closes only through cancel, or through done,
            // which passes the dialog to deleteCurrentFile to be dismissed there.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            Button cancel = dialog.findViewById(R.id.cancel);
            Button done = dialog.findViewById(R.id.done);
            cancel.setOnClickListener(v -> dialog.dismiss());

            done.setOnClickListener(v -> deleteCurrentFile(dialog, v));

            dialog.show();
        } else if (id ==  R.id.menu_unhide) {
            File restoredFile = null;
            // The vault copy lives at newPath + "/" + newFileName; for example, "/x/vault" and
            // "a.dat" give "/x/vault/a.dat".
            String path = mediaList.get(viewPager.getCurrentItem()).getNewPath() + "/" + mediaList.get(viewPager.getCurrentItem()).getNewFileName();
           String oldPath = mediaList.get(viewPager.getCurrentItem()).getOldPath();
            File file = new File(path);

            if (file.isFile()) {
                try {
                    // An IOException here leaves restoredFile null, which the check below treats
                    // as a failed restore.
                    restoredFile = NetworkUtils.moveFile(CV_Image_Show_Activity.this,file, new File(oldPath),false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (restoredFile != null) {
                    // The moved file is renamed back to its old file name, and that final path is
                    // passed to the media scanner so the system media index picks it up.
                    restoredFile.renameTo(new File(restoredFile.getParent()+"/"+mediaList.get(viewPager.getCurrentItem()).getOldFileName()));
                    MediaScannerConnection.scanFile(this, new String[]{restoredFile.getParent()+"/"+mediaList.get(viewPager.getCurrentItem()).getOldFileName()}, null, (scannedPath, uri) -> {
                        Logger.debug("TAG", "onScanCompleted: "+scannedPath);
                    });

                }
            }


            // A vault file that exists but could not be moved leaves both the database and the
            // list untouched.
            if (file.isFile() && restoredFile == null) {
                return false;
            }
            navigationHelper.deleteMediaByFileName(MMedia.PHOTO_CONTENT, file.getName());
            // Unhide removes the current entry from the database and the list once the file has
            // been moved back to its old location, or when it is missing from the vault.
            mediaList.remove(mediaList.get(viewPager.getCurrentItem()));
            // Setting the same adapter again makes the pager rebuild its pages from the shortened
            // list.
            viewPager.setAdapter(pagerAdapter);
            if (mediaList.size() == 0) {
                finish();
            }
        }

        return false;
    }    public final void initViews() {
        helper = new ActivityHelper(this);
        toolbar = findViewById(R.id.mytoolbar);
        viewPager = findViewById(R.id.image_viewpager);
        toolbar.setTitle(mediaList.get(position).getOldFileName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        pagerAdapter = new ImagePagerAdapter(this, mediaList, toolbar);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                CV_Image_Show_Activity.this.toolbar.setVisibility(View.VISIBLE);
                // During a swipe, page is the leftmost visible page, so the title can briefly show
                // the neighbouring photo until onPageSelected sets the final one.
                toolbar.setTitle(mediaList.get(page).getOldFileName());
                Logger.debug("CV_IMAGE_TAG", "onPageScrolled: "+mediaList.get(page).getOldFileName());
                // hide the toolbar again after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CV_Image_Show_Activity.this.toolbar.setVisibility(View.GONE);
                    }
                }, 3000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int page) {
                toolbar.setTitle(mediaList.get(page).getOldFileName());
                Logger.info("TAG", "onPageScrollStateChanged: "+page);
                Logger.debug("CV_IMAGE_TAG", "onPageSelected: "+mediaList.get(page).getOldFileName());
            }
        });

        toolbar.setTitle(mediaList.get(position).getOldFileName());

        homeKeyWatcher = new HomeKeyWatcher(this);

        // Both handlers act only while the "setlauncher" preference is true, which is its default.
        // A long press also ends the process, while a short press only removes the task.
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    finishTaskAndExit();
                }
            }

            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {

                    clearAppTask();
                }
            }
        });
        // The watcher runs from here until onBackPressed stops it.
        homeKeyWatcher.start();

    }

    /**
     * Nothing changes unless the vault file exists; apart from that case, the dialog is always
     * dismissed.
     */
    private void deleteCurrentFile(Dialog dialog, View view) {
        String path = mediaList.get(viewPager.getCurrentItem()).getNewPath()+"/"+mediaList.get(viewPager.getCurrentItem()).getNewFileName();
        File file = new File(path);
        if (file.exists()) {
            // Exceptions from the recursive delete are caught, and the entry is still removed from
            // the database and the list afterwards.
            try {
                FileUtils.deleteRecursive(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.getLocalizedMessage();
            }
            // Stores 1 under "photoRefresh" in preferences before the list changes.
            PrefsHelper.putInt("photoRefresh", 1);
            navigationHelper.deleteMediaByFileName(MMedia.PHOTO_CONTENT, file.getName());
            mediaList.remove(mediaList.get(viewPager.getCurrentItem()));
            viewPager.setAdapter(pagerAdapter);
            if (mediaList.size() == 0) {
                finish();
            }
        }
        dialog.dismiss();
    }

    /**
     * This has effect only on API 21 and above with at least one app task. It removes the first
     * task and then ends the whole process with System.exit(0); on older versions nothing happens.
     */
    public final void finishTaskAndExit() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasksList = activityManager.getAppTasks();
            if (tasksList.size() > 0) {
                tasksList.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }

    /**
     * Same task removal as finishTaskAndExit, but the process keeps running.
     */
    public final void clearAppTask() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasksList = activityManager.getAppTasks();
            if (tasksList.size() > 0) {
                tasksList.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Receives the outcome of the exit interstitial started in onBackPressed.
     */
    public class ExitDialogListener implements AdManager.FallbackCallback {
        @Override
        public void onSkip() {
            // Unless ads are disabled, the next interstitial starts loading from the three
            // configured IDs and the timer before the screen closes.
            if (!PrefsHelper.getBoolean(PrefKeys.NO_ADS, false)) {
                AdManager.loadInterstitial(CV_Image_Show_Activity.this, 
                        AdConfig.interstitialGoogleId1, 
                        AdConfig.interstitialGoogleId2,
                        AdConfig.interstitialGoogleId3, 
                        AdConfig.interstitialTimer);
            }
            // This calls BaseActivity's onBackPressed directly and bypasses this class's override,
            // so the exit-ad flow does not start again.
            CV_Image_Show_Activity.super.onBackPressed();
        }

        /**
         * Left empty, so a shown ad by itself does not close the screen here.
         */
        @Override
        public void onShown() {
        }
    }
}
