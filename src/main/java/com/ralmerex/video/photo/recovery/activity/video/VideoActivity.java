/*
 * Shows one album of the shared VideoScannerActivity.albums list as date sections and lets the
 * user check videos, then recover or delete them. It reuses the photo screen's layout. onResume
 * fetches the album's list again and either redraws with the current checks, when selectionMode is
 * set, or clears them all, which also redraws. showVideos builds the day-keyed map for
 * DateGroupAdapter, and that adapter's tap callbacks drive updateSelection and with it the action
 * bar. recoverSelected runs VideoRecoveryTask on the checked paths and, on success, updates the
 * album list and opens RestoreCountActivity. Both static flags are shared with other screens.
 */
package com.ralmerex.video.photo.recovery.activity.video;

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
import com.ralmerex.video.photo.recovery.model.photos.VideoModel;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.rating.SortDialog;
import app.ui.attrs.BaseActivity;
import app.update.AppSetup;
import app.update.PrefsHelper;
import app.video.grouped.DateGroupAdapter;
import app.video.grouped.VideoGridAdapter;
import recovery.task.VideoRecoveryTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * One album's videos, grouped by date, where videos are selected to be recovered or deleted. The
 * album is the "value" extra, an index into VideoScannerActivity.albums.
 */
public class VideoActivity extends BaseActivity implements VideoGridAdapter.OnVideoClickListener {
    /**
     * True while a video is checked; PhotoShareActivity clears it, and the checks are then dropped
     * on return.
     */
    public static boolean selectionMode = false;
    /**
     * Set while a recover or delete started here is under way; RestoreCountActivity clears it.
     */
    public static boolean isRestoring = false;
    public int albumPosition;
    public ArrayList<VideoModel> videos;
    public RecyclerView recyclerView;
    public TextView noDataText;
    public CheckBox selectAllChecked, selectAllUnchecked;
    public LinearLayout actionLayout;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by AppSetup.wrapContext before the activity uses it.
        super.attachBaseContext(AppSetup.wrapContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // The value defaults to 0 and indexes the static VideoScannerActivity.albums list, which
        // must still hold that album on every create and resume.
        albumPosition = getIntent().getIntExtra("value", 0);
        recyclerView = findViewById(R.id.rv_date);
        noDataText = findViewById(R.id.tvNoData);
        selectAllChecked = findViewById(R.id.cb_all_checked);
        selectAllUnchecked = findViewById(R.id.cb_all_unchecked);
        actionLayout = findViewById(R.id.ll_action);
        TextView title = findViewById(R.id.toolbar_title);
        // The title is the folder's last path segment, for example "Movies" for a folder ending in
        // "/Movies".
        title.setText(new File(VideoScannerActivity.albums.get(albumPosition).getStr_folder()).getName());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // showVideos is the dialog's callback, so the sections can be regrouped after a sort
        // choice.
        findViewById(R.id.tv_sort).setOnClickListener(v -> new SortDialog().show(this, this::showVideos));
        // Only one of the two boxes is visible at a time. The unchecked box checks all videos, and
        // the checked box clears all.
        selectAllUnchecked.setOnClickListener(v -> setAllChecked(true));
        selectAllChecked.setOnClickListener(v -> setAllChecked(false));
        findViewById(R.id.tv_restore).setOnClickListener(v -> recoverSelected(false));
        findViewById(R.id.tv_delete).setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched on every resume so videos matches the album's current contents.
        videos = VideoScannerActivity.albums.get(albumPosition).getListPhoto();
        if (selectionMode) {
            showVideos();
        } else {
            setAllChecked(false);
        }
    }

