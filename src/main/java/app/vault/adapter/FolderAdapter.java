/*
 * Backs a RecyclerView of hidden media items, each row showing a thumbnail loaded from the item's
 * new path and file name, its old file name and its on-disk size. Selection state is split between
 * this adapter's selectionMode flag and the static selectedMedia list on CV_Photos_Activity_2_0,
 * which the activity also reads to share, move, unhide or delete. A tap toggles selection while
 * selecting; otherwise it opens CV_Image_Show_Activity, either directly or through an interstitial
 * whose FolderAdCallback launches the viewer. A long press or a popup menu entry enters selection
 * mode, and toggleSelection rewrites the activity's static menu items to match the selection.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Image_Show_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Photos_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Backing list, indexed by adapter position; the whole list is also handed to the viewer as
     * the "photodata" extra, so the viewer sees the same order.
     */
    public ArrayList<MMedia> mediaItems;
    public Activity activity;
    /**
     * True from the first long press or menu action until toggleSelection empties selectedMedia;
     * onBindViewHolder reads it to hide the more button on every row.
     */
    public boolean selectionMode = false;

    /**
     * The activity must be a CV_Photos_Activity_2_0, because the menu handlers cast the stored
     * Activity back to that type.
     */
    public FolderAdapter(CV_Photos_Activity_2_0 photosActivity, ArrayList<MMedia> fileList) {
        activity = photosActivity;
        mediaItems = fileList;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_imageview_folder, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * Picks the largest unit whose value exceeds 1 and prints two decimals, e.g. 1536 gives kb =
     * 1.5 and "1.50 KB", and 5000000 gives mb ≈ 4.768 and "4.77 MB".
     */
    public static String formatSize(long size) {
        double sz = (double) size;
        double kb = sz / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat df = new DecimalFormat("0.00");
        if (tb > 1) {
            return df.format(tb).concat(" TB");
        } else if (gb > 1) {
            return df.format(gb).concat(" GB");
        } else if (mb > 1) {
            return df.format(mb).concat(" MB");
        } else if (kb > 1) {
            return df.format(kb).concat(" KB");
        } else {
            return df.format(sz).concat(" Bytes");
        }
    }

    private void onItemClick(FolderViewHolder holder, int pos, View view) {
        if (selectionMode) {
            toggleSelection(holder, pos);

            return;
        } else {
            // Open the viewer directly when ads are removed; otherwise show an interstitial first
            if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false) || !NetworkUtils.isNetworkAvailable(activity)) {

                new FolderAdCallback().onNextSource(pos);
            } else {
                // The position is passed to AdManager so that FolderAdCallback.onNextSource
                // receives it back to open the right item.
                AdManager.showInterstitial(activity, AdConfig.INTERSTITIAL_ID, pos,
                        PrefsHelper.getBoolean(PrefKeys.SHOW_AD_LOADER, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.AD_LOADER_DELAY, 0),
                        true,
                        new FolderAdCallback()
                );
            }
        }
    }

    /**
     * Returning true consumes the long press so the click listener does not also fire; if the row
     * was already selected, the toggle removes it and may end selection mode at once.
     */
    private boolean onItemLongClick(FolderViewHolder holder, int pos, View view) {
        selectionMode = true;
        toggleSelection(holder, pos);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Each branch first selects the row so that the activity's shareSelected or dialog acts on it;
     * the popup only opens while nothing is selected, so this toggle always adds rather than
     * removes. Every id, known or not, reports the click as handled.
     */
    private boolean onMenuItemClick(FolderViewHolder holder, int pos, MenuItem menu) {
        if (menu.getItemId() == R.id.select) {
            selectionMode = true;
            toggleSelection(holder, pos);
            notifyDataSetChanged();

        } else if (menu.getItemId() == R.id.share) {
            selectionMode = true;
            toggleSelection(holder, pos);
            ((CV_Photos_Activity_2_0) activity).shareSelected();
            notifyDataSetChanged();

        } else if (menu.getItemId() == R.id.move_to) {
            selectionMode = true;
            toggleSelection(holder, pos);
            ((CV_Photos_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();

        } else if (menu.getItemId() == R.id.un_hide_folder) {
            selectionMode = true;
            toggleSelection(holder, pos);
            ((CV_Photos_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();

        } else if (menu.getItemId() == R.id.delete_folder) {
            selectionMode = true;
            toggleSelection(holder, pos);
            ((CV_Photos_Activity_2_0) activity).showDeleteDialog();
            notifyDataSetChanged();

        }

        return true;
    }

    private void showFolderMenu(FolderViewHolder holder, int pos, View view) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        // The shared folder_rename menu is reused here with renaming hidden for single media
        // items.
        popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
        popupMenu.setOnMenuItemClickListener(menu -> {
            return onMenuItemClick(holder, pos, menu);
        });
        // Showing the menu only with an empty selection keeps the menu actions from mixing with a
        // selection made by hand.
        if (CV_Photos_Activity_2_0.selectedMedia.isEmpty()) popupMenu.show();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        MMedia multimedia = mediaItems.get(position);

        // Thumbnail and size both come from the relocated file, while the title shows the original
        // name.
        Glide.with(activity).load(multimedia.getNewPath() + "/" + multimedia.getNewFileName()).into(holder.thumbnail);

        holder.titleView.setText(multimedia.getOldFileName());
        holder.titleView.setVisibility(View.VISIBLE);
        File file = new File(multimedia.getNewPath() + "/" + multimedia.getNewFileName());

        // File.length returns 0 for a missing file, which formatSize prints as "0.00 Bytes".
        long length = file.length();

        holder.sizeView.setText(formatSize(length));

        // The listeners capture the position at bind time; rows are rebound through
        // notifyDataSetChanged after selection changes.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(holder, position, v);
        });

        holder.itemView.setOnLongClickListener(v -> {
            return onItemLongClick(holder, position, v);
        });

        // Check marks follow membership in the shared selectedMedia list, so selection survives
        // rebinding and scrolling.
        if (CV_Photos_Activity_2_0.selectedMedia.contains(multimedia)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
            holder.uncheckedIcon.setVisibility(View.GONE);
        } else {
            holder.uncheckedIcon.setVisibility(View.VISIBLE);
            holder.checkedIcon.setVisibility(View.GONE);
        }


        // Outside selection mode the unchecked icon is hidden again after the block above, so only
        // selected rows show an icon; inside it every row shows one of the two icons.
        if (selectionMode) {
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.uncheckedIcon.setVisibility(View.GONE);
        }

        holder.moreButton.setOnClickListener(view -> {
            showFolderMenu(holder, position, view);
        });

    }

    /**
     * Adds the item to selectedMedia if absent or removes it if present, updates this row's icons
     * directly, then syncs the activity's static menu items with the new count. Any exception in
     * the body is caught and discarded, keeping whatever changes were made before it.
     */
    public void toggleSelection(FolderViewHolder holder, int pos) {
        try {

            MMedia multimedia = mediaItems.get(pos);

            holder.checkedIcon.setVisibility(View.VISIBLE);
            // The normal actions menu is hidden on every toggle and only shown again below when
            // the selection becomes empty.
            CV_Photos_Activity_2_0.actionsMenu.setVisibility(View.GONE);

            if (CV_Photos_Activity_2_0.selectedMedia.contains(mediaItems.get(pos))) {
                CV_Photos_Activity_2_0.selectedMedia.remove(mediaItems.get(pos));

                holder.checkedIcon.setVisibility(View.GONE);
                holder.uncheckedIcon.setVisibility(View.VISIBLE);

            } else {
                CV_Photos_Activity_2_0.selectedMedia.add(mediaItems.get(pos));

                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.uncheckedIcon.setVisibility(View.GONE);

                // Switch the activity's menu into selection mode
                CV_Photos_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                CV_Photos_Activity_2_0.unhideItem.setVisible(false);
                CV_Photos_Activity_2_0.moveItem.setVisible(true);
                CV_Photos_Activity_2_0.shareItem.setVisible(true);
                CV_Photos_Activity_2_0.deleteItem.setVisible(true);
                CV_Photos_Activity_2_0.sortByItem.setVisible(false);
            }

            // When every item is selected, e.g. 3 of 3, the select-all entry offers to unselect
            // instead.
            if (CV_Photos_Activity_2_0.selectedMedia.size() == mediaItems.size()) {
                CV_Photos_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Photos_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }

            // Nothing selected any more: leave selection mode and restore the normal menu
            if (CV_Photos_Activity_2_0.selectedMedia.size() == 0) {
                selectionMode = false;

                CV_Photos_Activity_2_0.actionsMenu.setVisibility(View.VISIBLE);

                CV_Photos_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Photos_Activity_2_0.unhideItem.setVisible(false);

                CV_Photos_Activity_2_0.selectItem.setVisible(false);
                CV_Photos_Activity_2_0.moveItem.setVisible(false);
                CV_Photos_Activity_2_0.shareItem.setVisible(false);
                CV_Photos_Activity_2_0.deleteSweepItem.setVisible(false);
                CV_Photos_Activity_2_0.deleteItem.setVisible(false);
                CV_Photos_Activity_2_0.sortByItem.setVisible(true);

                CV_Photos_Activity_2_0.sortNameItem.setVisible(true);
                CV_Photos_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Photos_Activity_2_0.sortDateItem.setVisible(true);

                // A full refresh is needed so every row rebinds with selectionMode false, bringing
                // back its more button and hiding its unchecked icon.
                notifyDataSetChanged();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {

        // Row count follows the shared list directly, so the list must not change without a notify
        // call.
        return mediaItems.size();
    }

    /**
     * Looks up each row's child views once when the row view is created, so binding only sets
     * their content.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkedIcon, uncheckedIcon, moreButton;
        public TextView titleView, sizeView;
        public RoundedImageView thumbnail;

        public FolderViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            checkedIcon = itemView.findViewById(R.id.iv_selected);
            uncheckedIcon = itemView.findViewById(R.id.iv_unselect);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            sizeView = itemView.findViewById(R.id.tv_Photo_Size);
            moreButton = itemView.findViewById(R.id.more);

        }
    }

    /**
     * Receives the interstitial outcome for a tapped item; onNextSource is also called directly
     * when no ad is shown.
     */
    public class FolderAdCallback implements AdManager.InterstitialCallback {

        public FolderAdCallback() {
        }

        @Override
        public void onNoAd() {
            // A fallback ad is offered when no interstitial is available, unless the user has
            // removed ads.
            if (!PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
                AdManager.showFallbackAd(activity, AdConfig.FALLBACK_AD_PRIMARY, AdConfig.FALLBACK_AD_SECONDARY, AdConfig.FALLBACK_AD_TERTIARY, AdConfig.FALLBACK_AD_EXTRA);
            }
        }

        @Override
        public void onNextSource(int pos) {
            Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
            intent.putExtra("pos", pos);
            // Type 0 and the full list with the tapped index let CV_Image_Show_Activity start at
            // that item.
            intent.putExtra("type", 0);
            intent.putExtra("photodata", mediaItems);
            activity.startActivity(intent);
        }
    }

}
