/*
 * Binds a mixed RecyclerView list of folder entries, video files and ad slots, choosing a row kind
 * for each element of items and inflating a matching holder for it. Folder and video rows read
 * their selected state from the static selectedMedia collection on CV_Video_Folder_Activity_2_0
 * and toggle it on tap or long-press, switching that activity's static menu items, action bar and
 * floating menu as the selection gains or loses entries. Opening an item first sets openMode, then
 * passes an index to ItemOpenHandler, either directly or through AdManager.showInterstitial, and
 * the handler starts the player or the folder screen. Several handlers cast activity to
 * CV_Video_Folder_Activity_2_0 and touch its static menu fields with no null checks.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_VideoPlayer_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Video_Folder_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Videos_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.ads.AdManager;
import ads.config.AdConfig;
import ads.config.AdShimmerHolder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VaultMediaAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor from the hosting activity and reused for every folder and
     * video row.
     */
    public LayoutInflater inflater;
    /**
     * Display list indexed by adapter position: MMedia elements become folder or video rows, and
     * any other object becomes an ad row.
     */
    public ArrayList<Object> items;
    /**
     * Serves as context for Glide, menus and intents, and is cast to CV_Video_Folder_Activity_2_0
     * for rename, move, share, unhide and delete dialogs.
     */
    public Activity activity;
    /**
     * While true, taps toggle selection instead of opening, and every more button is hidden;
     * long-press or the Select menu sets it, and an emptied selection clears it.
     */
    public boolean selectionMode = false;
    /**
     * Becomes true once any folder row is bound and is never reset by this adapter.
     */
    public boolean hasFolders = false;
    /**
     * Compared with the selection size after each toggle to choose the select-all menu title.
     */
    public int allItemCount;
    /**
     * Number of folders currently selected through toggleFolderSelection; it is clamped to zero
     * before each increment.
     */
    public int selectedFolderCount = 0;
    /**
     * List handed to the video player; its indices differ from items indices, because items also
     * holds folders and ads.
     */
    public ArrayList<MMedia> videoList = new ArrayList<>();

    /**
     * Keeps the given lists by reference, so later changes the caller makes to them appear after
     * the next notify.
     */
    public VaultMediaAdapter3(Activity activity, ArrayList<MMedia> videoList, ArrayList<Object> items, int allItemCount) {
        this.activity = activity;
        this.items = items;
        this.videoList = videoList;
        this.allItemCount = allItemCount;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Caches the views of one vault_single_item_photo row so binding only sets their values.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public ImageView selectedIcon, unselectIcon;
        public ImageView moreButton;
        public TextView folderTitle, itemCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            folderTitle = itemView.findViewById(R.id.tv_folder_title);
            itemCount = itemView.findViewById(R.id.folder_item_count);

        }
    }

    /**
     * Caches the views of one vault_video_item_layout row; its ids carry a 1 suffix, except the
     * shared more id.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView thumbnail;
        public TextView lengthText;
        public TextView nameText;
        public TextView sizeText;
        public ImageView selectedIcon, unselectIcon;
        public ImageView moreButton;


        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.itemThumbnail1);
            lengthText = itemView.findViewById(R.id.itemLength1);
            nameText = itemView.findViewById(R.id.itemDisplayName1);
            sizeText = itemView.findViewById(R.id.itemSize1);
            selectedIcon = itemView.findViewById(R.id.iv_selected1);
            unselectIcon = itemView.findViewById(R.id.iv_unselect1);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    public int mediaCount = 0;
    // 0 = open a video, 1 = open a folder
    public int openMode = 0;


    @Override
    public int getItemCount() {
        // Counts ad slots as well as media, since every element of items occupies a row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-MMedia element gets type 3; onCreateViewHolder sends every type other than 0 and
        // 1 to the ad shimmer layout.
        if (items.get(position) instanceof MMedia) {
            if (((MMedia) items.get(position)).getIsDirectory() == MMedia.DIR_FOLDER) {
                return 1; // View type for folders
            } else {
                return 0; // View type for files
            }
        } else {
            return 3; // View type for ad items
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row kind is recomputed on each branch test, so the holder cast below must match the type
        // onCreateViewHolder built for this position.
        if (getItemViewType(position) == 1) {
            // Only raised here and never lowered, so it stays true even after the folders leave
            // items.
            hasFolders = true;
            MMedia item = (MMedia) items.get(position);
            FolderViewHolder folderHolder = (FolderViewHolder) holder;

            // Set folder information
            folderHolder.folderTitle.setText(item.getChildFolderShowName());
            folderHolder.folderTitle.setVisibility(View.VISIBLE);

            // Folder contents live under FileUtils.VIDEO_FILE, in a subdirectory named by the
            // folder's encrypted name.
            File folder = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + item.getChildFolderEncryptName());

            File[] files = folder.listFiles();
            // File.listFiles returns null when the path is not a readable directory; the count
            // text is then left as the recycled holder last had it.
            if (files != null) {
                try {
                    // Counts every directory entry, subdirectories included.
                    int fileCount = files.length;
                    folderHolder.itemCount.setText(fileCount + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set click listeners for folder
            folderHolder.itemView.setOnClickListener(v -> onFolderClick(folderHolder, position, v));
            folderHolder.itemView.setOnLongClickListener(v -> onFolderLongClick(folderHolder, position, v));

            // Update selection status for folder
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.unselectIcon.setVisibility(View.GONE);
            } else {
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.unselectIcon.setVisibility(View.VISIBLE);
            }

            // Show/hide more button based on selection mode
            if (selectionMode) {
                folderHolder.moreButton.setVisibility(View.GONE);
            } else {
                // Hiding unselectIcon here overrides the visibility chosen just above, so the
                // empty circle only appears during selection mode.
                folderHolder.moreButton.setVisibility(View.VISIBLE);
                folderHolder.unselectIcon.setVisibility(View.GONE);
            }

            // Set more button click listener for folder
            folderHolder.moreButton.setOnClickListener(v -> showFolderMenu(folderHolder, position, item, v));

        } else if (getItemViewType(position) == 0) {
            MMedia item = (MMedia) items.get(position);
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Load video thumbnail
            Glide.with(activity).load(item.getNewPath() + "/" + item.getNewFileName()).into(videoHolder.thumbnail);

            // Set video information
            videoHolder.nameText.setText(item.getOldFileName());
            File videoFile = new File(item.getNewPath() + "/" + item.getNewFileName());
            // File.length gives 0 for a missing file, so a lost video shows a zero size instead of
            // failing.
            videoHolder.sizeText.setText(NetworkUtils.formatFileSize(videoFile.length()));

            // Update selection status for video
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(item)) {
                videoHolder.selectedIcon.setVisibility(View.VISIBLE);
                videoHolder.unselectIcon.setVisibility(View.GONE);
            } else {
                videoHolder.selectedIcon.setVisibility(View.GONE);
                videoHolder.unselectIcon.setVisibility(View.VISIBLE);
            }

            // Show/hide more button based on selection mode
            if (selectionMode) {
                videoHolder.moreButton.setVisibility(View.GONE);
            } else {
                videoHolder.moreButton.setVisibility(View.VISIBLE);
                videoHolder.unselectIcon.setVisibility(View.GONE);
            }

            // Get video length
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String durationStr = null;
            try (FileInputStream videoStream = new FileInputStream(item.getNewPath() + "/" + item.getNewFileName())) {
                retriever.setDataSource(videoStream.getFD());
                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
            } catch (Exception e) {
                String error = e.getMessage();
            }
            // Null covers both an unreadable file and a file without duration metadata, and both
            // show 00:00:00.
            if (durationStr == null) {
                videoHolder.lengthText.setText("00:00:00");
            } else {
                // The metadata value is in milliseconds, so 3723000 is shown as 01:02:03.
                long durationMillis = Long.parseLong(durationStr);
                videoHolder.lengthText.setText(formatDuration(durationMillis));
            }

            // Set click listeners for video
            videoHolder.itemView.setOnClickListener(v -> onVideoClick(videoHolder, position, v));
            videoHolder.itemView.setOnLongClickListener(v -> onVideoLongClick(videoHolder, position, v));
            videoHolder.moreButton.setOnClickListener(v -> showVideoMenu(videoHolder, position, v));
        } else if (getItemViewType(position) == 3) {
            // Ad slots collapse to nothing when the ads-removed preference is set or no network is
            // available.
            if (PrefsHelper.getBoolean(PrefKeys.adsRemovedKey, false) || !NetworkUtils.isNetworkAvailable(activity)) {
                ((AdShimmerHolder) holder).shimmerView.setVisibility(View.GONE);
            } else {
                // Only one configured network value loads a native ad into the slot; any other
                // value hides the shimmer placeholder.
                if (AdConfig.nativeVideoListAd.equals("Google")) {
                    AdManager.loadRecyclerNativeAd(activity, ((AdShimmerHolder) holder).adContainer, ((AdShimmerHolder) holder).shimmerView,
                            AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3, AdConfig.nativeVideoListAd, R.layout.top_on_50dp, items, position, null);
                } else {
                    ((AdShimmerHolder) holder).shimmerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reuses the folder_rename menu but hides unhide, share and move, leaving rename, select and
     * delete for a folder.
     */
    private void showFolderMenu(FolderViewHolder holder, int position, MMedia currentItem, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        MenuItem rename = popupMenu.getMenu().findItem(R.id.rename);
        MenuItem unHideItem = popupMenu.getMenu().findItem(R.id.un_hide_folder);
        MenuItem shareItem = popupMenu.getMenu().findItem(R.id.share);
        MenuItem moveItem = popupMenu.getMenu().findItem(R.id.move_to);
        unHideItem.setVisible(false);
        shareItem.setVisible(false);
        moveItem.setVisible(false);
        popupMenu.setOnMenuItemClickListener(item -> onFolderMenuItemClick(holder, position, currentItem, item));
        // The menu is shown only while nothing is selected, so a delete choice acts on this folder
        // alone.
        if (CV_Video_Folder_Activity_2_0.selectedMedia.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * Enters selection mode from a long-press; returning true consumes the event, so the normal
     * click handler does not also run.
     */
    private boolean onFolderLongClick(FolderViewHolder holder, int position, View v) {
        selectionMode = true;
        CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
        toggleFolderSelection(holder, position);
        // A full rebind hides the more button on every row now that selectionMode is true.
        notifyDataSetChanged();
        return true;
    }

    /**
     * Handles the folder popup; every choice returns true to mark the click as handled.
     */
    private boolean onFolderMenuItemClick(FolderViewHolder holder, int position, MMedia currentItem, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
            toggleFolderSelection(holder, position);
            notifyDataSetChanged();

        } else if (item.getItemId() == R.id.rename) {
            ((CV_Video_Folder_Activity_2_0) activity).showRenameDialog(currentItem);


        } else if (item.getItemId() == R.id.delete_folder) {
            // Clearing first makes the recycle dialog receive a one-element list holding only this
            // folder.
            CV_Video_Folder_Activity_2_0.selectedMedia.clear();
            CV_Video_Folder_Activity_2_0.selectedMedia.add(currentItem);
            ((CV_Video_Folder_Activity_2_0) activity).showRecycleDialog(CV_Video_Folder_Activity_2_0.selectedMedia);
        }
        return true;
    }

    /**
     * Outside selection mode, a tap opens the folder by its adapter position, which
     * ItemOpenHandler reads from items because openMode is 1.
     */
    private void onFolderClick(FolderViewHolder holder, int position,View v) {
        if (selectionMode) {
            toggleFolderSelection(holder, position);
        } else {
            openMode = 1;
            // With ads removed or no network, the folder opens at once instead of waiting on an
            // interstitial callback.
            if (PrefsHelper.getBoolean(PrefKeys.adsRemovedKey, false) || !NetworkUtils.isNetworkAvailable(activity)) {
                new ItemOpenHandler().onNextSource(position);
            } else {
                AdManager.showInterstitial(activity, AdConfig.interstitialAudioAd, position, PrefsHelper.getBoolean(PrefKeys.showLoaderKey, false),
                        R.layout.ad_loader_dialog,PrefsHelper.getInt(PrefKeys.adRequestCountKey, 0) ,true, new ItemOpenHandler());
            }

        }
    }


    /**
     * Same menu resource as folders with rename hidden, so a video offers select, share, move,
     * unhide and delete.
     */
    private void showVideoMenu(VideoViewHolder holder, int position, View v) {
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
        popupMenu.setOnMenuItemClickListener(item -> onVideoMenuItemClick(holder, position, item));
        if (CV_Video_Folder_Activity_2_0.selectedMedia.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * A tap toggles selection in selection mode, otherwise it finds this video's index in
     * videoList and opens the player there.
     */
    private void onVideoClick(VideoViewHolder holder, int position,View v) {
        if (selectionMode) {
            toggleVideoSelection(holder, position);
        } else {
            openMode = 0;
            // Paths are compared as directory plus stored file name, built the same way as in each
            // videoList entry.
            String clickVideoPath = ((MMedia) items.get(position)).getNewPath() + "/" + ((MMedia) items.get(position)).getNewFileName();
            int videoIndex = 0;
            // If no path matches, videoIndex stays 0 and the first video in videoList
            // opens; with duplicate paths the last match wins.
            if (videoList != null && videoList.size() > 0) {
                String databasePath;
                // Example: items = [folder, ad, videoA] and videoList = [videoA]; clicking
                // position 2 gives videoIndex 0.
                for (int k = 0; k < videoList.size(); k++) {
                    databasePath = videoList.get(k).getNewPath() + "/" + videoList.get(k).getNewFileName();
                    if (databasePath.equals(clickVideoPath)) {
                        videoIndex = k;
                    }
                }
            }
            // The videoList index, not the adapter position, is handed on, because openMode 0
            // reads from videoList.
            if (PrefsHelper.getBoolean(PrefKeys.adsRemovedKey, false) || !NetworkUtils.isNetworkAvailable(activity)) {
                new ItemOpenHandler().onNextSource(videoIndex);
            } else {
                AdManager.showInterstitial(activity, AdConfig.interstitialAudioAd, videoIndex, PrefsHelper.getBoolean(PrefKeys.showLoaderKey, false),
                        R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.adRequestCountKey, 0), true, new ItemOpenHandler());
            }
        }
    }

    /**
     * Receives AdManager's interstitial callbacks and reads openMode only when a callback fires,
     * so the index it gets must fit the list chosen for that mode.
     */
    public class ItemOpenHandler implements AdManager.InterstitialCallback {
        @Override
        public void onNextSource(int position) {
            if (openMode == 0) {
                if (videoList != null && videoList.size() > 0) {
                    // Index into videoList; the size check only guards against an empty list.
                    MMedia currentItem = videoList.get(position);
                    Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
                    intent.putExtra("videoPath", currentItem.getNewPath() + "/" + currentItem.getNewFileName());
                    intent.putExtra("position", position);
                    // The player gets the whole list plus the start index, so it can move to other
                    // videos.
                    intent.putExtra("videoDataList", videoList); // Pass the video list
                    activity.startActivity(intent);
                }
            } else {
                // Bounds check on items, since folder opens pass an adapter position.
                if (items != null && position < items.size()) {
                    MMedia currentItem = (MMedia) items.get(position);
                    Intent intent = new Intent(activity, CV_Videos_Activity_2_0.class);
                    // The next screen receives both the encrypted directory name and the display
                    // name.
                    intent.putExtra("folderPath", currentItem.getChildFolderEncryptName());
                    intent.putExtra("folderShowName", currentItem.getChildFolderShowName());
                    activity.startActivity(intent);
                }
            }
        }

        /**
         * When no interstitial was ready, another is requested unless ads are removed, so a later
         * open may show one.
         */
        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.adsRemovedKey, false)) {
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
            }
        }
    }


    /**
     * Adds or removes the folder at position in the shared selection, keeps selectedFolderCount in
     * step, then updates the select-all title and leaves selection mode on an empty selection.
     */
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        MMedia media = (MMedia) items.get(position);

        try {
            // The check icon is shown before the branch runs, and each branch then sets the final
            // icon state.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Video_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);



            // Membership is tested on the element in items, while the add below uses the same
            // object through media.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                CV_Video_Folder_Activity_2_0.selectedMedia.remove(items.get(position));
                if (media.getIsDirectory() == MMedia.DIR_FOLDER) {
                    selectedFolderCount--;
                    // Check if any folder is still selected
                    if (selectedFolderCount < 1) {
                        CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                        CV_Video_Folder_Activity_2_0.moveItem.setVisible(true);
                        CV_Video_Folder_Activity_2_0.shareItem.setVisible(true);
                        CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
                    }
                }
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Video_Folder_Activity_2_0.selectedMedia.add(media);
                if (media.getIsDirectory() == MMedia.DIR_FOLDER) {
                    // Resetting a negative count keeps later increments from starting below zero.
                    if (selectedFolderCount < 0) {
                        selectedFolderCount = 0;
                    }
                    selectedFolderCount = selectedFolderCount + 1;
                    // While any folder is selected, move, share and unhide are hidden and the
                    // custom action bar view is turned off.
                    CV_Video_Folder_Activity_2_0.moveItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.shareItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                }
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectIcon.setVisibility(View.GONE);

            }


            // With allItemCount 5, selecting the fifth item sets the title to unselect all, and
            // removing one sets it back to select all.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == allItemCount) {
                CV_Video_Folder_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Video_Folder_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }
            // An empty selection restores the normal menu: selection-only items are hidden, select
            // and the three sort items shown, and all rows rebound.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == 0) {
                selectionMode = false;
                CV_Video_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.selectItem.setVisible(true);
                CV_Video_Folder_Activity_2_0.shareItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.moveItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.deleteItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Video_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Video_Folder_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Any exception is swallowed, so the rest of the toggle is skipped without notice and
            // the UI may be only partly updated.
            String localizedMessage = e.getLocalizedMessage();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds with no 24-hour wrap, so 90061000 gives
     * 25:01:01.
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * A long-press on a video enters selection mode with move, share and delete visible, then
     * selects it; returning true consumes the event.
     */
    private boolean onVideoLongClick(VideoViewHolder holder, int position, View v) {
        selectionMode = true;
        CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
        CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.moveItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.shareItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
        toggleVideoSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Each action first makes this video the selection, then calls the activity's matching dialog,
     * which acts on the shared selection; the menu only opens when nothing is selected, so the
     * toggle adds the video.
     */
    private boolean onVideoMenuItemClick(VideoViewHolder holder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.shareItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
            toggleVideoSelection(holder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            // Share toggles the video in and shares it without changing the menu items'
            // visibility.
            selectionMode = true;
            toggleVideoSelection(holder, position);
            ((CV_Video_Folder_Activity_2_0) activity).shareSelected();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            // Move sets up the selection menu before the move dialog opens, so it stays visible
            // after the dialog closes.
            selectionMode = true;
            CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.shareItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
            toggleVideoSelection(holder, position);
            ((CV_Video_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            // Unhide and delete toggle the video before adjusting the menu items, which still
            // makes it the only selected entry.
            selectionMode = true;
            CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            toggleVideoSelection(holder, position);
            CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.shareItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
            ((CV_Video_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            selectionMode = true;
            CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            toggleVideoSelection(holder, position);
            CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Video_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.shareItem.setVisible(true);
            CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
            ((CV_Video_Folder_Activity_2_0) activity).showDeleteDialog();
            notifyDataSetChanged();
        }
        // Returns true for every item, including ids with no branch here.
        return true;
    }


    /**
     * Same flip-and-refresh steps as the folder toggle, without folder counting or any change to
     * move and share visibility.
     */
    public void toggleVideoSelection(VideoViewHolder holder, int position) {
        MMedia mediaFile = (MMedia) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Video_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(mediaFile)) {
                CV_Video_Folder_Activity_2_0.selectedMedia.remove(mediaFile);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Video_Folder_Activity_2_0.selectedMedia.add(mediaFile);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectIcon.setVisibility(View.GONE);
            }

            // Same select-all title rule as for folders, sharing allItemCount.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == allItemCount) {
                CV_Video_Folder_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Video_Folder_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }
            // Deselecting the last video leaves selection mode and rebinds every row, so the more
            // buttons return.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == 0) {
                selectionMode = false;
                CV_Video_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.shareItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.moveItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.selectItem.setVisible(true);
                CV_Video_Folder_Activity_2_0.deleteItem.setVisible(false);
                CV_Video_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Video_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Video_Folder_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Exceptions are swallowed here as well, skipping any remaining steps.
            String localizedMessage = e.getMessage();
        }
    }

    /**
     * Type 1 inflates the folder layout, 0 the video layout, and any other type the ad shimmer;
     * attachToRoot stays false because RecyclerView attaches the rows itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FolderViewHolder(inflater.inflate(R.layout.vault_single_item_photo, parent, false));
        } else if (viewType == 0) {
            return new VideoViewHolder(inflater.inflate(R.layout.vault_video_item_layout, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdShimmerHolder(view);
        }
    }

}
