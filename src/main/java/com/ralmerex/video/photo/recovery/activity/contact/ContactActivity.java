/*
 * Lists the device's raw contacts in two ViewPager tabs, one for live entries and one for entries
 * the contacts provider has flagged as deleted, and lets the user clear that flag for one contact
 * or for every flagged contact. LoadContactsTask queries RawContacts on a background thread,
 * refills the shared allContacts and deletedContacts lists, and then rebuilds the pager, whose
 * instantiateItem binds each tab's RecyclerView through setupContactList. A restore writes
 * deleted=0 through a sync-adapter batch update and then reloads, so the contact moves from tab 1
 * to tab 0. Non-premium users first pass a dialog that offers the premium screen or a rewarded ad;
 * the static listener classes carry the chosen contact and its position across the ad callbacks.
 * onResume finishes an action left pending by a purchase, using pendingAction, selectedContact and
 * selectedPosition.
 */
package com.ralmerex.video.photo.recovery.activity.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralmerex.video.photo.recovery.App;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.PremiumActivity;
import com.ralmerex.video.photo.recovery.model.photos.FavContact;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.adapter.ContactAdapter;
import app.adapter.ContactAdapter2;
import ads.config.AdConfig;
import app.model.ContactInfo;
import app.network.monitor.ConnectivityReceiver;
import app.update.AppSetup;
import app.update.AppUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the connectivity listener in onCreate and passed as the click listener to
 * ContactAdapter2, so taps on rows in the deleted tab arrive at onContactClick.
 */
