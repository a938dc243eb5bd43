/*
 * Shows a RecyclerView list that mixes hidden audio files (MMedia entries) with native ad slots.
 * Audio rows show embedded album art, the title and the duration. Tapping a row, after an optional
 * interstitial, opens a dialog that plays the file with a MediaPlayer and a seek bar. Long-press
 * and the overflow menu switch to multi-select, which stores picks in the audio activity's static
 * selectedItems and toggles that activity's static menu items and floating button. The adapter
 * holds one mediaPlayer and one progressRunnable in fields, so each play dialog replaces them, and
 * the close, cancel and dismiss handlers act on whatever those fields hold.
 */
package app.vault.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Audio_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.ads.AdManager;
import ads.config.AdConfig;
import ads.config.AdShimmerHolder;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * True while taps toggle selection instead of opening the player. Long-press and the menu
     * actions set it, and only toggleSelection clears it, once the selection is empty.
     */
    public boolean multiSelectMode = false;
    /**
     * Only its size is read here: it is compared with the selection size to choose the select-all
     * title.
     */
    public ArrayList<MMedia> mediaList;
    /**
     * Backing list for every position: MMedia entries are audio rows, and any other object is an
     * ad slot.
     */
    public ArrayList<Object> items;
    /**
     * elapsedRealtime of the last accepted tap outside multi-select, used to drop taps that come
     * within 1000 ms of it.
     */
    public long lastClickTime;
    /**
     * Player of the most recent play dialog; each call to showPlayDialog overwrites it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Seek-bar refresher of the latest dialog; the cleanup handlers remove whatever runnable is
     * stored here.
     */
    public Runnable progressRunnable;
    public int pendingPosition = 0;

    public AudioAdapter(Activity activity, ArrayList<Object> items, ArrayList<MMedia> mediaList) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
    }

    // 0 = audio row, 2 = native ad row
    @Override
    public int getItemViewType(int position) {
        // Any object that is not an MMedia, whatever its class, is rendered as an ad slot.
        if (items.get(position) instanceof MMedia) {
            return 0;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 2, so every non-zero type gets the shimmer ad holder.
        if (viewType == 0) {
            return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hide_audio_list, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdShimmerHolder(view);
        }
    }

    /**
     * In multi-select a tap only toggles the row. Otherwise taps are debounced: with lastClickTime
     * 5000 and a tap at 5600, the gap of 600 is under 1000 and the tap is dropped. An accepted tap
     * opens the player through AudioAdCallback, either directly or after AdManager's interstitial.
     */
    private void handleItemClick(AudioViewHolder viewHolder, int position, View view) {
        if (multiSelectMode) {
            toggleSelection(viewHolder, position);
        } else {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // Updated only for accepted taps, so taps in multi-select never move the debounce
            // window.
            lastClickTime = SystemClock.elapsedRealtime();

            // With ads removed or no network, the callback runs at once and playback does not wait
            // on any ad.
            if (PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false) || !NetworkUtils.isNetworkAvailable(activity)) {
                new AudioAdCallback().onNextSource(position);
            } else {
                // The enable flag and the interval come from prefs, with defaults false and 0. The
                // row position goes to AdManager together with the callback, whose onNextSource
                // takes a position.
                AdManager.showInterstitial(activity, AdConfig.interstitialAudioAd, position,
                        PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_ENABLED, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.INTERSTITIAL_INTERVAL, 0),
                        true,
                        new AudioAdCallback());
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this needs a thread with a Looper,
     * which the direct tap path provides. The cast below requires items at position to be an
     * MMedia.
     */
    public void showPlayDialog(int position) {
        Handler handler = new Handler();
        MMedia mMedia = (MMedia) items.get(position);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        // Full-width, wrap-height window with a transparent background, so only the layout's own
        // drawing shows.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView songTitle = dialog.findViewById(R.id.song_title_name);
        ImageView playPauseBtn = dialog.findViewById(R.id.play_pause_btn);
        ImageView closeDialog = dialog.findViewById(R.id.close_dialog);
        SeekBar seekBar = dialog.findViewById(R.id.song_duration);
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        songTitle.setText(mMedia.getOldFileName());
        // Plays from the hidden location newPath + "/" + newFileName; the old file name is used
        // only as the displayed title.
        File audioFile = new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName());
        // If the file is missing or prepare throws, the player is never started and the button
        // below shows the play icon.
        if (audioFile.exists()) {
            try {
                mediaPlayer.setDataSource(mMedia.getNewPath() + "/" + mMedia.getNewFileName());
                // prepare() is synchronous and blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
        // The icon shows whether start actually succeeded.
        if (mediaPlayer.isPlaying()) {
            playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24);
        } else {
            playPauseBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
        // refreshes the seek bar once a second
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Max is reset to the duration on each tick, so progress and max are both in
                    // milliseconds. For example, at 30000 of 180000 ms the thumb sits one sixth
                    // along.
                    if (mediaPlayer != null) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        seekBar.setMax(mediaPlayer.getDuration());
                    }
                    // Reposts itself every 1000 ms until removed. If a player call throws, for
                    // example after release, the catch skips the repost and the loop ends.
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        };
        // The first refresh runs on the UI thread; later refreshes come from handler.
        activity.runOnUiThread(progressRunnable);
        closeDialog.setOnClickListener(v -> closePlayer(handler, dialog, v));
        playPauseBtn.setOnClickListener(v -> togglePlayPause(playPauseBtn, v));
        // Dragging does not seek live: playback pauses when the touch starts and jumps only when
        // the thumb is released.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar changedBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
                playPauseBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Progress maps straight to milliseconds because max is the duration. Playback
                    // resumes after the drag even if it was paused before.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    mediaPlayer.start();
                    playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24);
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
            }
        });
        // Covers back press or an outside touch. Dialog.cancel also dismisses, so onPlayerDismiss
        // runs after this.
        dialog.setOnCancelListener(cancelledDialog -> onPlayerCancel(handler, cancelledDialog));
        // Skipping show while the activity is finishing avoids a window leak. In that case the
        // player is released instead.
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            onPlayerDismiss(handler, dialog);
        }
        // Close, cancel and dismiss can all fire for one dialog, for example close followed by the
        // dismiss it triggers. The second stop and release land in try/catch blocks.
        dialog.setOnDismissListener(dismissedDialog -> onPlayerDismiss(handler, dismissedDialog));
    }

    /**
     * Receives AdManager's result: onNextSource opens the player for the given row, and onNoAd
     * requests a new interstitial load unless ads are removed.
     */
    public class AudioAdCallback implements AdManager.InterstitialCallback {
        public AudioAdCallback() {}

        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false)) {
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2,
                        AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
            }
        }

        @Override
        public void onNextSource(int position) {
            showPlayDialog(position);
        }
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it goes on to call an
     * OnCompletionListener. None is set here.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity, activity.getString(R.string.audio_not_supported), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The refresher is removed before release so it does not poll a released player. stop throws
     * on a player that never prepared, and that is swallowed.
     */
    private void closePlayer(Handler handler, Dialog dialog, View v) {
        handler.removeCallbacks(progressRunnable);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.getLocalizedMessage();
        }
        // Sits outside the try, so it runs even when stop threw.
        mediaPlayer.release();
        // Dismissing here triggers onPlayerDismiss for this dialog.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * start on a player that never prepared throws IllegalStateException. The catch leaves the
     * icon unchanged.
     */
    private void togglePlayPause(ImageView playPauseBtn, View v) {
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.start();
                playPauseBtn.setImageResource(R.drawable.ic_baseline_pause_24);
            } catch (IllegalStateException e) {
                e.getLocalizedMessage();
            }
        } else {
            mediaPlayer.pause();
            playPauseBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
    }

    /**
     * Stop and release share one try, so if stop throws, release is skipped in this handler.
     */
    private void onPlayerCancel(Handler handler, DialogInterface dialog) {
        try {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Final cleanup for every way the dialog closes. showPlayDialog also calls it directly when
     * the activity is finishing.
     */
    private void onPlayerDismiss(Handler handler, DialogInterface dialog) {
        try {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Adds or removes the item at position in items from the shared selection and switches the
     * activity menu between selection and normal layouts. When the selection empties, it leaves
     * multi-select and rebinds all rows. position must point at an MMedia, or the cast throws and
     * is swallowed.
     */
    public void toggleSelection(AudioAdapter.AudioViewHolder viewHolder, int position) {
        try {
            MMedia media = (MMedia) items.get(position);
            // Set visible first and then corrected by the branch below.
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            // Hidden on every toggle and shown again only when the selection becomes empty.
            CV_Audio_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            // contains and remove use MMedia equality, so a duplicate or equal entry counts as the
            // same pick.
            if (CV_Audio_Activity_2_0.selectedItems.contains(media)) {
                CV_Audio_Activity_2_0.selectedItems.remove(media);
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Audio_Activity_2_0.selectedItems.add(media);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);

                // Adding a pick switches to the selection menu: custom action bar view on, delete,
                // share and unhide shown, move and sort hidden.
                CV_Audio_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
                CV_Audio_Activity_2_0.menuMove.setVisible(false);
                CV_Audio_Activity_2_0.menuDelete.setVisible(true);
                CV_Audio_Activity_2_0.menuShare.setVisible(true);
                CV_Audio_Activity_2_0.menuUnhide.setVisible(true);
                CV_Audio_Activity_2_0.menuSortBy.setVisible(false);
            }

            // For example, with 5 items in mediaList and 5 selected the title becomes unselect
            // all; with 4 selected it stays select all.
            if (CV_Audio_Activity_2_0.selectedItems.size() == mediaList.size()) {
                CV_Audio_Activity_2_0.menuSelectAll.setTitle(R.string.unselect_all);
            } else {
                CV_Audio_Activity_2_0.menuSelectAll.setTitle(R.string.select_all);
            }

            // When the selection is empty, multi-select ends, the normal menu is restored, and
            // every row is rebound so check icons hide and more buttons return.
            if (CV_Audio_Activity_2_0.selectedItems.size() == 0) {
                multiSelectMode = false;

                CV_Audio_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                CV_Audio_Activity_2_0.menuMove.setVisible(false);
                CV_Audio_Activity_2_0.menuSelect.setVisible(false);
                CV_Audio_Activity_2_0.menuDelete.setVisible(false);
                CV_Audio_Activity_2_0.menuShare.setVisible(false);
                CV_Audio_Activity_2_0.menuDeleteSweep.setVisible(false);
                CV_Audio_Activity_2_0.menuUnhide.setVisible(false);
                CV_Audio_Activity_2_0.menuSortBy.setVisible(true);
                CV_Audio_Activity_2_0.menuSortName.setVisible(true);
                CV_Audio_Activity_2_0.menuSortSize.setVisible(true);
                CV_Audio_Activity_2_0.menuSortDate.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or an unset static menu item, is swallowed
            // here.
            e.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Embedded album art is decoded per bind on the UI thread. If a file has no art, thumbnail
        // stays null and Glide shows the music placeholder. The music drawable is used directly
        // only when reading the file throws.
        if (getItemViewType(position) == 0) {
            // The path is the same newPath + "/" + newFileName that the player uses.
            MMedia media = (MMedia) items.get(position);
            AudioViewHolder viewHolder = (AudioViewHolder) holder;
            Bitmap thumbnail = null;
            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(media.getNewPath() + "/" + media.getNewFileName());
                byte[] art = metaRetriever.getEmbeddedPicture();
                // The retriever is released before decoding, because only the byte array is
                // needed.
                metaRetriever.release();
                if (art != null) {
                    thumbnail = BitmapFactory.decodeByteArray(art, 0, art.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only this path decodes the music drawable itself; a missing picture leaves
                // thumbnail null.
                thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music);
            }
            Glide.with(activity)
                    .asBitmap()
                    .load(thumbnail)
                    .placeholder(R.drawable.music).into(viewHolder.thumbnail);

            // A second retriever reads the duration through a Uri parsed from the plain path. If
            // that fails or the key is absent, durationMillis stays 0, and 0 is what gets
            // formatted.
            Uri uri = null;
            int durationMillis = 0;
            try {
                uri = Uri.parse(media.getNewPath() + "/" + media.getNewFileName());
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(activity, uri);
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.release();
                if (durationStr != null) {
                    durationMillis = Integer.parseInt(durationStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.titleText.setText(media.getOldFileName());
            // The int duration is converted to a long through its string form before formatting.
            viewHolder.lengthText.setText(NetworkUtils.formatDuration(Long.parseLong(String.valueOf(durationMillis))));

            // The listeners capture the position at bind time. notifyDataSetChanged rebinds them
            // after a selection change.
            viewHolder.itemView.setOnClickListener(v -> handleItemClick(viewHolder, position, v));
            viewHolder.itemView.setOnLongClickListener(v -> handleItemLongClick(viewHolder, position, v));

            // The check icon follows selectedItems on every bind, so recycled rows show the
            // correct state.
            if (CV_Audio_Activity_2_0.selectedItems.contains(media)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.unselectIcon.setVisibility(View.GONE);
            } else {
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }

            // Outside multi-select the empty-circle icon is always hidden and the more button
            // shown; in multi-select the more button is hidden.
            if (multiSelectMode) {
                viewHolder.moreIcon.setVisibility(View.GONE);
            } else {
                viewHolder.unselectIcon.setVisibility(View.GONE);
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
            }

            viewHolder.moreIcon.setOnClickListener(v -> showPopupMenu(viewHolder, position, v));

        } else if (getItemViewType(position) == 2) {
            // Ad slots collapse when ads are removed, when offline, or when the network is not
            // "Google". Otherwise a native ad is loaded into the frame, with items and position
            // passed along.
            if (PrefsHelper.getBoolean(PrefKeys.REMOVE_ADS, false) || !NetworkUtils.isNetworkAvailable(activity)) {
                ((AdShimmerHolder) holder).adContainer.setVisibility(View.GONE);
            } else if (AdConfig.adNetwork.equals("Google")) {
                AdManager.loadRecyclerNativeAd(activity, ((AdShimmerHolder) holder).adFrame, ((AdShimmerHolder) holder).adContainer,
                        AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                        AdConfig.adNetwork, R.layout.top_on_50dp, items, position, null);
            } else {
                ((AdShimmerHolder) holder).adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enters multi-select, toggles this row, then rebinds all rows. Returning true consumes the
     * long press.
     */
    private boolean handleItemLongClick(AudioViewHolder viewHolder, int position, View v) {
        multiSelectMode = true;
        toggleSelection(viewHolder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Reuses the folder menu with rename hidden, and shows it only when nothing is selected.
     */
    private void showPopupMenu(AudioViewHolder viewHolder, int position, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.rename).setVisible(false);

        popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(viewHolder, position, item));

        if (CV_Audio_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * The menu only opens with an empty selection, so toggleSelection here always adds this row.
     * Each action then selects it in multi-select before calling the matching activity method.
     */
    private boolean handleMenuItem(AudioViewHolder viewHolder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            multiSelectMode = true;
            toggleSelection(viewHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            multiSelectMode = true;
            toggleSelection(viewHolder, position);
            ((CV_Audio_Activity_2_0) activity).shareFiles();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            multiSelectMode = true;
            toggleSelection(viewHolder, position);
            ((CV_Audio_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            multiSelectMode = true;
            toggleSelection(viewHolder, position);
            ((CV_Audio_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            multiSelectMode = true;
            toggleSelection(viewHolder, position);
            ((CV_Audio_Activity_2_0) activity).showDeleteDialog();
            notifyDataSetChanged();
        }
        // Returns true for every item, including ids not matched above.
        return true;
    }

    /**
     * Caches the row's views once per inflated layout so binding avoids repeated lookups.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public ImageView moreIcon;
        public TextView titleText;
        public TextView lengthText;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_audio_title);
            lengthText = itemView.findViewById(R.id.tv_audio_length);
            moreIcon = itemView.findViewById(R.id.more);
        }
    }
}
