/*
 * Lists a folder's hidden videos in a RecyclerView. One items list holds both kinds of row:
 * entries that are MMedia become video rows, and any other entry becomes an ad row. Each video row
 * shows a thumbnail, the old file name, the size on disk and a duration read from the stored file.
 * A tap on a row either toggles selection or opens the player. Selection state lives in static
 * fields of CV_Videos_Activity_2_0 (selectedItems, the menu items and the floating menu), which
 * this adapter reads on bind and changes in toggleSelection. Ad rows ask AdManager to fill them
 * and remove themselves from items when loading fails.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_VideoPlayer_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Videos_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FolderVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Display order for every row, videos and ad placeholders mixed; each position handled by this
     * adapter is an index into this list.
     */
    public ArrayList<Object> items;
    /**
     * Only the folder's videos. The player receives this list, and the select-all title compares
     * the selection size against it.
     */
    public ArrayList<MMedia> folderVideos;
    /**
     * Switches taps from opening a video to toggling selection. Long-press and popup actions set
     * it, and toggleSelection clears it when the selection becomes empty.
     */
    public boolean selectionMode = false;
    /**
     * Incremented once per video-row bind, starting from -1, so it reads 0 after the first bind.
     */
    public int bindCount = -1;

    public FolderVideoAdapter(Activity activity, ArrayList<Object> items, ArrayList<MMedia> folderVideos) {
        this.activity = activity;
        this.items = items;
        this.folderVideos = folderVideos;
    }

    /**
     * Divides by 1024 for each unit and picks the largest unit whose value is strictly above 1,
     * printed with two decimals. Example: 1,572,864 bytes gives 1536 KB and 1.5 MB; the GB value
     * is below 1, so the result is "1.50 MB". Exactly 1024 bytes gives a KB value of 1, which is
     * not above 1, so the result is "1024.00 Bytes". Zero and negative sizes also fall through to
     * Bytes.
     */
    public static String formatSize(long size) {

        double sizeInKb = (double) size / 1024;
        double sizeInMb = sizeInKb / 1024;
        double sizeInGb = sizeInMb / 1024;
        double sizeInTerra = sizeInGb / 1024;
        DecimalFormat dec = new DecimalFormat("0.00");
        String stringSize = null;
        if (sizeInTerra > 1) {
            stringSize = dec.format(sizeInTerra).concat(" TB");
        } else if (sizeInGb > 1) {
            stringSize = dec.format(sizeInGb).concat(" GB");
        } else if (sizeInMb > 1) {
            stringSize = dec.format(sizeInMb).concat(" MB");
        } else if (sizeInKb > 1) {
            stringSize = dec.format(sizeInKb).concat(" KB");

        } else {
            stringSize = dec.format((double) size).concat(" Bytes");
        }
        return stringSize;
    }

    @Override
    public int getItemCount() {
        // Counts ad placeholders too, because they sit in the same list as the videos.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is not an instance of MMedia, so a slot that AdManager has set to null is
        // treated as an ad row.
        if (items.get(position) instanceof MMedia) {
            return 0; // Media item
        } else {
            return 2; // Ad item
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder class must match the layout, because AdHolder and FolderVideoHolder look up
        // their views by ids in these layouts.
        if (viewType == 0) { // Media view type
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_single_item_video, parent, false);
            return new FolderVideoHolder(view);
        } else { // Ad view type
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_shimmer_google_150, parent, false);
            return new AdHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            MMedia item = (MMedia) items.get(position);

            final FolderVideoHolder vhItem = (FolderVideoHolder) holder;
            // The thumbnail, the size and the duration all use the stored path newPath + "/" +
            // newFileName, while the label shows the old file name. Setting the text selected lets
            // a marquee-ellipsized TextView scroll.
            Glide.with(activity).load(item.getNewPath() + "/" + item.getNewFileName()).into(vhItem.thumbnail);
            vhItem.nameText.setText(item.getOldFileName());
            vhItem.nameText.setSelected(true);

            File file = new File(item.getNewPath() + "/" + item.getNewFileName());
            // File.length() returns 0 for a missing file, so such a row shows "0.00 Bytes".
            long fileSize = file.length();
            vhItem.sizeText.setText(formatSize(fileSize));
            bindCount++;

            // Both listeners capture the position as it was bound and pass it to the handlers
            // below.
            vhItem.itemView.setOnClickListener(v -> onItemClick(vhItem, position, v));
            vhItem.itemView.setOnLongClickListener(v -> onItemLongClick(vhItem, position, v));

            // The icons follow membership in the shared static selection list, so a recycled view
            // shows the right state for whichever item it is bound to.
            if (CV_Videos_Activity_2_0.selectedItems.contains(item)) {
                vhItem.selectedIcon.setVisibility(View.VISIBLE);
                vhItem.unselectIcon.setVisibility(View.GONE);
            } else {
                vhItem.selectedIcon.setVisibility(View.GONE);
                vhItem.unselectIcon.setVisibility(View.VISIBLE);
            }

            // In selection mode the overflow button is hidden. Outside selection mode the unselect
            // icon is hidden as well.
            if (selectionMode) {
                vhItem.moreButton.setVisibility(View.GONE);
            } else {
                vhItem.moreButton.setVisibility(View.VISIBLE);
                vhItem.unselectIcon.setVisibility(View.GONE);
            }

            // showPopupMenu opens the menu only while the shared selection is empty.
            vhItem.moreButton.setOnClickListener(view -> showPopupMenu(vhItem, position, view));

            // The duration is read from the file on every bind, on the calling thread. Any failure
            // leaves time null and the row shows the zero placeholder. The stream and the
            // retriever are closed after the read.
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            String time = null;
            try (FileInputStream inputStream = new FileInputStream(item.getNewPath() + "/" + item.getNewFileName())) {
                metaRetriever.setDataSource(inputStream.getFD());
                time = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                try {
                    metaRetriever.release();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // The duration metadata is a string of milliseconds, which is parsed and passed to
            // NetworkUtils.formatDuration.
            if (time == null) {
                vhItem.durationText.setText("00:00:00");
            } else {
                vhItem.durationText.setText(NetworkUtils.formatDuration(Long.parseLong(time)));
            }
        } else if (getItemViewType(position) == 2) {

            // Ads load only when the IS_IN_APP_AD preference is false and a network is available.
            // Otherwise the row stays in items with its shimmer hidden.
            if (!PrefsHelper.getBoolean(PrefKeys.IS_IN_APP_AD, false) && NetworkUtils.isNetworkAvailable(activity)) {

                // A native ad is requested only when the configured source equals the literal
                // checked here. Any other source hides the shimmer.
                if (AdConfig.nativeVideoListAd.equals("Google")) {
                    AdHolder vhAd = (AdHolder) holder;
                    // The entry is kept so that onFailed can find the row again with indexOf (by
                    // equals) instead of relying on the bound position.
                    final Object adItem = items.get(position);
                    AdManager.loadRecyclerNativeAd(
                            activity,
                            vhAd.adContainer,
                            vhAd.shimmerContainer,
                            AdConfig.nativeGoogleId1,
                            AdConfig.nativeGoogleId2,
                            AdConfig.nativeGoogleId3,
                            AdConfig.nativeVideoListAd,
                            R.layout.top_on_150dp,
                            items,
                            position,
                            new AdManager.NativeCallback() {
                                // On success this adapter does nothing more; the container and
                                // shimmer were already handed to AdManager.
                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onFailed() {
                                    // On a failed ad load the placeholder row is removed from
                                    // items. Every later position shifts down by one, so the range
                                    // after it is marked changed.
                                    // AdManager may already have put null in the slot.
                                    int index = items.indexOf(adItem);
                                    if (index < 0) {
                                        index = items.indexOf(null);
                                    }
                                    // If neither the entry nor a null is present, nothing is
                                    // removed and the adapter is not notified.
                                    if (index < 0) {
                                        return;
                                    }
                                    items.remove(index);
                                    notifyItemRemoved(index);
                                    notifyItemRangeChanged(index, getItemCount());
                                }
                            }
                    );

                } else {
                    AdHolder vhAd = (AdHolder) holder;
                    vhAd.shimmerContainer.setVisibility(View.GONE);
                }
            } else {
                AdHolder vhAd = (AdHolder) holder;
                vhAd.shimmerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In selection mode a tap toggles the row. Otherwise the player is opened: with ads enabled
     * and a network available, the tap first goes through AdManager.showInterstitial with a
     * FolderClickCallback. Without ads, the callback's onNextSource is called directly, so both
     * paths launch the player in the same way.
     */
    private void onItemClick(FolderVideoHolder holder, int position, View view) {
        if (selectionMode) {
            toggleSelection(holder, position);
        } else {
            if (!PrefsHelper.getBoolean(PrefKeys.IS_IN_APP_AD, false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitial(
                        activity,
                        AdConfig.interstitialVideoListAd,
                        position,
                        PrefsHelper.getBoolean(PrefKeys.IS_LOADER_AD, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.LOADER_TIMER, 0),
                        true,
                        new FolderClickCallback()
                );
            } else {
                FolderClickCallback callback = new FolderClickCallback();
                callback.onNextSource(position);
            }
        }
    }

    // Callback class for interstitial ad
    public class FolderClickCallback implements AdManager.InterstitialCallback {
        public FolderClickCallback() {
        }

        /**
         * When the IS_IN_APP_AD preference is false, requests a fresh interstitial load with the
         * configured ids and timer.
         */
        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.IS_IN_APP_AD, false)) {
                AdManager.loadInterstitial(
                        activity,
                        AdConfig.interstitialGoogleId1,
                        AdConfig.interstitialGoogleId2,
                        AdConfig.interstitialGoogleId3,
                        AdConfig.interstitialTimer
                );
            }
        }

        @Override
        public void onNextSource(int position) {
            Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
            intent.putExtra("videoPath", ((MMedia) items.get(position)).getNewPath() + "/" + ((MMedia) items.get(position)).getNewFileName());
            intent.putExtra("position", position);
            intent.putExtra("videoDataList", folderVideos);
            activity.startActivity(intent);
        }
    }

    /**
     * Enters selection mode, toggles this row, and redraws every row so they all switch to
     * selection icons and hide the overflow button. Returning true consumes the long press.
     */
    private boolean onItemLongClick(FolderVideoHolder holder, int position, View view) {
        selectionMode = true;
        toggleSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * The menu is built from folder_rename with rename hidden. It is shown only when nothing is
     * selected, so during a selection the overflow button opens nothing.
     */
    private void showPopupMenu(FolderVideoHolder holder, int position, View view) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(holder, position, item));
        if (CV_Videos_Activity_2_0.selectedItems.isEmpty()) {
            popupMenu.show();
        }
    }


    /**
     * Each action enters selection mode and toggles this row before calling the activity, so the
     * activity finds this video in selectedItems. The popup opens only with an empty selection, so
     * the toggle here adds the row. Unmatched ids still return true.
     */
    private boolean onMenuItemClick(FolderVideoHolder holder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectionMode = true;
            toggleSelection(holder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            selectionMode = true;
            toggleSelection(holder, position);
            ((CV_Videos_Activity_2_0) activity).shareSelectedVideos();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            selectionMode = true;
            toggleSelection(holder, position);
            ((CV_Videos_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            selectionMode = true;
            toggleSelection(holder, position);
            ((CV_Videos_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            selectionMode = true;
            toggleSelection(holder, position);
            ((CV_Videos_Activity_2_0) activity).showDeleteDialog();
            notifyDataSetChanged();
        }
        return true;
    }


    /**
     * Flips this item's membership in the shared selectedItems list and updates the row icons and
     * the activity's menu. Adding shows move, share and delete and hides unhide and sort-by. An
     * empty selection ends selection mode, restores the sort items and the floating menu, and
     * redraws. Any exception ends the method, so the steps after the failing one do not run.
     */
    public void toggleSelection(FolderVideoHolder holder, int position) {
        try {
            MMedia item = (MMedia) items.get(position);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // Hidden on every toggle; it is shown again only when the selection becomes empty,
            // further down.
            CV_Videos_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            if (CV_Videos_Activity_2_0.selectedItems.contains(item)) {
                CV_Videos_Activity_2_0.selectedItems.remove(item);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Videos_Activity_2_0.selectedItems.add(item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectIcon.setVisibility(View.GONE);
                CV_Videos_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                CV_Videos_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.moveMenuItem.setVisible(true);
                CV_Videos_Activity_2_0.shareMenuItem.setVisible(true);
                CV_Videos_Activity_2_0.deleteMenuItem.setVisible(true);
                CV_Videos_Activity_2_0.sortByMenuItem.setVisible(false);
            }

            // The count is compared with folderVideos, not items, so ad rows are not counted.
            // Example: 5 videos and 1 ad row with 5 selected gives unselect_all.
            if (CV_Videos_Activity_2_0.selectedItems.size() == folderVideos.size()) {
                CV_Videos_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Videos_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }

            if (CV_Videos_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Videos_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Videos_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Videos_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.selectMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.moveMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Videos_Activity_2_0.sortByMenuItem.setVisible(true);
                CV_Videos_Activity_2_0.sortNameMenuItem.setVisible(true);
                CV_Videos_Activity_2_0.sortSizeMenuItem.setVisible(true);
                CV_Videos_Activity_2_0.sortDateMenuItem.setVisible(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds the ad container and shimmer from ad_shimmer_google_150. findViewById returns null for
     * any id that the layout lacks.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;
        public ShimmerFrameLayout shimmerContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.linear_ad_150);
            shimmerContainer = itemView.findViewById(R.id.shimmer_container_150);
        }
    }

    /**
     * Caches the row views of ly_single_item_video once per holder, so binding does not search the
     * view tree again.
     */
    public class FolderVideoHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView sizeText;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public ImageView moreButton;

        public FolderVideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.itemThumbnail);
            durationText = itemView.findViewById(R.id.itemLength);
            nameText = itemView.findViewById(R.id.itemDisplayName);
            sizeText = itemView.findViewById(R.id.itemSize);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
        }
    }
}