public class ContactActivity extends AppCompatActivity implements ConnectivityReceiver.NetworkListener, ContactAdapter2.ContactClickListener {
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private ConnectivityReceiver connectivityReceiver;
    public static final List<FavContact> allFavContacts = new ArrayList<>();
    public static final List<FavContact> deletedFavContacts = new ArrayList<>();
    /**
     * Static slots filled by onCreateOptionsMenu; the page-change listener reads restoreItem, so
     * the menu must be inflated before the user can switch pages.
     */
    public static MenuItem refreshItem;
    public static MenuItem restoreItem;
    public ContactAdapter allContactsAdapter;
    /**
     * Maps column index, as a string, to column name; filled from the first cursor row of each
     * load.
     */
    public JSONObject columnNames = new JSONObject();
    /**
     * Reassigned by every ContactPagerAdapter.instantiateItem call, so it points at the list of
     * whichever page was instantiated last.
     */
    public RecyclerView contactsRecyclerView;
    public RelativeLayout bannerLayout;
    public ContactAdapter2 deletedContactsAdapter;
    public boolean contactRestored = false;
    /**
     * Decides which page a pager rebuild selects: true lands on page 1, false on page 0.
     */
    public boolean deletedTabSelected = false;
    /**
     * Created lazily by createLoaderDialog and shared by the ad waits and by RestoreAllTask.
     */
    public Dialog loaderDialog = null;
    public ArrayList<ContactInfo> allContacts = new ArrayList<>();
    public ArrayList<ContactInfo> deletedContacts = new ArrayList<>();
    public ContactPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public Dialog noInternetDialog;
    public LinearLayout adContainer;
    public ShimmerFrameLayout shimmerLayout;
    public TextView noContactsText;
    public Context activityContext;
    public Dialog deletePremiumDialog;
    public Dialog restorePremiumDialog;
    /**
     * Saved so that onResume can finish a single-contact restore after the user returns from the
     * premium screen.
     */
    public ContactInfo selectedContact;
    public int selectedPosition = 0;
    /**
     * Set to 1 by the toolbar restore item and to 2 by the dialog buttons; onResume reads it only
     * when the DELETE_ACTION preference is set.
     */
    public int pendingAction = 0;
    /**
     * Registered in onCreate with LocalBroadcastManager for the premium_purchase action.
     */
    public BroadcastReceiver premiumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Restores one flagged contact and updates the deleted tab in place; position must be that
     * contact's index in the deleted adapter. For example, with five deleted contacts and position
     * 2, the list drops to four, and the posted block calls notifyItemRemoved(2) and then
     * notifyItemRangeChanged(2, 4), using the size after removal.
     */
    public final void restoreContact(ContactInfo contactInfo, RecyclerView recyclerView, TextView textView, int position) {
        this.contactRestored = true;
        // Clear the deleted flag as a sync adapter so the raw contact comes back
        ArrayList operations = new ArrayList();
        operations.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()).withSelection("_id=?", new String[]{String.valueOf(contactInfo.getId())}).withValue("deleted", 0).withYieldAllowed(true).build());
        try {
            // Failures are only printed; the steps below still remove the row from the list, so
            // the tab drops the contact even when the batch did not apply.
            getContentResolver().applyBatch("com.android.contacts", operations);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // List.remove(Object) drops the first element equal to contactInfo.
        this.deletedContacts.remove(contactInfo);
        if (this.deletedContactsAdapter != null) {
            // Posting defers the adapter notifications to a later pass of the UI message loop
            // instead of running them during the current click handling.
            this.contactsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ContactActivity.this.deletedContactsAdapter.notifyItemRemoved(position);
                    ContactActivity.this.deletedContactsAdapter.notifyItemRangeChanged(position, ContactActivity.this.deletedContacts.size());
                }
            });
        }
        // The empty message replaces the list once the last deleted contact is gone.
        if (this.deletedContacts != null && this.deletedContacts.size() > 0) {
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText(getResources().getString(R.string.no_deleted_contacts));
        }
        // A full reload rebuilds the pager from the provider, which is how the restored contact
        // appears in the all-contacts tab.
        new LoadContactsTask().execute();
        // On the rewarded-ad path the premium dialog may still be up when the restore runs.
        if (this.deletePremiumDialog != null && this.deletePremiumDialog.isShowing()) {
            this.deletePremiumDialog.dismiss();
        }
    }

    /**
     * A full-screen, non-cancelable dialog, so the user cannot dismiss it while an ad or a restore
     * is running.
     */
    public final void createLoaderDialog() {
        this.loaderDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.ad_loader_dialog, null, false);
        this.loaderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loaderDialog.setCancelable(false);
        this.loaderDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_layout));
        this.loaderDialog.setContentView(view);
    }

    private void onCancelDeleteDialog(View view) {
        this.deletePremiumDialog.dismiss();
    }

    private void onCancelRestoreDialog(View view) {
        this.restorePremiumDialog.dismiss();
    }

    /**
     * Runs from the delete dialog's watch-video button. DeleteAdListener holds the contact, the
     * views and the position so the restore can run later from the ad callback.
     */
    private void onDeleteWatchVideo(ContactInfo contactInfo, RecyclerView recyclerView, TextView textView, int position, View view) {
        this.pendingAction = 2;
        if (this.loaderDialog == null) {
            createLoaderDialog();
        }
        // Stays visible until an ad callback dismisses it.
        this.loaderDialog.show();
        if (this.deletePremiumDialog != null && this.deletePremiumDialog.isShowing()) {
            this.deletePremiumDialog.dismiss();
        }
        AdManager.showRewardAd(
                this,
                AdConfig.rewardGoogleId1,
                AdConfig.rewardGoogleId2,
                AdConfig.rewardGoogleId3,
                AdConfig.rewardContactAd,
                new DeleteAdListener(this, contactInfo, recyclerView, textView, position)
        );

    }

    /**
     * Watch-video path for restoring every flagged contact; RestoreAdListener runs the restore
     * from its callbacks.
     */
    private void onRestoreWatchVideo(View view) {
        this.pendingAction = 2;
        if (this.loaderDialog == null) {
            createLoaderDialog();
        }
        this.loaderDialog.show();
        if (this.restorePremiumDialog != null && this.restorePremiumDialog.isShowing()) {
            this.restorePremiumDialog.dismiss();
        }
        AdManager.showRewardAd(
                this,
                AdConfig.rewardGoogleId1,
                AdConfig.rewardGoogleId2,
                AdConfig.rewardGoogleId3,
                AdConfig.rewardContactAd,
                new RestoreAdListener(ContactActivity.this)
        );

        // When the reward setting names any other network, the restore runs at once instead of
        // waiting for an ad callback.
        if (!AdConfig.rewardContactAd.equals("Google")) {
            if (this.loaderDialog != null) {
                this.loaderDialog.dismiss();
            }
            // AsyncTask.execute queues tasks on one serial executor, so the reload's background
            // query starts only after every restore batch has been applied.
            new RestoreAllTask().execute();
            new LoadContactsTask().execute();
            if (this.restorePremiumDialog != null && this.restorePremiumDialog.isShowing()) {
                this.restorePremiumDialog.dismiss();
            }
        }
    }

    /**
     * Takes the activity as its context and centres the toast instead of using the default bottom
     * position.
     */
    public void showCenteredToast(ContactActivity context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void attachBaseContext(Context context) {
        // AppSetup receives the base context before any resources are read through it.
        super.attachBaseContext(AppSetup.wrapContext(context));
    }

    /**
     * Only taps on page 1, the deleted tab, start a restore; the position is the row's index in
     * deletedContacts.
     */
    @Override
    public void onContactClick(ContactInfo contactInfo, int position) {
        if (this.viewPager.getCurrentItem() == 1) {
            this.selectedContact = new ContactInfo();
            this.selectedContact = contactInfo;
            this.selectedPosition = position;
            new ContentValues().put("deleted", "0");
            // Three paths. Premium users restore at once. When the reward setting equals the
            // network name tested here, the premium/ad dialog is shown first. Any other setting
            // runs the same steps as restoreContact inline, without the dialog.
            if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                if (this.loaderDialog != null) {
                    this.loaderDialog.dismiss();
                }
                restoreContact(contactInfo, this.contactsRecyclerView, this.noContactsText, position);
            } else if (AdConfig.rewardContactAd.equals("Google")) {
                showDeletePremiumDialog(contactInfo, this.contactsRecyclerView, this.noContactsText, position);
            } else {
                this.contactRestored = true;
                ArrayList operations = new ArrayList();
                // Sets deleted back to 0 on the RawContacts row whose _id matches the contact's
                // id; the caller_is_syncadapter query parameter makes the provider accept the
                // write as coming from a sync adapter.
                operations.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()).withSelection("_id=?", new String[]{String.valueOf(contactInfo.getId())}).withValue("deleted", 0).withYieldAllowed(true).build());
                try {
                    getContentResolver().applyBatch("com.android.contacts", operations);
                } catch (OperationApplicationException | RemoteException e) {
                    e.printStackTrace();
                }
                this.deletedContacts.remove(contactInfo);
                if (this.deletedContactsAdapter != null) {
                    // Copied to a final local so the posted Runnable can use it.
                    final int removedPosition = position;
                    this.contactsRecyclerView.post(new Runnable() {
                        public void run() {
                            ContactActivity.this.deletedContactsAdapter.notifyItemRemoved(removedPosition);
                            ContactActivity.this.deletedContactsAdapter.notifyItemRangeChanged(removedPosition, ContactActivity.this.deletedContacts.size());
                        }
                    });
                }
                if (this.deletedContacts == null || this.deletedContacts.size() <= 0) {
                    this.noContactsText.setVisibility(View.VISIBLE);
                    this.contactsRecyclerView.setVisibility(View.GONE);
                    this.noContactsText.setText(getResources().getString(R.string.no_deleted_contacts));
                } else {
                    this.noContactsText.setVisibility(View.GONE);
                    this.contactsRecyclerView.setVisibility(View.VISIBLE);
                }
                new LoadContactsTask().execute();
            }
        } else {
            this.viewPager.getCurrentItem();
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        try {
            if (!isConnected) {
                if (this.noInternetDialog != null) {
                    if (!this.noInternetDialog.isShowing()) {
                        showNoInternetDialog();
                    }
                } else {
                    showNoInternetDialog();
                }
            } else if (this.noInternetDialog != null && this.noInternetDialog.isShowing() && !isFinishing()) {
                this.noInternetDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        this.activityContext = this;
        setTitle(getResources().getString(R.string.contact_des));
        // Pairs with the local broadcast manager; this registration is separate from the system
        // receiver below.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.premiumReceiver, new IntentFilter("premium_purchase"));
        Toolbar toolbar = findViewById(R.id.toolbar_contact);
        this.viewPager = findViewById(R.id.pager);
        this.tabLayout = findViewById(R.id.contact_tab_layout);
        this.bannerLayout = findViewById(R.id.rl_banner);
        this.adContainer = findViewById(R.id.linear_ad);
        this.shimmerLayout = findViewById(R.id.shimmer_banner_50);
        // Listens for the system connectivity broadcast; onNetworkChanged receives the result.
        registerReceiver(connectivityReceiver = new ConnectivityReceiver(this), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // A banner loads only for non-premium users who are online; in every other case the
        // shimmer placeholder is hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isConnected(this)) {
            AdConfig.loadAdShowConfig(this, false);
            if (AdConfig.bannerContactAd.equals("Google")) {
                this.shimmerLayout.setVisibility(View.VISIBLE);
                AdManager.loadBanner(
                        this,                                  // context
                        adContainer,         // ad container view
                        shimmerLayout,   // shimmer loader view
                        AdConfig.bannerGoogleId1,
                        AdConfig.bannerGoogleId2,
                        AdConfig.bannerGoogleId3,
                        AdConfig.bannerContactAd,
                        null
                );
            } else {
                this.shimmerLayout.setVisibility(View.GONE);
            }
        } else {
            this.shimmerLayout.setVisibility(View.GONE);
        }
        AppSetup.wrapContext(this);
        setSupportActionBar(toolbar);
        // Calling onCreateOptionsMenu on the toolbar's menu fills refreshItem and restoreItem
        // right away. The framework calls it again after setSupportActionBar, which replaces those
        // static references.
        onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.deletedTabSelected = false;
        // Starts the first load; the pager has no adapter until this task's onPostExecute sets
        // one.
        new LoadContactsTask().execute();
        // setupWithViewPager keeps the tabs in step with adapters set on the pager later,
        // including each rebuild after a load.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Restore-all only applies to deleted contacts, so its item shows only on page 1.
                if (position == 0) {
                    ContactActivity.restoreItem.setVisible(false);
                } else {
                    ContactActivity.restoreItem.setVisible(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem refresh = menu.findItem(R.id.refre);
        MenuItem restore = menu.findItem(R.id.resta);
        refreshItem = refresh;
        restoreItem = restore;
        // Hidden at first because the pager opens on page 0.
        restore.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Consumes the hardware menu key on key down so that key up can open the options menu.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        // Both branches open the options menu and report the key as handled.
        if ("LGE".equalsIgnoreCase(Build.BRAND)) {
            openOptionsMenu();
            return true;
        }
        openOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.refre) {
            new LoadContactsTask().execute();
       } else if (id == R.id.resta) {
           // Records restore-all as the pending action in case a premium purchase interrupts it.
           this.pendingAction = 1;
           if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
               ArrayList<ContactInfo> deletedList = this.deletedContacts;
               // An empty deleted list gives a toast instead of starting a task.
               if (deletedList == null || deletedList.size() <= 0) {
                   Toast.makeText(this.activityContext, "Nothing to restore", Toast.LENGTH_SHORT).show();
               } else {
                   new RestoreAllTask().execute();
                   new LoadContactsTask().execute();
               }
           } else if (AdConfig.rewardContactAd.equals("Google")) {
               ArrayList<ContactInfo> deletedList = this.deletedContacts;
               if (deletedList == null || deletedList.size() <= 0) {
                   Toast.makeText(this.activityContext, "Nothing to restore", Toast.LENGTH_SHORT).show();
               } else {
                   showRestorePremiumDialog();
               }
           } else {
               // This path does not check the list; with no deleted contacts, RestoreAllTask
               // returns an empty string that matches neither outcome, so no toast appears.
               new RestoreAllTask().execute();
               new LoadContactsTask().execute();
           }
       }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium status is recomputed before any check below reads the preference.
        updatePremiumStatus();
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
            this.bannerLayout.setVisibility(View.GONE);
            // Each flag is cleared before its work runs, so a later resume does not repeat the
            // action. A set RESTORE_ACTION always triggers restore-all, whatever pendingAction
            // holds.
            if (PrefsHelper.getBoolean(PrefKeys.RESTORE_ACTION, false)) {
                PrefsHelper.putBoolean(PrefKeys.RESTORE_ACTION, false);
                if (this.loaderDialog != null && this.loaderDialog.isShowing()) {
                    this.loaderDialog.dismiss();
                }
                new RestoreAllTask().execute();
                new LoadContactsTask().execute();
            } else if (PrefsHelper.getBoolean(PrefKeys.DELETE_ACTION, false)) {
                PrefsHelper.putBoolean(PrefKeys.DELETE_ACTION, false);
                if (this.pendingAction == 1) {
                    new RestoreAllTask().execute();
                    new LoadContactsTask().execute();
                } else if (this.pendingAction == 2) {
                    // Uses the contact and position saved by onContactClick and
                    // showDeletePremiumDialog.
                    restoreContact(this.selectedContact, this.contactsRecyclerView, this.noContactsText, this.selectedPosition);
                }
            }
        } else {
            this.bannerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call. The retry button checks connectivity again
     * 1500 ms after a tap, and dismisses the dialog only if a network is then available.
     */
    public void showNoInternetDialog() {
        this.noInternetDialog = new Dialog(this);
        this.noInternetDialog.setContentView(R.layout.dialog_no_internet);
        if (this.noInternetDialog.getWindow() != null) {
            this.noInternetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window is non-focusable while show() runs, and clearFlags makes it focusable
            // again right after.
            this.noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            this.noInternetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.noInternetDialog.setCancelable(false);
        }
        if (this.noInternetDialog.getWindow() != null) {
            // Applied before show() so that the enter animation uses this style.
            this.noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTransition;
        }
        final TextView retryButton = this.noInternetDialog.findViewById(R.id.btnRetry);
        AppUtils.setPressAnimation(this, retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // new Handler() binds to the looper of the calling thread, which is the main
                // thread inside a click listener, so the check runs there.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        if (ConnectivityReceiver.isNetworkAvailable(ContactActivity.this.activityContext)) {
                            if (ContactActivity.this.noInternetDialog != null && ContactActivity.this.noInternetDialog.isShowing()) {
                                ContactActivity.this.noInternetDialog.dismiss();
                            }
                            retryButton.setVisibility(View.GONE);
                            return;
                        }
                        retryButton.setVisibility(View.VISIBLE);
                    }
                }, 1500);
            }
        });
        this.noInternetDialog.show();
        this.noInternetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Offers two ways to unlock restore-all: the premium screen, marked with the Restore extra, or
     * a rewarded ad. Cancel only closes the dialog.
     */
    public final void showRestorePremiumDialog() {
        this.restorePremiumDialog = new Dialog(this);
        this.restorePremiumDialog.setContentView(R.layout.custom_contact_premium_dialog);
        if (this.restorePremiumDialog.getWindow() != null) {
            this.restorePremiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.restorePremiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        LinearLayout goPremiumButton = this.restorePremiumDialog.findViewById(R.id.tvGoPremium);
        LinearLayout watchVideoButton = this.restorePremiumDialog.findViewById(R.id.tvWatchVideo);
        this.restorePremiumDialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            ContactActivity.this.onCancelRestoreDialog(view);
        });
        goPremiumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Marked before leaving, so onResume knows an action was pending when the user
                // comes back.
                ContactActivity.this.pendingAction = 2;
                if (ContactActivity.this.restorePremiumDialog != null && ContactActivity.this.restorePremiumDialog.isShowing()) {
                    ContactActivity.this.restorePremiumDialog.dismiss();
                }
                Intent intent = new Intent(ContactActivity.this.getApplicationContext(), PremiumActivity.class);
                intent.putExtra("Restore", true);
                ContactActivity.this.startActivity(intent);
            }
        });
        watchVideoButton.setOnClickListener(view -> {
            ContactActivity.this.onRestoreWatchVideo(view);
        });
        // Non-cancelable, so only the three buttons close it.
        this.restorePremiumDialog.setCancelable(false);
        this.restorePremiumDialog.show();
    }

    /**
     * Reward callback for a single-contact restore. It keeps the arguments of the original
     * restoreContact call, so any later callback can finish that restore.
     */
    public static class DeleteAdListener implements AdManager.RewardCallback {

        public final ContactActivity activity;
        public final ContactInfo contactInfo;
        public final RecyclerView recyclerView;
        public final TextView titleView;
        public final int position;

        public DeleteAdListener(
                ContactActivity activity,
                ContactInfo contactInfo,
                RecyclerView recyclerView,
                TextView titleView,
                int position
        ) {
            this.activity = activity;
            this.contactInfo = contactInfo;
            this.recyclerView = recyclerView;
            this.titleView = titleView;
            this.position = position;
        }

        @Override
        public void onClosed(boolean isPremiumOrGoogle) {
            // A closed ad restores the contact only when the callback passes true.
            if (isPremiumOrGoogle) {
                restoreContactAfterAd(activity, contactInfo, recyclerView, titleView, position);
            }
        }

        @Override
        public void onFailed() {

            // Premium users still get the restore when the ad fails. Others are offered an
            // interstitial with the loader flag and duration from preferences, 1000 ms by default,
            // and DeleteAdCallback finishes the restore.
            if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                restoreContactAfterAd(activity, contactInfo, recyclerView, titleView, position);
            } else {
                AdManager.showInterstitialWithFallback(activity, AdConfig.interstitialContactAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                        true,
                        new DeleteAdCallback(this)
                );
            }
        }

        @Override
        public void onAdLoaded() {
            // Once an ad is ready to show, the loader shown by onDeleteWatchVideo is no longer
            // needed.
            Dialog dialog = activity.loaderDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fallback callback for the single-contact path. A skip loads an interstitial but does not
     * restore; only onShown completes the restore.
     */
    public static class DeleteAdCallback implements AdManager.FallbackCallback {
        public final DeleteAdListener listener;

        public DeleteAdCallback(DeleteAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSkip() {
            AdManager.loadInterstitial(listener.activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
        }


        @Override
        public void onShown() {
            restoreContactAfterAd(listener.activity, listener.contactInfo, listener.recyclerView, listener.titleView, listener.position);
        }
    }

    /**
     * Static bridge so the static nested callbacks can call the instance method on the stored
     * activity.
     */
    public static void restoreContactAfterAd(
            ContactActivity activity,
            ContactInfo contactInfo,
            RecyclerView recyclerView,
            TextView titleView,
            int position
    ) {
        activity.restoreContact(contactInfo, recyclerView, titleView, position);
    }

    /**
     * Reward callback for restore-all. Each success path dismisses the loader, queues
     * RestoreAllTask followed by LoadContactsTask, and closes the restore dialog.
     */
    public static class RestoreAdListener implements AdManager.RewardCallback {

        public final ContactActivity activity;

        public RestoreAdListener(ContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClosed(boolean isPremiumOrGoogle) {
            if (isPremiumOrGoogle) {
                Dialog dialog = activity.loaderDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                activity.new RestoreAllTask().execute();
                activity.new LoadContactsTask().execute();

                Dialog rewardDialog = activity.restorePremiumDialog;
                if (rewardDialog != null && rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }
            }
        }

        @Override
        public void onFailed() {

            // As with the single-contact listener, premium users get the restore even when the ad
            // fails; others fall back to an interstitial handled by RestoreAdCallback.
            if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                Dialog dialog = activity.loaderDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                activity.new RestoreAllTask().execute();
                activity.new LoadContactsTask().execute();

                Dialog rewardDialog = activity.restorePremiumDialog;
                if (rewardDialog != null && rewardDialog.isShowing()) {
                    rewardDialog.dismiss();
                }
            } else {
                AdManager.showInterstitialWithFallback(activity, AdConfig.interstitialContactAd,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000),
                        true,
                        new RestoreAdCallback(this)
                );
            }
        }

        @Override
        public void onAdLoaded() {
            Dialog dialog = activity.loaderDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Interstitial fallback for restore-all; as in DeleteAdCallback, the restore happens only in
     * onShown.
     */
    public static class RestoreAdCallback implements AdManager.FallbackCallback {

        public final RestoreAdListener listener;

        public RestoreAdCallback(RestoreAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSkip() {
            // A skip only loads an interstitial with the configured ids and timer; nothing is
            // restored.
            AdManager.loadInterstitial(listener.activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
        }


        @Override
        public void onShown() {
            Dialog dialog = listener.activity.loaderDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            listener.activity.new RestoreAllTask().execute();
            listener.activity.new LoadContactsTask().execute();

            Dialog rewardDialog = listener.activity.restorePremiumDialog;
            if (rewardDialog != null && rewardDialog.isShowing()) {
                rewardDialog.dismiss();
            }
        }
    }

    /**
     * Clears the deleted flag on every contact in deletedContacts, with one batch per contact,
     * then reports the outcome with a toast.
     */
    public class RestoreAllTask extends AsyncTask<String, String, String> {

        /**
         * Each iteration overwrites this, so it holds only the last contact's outcome. For
         * example, with three contacts where the second fails and the third succeeds, it ends as
         * the success string. It stays empty when the list is empty.
         */
        public String result = "";

        @Override
        public String doInBackground(String... args) {

            // Runs on the background thread while the UI thread may read the same list.
            if (ContactActivity.this.deletedContacts.size() > 0) {
                for (int i = 0; i < ContactActivity.this.deletedContacts.size(); i++) {

                    ContactInfo contactInfo = ContactActivity.this.deletedContacts.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("deleted", "0");
                    try {
                        ArrayList operations = new ArrayList();
                        // The same sync-adapter update used by restoreContact, keyed by the
                        // contact's raw _id.
                        operations.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()).withSelection("_id=?", new String[]{String.valueOf(contactInfo.getId())}).withValue("deleted", 0).withYieldAllowed(true).build());
                        ContactActivity.this.getContentResolver().applyBatch("com.android.contacts", operations);
                        result = ContactActivity.this.getResources().getString(R.string.allcontact_restore_success);
                    } catch (RemoteException e) {
                        try {
                            e.printStackTrace();
                            result = ContactActivity.this.getResources().getString(R.string.allcontact_not_restore);
                        } catch (Exception ex) {
                            result = ContactActivity.this.getResources().getString(R.string.allcontact_not_restore);
                        }
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                        result = ContactActivity.this.getResources().getString(R.string.allcontact_not_restore);
                    }

                }
            }
            return result;
        }

        @Override
        public void onPostExecute(final String outcome) {
            super.onPostExecute(outcome);

            ContactActivity.this.dismissLoaderDialog();
            ContactActivity.this.runOnUiThread(new Runnable() {

                public void run() {
                    if (outcome.equalsIgnoreCase(ContactActivity.this.getResources().getString(R.string.allcontact_restore_success))) {
                        // Clearing the list and notifying empties the old adapter before the pager
                        // is rebuilt.
                        ContactActivity.this.deletedContacts.clear();
                        if (ContactActivity.this.deletedContactsAdapter != null) {
                            ContactActivity.this.deletedContactsAdapter.notifyDataSetChanged();
                        }
                        // A new adapter makes the pager instantiate both pages again, and those
                        // pages now read the cleared list.
                        ContactActivity.this.pagerAdapter = new ContactPagerAdapter(ContactActivity.this);
                        ContactActivity.this.viewPager.setAdapter(ContactActivity.this.pagerAdapter);
                        if (ContactActivity.this.deletedTabSelected) {
                            ContactActivity.this.viewPager.setCurrentItem(1);
                            ContactActivity.this.deletedTabSelected = true;
                        } else {
                            ContactActivity.this.viewPager.setCurrentItem(0);
                            ContactActivity.this.deletedTabSelected = false;
                        }
                        ContactActivity contactActivity = ContactActivity.this;
                        contactActivity.showCenteredToast(contactActivity, contactActivity.getResources().getString(R.string.allcontact_restore_success));
                    } else if (outcome.equalsIgnoreCase(ContactActivity.this.getResources().getString(R.string.allcontact_not_restore))) {
                        ContactActivity contactActivity = ContactActivity.this;
                        contactActivity.showCenteredToast(contactActivity, contactActivity.getResources().getString(R.string.allcontact_not_restore));
                    }
                }
            });
        }

        @Override
        public void onPreExecute() {
            // Shows the loader unless the activity is finishing; onPostExecute, or the following
            // LoadContactsTask, dismisses it.
            super.onPreExecute();
            if (!ContactActivity.this.isFinishing()) {
                ContactActivity.this.showLoaderDialog();
            }
        }
    }

    /**
     * Refills allContacts and deletedContacts from the RawContacts table and rebuilds the pager
     * once done. onCreate, refresh and every restore path start it.
     */
    public class LoadContactsTask extends AsyncTask<String, String, String> {
        public String result = "";

        /**
         * Replaces the pager adapter and selects page 1 or 0 from deletedTabSelected, so the pages
         * show the freshly loaded lists.
         */
        public class SetupPagerRunnable implements Runnable {

            @Override
            public void run() {
                ContactActivity.this.pagerAdapter = new ContactPagerAdapter(ContactActivity.this);
                ContactActivity.this.viewPager.setAdapter(ContactActivity.this.pagerAdapter);
                if (ContactActivity.this.deletedTabSelected) {
                    ContactActivity.this.viewPager.setCurrentItem(1);
                    ContactActivity.this.deletedTabSelected = true;
                    return;
                }
                ContactActivity.this.viewPager.setCurrentItem(0);
                ContactActivity.this.deletedTabSelected = false;
            }
        }

        @Override
        public String doInBackground(String... args) {
            String dataValue;
            String deletedValue;
            String idValue;
            String contactIdValue;
            try {
                // Both lists are emptied first, so a failed query leaves both tabs empty instead
                // of stale.
                ContactActivity.this.allContacts.clear();
                ContactActivity.this.deletedContacts.clear();
                ContentResolver contentResolver = ContactActivity.this.getContentResolver();
                // Keeps only rows with a non-null sort key (or display name before API 11) and
                // orders them by that column with COLLATE LOCALIZED ASC. Each row is later sorted
                // into a list by its deleted column.
                Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, (ContactActivity.supportsSortKey() ? ContactsContract.RawContacts.SORT_KEY_PRIMARY : ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY) + " IS NOT NULL", null, (ContactActivity.supportsSortKey() ? ContactsContract.RawContacts.SORT_KEY_PRIMARY : ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY) + " COLLATE LOCALIZED ASC");
                if (cursor != null) {
                    Log.e("5060", "doInBackground: " + cursor.getCount());
                }
                // moveToFirst with a positive count guards the loop; a null or empty cursor leaves
                // both lists empty.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        boolean isDeleted = false;
                        // Column names are taken from the first row only, since they are the same
                        // for every row.
                        if (cursor.getPosition() == 0) {
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                try {
                                    ContactActivity.this.columnNames.putOpt(i + "", cursor.getColumnName(i));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        String data = "";
                        try {
                            String rawId = String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts._ID)));
                            String contactId = String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID)));
                            // A second query per raw contact; the data1 value of its first entity
                            // row becomes the contact's data field, and it stays empty when there
                            // is no entity row.
                            Cursor entityCursor = contentResolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, null, "_id = " + rawId, null, null);
                            if (entityCursor != null && entityCursor.moveToFirst()) {
                                data = entityCursor.getString(entityCursor.getColumnIndex("data1"));
                            }
                            entityCursor.close();
                            // Rows the provider marks with deleted = 1 go to the deleted tab.
                            if (cursor.getInt(cursor.getColumnIndex("deleted")) == 1) {
                                isDeleted = true;
                            }
                            // The name comes from the same column used to filter and sort the
                            // query.
                            String name = cursor.getString(cursor.getColumnIndex(ContactActivity.supportsSortKey() ? ContactsContract.RawContacts.SORT_KEY_PRIMARY : ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                            if (isDeleted) {
                                idValue = rawId;
                                dataValue = data;
                                contactIdValue = contactId;
                                deletedValue = "yes";
                            } else {
                                idValue = rawId;
                                contactIdValue = contactId;
                                deletedValue = "yes";
                                dataValue = data;
                            }
                            // The last argument passed to ContactInfo is "yes" for flagged rows
                            // and "no" for live ones.
                            if (isDeleted) {
                                ContactActivity.this.deletedContacts.add(new ContactInfo(idValue, dataValue, contactIdValue, name, deletedValue));
                            } else {
                                ContactActivity.this.allContacts.add(new ContactInfo(idValue, dataValue, contactIdValue, name, "no"));
                            }
                        } catch (Exception ignored) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("contact_id = ");
                            sb.append(String.valueOf(cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))));
                        }
                        cursor.moveToNext();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
            return this.result;
        }

        @Override
        public void onPostExecute(final String outcome) {
            super.onPostExecute(outcome);
            // Closes a loader left open by a RestoreAllTask queued just before this task.
            dismissLoaderDialog();
            ContactActivity.this.runOnUiThread(new SetupPagerRunnable());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Two fixed pages, all contacts then deleted contacts, each built from the row_viewpagers
     * layout.
     */
    public class ContactPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        /**
         * Titles read through ContactActivity.this resources; getCount returns this array's
         * length, which is 2.
         */
        public final String[] titles = {ContactActivity.this.getResources().getString(R.string.all_contacts), ContactActivity.this.getResources().getString(R.string.all_deleted)};
        public Context context;

        public ContactPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            this.inflater = layoutInflater;
            View view = layoutInflater.inflate(R.layout.row_viewpagers, viewGroup, false);
            // The inflated views are written to the activity's shared fields before
            // setupContactList runs, so later restore calls use the views of whichever page was
            // created last.
            ContactActivity.this.contactsRecyclerView = view.findViewById(R.id.my_listview);
            ContactActivity.this.noContactsText = view.findViewById(R.id.tv_no_cotnacts);
            ContactActivity.this.contactsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
            // Position 0 maps to type "0" (all contacts) and position 1 to type "1" (deleted
            // contacts).
            if (position == 0) {
                ContactActivity.this.setupContactList("0", ContactActivity.this.contactsRecyclerView, ContactActivity.this.noContactsText);
            } else if (position == 1) {
                ContactActivity.this.setupContactList("1", ContactActivity.this.contactsRecyclerView, ContactActivity.this.noContactsText);
            }
            viewGroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Type "1" binds deletedContacts to a ContactAdapter2 that reports taps to this activity; any
     * other type binds allContacts to a ContactAdapter. An adapter is created only for a non-empty
     * list; otherwise the empty-state text is shown and the list is hidden.
     */
    public void setupContactList(String type, RecyclerView recyclerView, TextView textView) {
        if (type.equalsIgnoreCase("1")) {
            ArrayList<ContactInfo> deletedList = this.deletedContacts;
            if (deletedList != null && deletedList.size() > 0) {
                // The adapter gets the activity's own list, so later removals from deletedContacts
                // reach it once it is notified.
                this.deletedContactsAdapter = new ContactAdapter2(this, this.deletedContacts, this);
                recyclerView.setAdapter(this.deletedContactsAdapter);
            }
            if (deletedList == null || deletedList.size() <= 0) {
                textView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                textView.setText(getResources().getString(R.string.no_deleted_contacts));
                return;
            }
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<ContactInfo> allList = this.allContacts;
        if (allList != null && allList.size() > 0) {
            this.allContactsAdapter = new ContactAdapter(this, this.allContacts);
            recyclerView.setAdapter(this.allContactsAdapter);
        }
        if (allList == null || allList.size() <= 0) {
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText(getResources().getString(R.string.no_all_contacts));
            return;
        }
        textView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the tapped contact for onResume. Go premium sets pendingAction to 2 and opens the
     * premium screen with the Delete extra; watch video passes the same arguments on to
     * onDeleteWatchVideo.
     */
    public final void showDeletePremiumDialog(ContactInfo contactInfo, RecyclerView recyclerView, TextView textView, int position) {
        this.selectedContact = new ContactInfo();
        this.selectedContact = contactInfo;
        this.deletePremiumDialog = new Dialog(this);
        this.deletePremiumDialog.setContentView(R.layout.custom_contact_premium_dialog);
        if (this.deletePremiumDialog.getWindow() != null) {
            this.deletePremiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.deletePremiumDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        LinearLayout watchVideoButton = this.deletePremiumDialog.findViewById(R.id.tvWatchVideo);
        LinearLayout goPremiumButton = this.deletePremiumDialog.findViewById(R.id.tvGoPremium);
        this.deletePremiumDialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            ContactActivity.this.onCancelDeleteDialog(view);
        });
        goPremiumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ContactActivity.this.pendingAction = 2;
                if (ContactActivity.this.deletePremiumDialog != null && ContactActivity.this.deletePremiumDialog.isShowing()) {
                    ContactActivity.this.deletePremiumDialog.dismiss();
                }
                Intent intent = new Intent(ContactActivity.this.getApplicationContext(), PremiumActivity.class);
                intent.putExtra("Delete", true);
                ContactActivity.this.startActivity(intent);
            }
        });
        // The lambda captures this call's arguments, so the ad path restores the contact that
        // opened this dialog.
        watchVideoButton.setOnClickListener(view -> {
            ContactActivity.this.onDeleteWatchVideo(contactInfo, recyclerView, textView, position, view);
        });
        this.deletePremiumDialog.setCancelable(false);
        this.deletePremiumDialog.show();
    }

    /**
     * SORT_KEY_PRIMARY is used only on API 11 (Honeycomb) and above; older versions fall back to
     * DISPLAY_NAME_PRIMARY.
     */
    public static boolean supportsSortKey() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Sets the premium flag to true if any of three subscription ids or two one-time purchase ids,
     * all read from preferences, is active. If none is, the flag is set to false, so a lapsed
     * purchase turns premium off on the next resume.
     */
    public final void updatePremiumStatus() {
        if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("oneWeek", ""))) {
            PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true);
        } else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("oneMonth", ""))) {
            PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true);
        } else if (App.getInstance().billingClient.isSubscribed(PrefsHelper.getString("sixMonth", ""))) {
            PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true);
        } else if (App.getInstance().billingClient.isPurchased(PrefsHelper.getString(
                PrefKeys.OFFER_PRICE_1_KEY, ""))) {
            PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true);
        } else if (App.getInstance().billingClient.isPurchased(PrefsHelper.getString(
                PrefKeys.OFFER_PRICE_2_KEY, ""))) {
            PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, true);
        } else {
            PrefsHelper.putBoolean(PrefKeys.PREMIUM_USER_KEY, false);
        }
    }

    public void showLoaderDialog() {
        if (this.loaderDialog == null) {
            createLoaderDialog();
        }
        // activityContext is set to this activity in onCreate, so the cast holds; the dialog is
        // not shown while the activity is finishing.
        if (!((Activity) this.activityContext).isFinishing()) {
            this.loaderDialog.show();
        }
    }

    /**
     * Safe to call whether or not the dialog was ever created or shown.
     */
    public void dismissLoaderDialog() {
        if (this.loaderDialog != null && this.loaderDialog.isShowing()) {
            this.loaderDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, using the instance kept in
        // connectivityReceiver.
        unregisterReceiver(connectivityReceiver);
    }
}
