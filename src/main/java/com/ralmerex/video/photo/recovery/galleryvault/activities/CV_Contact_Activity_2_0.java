/*
 * Shows the vault's saved contacts in a list, lets the user search them by name, select some or
 * all of them, and move the selected ones to a recycle store before deleting them. On each resume
 * and after each delete, contacts are reloaded from the inherited navigationHelper, and
 * updateContactList binds a new ContactAdapter to whichever list is current. Selection state is
 * split across the static selectedContacts list, the static ContactAdapter.selectionMode flag, and
 * the static menu items and buttons, and each handler changes these together so the toolbar,
 * floating buttons and list stay in step. onCreate builds the menu before initViews and onResume
 * run, because later code reads the menu fields and searchView. It also picks which ad format to
 * load and watches the home key to close the task.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MContactDetail;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import ads.config.AdConfig;
import app.vault.adapter.ContactAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CV_Contact_Activity_2_0 extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in the static block and shared by every instance; onDestroy does not clear it,
     * so it is emptied only by the handlers that leave selection mode or finish a delete.
     */
    public static ArrayList<MContactDetail> selectedContacts;
    public static MenuItem selectItem;
    public static MenuItem deleteContactsItem;
    public static MenuItem backItem;
    public static MenuItem searchItem;
    public static MenuItem deleteSweepItem;
    public static MenuItem selectToggleItem;
    public static MenuItem selectAllItem;
    /**
     * Records whether the select menu item currently shows its "all selected" icon; it is static,
     * so onDestroy resets it for the next instance.
     */
    public static boolean allSelected = false;
    public static FloatingActionButton addContactButton;
    public static FloatingActionButton deleteContactButton;
    public LinearLayout noContactLayout;
    public RecyclerView contactRecycler;
    public ContactAdapter contactAdapter;
    /**
     * Full list loaded from navigationHelper; search results go to filteredContacts instead, so
     * this list can be filtered again.
     */
    public ArrayList<MContactDetail> contacts = new ArrayList<>();
    public ArrayList<MContactDetail> filteredContacts = new ArrayList<>();
    /**
     * Starts as an alias of contacts; updateContactList repoints it at whatever list it displays,
     * so Select_all acts on the filtered set while a search is active.
     */
    private ArrayList<MContactDetail> shownContacts = contacts;
    public TextView noDataText;
    public SearchView searchView;
    public Activity activity;
    public HomeKeyWatcher homePressWatcher;

    static {
        selectedContacts = new ArrayList<>();
    }

    /**
     * Static wrapper that lets the home-key listener reach the instance method.
     */
    public static void finishTaskFor(CV_Contact_Activity_2_0 activity) {
        activity.finishAppTask();
    }

    /**
     * Same as finishTaskFor, but it also ends the process through finishAppTaskAndExit.
     */
    public static void finishTaskAndExitFor(CV_Contact_Activity_2_0 activity) {
        activity.finishAppTaskAndExit();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        ContactAdapter.selectionMode = false;
        // Back is handled in layers: an open search collapses first, then an active selection is
        // cleared, and only with neither does the activity close.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            searchItem.setVisible(true);
            deleteSweepItem.setVisible(false);
            selectItem.setVisible(false);
            deleteContactsItem.setVisible(false);
        } else if (selectedContacts.size() != 0) {
            allSelected = false;
            ContactAdapter.selectionMode = false;
            selectItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
            addContactButton.setVisibility(View.VISIBLE);
            deleteContactButton.setVisibility(View.GONE);
            selectedContacts.clear();
            searchItem.setVisible(true);
            deleteSweepItem.setVisible(false);
            selectItem.setVisible(false);
            deleteContactsItem.setVisible(false);
            contactAdapter.notifyDataSetChanged();
        } else {
            // The watcher is stopped before the default back handling closes the activity, so it
            // does not keep calling into a finished screen.
            homePressWatcher.stopWatch();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.floating_button_contact) {
            // The search is collapsed before leaving, so the list is not left filtered when the
            // add screen returns and onResume reloads it.
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            Intent intent = new Intent(this, CV_Add_Contact_Activity_2_0.class);
            // The add screen receives type 0 under the "type" extra.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (id == R.id.floating_delete_contact) {
            if (!selectedContacts.isEmpty()) {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.vault_custom_dialog_delete);
                // The dialog cannot be cancelled from outside, so only the cancel or done button
                // closes it.
                dialog.setCancelable(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                Button cancelButton = dialog.findViewById(R.id.cancel);
                Button doneButton = dialog.findViewById(R.id.done);
                cancelButton.setOnClickListener(view -> dialog.dismiss());
                // The floating-button path deletes through removeSelectedContacts, which also
                // resets both floating buttons.
                doneButton.setOnClickListener(view -> removeSelectedContacts(dialog,view));
                dialog.show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__contact_);
        activity = CV_Contact_Activity_2_0.this;
        // AppSetup.init runs before anything else reads preferences or ad config in this method.
        AppSetup.init(this);
        setTitle(getResources().getString(R.string.contatct));
        noDataText = findViewById(R.id.txt_nodata);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Builds the menu by hand so that searchView and the static menu items exist before
        // initViews and onResume use them. At this point contacts is still empty, so the search
        // item starts hidden.
        this.onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Ad settings are loaded before the AdConfig string fields below are compared.
        AdConfig.loadAllAdConfig(this, false);
        LinearLayout linearAd = findViewById(R.id.linear_ad);
        final ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        final ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);
        // Ads are tried only when the REMOVE_ADS preference is false and a network is available;
        // in every other case both shimmer frames are hidden.
        if (!PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false) && NetworkUtils.isNetworkAvailable(this)) {
            // Picks a native ad when its config equals "Google", otherwise a banner when the
            // banner config matches. Only the chosen shimmer frame is made visible and passed to
            // AdManager with the ad container.
            if (AdConfig.nativeContactListAd.equals("Google")) {
                shimmerNative.setVisibility(View.VISIBLE);
                shimmerBanner.setVisibility(View.GONE);
                AdManager.loadNativeAd(CV_Contact_Activity_2_0.this, linearAd,
                        shimmerNative,
                        AdConfig.nativeGoogleId1,
                        AdConfig.nativeGoogleId2,
                        AdConfig.nativeGoogleId3,
                        AdConfig.nativeContactListAd,
                        R.layout.top_on_165dp, new AdManager.NativeCallback() {
                            @Override
                            public void onAdLoaded() {

                            }

                            // Falls back to a banner when the native ad cannot be shown
                            @Override
                            public void onFailed() {
                                if (AdConfig.bannerContactListAd.equals("Google")) {
                                    shimmerBanner.setVisibility(View.VISIBLE);
                                    shimmerNative.setVisibility(View.GONE);
                                    AdManager.loadBannerBiggerThan50(CV_Contact_Activity_2_0.this, linearAd,
                                            shimmerBanner,
                                            AdConfig.largeBannerGoogleId1,
                                            AdConfig.largeBannerGoogleId2,
                                            AdConfig.largeBannerGoogleId3,
                                            AdConfig.bannerContactListAd, null);
                                }
                            }
                        });
            } else if (AdConfig.bannerContactListAd.equals("Google")) {
                shimmerBanner.setVisibility(View.VISIBLE);
                shimmerNative.setVisibility(View.GONE);
                AdManager.loadBannerBiggerThan50(this, linearAd, shimmerBanner,
                        AdConfig.largeBannerGoogleId1,
                        AdConfig.largeBannerGoogleId2,
                        AdConfig.largeBannerGoogleId3,
                        AdConfig.bannerContactListAd, null);
            } else {
                shimmerBanner.setVisibility(View.GONE);
                shimmerNative.setVisibility(View.GONE);
            }
        } else {
            shimmerBanner.setVisibility(View.GONE);
            shimmerNative.setVisibility(View.GONE);
        }
        initViews();
        setClickListeners();

        // Watches home presses for the life of the activity; onBackPressed stops it before the
        // default back handling.
        homePressWatcher = new HomeKeyWatcher(this);
        homePressWatcher.setHomeKeyListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomeLongPressed() {
                // The "setlauncher" preference defaults to true, so the task is closed on a long
                // press unless that preference was stored as false.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    Log.e("7080", "onHomeLongPressed:if ");
                    finishTaskAndExitFor(CV_Contact_Activity_2_0.this);
                }
            }

            @Override
            public void onHomePressed() {
                // A short press finishes and removes the task but leaves the process running,
                // unlike the long press.
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishTaskFor(CV_Contact_Activity_2_0.this);
                }
            }
        });
        homePressWatcher.startWatch();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_item, menu);
        // selectItem and selectToggleItem both come from R.id.select, so they are the same menu
        // item under two names.
        selectItem = menu.findItem(R.id.select);
        searchItem = menu.findItem(R.id.menu_search);
        deleteSweepItem = menu.findItem(R.id.delete_sweep);
        selectToggleItem = menu.findItem(R.id.select);
        deleteContactsItem = menu.findItem(R.id.delete_contects);
        backItem = menu.findItem(R.id.back);
        selectAllItem = menu.findItem(R.id.Select_all);
        deleteSweepItem.setVisible(false);
        searchItem.setVisible(true);
        selectItem.setVisible(false);
        deleteContactsItem.setVisible(false);
        backItem.setVisible(false);
        // Search is offered only when contacts are loaded; updateContactList changes this
        // visibility again later.
        if (contacts.size() > 0) {
            searchItem.setVisible(true);
        } else {
            searchItem.setVisible(false);
        }
        final SearchView actionView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        this.searchView = actionView;
        actionView.setOnSearchClickListener(view -> CV_Contact_Activity_2_0.this.onSearchOpened(actionView, view));
        // Closing the search hides the delete items and empties the selection. Returning true
        // tells SearchView the close has been handled.
        actionView.setOnCloseListener(() -> {
            deleteSweepItem.setVisible(false);
            actionView.onActionViewCollapsed();
            actionView.clearFocus();
            searchItem.setVisible(true);
            selectItem.setVisible(false);
            deleteContactsItem.setVisible(false);
            selectedContacts.clear();
            return true;
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the contact name; the result
                // goes into filteredContacts so that contacts stays the full list.
                if (!newText.isEmpty()) {
                    CV_Contact_Activity_2_0.this.filteredContacts.clear();
                    for (int i = 0; i < CV_Contact_Activity_2_0.this.contacts.size(); i++) {
                        if (CV_Contact_Activity_2_0.this.contacts.get(i).getContactName().toLowerCase().contains(newText.toLowerCase())) {
                            CV_Contact_Activity_2_0.this.filteredContacts.add(CV_Contact_Activity_2_0.this.contacts.get(i));
                        }
                    }
                    CV_Contact_Activity_2_0.this.updateContactList(CV_Contact_Activity_2_0.this.filteredContacts);
                } else {
                    // An empty query reloads the store instead of restoring an old copy, so
                    // changes made while searching also show up.
                    CV_Contact_Activity_2_0.this.contacts.clear();
                    CV_Contact_Activity_2_0.this.contacts.addAll(CV_Contact_Activity_2_0.this.navigationHelper.getContacts());
                    CV_Contact_Activity_2_0.this.updateContactList(CV_Contact_Activity_2_0.this.contacts);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }
        });
        return true;
    }

    private void onSearchOpened(SearchView searchView, View view) {
        // If the delete-sweep item is visible, opening search cancels any selection and hides the
        // delete button before focus moves to the search box.
        if (deleteSweepItem.isVisible()) {
            deleteSweepItem.setVisible(false);
            searchItem.setVisible(true);
            selectItem.setVisible(false);
            deleteContactsItem.setVisible(false);
            selectedContacts.clear();
            ContactAdapter.selectionMode = false;
            deleteContactButton.setVisibility(View.GONE);
            contactAdapter.notifyDataSetChanged();
        }
        if (selectToggleItem.isVisible()) {
            selectToggleItem.setVisible(false);
        }
        searchView.setFocusable(true);
        searchView.requestFocusFromTouch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only allSelected is reset here; selectedContacts and selectionMode keep their values for
        // the next instance.
        allSelected = false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.Select_all:
                // The adapter is null until updateContactList has bound one, so these menu actions
                // do nothing before the first load.
                if (contactAdapter != null) {
                    if (ContactAdapter.selectionMode) {
                        // Already in selection mode: if the selection is the same size as the
                        // shown list, for example 4 of 4, select-all acts as unselect-all and
                        // leaves selection mode. Otherwise, for example 2 of 4, the selection is
                        // replaced with all 4 shown.
                        if (selectedContacts.size() == shownContacts.size()) {
                            addContactButton.setVisibility(View.VISIBLE);
                            deleteSweepItem.setVisible(false);
                            searchItem.setVisible(true);
                            selectItem.setVisible(false);
                            deleteContactsItem.setVisible(false);
                            ContactAdapter.selectionMode = false;
                            selectedContacts.clear();
                            selectAllItem.setTitle(getString(R.string.select_all));
                        } else {
                            selectAllItem.setTitle(R.string.unselect_all);
                            selectedContacts.clear();
                            selectedContacts.addAll(shownContacts);
                        }
                    } else {
                        // Not in selection mode yet: the shown set is selected, and only the
                        // delete item stays in the toolbar.
                        selectAllItem.setTitle(R.string.unselect_all);
                        ContactAdapter.selectionMode = true;
                        deleteSweepItem.setVisible(false);
                        searchItem.setVisible(false);
                        selectItem.setVisible(false);
                        deleteContactsItem.setVisible(true);
                        addContactButton.setVisibility(View.GONE);
                        // The selection is not cleared before adding here, so entries already
                        // selected stay in the list alongside the shown set.
                        selectedContacts.addAll(shownContacts);
                    }
                    // The adapter redraws so every row reflects the new selection and mode.
                    contactAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.back:
                // The back toolbar item clears the selection and restores the normal toolbar and
                // floating buttons, like the selection branch of onBackPressed.
                ContactAdapter.selectionMode = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                addContactButton.setVisibility(View.VISIBLE);
                deleteContactButton.setVisibility(View.GONE);
                searchItem.setVisible(true);
                selectItem.setVisible(false);
                deleteContactsItem.setVisible(false);
                selectedContacts.clear();
                contactAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_contects:
                // The toolbar delete asks for confirmation only when something is selected;
                // otherwise it shows a toast.
                if (!selectedContacts.isEmpty()) {
                    showDeleteDialog();
                } else {
                    Toast.makeText(CV_Contact_Activity_2_0.this, getResources().getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_sweep:
                // With no contacts the handler stops here, returning true, before anything about
                // the selection changes.
                if(contacts.isEmpty()) {
                    return true;
                }
                selectedContacts.clear();
                allSelected = false;
                selectItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                if (contactAdapter != null) {
                    // Toggles selection mode. Leaving it restores the add button and keeps the
                    // sweep item visible; entering it swaps the add button for the delete button
                    // and shows the select and delete items.
                    if (ContactAdapter.selectionMode) {
                        addContactButton.setVisibility(View.VISIBLE);
                        deleteContactButton.setVisibility(View.GONE);
                        selectedContacts.clear();
                        deleteSweepItem.setVisible(true);
                        searchItem.setVisible(true);
                        selectItem.setVisible(false);
                        deleteContactsItem.setVisible(false);
                        ContactAdapter.selectionMode = false;
                    } else {
                        ContactAdapter.selectionMode = true;
                        deleteSweepItem.setVisible(false);
                        searchItem.setVisible(false);
                        selectItem.setVisible(true);
                        deleteContactsItem.setVisible(true);
                        addContactButton.setVisibility(View.GONE);
                        deleteContactButton.setVisibility(View.VISIBLE);
                    }
                    contactAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.select:
                if (contactAdapter != null) {
                    // allSelected is first set from the actual counts, so the toggle follows the
                    // real selection. With 10 contacts and 10 selected it clears everything; with
                    // 3 of 10 it selects all 10. This works on contacts, not on the filtered list.
                    if (selectedContacts.size() == contacts.size()) {
                        allSelected = true;
                    } else {
                        allSelected = false;
                    }
                    if (!allSelected) {
                        allSelected = true;
                        menuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_select));
                        selectedContacts.clear();
                        selectedContacts.addAll(contacts);
                    } else {
                        allSelected = false;
                        menuItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
                        selectedContacts.clear();
                    }
                    contactAdapter.notifyDataSetChanged();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Every case except the empty delete-sweep one returns false.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a contact added on the add screen appears when the user
        // comes back.
        contacts.clear();
        contacts.addAll(navigationHelper.getContacts());
        updateContactList(contacts);
    }

    public final void initViews() {
        // These buttons go into static fields, which the menu handlers and other methods read with
        // no null check.
        addContactButton = findViewById(R.id.floating_button_contact);
        deleteContactButton = findViewById(R.id.floating_delete_contact);
        contactRecycler = findViewById(R.id.contact_recycler);
        noContactLayout = findViewById(R.id.no_contact);
        contacts.clear();
        // Fills contacts before the first onResume. Nothing is bound to the recycler here; binding
        // happens in updateContactList.
        contacts.addAll(navigationHelper.getContacts());


    }

    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Button cancelBtn = dialog.findViewById(R.id.cancel);
        Button doneBtn = dialog.findViewById(R.id.done);
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
        // The toolbar path deletes through deleteSelectedContacts, which shows a success toast.
        doneBtn.setOnClickListener(view -> deleteSelectedContacts(dialog,view));
        dialog.show();
    }

    private void deleteSelectedContacts(Dialog dialog, View view) {
        if (selectedContacts.size() > 0) {
            // For each selected contact, a copy holding only the name, the number and today's date
            // is added to the recycle store, and then the original is deleted by its id. The date
            // pattern gives day 5 of month 3 as "05.03" followed by a dot and the four-digit year.
            for (int i = 0; i < selectedContacts.size(); i++) {
                MContactDetail recycleContactDetail = new MContactDetail();
                recycleContactDetail.setContactName(selectedContacts.get(i).getContactName());
                recycleContactDetail.setContactNumber(selectedContacts.get(i).getContactNumber());
                recycleContactDetail.setRecycleDate(new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime()));
                navigationHelper.insertContactToRecycle(recycleContactDetail);
                navigationHelper.deleteContact(selectedContacts.get(i).getContactId());
            }
            Toast.makeText(this, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
            // The list is read back from the store after the loop, so the view shows what was
            // actually deleted.
            contacts.clear();
            contacts.addAll(navigationHelper.getContacts());
            updateContactList(contacts);
            ContactAdapter.selectionMode = false;
            allSelected = false;
            selectedContacts.clear();
            selectItem.setVisible(false);
            deleteSweepItem.setVisible(false);
            // Search stays available only if contacts remain after the delete.
            searchItem.setVisible(contacts.isEmpty() ? false : true);
            deleteContactsItem.setVisible(false);
            selectItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
        }
        // The dialog is dismissed even when nothing was selected.
        dialog.dismiss();
    }

    private void removeSelectedContacts(Dialog dialog, View view) {
        if (selectedContacts.size() > 0) {
            // Makes the same recycle copy and deletion as deleteSelectedContacts, without a toast.
            for (int i = 0; i < selectedContacts.size(); i++) {
                MContactDetail recycleContactDetail = new MContactDetail();
                recycleContactDetail.setContactName(selectedContacts.get(i).getContactName());
                recycleContactDetail.setContactNumber(selectedContacts.get(i).getContactNumber());
                recycleContactDetail.setRecycleDate(new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime()));
                navigationHelper.insertContactToRecycle(recycleContactDetail);
                navigationHelper.deleteContact(selectedContacts.get(i).getContactId());
            }
            contacts.clear();
            contacts.addAll(navigationHelper.getContacts());
            updateContactList(contacts);
            ContactAdapter.selectionMode = false;
            allSelected = false;
            selectedContacts.clear();
            // Unlike the toolbar path, this path also swaps the floating buttons back and always
            // shows the search item.
            deleteContactButton.setVisibility(View.GONE);
            addContactButton.setVisibility(View.VISIBLE);
            deleteSweepItem.setVisible(false);
            searchItem.setVisible(true);
            selectItem.setVisible(false);
            deleteContactsItem.setVisible(false);
            selectItem.setIcon(getResources().getDrawable(R.drawable.vault_ic_unselect));
        }
        // Dismissed even if the selection was empty when done was pressed.
        dialog.dismiss();
    }

    public void updateContactList(ArrayList<MContactDetail> arrayList) {
        // Recorded before any early return, so select-all sees this list even when it is empty.
        shownContacts = arrayList;
        // The branch depends on whether the store has any contacts, not on the list passed in. A
        // search with no matches therefore lands in the inner empty check and shows the no-data
        // text, not the empty-vault layout.
        if (contacts.size() > 0) {
            Handler handler = new Handler();
            // The menu change is posted with a 50 ms delay on this thread's looper, so it runs
            // after the current work finishes rather than inline.
            handler.postDelayed(() -> {
                selectAllItem.setTitle(R.string.select_all);
                selectAllItem.setVisible(true);
            }, 50);

            contactRecycler.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            noContactLayout.setVisibility(View.GONE);
            if (searchItem != null) {
                searchItem.setVisible(true);
            }
            if (arrayList.isEmpty()) {
                contactRecycler.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                return;
            }
            // A new adapter and layout manager are built on every call, not updated in place.
            contactAdapter = new ContactAdapter(this, arrayList);
            contactRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false));
            contactRecycler.setAdapter(contactAdapter);
            return;
        } else {
            Handler handler = new Handler();
            // With no contacts at all, the delete and select-all items are hidden after the same
            // 50 ms delay, and the empty layout replaces the list.
            handler.postDelayed(() -> {
                deleteContactsItem.setVisible(false);
                selectAllItem.setVisible(false);
            }, 50);

            contactRecycler.setVisibility(View.GONE);
            noContactLayout.setVisibility(View.VISIBLE);
            deleteContactButton.setVisibility(View.GONE);
            addContactButton.setVisibility(View.VISIBLE);
            if (searchItem != null) {
                searchItem.setVisible(false);
            }
        }
    }

    /**
     * Finishes the first of the app's tasks and removes it from recents. This needs API 21 or
     * later; on older versions it does nothing.
     */
    public final void finishAppTask() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
            }
        }
    }

    public final void finishAppTaskAndExit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks.size() > 0) {
                tasks.get(0).finishAndRemoveTask();
                // Runs only when a task was found; it ends the whole process right after the task
                // is removed.
                System.exit(0);
            }
        }
    }

    /**
     * Both floating buttons send clicks to onClick, which tells them apart by view id.
     */
    public final void setClickListeners() {
        addContactButton.setOnClickListener(this);
        deleteContactButton.setOnClickListener(this);
    }
}
