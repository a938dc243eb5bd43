/*
 * Drives a RecyclerView list that mixes hidden audio folders, hidden audio files and ad slots, all
 * kept in one items list, and picks each row's layout from the entry's kind. A tap opens a folder
 * screen or a playback dialog, routed through an interstitial-ad step when ads apply and then
 * through ItemActionCallback; clickMode records which of the two actions the callback should run.
 * Long presses and row menus enter a selection mode that edits the folder activity's static
 * selectedItems list and switches that activity's static toolbar items, so selection state lives
 * there and is shared. The playback dialog owns one MediaPlayer and a repeating progress task,
 * both held in fields so the close, cancel and dismiss paths can stop them.
 */
package app.vault.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Audio_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Audio_Folder_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import ads.config.AdConfig;
import ads.config.AdShimmerHolder;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<MMedia> mediaList;
    /**
     * Rows in display order. Entries that are MMedia become folder or audio rows, and any other
     * object becomes an ad row.
     */
    public ArrayList<Object> items;
    public LayoutInflater inflater;
    /**
     * True while rows are being picked. On the next bind each row hides its more button, and taps
     * toggle selection instead of opening items. It turns off again once the shared selection
     * becomes empty.
     */
    public boolean inSelectionMode = false;
    public boolean hasFolders = false;
    /**
     * Number of folder entries now in the shared selection. While it is at least 1, the move and
     * share actions stay hidden; they are shown again only after it drops below 1.
     */
    public int selectedFolderCount = 0;
    public int pendingCount = 0;
    /**
     * The size a full selection is compared against to flip the select-all menu title. It is set
     * once, in the constructor.
     */
    public int totalCount;
    /**
     * Tells ItemActionCallback which action to run after the ad step: 0 opens the tapped folder
     * and 1 plays the tapped audio file. It must be set before the callback fires, because the
     * callback reads it at that moment, not at tap time.
     */
    public int clickMode = 0;

    /**
     * Player for the open playback dialog. Each dialog opening replaces it with a fresh instance,
     * so only the latest dialog's player is reachable through this field.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Task that moves the seek bar and reposts itself. It is kept as a field so the close, cancel
     * and dismiss paths can remove its pending posts from the handler.
     */
    public Runnable progressUpdater = null;
    /**
     * Elapsed-realtime stamp of the last accepted audio tap. Taps that arrive within one second of
     * it are dropped.
     */
    public long lastClickTime = 0;

    public AudioFolderAdapter(Activity activity, ArrayList<MMedia> mediaList, ArrayList<Object> items, int totalCount) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
        this.totalCount = totalCount;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Close-button path. It removes the pending progress task first, so the loop does not poll a
     * released player. It then stops playback, swallowing the IllegalStateException stop throws in
     * states where stopping is not allowed, releases the player and dismisses the dialog, which
     * also fires the dismiss listener.
     */
    private void releasePlayerAndDismiss(Handler progressHandler, Dialog playerDialog, View view) {
        progressHandler.removeCallbacks(progressUpdater);
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.getLocalizedMessage();
        }
        mediaPlayer.release();
        playerDialog.dismiss();
    }

    /**
     * Splits milliseconds into hours, leftover minutes and leftover seconds, each padded to two
     * digits. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5
     * seconds, so "01:02:05"; 0 gives "00:00:00".
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * In selection mode a tap toggles the folder. Otherwise it sets clickMode to 0 and either goes
     * through the interstitial step, when the user is not ad-free and a network is available, or
     * calls the callback directly so the folder opens with no ad.
     */
    private void onFolderItemClick(final FolderViewHolder holder, final int position, View view) {
        if (inSelectionMode)
            this.toggleFolderSelection(holder, position);
        else {
            clickMode = 0;
            if (!PrefsHelper.getBoolean(PrefKeys.AD_FREE, false) && NetworkUtils.isNetworkAvailable(activity))
                AdManager.showInterstitial(activity, AdConfig.interstitialAudioAd, position, PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_FLAG, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_INTERVAL, 0), true, new ItemActionCallback());
            else
                new ItemActionCallback().onNextSource(position);
        }
    }

    /**
     * A long press starts selection mode, shows delete, hides sort, toggles this folder and
     * rebinds every row so all of them hide their more button. Returning true consumes the press,
     * so no ordinary click follows it.
     */
    private boolean onFolderItemLongClick(final FolderViewHolder holder, final int position, View view) {
        inSelectionMode = true;
        CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
        CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
        this.toggleFolderSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Handles the folder popup. Select acts like a long press, and rename hands the entry to the
     * activity. Delete replaces the shared selection with just this folder, then passes that
     * shared list to the activity's delete dialog, so the dialog sees exactly one entry.
     */
    private boolean onFolderMenuItemClick(final FolderViewHolder holder, final int position, final MMedia item, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.select) {
            inSelectionMode = true;
            CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
            this.toggleFolderSelection(holder, position);
            notifyDataSetChanged();
        } else if (menuItem.getItemId() == R.id.rename)
            ((CV_Audio_Folder_Activity_2_0) activity).showRenameFolderDialog(item);
        else if (menuItem.getItemId() == R.id.delete_folder) {
            CV_Audio_Folder_Activity_2_0.selectedItems.clear();
            CV_Audio_Folder_Activity_2_0.selectedItems.add(item);
            ((CV_Audio_Folder_Activity_2_0) activity).showDeleteFolderDialog(CV_Audio_Folder_Activity_2_0.selectedItems);
        }
        return true;

    }

    /**
     * Builds the row popup from the shared folder menu resource and hides unhide, share and move
     * for folder rows. The popup appears only while nothing is selected, so its actions never mix
     * with an active multi-selection.
     */
    private void showFolderMenu(final FolderViewHolder holder, final int position, final MMedia item, View view) {
        PopupMenu folderPopupMenu = new PopupMenu(activity, view);
        folderPopupMenu.getMenuInflater().inflate(R.menu.folder_rename, folderPopupMenu.getMenu());
        folderPopupMenu.getMenu().findItem(R.id.rename);
        MenuItem menuUnhide = folderPopupMenu.getMenu().findItem(R.id.un_hide_folder);
        MenuItem menuShare = folderPopupMenu.getMenu().findItem(R.id.share);
        MenuItem menuMove = folderPopupMenu.getMenu().findItem(R.id.move_to);
        menuUnhide.setVisible(false);
        menuShare.setVisible(false);
        menuMove.setVisible(false);
        folderPopupMenu.setOnMenuItemClickListener((menuItem) -> onFolderMenuItemClick(holder, position, item, menuItem));
        if (CV_Audio_Folder_Activity_2_0.selectedItems.isEmpty())
            folderPopupMenu.show();
    }


    /**
     * The audio counterpart of a folder tap: clickMode becomes 1, so the callback plays the file.
     * clickMode is set before the one-second check, even when the tap is then dropped.
     */
    private void onAudioItemClick(final AudioViewHolder holder, final int position, View view) {
        if (inSelectionMode)
            this.toggleAudioSelection(holder, position);
        else {
            clickMode = 1;
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                return;

            lastClickTime = SystemClock.elapsedRealtime();
            if (!PrefsHelper.getBoolean(PrefKeys.AD_FREE, false) && NetworkUtils.isNetworkAvailable(activity))
                AdManager.showInterstitial(activity, AdConfig.interstitialAudioAd, position, PrefsHelper.getBoolean(PrefKeys.INTERSTITIAL_FLAG, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_INTERVAL, 0), true, new ItemActionCallback());
            else
                new ItemActionCallback().onNextSource(position);
        }
    }

    /**
     * Starts file selection. It shows the custom action bar and the move, share and delete items,
     * hides sort and unhide, toggles this file into the selection and rebinds every row.
     */
    private boolean onAudioItemLongClick(final AudioViewHolder holder, final int position, View view) {
        inSelectionMode = true;
        CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
        CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
        CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
        CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
        CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
        CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
        this.toggleAudioSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Each action first puts this file into the shared selection, then asks the activity to act.
     * The popup is shown only when the selection is empty, so the toggle here adds the file rather
     * than removing it, and the activity's share, move, unhide or delete starts from a one-item
     * selection.
     */
    private boolean onAudioMenuItemClick(final AudioViewHolder holder, final int position, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.select) {
            inSelectionMode = true;
            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
            CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
            this.toggleAudioSelection(holder, position);
            notifyDataSetChanged();
        } else if (menuItem.getItemId() == R.id.share) {
            // Unlike the other actions, share leaves the toolbar items as they were; only the
            // selection and the rows change.
            inSelectionMode = true;
            this.toggleAudioSelection(holder, position);
            ((CV_Audio_Folder_Activity_2_0) activity).shareSelectedFiles();
            notifyDataSetChanged();
        } else if (menuItem.getItemId() == R.id.move_to) {
            inSelectionMode = true;
            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
            CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
            this.toggleAudioSelection(holder, position);
            ((CV_Audio_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (menuItem.getItemId() == R.id.un_hide_folder) {
            inSelectionMode = true;
            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
            CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
            this.toggleAudioSelection(holder, position);
            ((CV_Audio_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (menuItem.getItemId() == R.id.delete_folder) {
            inSelectionMode = true;
            CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
            CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
            CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
            CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(true);
            this.toggleAudioSelection(holder, position);
            ((CV_Audio_Folder_Activity_2_0) activity).deleteSelectedItems();
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Reuses the folder menu resource with rename hidden. As with folders, the popup appears only
     * while nothing is selected.
     */
    private void showAudioMenu(final AudioViewHolder holder, final int position, View view) {
        PopupMenu audioPopupMenu = new PopupMenu(activity, view);
        audioPopupMenu.getMenuInflater().inflate(R.menu.folder_rename, audioPopupMenu.getMenu());
        audioPopupMenu.getMenu().findItem(R.id.rename).setVisible(false);
        audioPopupMenu.setOnMenuItemClickListener((menuItem) -> onAudioMenuItemClick(holder, position, menuItem));
        if (CV_Audio_Folder_Activity_2_0.selectedItems.isEmpty())
            audioPopupMenu.show();
    }

    /**
     * Switches between playing and paused and swaps the icon to show what the next tap will do:
     * pause while playing, play while paused. A start that throws IllegalStateException is
     * swallowed, so the icon stays on play.
     */
    private void togglePlayPause(ImageView pauseButton, View view) {
        if (!mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.start();
                pauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
            } catch (IllegalStateException e) {
                e.getLocalizedMessage();
            }
        } else {
            mediaPlayer.pause();
            pauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        }
    }

    /**
     * Runs when the dialog is cancelled. It stops the progress loop and frees the player. The
     * broad catch covers a player that another path has already stopped or released.
     */
    private void onPlayerDialogCancel(Handler progressHandler, DialogInterface dialog) {
        try {
            progressHandler.removeCallbacks(progressUpdater);
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * The same cleanup on dismissal. It also runs after the close button has already released the
     * player, and the catch absorbs the exception that stopping a released player throws.
     */
    private void onPlayerDialogDismiss(Handler progressHandler, DialogInterface dialog) {
        try {
            progressHandler.removeCallbacks(progressUpdater);
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Tells the user the file cannot be played. Returning false marks the error as unhandled, and
     * by the MediaPlayer contract the player then calls its completion listener; none is set here.
     */
    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity, activity.getString(R.string.audio_not_supported), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Opens a playback dialog for the audio entry at position. It builds the views, prepares and
     * starts a new player on the stored file, then wires a once-a-second progress loop,
     * play/pause, seeking and the cleanup listeners.
     */
    public void showSongPlayDialog(int position) {
        final Handler progressHandler = new Handler();
        MMedia item = (MMedia) items.get(position);
        Dialog playerDialog = new Dialog(activity);
        playerDialog.setContentView(R.layout.custom_song_play_dialog);
        // Makes the window full width and transparent, so the layout's own background gives the
        // dialog its shape.
        if (playerDialog.getWindow() != null) {
            playerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            playerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView songName = playerDialog.findViewById(R.id.song_title_name);
        final ImageView pauseButton = playerDialog.findViewById(R.id.play_pause_btn);
        ImageView closeButton = playerDialog.findViewById(R.id.close_dialog);
        final SeekBar songProgressBar = playerDialog.findViewById(R.id.song_duration);
        mediaPlayer = new MediaPlayer();

        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();

        songName.setText(item.getOldFileName());
        // The playable file is at newPath/newFileName, while the title shows the old file name. If
        // the file is missing, the player is never given a source, nothing plays and the button
        // shows the play icon.
        File file = new File(item.getNewPath() + "/" + item.getNewFileName());
        if (file.exists()) {
            try {
                mediaPlayer.setDataSource(item.getNewPath() + "/" + item.getNewFileName());
                // prepare runs synchronously on the calling thread, so start can follow straight
                // away; an IOException skips start and leaves the play icon.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));

        if (mediaPlayer.isPlaying())
            pauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
        else
            pauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);

        // Each run copies the current position and the duration, both in milliseconds, into the
        // seek bar, then reposts itself one second later. The bar's range therefore equals the
        // track length: a 180,000 ms track gives max 180,000, and its midpoint is 90,000. If
        // reading the player throws, the repost is skipped and the loop ends; otherwise a cleanup
        // path must remove it.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        songProgressBar.setProgress(mediaPlayer.getCurrentPosition());
                        songProgressBar.setMax(mediaPlayer.getDuration());
                    }
                    progressHandler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        };

        // Runs the first update at once. Later runs come from progressHandler, which was created
        // on the calling thread's looper.
        activity.runOnUiThread(progressUpdater);
        closeButton.setOnClickListener((view) -> releasePlayerAndDismiss(progressHandler, playerDialog, view));

        pauseButton.setOnClickListener((view) -> togglePlayPause(pauseButton, view));

        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only echoes the value into the bar; the player itself is moved when the drag ends.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                songProgressBar.setProgress(progress);
            }

            // Playback pauses while the thumb is dragged, and the icon switches to play.
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
                pauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            // When the drag ends, the bar value, which is in milliseconds because max came from
            // getDuration, becomes the seek target and playback resumes.
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    mediaPlayer.start();
                    pauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
                } catch (IllegalStateException e) {
                    e.getLocalizedMessage();
                }
            }
        });

        playerDialog.setOnCancelListener((dialog) -> onPlayerDialogCancel(progressHandler, dialog));

        // No dialog is shown over a finishing activity; the player is freed right away instead.
        if (!activity.isFinishing())
            playerDialog.show();
        else
            onPlayerDialogDismiss(progressHandler, playerDialog);

        // The dismiss listener is attached after show, so it fires on any later dismissal,
        // including the close button and a cancel, which also dismisses.
        playerDialog.setOnDismissListener((dialog) -> onPlayerDialogDismiss(progressHandler, dialog));

    }


    /**
     * Gets control back from the interstitial step, or directly when no ad is shown, and performs
     * the action clickMode selects for the tapped position.
     */
    public class ItemActionCallback implements AdManager.InterstitialCallback {

        public ItemActionCallback() {
        }

        @Override
        public void onNextSource(int position) {
            // Mode 0 opens the folder screen. It passes the entry's encrypted child folder name as
            // the path and its display name as the title.
            if (clickMode == 0) {
                MMedia item = (MMedia) items.get(position);
                Intent intent = new Intent(activity, CV_Audio_Activity_2_0.class);
                intent.putExtra("folderPath", item.getChildFolderEncryptName());
                intent.putExtra("folderShowName", item.getChildFolderShowName());
                activity.startActivity(intent);
            } else
                showSongPlayDialog(position);
        }

        /**
         * When no interstitial was available, it requests a new load, unless the user is ad-free.
         */
        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.AD_FREE, false))
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
        }
    }


    /**
     * Adds the entry at position to the shared selection, or removes it if already present, and
     * updates the row's check icons in place. The floating menu is hidden while toggling. Any
     * exception, such as a cast failure on a non-MMedia entry, is swallowed and the selection is
     * left as it was.
     */
    public void toggleAudioSelection(AudioViewHolder holder, int position) {
        try {
            MMedia item = (MMedia) items.get(position);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Audio_Folder_Activity_2_0.selectedItems.contains(item)) {
                CV_Audio_Folder_Activity_2_0.selectedItems.remove(item);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Audio_Folder_Activity_2_0.selectedItems.add(item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectedIcon.setVisibility(View.GONE);
            }

            // The select-all title flips when the selection size equals totalCount. With
            // totalCount 8, the eighth pick shows unselect all, and removing one shows select all
            // again.
            if (CV_Audio_Folder_Activity_2_0.selectedItems.size() == totalCount)
                CV_Audio_Folder_Activity_2_0.menuSelectAll.setTitle(R.string.unselect_all);
            else
                CV_Audio_Folder_Activity_2_0.menuSelectAll.setTitle(R.string.select_all);


            // An empty selection ends selection mode, restores the sort items, hides the action
            // items and rebinds all rows so their more buttons return.
            if (CV_Audio_Folder_Activity_2_0.selectedItems.size() == 0) {
                inSelectionMode = false;
                CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(true);
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }



    /**
     * Folder version of the toggle. It also keeps selectedFolderCount in step, because any
     * selected folder hides move and share.
     */
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Audio_Folder_Activity_2_0.selectedItems.contains(items.get(position))) {
                CV_Audio_Folder_Activity_2_0.selectedItems.remove(items.get(position));

                // The count drops only when the removed entry is a folder, since the decrement
                // sits after the type check. Example: select two folders (count 2), deselect one
                // (count 1, still hidden), then deselect the other (count 0, move and share shown
                // again).
                if (item.getIsDirectory() == MMedia.DIR_FOLDER && --selectedFolderCount < 1) {
                    CV_Audio_Folder_Activity_2_0.menuMove.setVisible(true);
                    CV_Audio_Folder_Activity_2_0.menuShare.setVisible(true);
                    CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                    CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(true);
                }

                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Audio_Folder_Activity_2_0.selectedItems.add(item);
                // Adding a folder hides move, share, unhide and the custom action bar. A negative
                // count is reset to 0 first, so counting restarts from zero.
                if (item.getIsDirectory() == MMedia.DIR_FOLDER) {
                    if (selectedFolderCount < 0)
                        selectedFolderCount = 0;
                    selectedFolderCount++;
                    CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                    CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                    CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                    CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                }
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectedIcon.setVisibility(View.GONE);
            }

            if (CV_Audio_Folder_Activity_2_0.selectedItems.size() == totalCount)
                CV_Audio_Folder_Activity_2_0.menuSelectAll.setTitle(R.string.unselect_all);
            else
                CV_Audio_Folder_Activity_2_0.menuSelectAll.setTitle(R.string.select_all);


            if (CV_Audio_Folder_Activity_2_0.selectedItems.size() == 0) {
                inSelectionMode = false;
                CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                CV_Audio_Folder_Activity_2_0.menuSortName.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuSortSize.setVisible(true);
                CV_Audio_Folder_Activity_2_0.menuSortDate.setVisible(true);
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }


    @Override
    public int getItemCount() {
        // One row per entry, ad slots included.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for folder entries, 0 for any other MMedia and 3 for anything else, which
        // becomes an ad row. onCreateViewHolder sends every code other than 0 and 1 to the ad
        // layout.
        if (items.get(position) instanceof MMedia)
            return ((MMedia) items.get(position)).getIsDirectory() == MMedia.DIR_FOLDER ? 1 : 0;

        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click and menu lambdas below capture this bind-time copy of the position.
        int pos = position;
        if (getItemViewType(pos) == 1) {
            hasFolders = true;
            MMedia item = (MMedia) items.get(pos);
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.titleView.setText(item.getChildFolderShowName());
            folderHolder.titleView.setVisibility(View.VISIBLE);

            // The count is the number of entries in the folder's encrypted directory under the
            // audio root; for example, three entries give "3 files". listFiles returns null when
            // that path is missing or is not a directory, and the text then keeps whatever it
            // showed before.
            File childFolder = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + item.getChildFolderEncryptName());
            File[] childFiles = childFolder.listFiles();
            if (childFiles != null) {
                try {
                    int fileCount = childFiles.length;
                    folderHolder.countView.setText(fileCount + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            folderHolder.itemView.setOnClickListener((view) -> onFolderItemClick(folderHolder, pos, view));

            folderHolder.itemView.setOnLongClickListener((view) -> onFolderItemLongClick(folderHolder, pos, view));

            // The check state is redrawn from the shared selection on every bind, so recycled rows
            // show the state of their new entry.
            if (CV_Audio_Folder_Activity_2_0.selectedItems.contains(items.get(pos))) {
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.unselectedIcon.setVisibility(View.VISIBLE);
            }

            // Outside selection mode the unselected marker is also hidden, so the row shows the
            // more button and no checkbox.
            if (inSelectionMode) {
                folderHolder.moreButton.setVisibility(View.GONE);
            } else {
                folderHolder.moreButton.setVisibility(View.VISIBLE);
                folderHolder.unselectedIcon.setVisibility(View.GONE);
            }
            folderHolder.moreButton.setOnClickListener((view) -> showFolderMenu(folderHolder, pos, item, view));

        } else if (getItemViewType(pos) == 0) {
            MMedia item = (MMedia) items.get(pos);
            AudioViewHolder audioHolder = (AudioViewHolder) holder;
            Bitmap thumbnail = null;
            try {
                // Album art embedded in the file becomes the thumbnail. A file with no art leaves
                // thumbnail null, and if reading fails the bundled music image is decoded instead.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(item.getNewPath() + "/" + item.getNewFileName());
                byte[] data = mmr.getEmbeddedPicture();
                mmr.release();
                if (data != null)
                    thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
                thumbnail = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.music);
            }
            Glide.with(this.activity).asBitmap().load(thumbnail).placeholder(R.drawable.music).into(audioHolder.thumbnail);

            // Duration defaults to 0, shown as 00:00:00, when the metadata cannot be read or
            // parsed. The retriever is released in finally on both paths.
            int duration = 0;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                Uri uri = Uri.parse(item.getNewPath() + "/" + item.getNewFileName());
                mmr.setDataSource(this.activity, uri);
                duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            audioHolder.titleView.setText(item.getOldFileName());
            audioHolder.lengthView.setText(formatDuration(Long.parseLong(String.valueOf(duration))));

            audioHolder.itemView.setOnClickListener((view) -> onAudioItemClick(audioHolder, pos, view));

            audioHolder.itemView.setOnLongClickListener((view) -> onAudioItemLongClick(audioHolder, pos, view));

            if (CV_Audio_Folder_Activity_2_0.selectedItems.contains(item)) {
                audioHolder.selectedIcon.setVisibility(View.VISIBLE);
                audioHolder.unselectedIcon.setVisibility(View.GONE);
            } else {
                (audioHolder).selectedIcon.setVisibility(View.GONE);
                (audioHolder).unselectedIcon.setVisibility(View.VISIBLE);
            }

            if (inSelectionMode) {
                audioHolder.moreButton.setVisibility(View.GONE);
            } else {
                audioHolder.moreButton.setVisibility(View.VISIBLE);
                audioHolder.unselectedIcon.setVisibility(View.GONE);
            }

            // The menu button is bound even while it is hidden in selection mode, so it works
            // again as soon as selection ends.
            audioHolder.moreButton.setOnClickListener((view) -> showAudioMenu(audioHolder, pos, view));

        } else if (getItemViewType(pos) == 3) {
            AdShimmerHolder adHolder = (AdShimmerHolder) holder;
            // An ad row collapses its shimmer when the user is ad-free or offline. Otherwise a
            // native ad is requested into the row's container, with the items list and position
            // passed along, but only when the configured list-ad source equals the expected name.
            // Any other value also collapses the shimmer.
            if (PrefsHelper.getBoolean(PrefKeys.AD_FREE, false) || !NetworkUtils.isNetworkAvailable(activity)) {
                adHolder.shimmerView.setVisibility(View.GONE);
            } else {
                if (AdConfig.nativeAudioFolderListAd.equals("Google"))
                    AdManager.loadRecyclerNativeAd(activity, adHolder.adContainer, adHolder.shimmerView, AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeAudioFolderListAd,
                            R.layout.top_on_50dp, items, position, null);
                else {
                    adHolder.shimmerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Maps the codes from getItemViewType to layouts: 1 is the folder row, 0 is the audio row
        // and anything else is the ad shimmer row.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.vault_single_item_photo, parent, false);
            return new FolderViewHolder(view);
        } else if (viewType == 0) {
            view = inflater.inflate(R.layout.hide_audio_list, parent, false);
            return new AudioViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdShimmerHolder(v);
        }
    }

    /**
     * Looks up the folder row's views once, when the holder is created, so binding only sets
     * values.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView titleView, countView;
        public ImageView selectedIcon, unselectedIcon, moreButton;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            countView = itemView.findViewById(R.id.folder_item_count);
        }
    }

    /**
     * Audio row views. As an inner class, each holder keeps a reference to its adapter.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView titleView, lengthView;
        public ImageView selectedIcon, unselectedIcon, moreButton;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            titleView = itemView.findViewById(R.id.tv_audio_title);
            lengthView = itemView.findViewById(R.id.tv_audio_length);
            moreButton = itemView.findViewById(R.id.more);
        }
    }


}
