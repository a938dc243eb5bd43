/*
 * Shows one album of the shared PhotoScannerActivity.albums list as date sections and lets the
 * user check photos, then recover or delete them. onResume fetches the album's list again and,
 * depending on selectionMode, either redraws with the current checks or clears them all, which
 * also redraws. showPhotos builds the day-keyed map for DateAdapter, and the adapter's tap
 * callbacks feed updateSelection, which shows or hides the action bar. recoverSelected hands the
 * checked paths to PhotoRecoverTask and, on success, updates the album list and opens
 * RestoreCountActivity. The static flags are read and cleared by other screens, so their values
 * outlive this activity.
 */
package com.ralmerex.video.photo.recovery.activity.photo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.RestoreCountActivity;
import com.ralmerex.video.photo.recovery.model.photos.PhotoModel;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.rating.SortDialog;
import app.ui.attrs.BaseActivity;
import app.update.AppSetup;
import app.update.PrefsHelper;
import app.video.grouped.DateAdapter;
import app.video.grouped.PhotoAdapter;
import recovery.task.PhotoRecoverTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * One album's photos, grouped by date, where photos are selected to be recovered or deleted. The
 * album is the "value" extra, an index into PhotoScannerActivity.albums.
 */
public class PhotosActivity extends BaseActivity implements PhotoAdapter.PhotoActionListener {
    /**
     * True while a photo is checked; PhotoShareActivity clears it, and the checks are then dropped
     * on return.
     */
    public static boolean selectionMode = false;
    /**
     * Set while a recover or delete started here is under way; RestoreCountActivity clears it.
     */
    public static boolean isRestoring = false;
    public int albumPosition;
    public ArrayList<PhotoModel> photos;
    public RecyclerView recyclerView;
    public TextView noDataText;
    public CheckBox selectAllChecked, selectAllUnchecked;
    public LinearLayout actionLayout;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppSetup.setLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // A missing extra falls back to 0. The value indexes the static albums list, so that list
        // must still hold the album whenever onCreate and onResume run.
        albumPosition = getIntent().getIntExtra("value", 0);
        recyclerView = findViewById(R.id.rv_date);
        noDataText = findViewById(R.id.tvNoData);
        selectAllChecked = findViewById(R.id.cb_all_checked);
        selectAllUnchecked = findViewById(R.id.cb_all_unchecked);
        actionLayout = findViewById(R.id.ll_action);
        TextView title = findViewById(R.id.toolbar_title);
        // The title is the last path segment of the album folder, so a folder ending in
        // "/DCIM/Camera" is titled "Camera".
        title.setText(new File(PhotoScannerActivity.albums.get(albumPosition).getStr_folder()).getName());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // showPhotos is passed as the dialog's callback, so the date sections can be rebuilt from
        // photos after a sort choice.
        findViewById(R.id.tv_sort).setOnClickListener(v -> new SortDialog().show(this, this::showPhotos));
        // The two select-all boxes act as a pair of buttons swapped by visibility. Tapping the
        // unchecked one checks everything, and tapping the checked one clears everything.
        selectAllUnchecked.setOnClickListener(v -> setAllChecked(true));
        selectAllChecked.setOnClickListener(v -> setAllChecked(false));
        findViewById(R.id.tv_restore).setOnClickListener(v -> recoverSelected(false));
        findViewById(R.id.tv_delete).setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume, not once in onCreate, so photos reflects what the
        // album holds now.
        photos = PhotoScannerActivity.albums.get(albumPosition).getListPhoto();
        if (selectionMode) {
            showPhotos();
        } else {
            setAllChecked(false);
        }
    }

    public final void showPhotos() {
        // LinkedHashMap keeps day keys in first-seen order, so sections follow the order of
        // photos. For example, photos dated day A, day B, day A give two sections, A (two photos)
        // then B.
        LinkedHashMap<String, ArrayList<PhotoModel>> photosByDate = new LinkedHashMap<>();
        // Formatting to the day drops the time, so every photo taken on the same calendar day
        // shares one key. Month names follow the device locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        for (PhotoModel photo : photos) {
            // Date(long) reads the value as milliseconds since the epoch.
            String date = format.format(new Date(photo.getLastModified()));
            if (!photosByDate.containsKey(date)) {
                photosByDate.put(date, new ArrayList<>());
            }
            photosByDate.get(date).add(photo);
        }
        // With no photos, the adapter is still set, but with an empty map and key list.
        noDataText.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        // DateAdapter hands its two boxes to PhotoAdapter swapped, so the all-checked box goes first.
        recyclerView.setAdapter(new DateAdapter(this, PrefsHelper.getInt("SpanCount", 3), photos, photosByDate,
                new ArrayList<>(photosByDate.keySet()), selectAllChecked, selectAllUnchecked, albumPosition, this));
        // Passing 0 counts the stored checks with no pending tap. For example, 2 checked photos
        // give a count of 2, and the action bar shows.
        updateSelection(0);
    }

    /**
     * Sets every photo's flag, then fixes both boxes' checked states and shows only the box for
     * the new state. The visible all-checked box is always checked and the all-unchecked box never
     * is. showPhotos then rebuilds the adapter and updates the action bar.
     */
    public final void setAllChecked(boolean checked) {
        for (PhotoModel photo : photos) {
            photo.setIsCheck(checked);
        }
        selectAllChecked.setChecked(true);
        selectAllChecked.setVisibility(checked ? View.VISIBLE : View.GONE);
        selectAllUnchecked.setChecked(false);
        selectAllUnchecked.setVisibility(checked ? View.GONE : View.VISIBLE);
        showPhotos();
    }

    /**
     * change is the step the tapped photo is about to take, since PhotoAdapter calls the listener
     * before it flips the photo's flag.
     */
    public final void updateSelection(int change) {
        // The pending step is added to the stored checks. With 2 photos checked, tapping an
        // unchecked one gives 1 + 2 = 3. Tapping the only checked photo gives -1 + 1 = 0, which
        // ends selection mode.
        int count = change;
        for (PhotoModel photo : photos) {
            if (photo.getIsCheck()) count++;
        }
        selectionMode = count > 0;
        actionLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPhotoSelected(View view, PhotoModel photoModel, int position, ArrayList<PhotoModel> arrayList) {
        // Both callbacks use the same rule: a photo that is checked now is about to be unchecked
        // (-1), and any other photo is about to be checked (+1).
        updateSelection(photoModel.getIsCheck() ? -1 : 1);
    }

    @Override
    public void onPhotoDeselected(View view, PhotoModel photoModel, int position, ArrayList<PhotoModel> arrayList) {
        updateSelection(photoModel.getIsCheck() ? -1 : 1);
    }

    public final void showDeleteDialog() {
        // Cancel only closes the dialog; done closes it and runs the delete path of
        // recoverSelected.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_item);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.done).setOnClickListener(v -> {
            dialog.dismiss();
            recoverSelected(true);
        });
        dialog.show();
    }

    /**
     * Recovers, or with deleting deletes, the checked photos, then opens the result screen. Deleted
     * photos leave the album, and an album left empty leaves the album list.
     */
    public final void recoverSelected(boolean deleting) {
        // Ignores a second tap while a task from this screen is still running.
        if (isRestoring) return;
        isRestoring = true;
        // The models are kept alongside their paths so that, after a delete, the same objects can
        // be removed from the album list.
        ArrayList<PhotoModel> selected = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoModel photo : photos) {
            if (photo.getIsCheck()) {
                selected.add(photo);
                paths.add(photo.getPathPhoto());
            }
        }
        new PhotoRecoverTask(this, paths, deleting, errorCode -> {
            // A non-empty error code resets isRestoring so the user can try again, and leaves the
            // list and the checks as they were.
            if (!errorCode.isEmpty()) {
                isRestoring = false;
                Toast.makeText(this, R.string.FileDeletedBeforeScan, Toast.LENGTH_LONG).show();
                return;
            }
            // Clearing this makes the next onResume drop every check.
            selectionMode = false;
            if (deleting) {
                photos.removeAll(selected);
                if (photos.isEmpty()) {
                    // The album is removed by index, so later albums shift down one place. finish
                    // does not stop this callback, and the result screen still starts.
                    PhotoScannerActivity.albums.remove(albumPosition);
                    finish();
                }
            }
            Intent intent = new Intent(this, RestoreCountActivity.class);
            // The count reported is the number of paths sent to the task.
            intent.putExtra("recovered_size", paths.size());
            intent.putExtra("photos", getString(R.string.photos));
            intent.putExtra("delete", deleting);
            intent.putExtra("recover", 2);
            startActivity(intent);
        }).execute();
    }
}