    public final void showVideos() {
        // Insertion order makes sections appear in the order their first video appears in videos.
        LinkedHashMap<String, ArrayList<VideoModel>> videosByDate = new LinkedHashMap<>();
        // Keys are whole days in the device locale. Two videos from the same day but at different
        // hours land in one section.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        for (VideoModel video : videos) {
            String date = format.format(new Date(video.getLastModified()));
            if (!videosByDate.containsKey(date)) {
                videosByDate.put(date, new ArrayList<>());
            }
            videosByDate.get(date).add(video);
        }
        // The no-data text shows only for an empty album; the adapter is still replaced.
        noDataText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(new DateGroupAdapter(this, PrefsHelper.getInt("SpanCount", 3), videos, videosByDate,
                new ArrayList<>(videosByDate.keySet()), selectAllChecked, selectAllUnchecked, albumPosition, this));
        // A 0 step counts the stored checks alone, and the action bar follows the result.
        updateSelection(0);
    }

    /**
     * Sets every video's flag, then shows only the box for the new state. The visible checked box
     * always stays checked and the unchecked box stays unchecked. showVideos rebuilds the list and
     * the action bar.
     */
    public final void setAllChecked(boolean checked) {
        for (VideoModel video : videos) {
            video.setIsCheck(checked);
        }
        selectAllChecked.setChecked(true);
        selectAllChecked.setVisibility(checked ? View.VISIBLE : View.GONE);
        selectAllUnchecked.setChecked(false);
        selectAllUnchecked.setVisibility(checked ? View.GONE : View.VISIBLE);
        showVideos();
    }

    /**
     * change is the step the tapped video is about to take, since VideoGridAdapter calls the
     * listener before it flips the video's flag.
     */
    public final void updateSelection(int change) {
        // Adds the pending step to the stored checks. With 4 checked, unchecking one gives -1 + 4
        // = 3, which stays in selection mode. With none checked, checking one gives 1.
        int count = change;
        for (VideoModel video : videos) {
            if (video.getIsCheck()) count++;
        }
        selectionMode = count > 0;
        actionLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelected(View view, VideoModel videoModel, int position) {
        // A checked video is about to become unchecked (-1); an unchecked one is about to become
        // checked (+1).
        updateSelection(videoModel.getIsCheck() ? -1 : 1);
    }

    @Override
    public void onDeselected(View view, VideoModel videoModel, int position) {
        updateSelection(videoModel.getIsCheck() ? -1 : 1);
    }

    public final void showDeleteDialog() {
        // Confirms before the delete path; cancel only dismisses.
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
     * Recovers, or with deleting deletes, the checked videos, then opens the result screen. Deleted
     * videos leave the album, and an album left empty leaves the album list.
     */
    public final void recoverSelected(boolean deleting) {
        // Blocks a second task while one started here is still running.
        if (isRestoring) return;
        isRestoring = true;
        // The selected models are kept so they can be removed from the album after a successful
        // delete; only the paths go to the task.
        ArrayList<VideoModel> selected = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (VideoModel video : videos) {
            if (video.getIsCheck()) {
                selected.add(video);
                paths.add(video.getPathPhoto());
            }
        }
        new VideoRecoveryTask(this, paths, deleting, errorCode -> {
            // On a non-empty error code the flag is released for a retry and the checks stay in
            // place.
            if (!errorCode.isEmpty()) {
                isRestoring = false;
                Toast.makeText(this, R.string.FileDeletedBeforeScan, Toast.LENGTH_LONG).show();
                return;
            }
            // Ensures the next onResume clears every check.
            selectionMode = false;
            if (deleting) {
                videos.removeAll(selected);
                if (videos.isEmpty()) {
                    // Removing by index shifts later albums down one place. Calling finish first
                    // does not stop the result screen from starting below.
                    VideoScannerActivity.albums.remove(albumPosition);
                    finish();
                }
            }
            Intent intent = new Intent(this, RestoreCountActivity.class);
            // Reports how many paths were sent; the label extra names them as videos.
            intent.putExtra("recovered_size", paths.size());
            intent.putExtra("photos", getString(R.string.videos));
            intent.putExtra("delete", deleting);
            intent.putExtra("recover", 2);
            startActivity(intent);
        }).execute();
    }
}
