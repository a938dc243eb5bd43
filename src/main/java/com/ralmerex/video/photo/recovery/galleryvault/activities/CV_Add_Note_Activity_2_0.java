/*
 * A form for writing a new secret note or editing one passed in, which also places an ad above the
 * form. When the user is not premium and a network is available, a native ad is loaded if
 * configured for "Google", and a large banner is used when the native ad fails or is not
 * configured. Saving builds a fresh MSecretNoteDetail stamped with the current date and hands it
 * to the inherited navigationHelper, which updates or inserts it.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MSecretNoteDetail;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.ui.attrs.BaseActivity;
import app.update.AppSetup;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes a new secret note, or edits the one passed in "data" when the "type" extra is 1.
 */
public class CV_Add_Note_Activity_2_0 extends BaseActivity implements View.OnClickListener {
    public EditText titleEditText, noteEditText;
    public Button saveButton;
    public int noteType;
    public MSecretNoteDetail noteDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_v__add__note_);
        AppSetup.init(this);
        setTitle(getString(R.string.add_note));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AdConfig.loadAllAdConfig(this, false);
        LinearLayout linearAd = findViewById(R.id.linear_ad);
        ShimmerFrameLayout shimmerNative = findViewById(R.id.shimmer_native_165);
        ShimmerFrameLayout shimmerBanner = findViewById(R.id.shimmer_banner_165);
        // Premium users and offline devices get no ad, and only the native placeholder needs
        // hiding.
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) || !NetworkUtils.isNetworkAvailable(this)) {
            shimmerNative.setVisibility(View.GONE);
        } else if (AdConfig.nativeSecretNoteAd.equals("Google")) {
            shimmerNative.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(this, linearAd, shimmerNative, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeSecretNoteAd, R.layout.top_on_165dp, new AdManager.NativeCallback() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onFailed() {
                    // On failure the native placeholder is hidden, and a banner is tried only if
                    // one is configured for this screen.
                    shimmerNative.setVisibility(View.GONE);
                    if (AdConfig.bannerSecretNoteAd.equals("Google")) {
                        shimmerBanner.setVisibility(View.VISIBLE);
                        AdManager.loadBannerBiggerThan50(CV_Add_Note_Activity_2_0.this, linearAd, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerSecretNoteAd, null);
                    }
                }
            });
        } else if (AdConfig.bannerSecretNoteAd.equals("Google")) {
            shimmerBanner.setVisibility(View.VISIBLE);
            AdManager.loadBannerBiggerThan50(this, linearAd, shimmerBanner, AdConfig.largeBannerGoogleId1, AdConfig.largeBannerGoogleId2, AdConfig.largeBannerGoogleId3, AdConfig.bannerSecretNoteAd, null);
        }

        titleEditText = findViewById(R.id.et_note_title);
        noteEditText = findViewById(R.id.et_note_data);
        saveButton = findViewById(R.id.btn_note_save);
        saveButton.setOnClickListener(this);

        // Any value other than 1, including the default 0, is treated as a new note.
        noteType = getIntent().getIntExtra("type", 0);
        if (noteType == 1) {
            // Type 1 requires a "data" extra. noteDetail is used again in onClick to keep the
            // note's id.
            noteDetail = (MSecretNoteDetail) getIntent().getSerializableExtra("data");
            titleEditText.setText(noteDetail.getTitle());
            noteEditText.setText(noteDetail.getData());
            saveButton.setText(getString(R.string.update));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title is checked, and a title made of spaces counts as empty. The body may be
        // blank, and the saved title keeps its untrimmed text.
        if (titleEditText.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_note_title), Toast.LENGTH_SHORT).show();
            return;
        }
        MSecretNoteDetail detail = new MSecretNoteDetail();
        detail.setTitle(titleEditText.getText().toString());
        detail.setData(noteEditText.getText().toString());
        // The date is taken at save time, as a two-digit day and month and a four-digit year
        // separated by dots.
        detail.setDate(new SimpleDateFormat("dd.MM.yyyy").format(Calendar.getInstance().getTime()));
        if (noteType == 1) {
            // The detail is a new object, so the existing id is copied over to make the update
            // target the original note.
            detail.setSecretNoteId(noteDetail.getSecretNoteId());
            navigationHelper.updateSecretNote(detail);
            Toast.makeText(this, getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        } else {
            navigationHelper.insertSecretNote(detail);
            Toast.makeText(this, getString(R.string.add_successfully), Toast.LENGTH_SHORT).show();
        }
        // The screen closes after either save, so the list screen reloads in its own onResume.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu item is passed on for further handling.
        return true;
    }
}
