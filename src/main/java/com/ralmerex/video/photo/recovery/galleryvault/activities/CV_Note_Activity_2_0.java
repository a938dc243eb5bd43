/*
 * Lists the vault's secret notes and manages a multi-select shared with SecretNoteAdapter through
 * static fields: the selected list, the menu items and the add button. onResume reloads the list,
 * which always clears the selection first. Deleting asks for confirmation, moves each selected
 * note to the recycle table and reloads. "Select all" toggles between selecting every note and
 * none. Back leaves selection mode before it leaves the screen. A native or banner ad is placed
 * above the list unless the user is premium or offline.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MSecretNoteDetail;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.adapter.SecretNoteAdapter;
import app.vault.db.HomeKeyWatcher;
import app.vault.db.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The vault's secret notes, read from VaultDatabase. SecretNoteAdapter drives the static selection
 * and menu items; deleted notes go to the notes recycle table.
 */
public class CV_Note_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    public static ArrayList<MSecretNoteDetail> selectedNotes = new ArrayList<>();
    public static MenuItem deleteMenuItem, selectAllMenuItem, shareMenuItem, unhideMenuItem, moveMenuItem;
    /**
     * The add button: hidden while notes are selected.
     */
    public static View addNoteButton;
    public ArrayList<MSecretNoteDetail> notes = new ArrayList<>();
    public RecyclerView noteRecycler;
    public LinearLayout noNoteLayout;
    public SecretNoteAdapter noteAdapter;
    public HomeKeyWatcher homeKeyWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__note_);
        AppSetup.init(this);
        setTitle(getString(R.string.secret_notes));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called directly here so the static MenuItem fields are assigned before loadNotes, which
        // runs from onResume, touches them.
        onCreateOptionsMenu(toolbar.getMenu());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AdConfig.loadAllAdConfig(this, false);
        LinearLayout linearAd = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) || !NetworkUtils.isNetworkAvailable(this)) {
            shimmerNative.setVisibility(View.GONE);
        } else if (AdConfig.nativeSecretNoteListAd.equals("Google")) {
            shimmerNative.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(this, linearAd, shimmerNative, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeSecretNoteListAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onFailed() {
                    shimmerNative.setVisibility(View.GONE);
                    if (AdConfig.bannerSecretNoteListAd.equals("Google")) {
                        shimmerBanner.setVisibility(View.VISIBLE);
                        AdManager.loadBannerBiggerThan50(CV_Note_Activity_2_0.this, linearAd, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerSecretNoteListAd, null);
                    }
                }
            });
        } else if (AdConfig.bannerSecretNoteListAd.equals("Google")) {
            shimmerBanner.setVisibility(View.VISIBLE);
            AdManager.loadBannerBiggerThan50(this, linearAd, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerSecretNoteListAd, null);
        }

        noteRecycler = findViewById(R.id.note_recycler);
        noNoteLayout = findViewById(R.id.no_note);
        addNoteButton = findViewById(R.id.fab_add_note);
        addNoteButton.setOnClickListener(this);
        noteRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAndRemoveTask();
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (PrefsHelper.getBoolean("setlauncher", true)) {
                    finishAndRemoveTask();
                }
            }
        });
        homeKeyWatcher.startWatch();
    }

    /**
     * Only "Select all" and, while notes are selected, "Delete" apply to notes; the other items
     * of the shared menu stay hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Every item is hidden first. notes is still empty during onCreate, so "Select all"
            // also stays hidden until loadNotes finds notes.
            menu.getItem(i).setVisible(false);
        }
        deleteMenuItem = menu.findItem(R.id.Delete);
        selectAllMenuItem = menu.findItem(R.id.Select_all);
        shareMenuItem = menu.findItem(R.id.share);
        unhideMenuItem = menu.findItem(R.id.unhide);
        moveMenuItem = menu.findItem(R.id.move);
        selectAllMenuItem.setVisible(!notes.isEmpty());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotes();
    }

    public void loadNotes() {
        // Clearing first means no note stays selected after returning from the add screen or after
        // a delete.
        clearSelection();
        notes.clear();
        // The list is cleared and refilled in place, so the notes object itself is kept.
        notes.addAll(navigationHelper.getSecretNotes());
        noteRecycler.setVisibility(notes.isEmpty() ? View.GONE : View.VISIBLE);
        noNoteLayout.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
        selectAllMenuItem.setVisible(!notes.isEmpty());
        // A new adapter is built on every load instead of notifying the old one.
        noteAdapter = new SecretNoteAdapter(this, notes);
        noteRecycler.setAdapter(noteAdapter);
    }

    /**
     * Resets the shared selection state and menu but does not redraw rows; callers either notify
     * the adapter or replace it.
     */
    private void clearSelection() {
        selectedNotes.clear();
        SecretNoteAdapter.isSelectionMode = false;
        deleteMenuItem.setVisible(false);
        selectAllMenuItem.setTitle(R.string.select_all);
        addNoteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Asks first; each selected note is then copied to the recycle table with today's date and
     * removed from the notes table.
     */
    public void deleteSelected() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (selectedNotes.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.vault_custom_dialog_delete);
        // The dialog cannot be dismissed from outside, so only cancel or done closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.done).setOnClickListener(v -> {
            // The date is formatted once, so every note deleted in one batch gets the same recycle
            // date.
            String date = new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime());
            for (MSecretNoteDetail note : selectedNotes) {
                note.setRecycleDate(date);
                // Each note is copied to the recycle table before it is deleted from the notes
                // table. setRecycleDate changes the selected object itself.
                navigationHelper.insertSecretNoteToRecycle(note);
                navigationHelper.deleteSecretNote(note.getSecretNoteId());
            }
            Toast.makeText(this, getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // Reloading rebuilds the list from the store and ends selection mode.
            loadNotes();
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_add_note) {
            // Type 0 opens the add screen for a new note.
            startActivity(new Intent(this, CV_Add_Note_Activity_2_0.class).putExtra("type", 0));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.Delete) {
            deleteSelected();
        } else if (id == R.id.Select_all && !notes.isEmpty()) {
            // Select all works as a toggle once every note is selected.
            if (selectedNotes.size() == notes.size()) {
                clearSelection();
            } else {
                selectedNotes.clear();
                selectedNotes.addAll(notes);
                SecretNoteAdapter.isSelectionMode = true;
                deleteMenuItem.setVisible(true);
                selectAllMenuItem.setTitle(R.string.unselect_all);
                addNoteButton.setVisibility(View.GONE);
            }
            // Redraws every row so the checks match the new selection.
            noteAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first Back in selection mode only clears the selection; a second Back leaves the
        // screen.
        if (SecretNoteAdapter.isSelectionMode) {
            clearSelection();
            noteAdapter.notifyDataSetChanged();
        } else {
            // The watcher is stopped before the activity goes, so Home presses are no longer
            // handled.
            homeKeyWatcher.stopWatch();
            super.onBackPressed();
        }
    }
}
