/*
 * Lists the audio files of one scanned album and lets the user check them, one at a time or with a
 * select-all pair, then hands the checked files to FileTransferTask to recover or delete.
 * showAudios builds the adapter from AudioScannerActivity.scannedAlbums. updateSelection keeps
 * selectionMode, the action bar and the select-all boxes in line with the adapter's count.
 * recoverSelected runs the transfer and opens RestoreCountActivity. The two static flags are
 * shared with other screens: selectionMode decides whether onResume rebuilds the list, and
 * isRestoring blocks a second transfer.
 */
package com.ralmerex.video.photo.recovery.activity.audio;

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
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.activity.RestoreCountActivity;
import com.ralmerex.video.photo.recovery.model.photos.AudioModel;
import com.ralmerex.video.photo.recovery.widgets.WrapContentLinearLayoutManager;

import app.adapter.AudioAdapter;
import app.ui.attrs.BaseActivity;
import app.update.AppSetup;
import recovery.task.FileTransferTask;

import java.io.File;
import java.util.ArrayList;

/**
 * One album's audio files, selected to be recovered or deleted, or opened one at a time. The album
 * is the "value" extra, an index into AudioScannerActivity.scannedAlbums.
 */
public class AudioActivity extends BaseActivity implements AudioAdapter.AudioListener {
    /**
     * True while a file is checked; PhotoShareActivity clears it, and the checks are then dropped
     * on return.
     */
    public static boolean selectionMode = false;
    /**
     * Set while a recover or delete started here is under way; RestoreCountActivity clears it.
     */
    public static boolean isRestoring = false;
    /**
     * An index into scannedAlbums that must stay valid while this screen is open, since each
     * rebuild reads the album again.
     */
    public int albumPosition;
    /**
     * Indexed by adapter position: item clicks and checked positions both read from this list.
     */
    public ArrayList<AudioModel> audios;
    public AudioAdapter adapter;
    public RecyclerView recyclerView;
    public TextView noDataText;
    public CheckBox selectAllChecked, selectAllUnchecked;
    public LinearLayout actionLayout;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen uses the language stored through AppSetup.
        super.attachBaseContext(AppSetup.wrapContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        // A missing extra falls back to the first album.
        albumPosition = getIntent().getIntExtra("value", 0);
        recyclerView = findViewById(R.id.rv_date);
        noDataText = findViewById(R.id.tvNoData);
        selectAllChecked = findViewById(R.id.cb_all_checked);
        selectAllUnchecked = findViewById(R.id.cb_all_unchecked);
        actionLayout = findViewById(R.id.ll_action);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(new File(AudioScannerActivity.scannedAlbums.get(albumPosition).getStr_folder()).getName());
        findViewById(R.id.tv_sort).setVisibility(View.GONE);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        selectAllUnchecked.setOnClickListener(v -> setAllChecked(true));
        selectAllChecked.setOnClickListener(v -> setAllChecked(false));
        findViewById(R.id.tv_restore).setOnClickListener(v -> recoverSelected(false));
        findViewById(R.id.tv_delete).setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume always builds the list. Later resumes rebuild only when selectionMode
        // is off, for example after PhotoShareActivity clears it, which drops the checks. A screen
        // still holding checks keeps its adapter.
        if (adapter == null || !selectionMode) {
            showAudios();
        }
    }

    /**
     * A new adapter starts with nothing checked; its check marks are always shown.
     */
    public final void showAudios() {
        audios = AudioScannerActivity.scannedAlbums.get(albumPosition).getListPhoto();
        ArrayList<File> files = new ArrayList<>();
        for (AudioModel audio : audios) {
            files.add(new File(audio.getPathPhoto()));
        }
        noDataText.setVisibility(audios.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new AudioAdapter(this, files, this);
        adapter.selectionMode = true;
        recyclerView.setAdapter(adapter);
        updateSelection();
    }

    public final void setAllChecked(boolean checked) {
        if (checked) {
            adapter.selectAll();
        } else {
            adapter.resetSelection(1);
        }
        updateSelection();
    }

    public final void updateSelection() {
        int count = adapter.getSelectedCount();
        selectionMode = count > 0;
        actionLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        // The select-all pair shows one box at a time. With 3 of 3 checked, the checked box shows
        // and tapping it unchecks all. With 2 of 3 checked, or none, the unchecked box shows and
        // tapping it checks all.
        boolean all = count > 0 && count == adapter.getItemCount();
        // Both boxes are reset to fixed states on every update, so a tap's own toggle never leaves
        // them out of step with the count.
        selectAllChecked.setChecked(true);
        selectAllChecked.setVisibility(all ? View.VISIBLE : View.GONE);
        selectAllUnchecked.setChecked(false);
        selectAllUnchecked.setVisibility(all ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, File file, int position) {
        Intent intent = new Intent(this, PhotoShareActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("share_visible", true);
        // The position extra indexes into the list sent alongside it.
        intent.putExtra("position", position);
        intent.putExtra("arrayListAudio", audios);
        intent.putExtra("modelAudio", audios.get(position));
        intent.putExtra("type", "audio");
        intent.putExtra("scanPosition", albumPosition);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, File file, int position) {
    }

    @Override
    public void onItemCheck(View view, File file, int position) {
        // Flips one check, then refreshes the action bar and the select-all boxes from the new
        // count.
        adapter.toggleSelection(position);
        updateSelection();
    }

    @Override
    public void onListEmpty() {
    }

    public final void showDeleteDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.delete_item);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.done).setOnClickListener(v -> {
            dialog.dismiss();
            // Deletion reuses the recover path with deleting set to true, and runs only after the
            // dialog's done button.
            recoverSelected(true);
        });
        dialog.show();
    }

    /**
     * Recovers, or with deleting deletes, the checked files, then opens the result screen. Deleted
     * files leave the album, and an album left empty leaves the album list.
     */
    public final void recoverSelected(boolean deleting) {
        // A second tap while a transfer runs is ignored; the flag is cleared here on failure and
        // otherwise by RestoreCountActivity.
        if (isRestoring) return;
        isRestoring = true;
        ArrayList<AudioModel> selected = new ArrayList<>();
        // Checked positions are mapped to models before the task starts, so later changes to the
        // adapter do not change what is sent.
        for (int position : adapter.getSelectedPositions()) {
            selected.add(audios.get(position));
        }
        new FileTransferTask(this, selected, deleting, errorCode -> {
            // A non-empty error code means the transfer failed, for example because a file was
            // removed after the scan; the flag is reset so the user can try again.
            if (!errorCode.isEmpty()) {
                isRestoring = false;
                Toast.makeText(this, R.string.FileDeletedBeforeScan, Toast.LENGTH_LONG).show();
                return;
            }
            // Clearing selectionMode makes the next onResume rebuild the list without checks.
            selectionMode = false;
            if (deleting) {
                // removeAll drops every entry equal to a sent model from this screen's list.
                audios.removeAll(selected);
                if (audios.isEmpty()) {
                    // An emptied album is removed by its index and this screen closes, but the
                    // result screen below is still started.
                    AudioScannerActivity.scannedAlbums.remove(albumPosition);
                    finish();
                }
            }
            Intent intent = new Intent(this, RestoreCountActivity.class);
            // The result screen gets the number of files sent, the media label and whether the
            // action was a delete.
            intent.putExtra("recovered_size", selected.size());
            intent.putExtra("photos", getString(R.string.audio));
            intent.putExtra("delete", deleting);
            intent.putExtra("recover", 2);
            startActivity(intent);
        }).execute();
    }
}
