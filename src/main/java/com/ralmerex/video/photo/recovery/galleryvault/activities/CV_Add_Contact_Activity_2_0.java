/*
 * A screen for adding or editing one saved contact, with name and number fields, a save button,
 * and a toolbar action that lists the device's phone contacts in a full-screen, searchable dialog.
 * onCreate reads the "type" extra (0 adds a contact, 1 edits the serialized contact in "data"),
 * sets up ad placeholders and starts a home-key watcher. Picking a row in the dialog, or a picker
 * result, fills the two fields. Saving checks them, then either stores the contact at once or
 * hands the store step to an ad callback. The contact list, its adapter and the dialog are fields
 * built by loadContacts and then read by the filter and selection callbacks.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MContactDetail;

import app.ads.AdManager;
import app.ads.util.Logger;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.adapter.ContactListAdapter;
import app.ui.track.ContactItem;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the save button and as the adapter's listener for picking a
 * contact from the dialog.
 */
public class CV_Add_Contact_Activity_2_0 extends BaseActivity implements View.OnClickListener, ContactListAdapter.ContactSelectListener {
    public EditText nameEditText, numberEditText;
    public Button saveButton;
    /**
     * 0 inserts a new contact and 1 updates an existing one. Any other value stores nothing, but
     * saving still finishes the screen.
     */
    public int contactType;
    /**
     * Set only in edit mode (type 1). Its id is copied onto the new record on save, so the update
     * targets the same row.
     */
    public MContactDetail contactDetail;
    public ContactListAdapter contactAdapter;

    /**
     * The full, unfiltered list from the last loadContacts. filterContacts always searches this
     * list, not the adapter's current subset, so shortening a query brings rows back.
     */
    public ArrayList<ContactItem> contacts;
    public RecyclerView contactRecyclerView;
    public String contactName;
    public Cursor contactCursor;
    public Dialog contactDialog;
    public ImageView closeButton;
    public SearchView searchView;
    public ImageView searchIcon;
    public Activity activity;
    public HomeKeyWatcher homeKeyWatcher;

    /**
     * Dismisses the permission dialog, then opens the system details page for this package, where
     * the user can grant a permission the system no longer asks for.
     */
    private void openAppSettings(Dialog dialog, View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Case-insensitive substring match on each contact's key (the display name). For example, "an"
     * keeps "Anna" and "Dan" but drops "Bob". An empty query matches every name and restores the
     * full list.
     */
    public final void filterContacts(String query) {
        ArrayList<ContactItem> filteredList = new ArrayList<>();
        for (ContactItem contact : contacts) {
            if (contact.getKey().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(contact);
            }
        }
        // When nothing matches, the adapter is not updated, so it keeps showing the rows from the
        // previous query instead of an empty list.
        if (filteredList.isEmpty()) {
            Logger.log("bbrhs", "filter:No Data Found.. ");
        } else {
            contactAdapter.setContacts(filteredList);
        }
    }

    /**
     * Static entry point so the separate query listener class can reach filterContacts.
     */
    public static void applyFilter(CV_Add_Contact_Activity_2_0 activity, String query) {
        activity.filterContacts(query);
    }

    /**
     * Tapping the search icon hides a visible search bar; otherwise it expands the bar, makes it
     * visible and focuses it. INVISIBLE keeps the bar's space in the layout.
     */
    private void toggleSearch(View view) {
        if (searchView.isShown()) {
            searchView.setVisibility(View.INVISIBLE);
        } else {
            searchView.setIconified(false);
            searchView.setIconifiedByDefault(false);
            searchView.setVisibility(View.VISIBLE);
            searchView.requestFocus();
            searchView.setQueryHint("search hear");
        }
    }

    /**
     * Runs when the search bar's own search button is clicked. It sets the keyboard action to Done
     * and attaches a new query listener each time.
     */
    private void setSearchListener(View view) {
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new CV_Add_Contact_Activity_2_0$SearchQueryListener(this));
    }

    private void closeContactDialog(View view) {
        contactDialog.dismiss();
    }

    /**
     * Queries every phone-number row, sorted by display name ascending, and makes one item per
     * row. A person with two numbers therefore appears twice. Each call rebuilds the list and
     * creates a new dialog, replacing the fields used by filtering and selection.
     */
    public void loadContacts() {

        contacts = new ArrayList<>();
        contactCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (contactCursor != null) {
            while (contactCursor.moveToNext()) {

                String name = contactCursor.getString(contactCursor.getColumnIndex((ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                String contactNumber = contactCursor.getString(contactCursor.getColumnIndex((ContactsContract.CommonDataKinds.Phone.NUMBER)));

                ContactItem contact = new ContactItem();

                contact.setKey(name);
                contact.setValue(contactNumber);
                contacts.add(contact);
            }
        }

        // The dialog is built only when at least one row was read. With no rows the user sees a
        // toast and none of the dialog fields change.
        if (!contacts.isEmpty()) {
            contactDialog = new Dialog(CV_Add_Contact_Activity_2_0.this, R.style.full_screen_dialog);
            contactDialog.setContentView(R.layout.contact_list);
            contactRecyclerView = contactDialog.findViewById(R.id.rcv_contact);
            closeButton = contactDialog.findViewById(R.id.img_close);
            searchIcon = contactDialog.findViewById(R.id.img_search);
            searchView = contactDialog.findViewById(R.id.search_bar);
            searchIcon.setOnClickListener(this::toggleSearch);

            contactAdapter = new ContactListAdapter(contacts, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CV_Add_Contact_Activity_2_0.this, LinearLayoutManager.VERTICAL, false);
            contactRecyclerView.setLayoutManager(layoutManager);
            contactRecyclerView.setAdapter(contactAdapter);
            // Live filtering starts only after the user opens the search bar through its own
            // search button, because that is when the query listener gets attached.
            searchView.setOnSearchClickListener(this::setSearchListener);
            // Returning false lets SearchView perform its default collapse when it is closed.
            searchView.setOnCloseListener(() -> false);
            closeButton.setOnClickListener(this::closeContactDialog);
            contactDialog.show();

        } else {
            Toast.makeText(this, "Your contact list is empty", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Must run after setContentView and before setListeners and the edit-mode prefill, since both
     * of those use these fields.
     */
    public final void bindViews() {
        nameEditText = findViewById(R.id.et_name);
        numberEditText = findViewById(R.id.et_number);
        saveButton = findViewById(R.id.btn_contact_save);
    }

    public final void setListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * Shows the message in a full-width dialog with a transparent window background, so the
     * layout's own shape shows. "No" only dismisses; "Yes" opens the app settings page.
     */
    public final void showPermissionDialog(String message) {
        Dialog permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.custom_dialog_permission);
        if (permissionDialog.getWindow() != null) {
            permissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView noButton = permissionDialog.findViewById(R.id.tv_no);
        TextView yesButton = permissionDialog.findViewById(R.id.tv_yes);
        TextView contentText = permissionDialog.findViewById(R.id.tv_details);

        // Set the content text
        contentText.setText(message);

        noButton.setOnClickListener(v -> permissionDialog.dismiss());
        yesButton.setOnClickListener(v -> openAppSettings(permissionDialog, v));
        permissionDialog.show();
    }

    /**
     * On API 21 and above, finishes and removes the first of this app's tasks. Below that it does
     * nothing. The process itself keeps running.
     */
    public final void finishTask() {
        ActivityManager activityManager = (ActivityManager)
                getSystemService(ACTIVITY_SERVICE);


        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    /**
     * Same as finishTask, but it then ends the process with System.exit(0), and only when a task
     * was found to remove.
     */
    public final void finishAndExit() {
        ActivityManager activityManager = (ActivityManager)
                getSystemService(ACTIVITY_SERVICE);


        final int version = android.os.Build.VERSION.SDK_INT;
        if (version >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                System.exit(0);
            }
        }
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }


    /**
     * For request code 110 with an OK result, reads the name and number from the first row of the
     * returned contact URI and puts them into the fields. The number is trimmed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            Logger.print("TAG_URI_CONTACT", "onActivityResult: " + contactUri.toString());
            Cursor cursor = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int nameColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                String phoneNumber = cursor.getString(numberColumnIndex);
                contactName = cursor.getString(nameColumnIndex);

                numberEditText.setText(phoneNumber.trim());
                nameEditText.setText(contactName);

                cursor.close();
            }
        }
    }
    /**
     * Stops the home-key watcher started in onCreate before leaving. The toolbar's up arrow also
     * comes through here.
     */
    @Override
    public void onBackPressed() {
        homeKeyWatcher.stopWatch();
        super.onBackPressed();
    }

    /**
     * Checks the name before the number, and whitespace-only text counts as empty. For example, a
     * name of "  " shows the enter-name toast even when a number is filled in.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_contact_save) {

            if (nameEditText.getText().toString().trim().length() <= 0) {
                Toast.makeText(this, getResources().getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
            } else if (numberEditText.getText().toString().trim().length() <= 0) {
                Toast.makeText(this, getResources().getString(R.string.enter_mobile_number), Toast.LENGTH_SHORT).show();
            } else {

                // With ads enabled, the contact is saved by the callback once the interstitial is done
                if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isConnected(this)) {
                    // The loader flag and loader duration come from preferences, with defaults
                    // false and 0.
                    AdManager.showInterstitialWithFallback(
                            this,
                            AdConfig.interstitialContactEditAd,
                            PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false),
                            R.layout.ad_loader_dialog,
                            PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 0),
                            true,
                            new SaveDialogCallback()
                    );
                } else {

                    // This direct path repeats SaveDialogCallback.onSkip: the name is stored as
                    // typed and the number is trimmed. A change to one path has to be made in the
                    // other as well.
                    MContactDetail contactDetail = new MContactDetail();
                    contactDetail.setContactName(nameEditText.getText().toString());
                    contactDetail.setContactNumber(numberEditText.getText().toString().trim());

                    if (contactType == 0) {
                        navigationHelper.insertContact(contactDetail);
                        Toast.makeText(activity3, getResources().getString(R.string.add_successfully), Toast.LENGTH_SHORT).show();
                    } else if (contactType == 1) {
                        contactDetail.setContactId(this.contactDetail.getContactId());
                        navigationHelper.updateContact(contactDetail);
                        Toast.makeText(activity3, getResources().getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                    }

                    // Runs for every contact type, so the screen closes even when neither branch
                    // above stored anything.
                    finish();
                }
            }
        }
    }

    /**
     * Order matters: the content view comes first, then the ad setup, then bindViews and
     * setListeners, then the edit-mode prefill that uses the bound fields, and last the home
     * watcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__add__contact_);
        activity = CV_Add_Contact_Activity_2_0.this;

        AppSetup.init(this);

        this.setTitle(this.getResources().getString(R.string.add_contact));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Inflates the contact menu straight into the toolbar's menu by calling
        // onCreateOptionsMenu on it.
        onCreateOptionsMenu(toolbar.getMenu());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Loads the ad settings before the AdConfig fields below are read.
        AdConfig.loadAllAdConfig(CV_Add_Contact_Activity_2_0.this,false);

        LinearLayout linearLayout = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);
        // Premium users and offline devices get no ad: both placeholders are hidden and nothing is
        // loaded.
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false) || !NetworkUtils.isConnected(this)) {
            shimmerBanner.setVisibility(View.GONE);
            shimmerNative.setVisibility(View.GONE);
        } else {
            // A native ad is preferred when its setting is "Google". If it fails, the code falls
            // back to a large banner when the banner setting is also "Google". If the native ad is
            // not selected, only the banner setting decides, and otherwise both placeholders stay
            // hidden.
            if (AdConfig.nativeContactAd.equals("Google")) {
                shimmerNative.setVisibility(View.VISIBLE);
                shimmerBanner.setVisibility(View.GONE);
                AdManager.loadNativeAd(CV_Add_Contact_Activity_2_0.this, linearLayout, shimmerNative, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeContactAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onFailed() {
                        if (AdConfig.bannerContactScreenAd.equals("Google")) {
                            shimmerBanner.setVisibility(View.VISIBLE);
                            shimmerNative.setVisibility(View.GONE);
                            AdManager.loadBannerBiggerThan50(CV_Add_Contact_Activity_2_0.this, linearLayout, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerContactScreenAd, null);
                        }
                    }
                });
            } else if (AdConfig.bannerContactScreenAd.equals("Google")) {
                shimmerBanner.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(CV_Add_Contact_Activity_2_0.this, linearLayout, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerContactScreenAd, null);
            } else {
                shimmerBanner.setVisibility(View.GONE);
                shimmerNative.setVisibility(View.GONE);
            }
        }
        bindViews();
        setListeners();

        // When the extra is missing, the type defaults to 0, which is add mode.
        contactType = getIntent().getIntExtra("type", 0);
        if (contactType == 1) {
            // Edit mode needs a serialized MContactDetail under "data". Its fields fill the form
            // and the button text changes to update.
            contactDetail = (MContactDetail) getIntent().getSerializableExtra("data");
            nameEditText.setText(contactDetail.getContactName());
            // String.valueOf turns whatever getContactNumber returns into text for the field.
            numberEditText.setText(String.valueOf(contactDetail.getContactNumber()));
            saveButton.setText(getResources().getString(R.string.update));
        }

        // While the "setlauncher" preference is true (its default), a home press removes the app's
        // task and a long press also ends the process.
        homeKeyWatcher = new HomeKeyWatcher(activity);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {

                if(PrefsHelper.getBoolean("setlauncher",true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    finishAndExit();
                }
            }

            @Override
            public void onHomePressed() {
                if(PrefsHelper.getBoolean("setlauncher",true)) {
                    finishTask();
                }
            }
        });
        homeKeyWatcher.startWatch();
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact_item, menu);
        return true;
    }

    /**
     * Always returns false, so the selection still continues through the default handling. The
     * contacts action loads the list right away if READ_CONTACTS is granted; otherwise it asks for
     * the permission with request code 100.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.contacts) {
            int permissionCheck = ContextCompat.checkSelfPermission(CV_Add_Contact_Activity_2_0.this, Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                ActivityCompat.requestPermissions(CV_Add_Contact_Activity_2_0.this, new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        }
        return false;
    }


    /**
     * Handles the code-100 request from onOptionsItemSelected. A grant loads the contacts. A
     * denial where the system would show no rationale, meaning it will not ask again, offers the
     * settings dialog instead. An empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    showPermissionDialog(getString(R.string.contact_permission));
                }
            }

        }
    }

    /**
     * Called by the adapter when a contact is picked. If either value is empty the pick is ignored
     * and the dialog stays open; otherwise both fields are filled and the dialog is dismissed if
     * it is showing.
     */
    @Override
    public void fillContactFields(String name, String number) {
        if (!name.equals("") && !number.equals("")) {
            nameEditText.setText(name);
            numberEditText.setText(number);

            if (contactDialog.isShowing()) {
                contactDialog.dismiss();
            }
        }
    }

    /**
     * Given to showInterstitialWithFallback. onShown does nothing, and the contact is stored only
     * in onSkip.
     */
    public class SaveDialogCallback implements AdManager.FallbackCallback {
        @Override
        public void onShown() {
        }

        @Override
        public void onSkip() {
            MContactDetail contactDetail = new MContactDetail();
            contactDetail.setContactName(nameEditText.getText().toString());
            contactDetail.setContactNumber(numberEditText.getText().toString().trim());

            int contactTypeCheck = CV_Add_Contact_Activity_2_0.this.contactType;
            if (contactTypeCheck == 0) {
                navigationHelper.insertContact(contactDetail);
                Toast.makeText(activity3, getResources().getString(R.string.add_successfully), Toast.LENGTH_SHORT).show();
            } else if (contactTypeCheck == 1) {
                // Copies the edited contact's id from the outer activity so the update replaces
                // that record.
                contactDetail.setContactId(CV_Add_Contact_Activity_2_0.this.contactDetail.getContactId());
                navigationHelper.updateContact(contactDetail);
                Toast.makeText(activity3, getResources().getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            }

            // The screen finishes before the interstitial request below. That request uses the
            // three configured ids and the interstitial timer.
            finish();
            // Only show interstitial if NOT premium
            if (!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
                AdManager.loadInterstitial(
                        CV_Add_Contact_Activity_2_0.this,
                        AdConfig.interstitialGoogleId1,
                        AdConfig.interstitialGoogleId2,
                        AdConfig.interstitialGoogleId3,
                        AdConfig.interstitialTimer
                );
            }
        }
    }

}
