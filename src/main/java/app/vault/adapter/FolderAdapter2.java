/*
 * Fills a RecyclerView for a vault folder screen from one list of Objects that mixes hidden
 * folders, hidden images and ad placeholder rows. When a row is bound, the adapter reads a
 * folder's entry count from disk, or an image's thumbnail and size from its stored path, and marks
 * the row against the static selectedMedia list owned by CV_Photo_Folder_Activity_2_0. A click on
 * a row either toggles its selection, when selectMode is on, or opens the item through
 * OpenItemListener, either directly or by handing that listener to AdManager.showInterstitial.
 * Long clicks and popup menu actions turn selection mode on and show or hide the activity's static
 * menu items. The click path writes lastClickType before the listener runs, and the listener reads
 * it to decide which screen to start.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Image_Show_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Photo_Folder_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Photos_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;
import ads.config.AdConfig;
import ads.config.AdShimmerHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Each row's view type comes from its entry in items: a folder MMedia, any other MMedia, or a
 * non-MMedia object that stands for an ad slot. Selection state lives in the activity's static
 * selectedMedia list rather than in the adapter, so it persists across rebinds.
 */
public class FolderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * Rows shown in order, including ad placeholders; getItemCount and every position-based lookup
     * index into this list.
     */
    public ArrayList<Object> items;
    /**
     * The list of images handed to the image viewer. Clicked images are looked up here by path, so
     * indexes into this list can differ from adapter positions.
     */
    public ArrayList<MMedia> mediaList;
    public LayoutInflater inflater;
    /**
     * When true, clicks toggle selection instead of opening the item, and the per-row more buttons
     * are hidden. Either toggle method turns it back off when selectedMedia becomes empty.
     */
    public boolean selectMode = false;
    /**
     * Set to true the first time a folder row is bound, and never set back to false in this
     * adapter.
     */
    public boolean hasFolders = false;
    /**
     * Number of folders currently in selectedMedia. It is raised from below zero to zero before
     * each increment, so it cannot stay negative after an add.
     */
    public int selectedFolderCount = 0;
    /**
     * Item count that a full selection must reach. When selectedMedia.size() equals it, the
     * select-all menu item is retitled to unselect all.
     */
    public int totalCount;
    public int selectionState = 0;
    /**
     * Tells OpenItemListener what the last open action was: 0 means an image, 1 means a folder. It
     * must be set before the listener runs, because the listener receives only an int.
     */
    public int lastClickType = 0;

    /**
     * count becomes totalCount. items and mediaList are stored as given, so later changes the
     * caller makes to either list show up here.
     */
    public FolderAdapter2(Activity activity, ArrayList<MMedia> mediaList, ArrayList<Object> items, int count) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
        this.totalCount = count;
        inflater = LayoutInflater.from(activity);

    }

    /**
     * Maps each row to a view type: 1 for an MMedia whose getIsDirectory() equals DIR_FOLDER, 0
     * for any other MMedia, and 3 for every other object, which is rendered as an ad slot.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof MMedia) {


            if (((MMedia) items.get(position)).getIsDirectory() == MMedia.DIR_FOLDER) {
                return 1;
            } else {
                return 0;
            }
        } else {
            Log.e("TAG", "getItemViewType: AD_TYPE_GOOGLE ");
            return 3;
        }


    }


    /**
     * The view types match getItemViewType. Type 1 gets a folder layout, type 0 an image layout,
     * and any other type falls through to the ad shimmer container.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FolderViewHolder(inflater.inflate(R.layout.vault_single_item_photo, parent, false));
        } else if (viewType == 0) {
            return new ImageViewHolder(inflater.inflate(R.layout.vault_imageview_folder, parent, false));
        } else {
            return new AdShimmerHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false));
        }
    }

    /**
     * The view type is computed again from position, so the cast of holder below only holds if
     * onCreateViewHolder created the holder for that same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, a folder whose directory holds three entries shows "3 files". listFiles
        // also counts subdirectories, so the figure is entries in the directory, not only images.
        if (getItemViewType(position) == 1) {
            hasFolders = true;

            MMedia folder = (MMedia) items.get(position);
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

            folderViewHolder.titleText.setText(folder.getChildFolderShowName());
            folderViewHolder.titleText.setVisibility(View.VISIBLE);
            // The folder's on-disk location is the PHOTO_FILE root joined with the folder's
            // encrypted name. The shown name is used only for display.
            String directoryPath = FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + folder.getChildFolderEncryptName();
            File directory = new File(directoryPath);
            File[] files = directory.listFiles();

            // listFiles returns null when the path is not a readable directory. In that case the
            // count text is not updated and keeps whatever the recycled holder last showed.
            if (files != null) {
                try {
                    int fileCount = files.length;
                    // Now you have the count of files in the directory
                    folderViewHolder.itemCountText.setText(fileCount + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.e("TAG", "onBindViewHolder:folderViewHolder setOnClickListener");
            // The lambdas capture the position at bind time. Each selection change here calls
            // notifyDataSetChanged, which rebinds rows so the captured positions match the current
            // items.
            folderViewHolder.itemView.setOnClickListener(view -> onFolderClick(folderViewHolder, position, view));
            folderViewHolder.itemView.setOnLongClickListener(view -> onFolderLongClick(folderViewHolder, position, view));

            // The selection marker is decided by list membership, so it uses MMedia equality
            // rather than object identity.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(folder)) {
                folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderViewHolder.unselectIcon.setVisibility(View.GONE);
            } else {
                folderViewHolder.selectedIcon.setVisibility(View.GONE);
                folderViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }
            // Outside selection mode both markers end up hidden and only the more button shows,
            // because the unselect icon is also turned off here.
            if (selectMode) {
                folderViewHolder.moreButton.setVisibility(View.GONE);
            } else {
                folderViewHolder.moreButton.setVisibility(View.VISIBLE);
                folderViewHolder.unselectIcon.setVisibility(View.GONE);
            }

            folderViewHolder.moreButton.setOnClickListener(view -> showFolderMenu(folderViewHolder, position, folder, view));
        } else if (getItemViewType(position) == 0) {

            MMedia imageItem = (MMedia) items.get(position);

            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The thumbnail, the size and the viewer lookup in onImageClick all use the same path,
            // newPath + "/" + newFileName.
            Glide.with(activity)
                    .load(imageItem.getNewPath() + "/" + imageItem.getNewFileName())
                    .into(imageViewHolder.thumbnail);

            imageViewHolder.titleText.setText(imageItem.getOldFileName());
            imageViewHolder.titleText.setVisibility(View.VISIBLE);
            // File.length returns 0 for a missing file, so an image whose stored file is gone
            // shows a size of zero instead of failing.
            File file = new File(imageItem.getNewPath() + "/" + imageItem.getNewFileName());
            imageViewHolder.sizeText.setText(NetworkUtils.formatFileSize(file.length()));

            imageViewHolder.itemView.setOnClickListener(view -> onImageClick(imageViewHolder, position, view));
            imageViewHolder.itemView.setOnLongClickListener(view -> onImageLongClick(imageViewHolder, position, view));

            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(imageItem)) {
                imageViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                imageViewHolder.unselectIcon.setVisibility(View.GONE);
            } else {
                imageViewHolder.selectedIcon.setVisibility(View.GONE);
                imageViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            }
            if (selectMode) {
                imageViewHolder.moreButton.setVisibility(View.GONE);
            } else {
                imageViewHolder.moreButton.setVisibility(View.VISIBLE);
                imageViewHolder.unselectIcon.setVisibility(View.GONE);
            }

            imageViewHolder.moreButton.setOnClickListener(view -> showImageMenu(imageViewHolder, position, view));
        } else if (getItemViewType(position) == 3) {

            // An ad loads only when ads are not removed, the network is up, and the configured
            // native source string matches. In every other case the shimmer is hidden, so the slot
            // shows no loading animation.
            if (!PrefsHelper.getBoolean(PrefKeys.adsRemoved, false) && NetworkUtils.isNetworkAvailable(activity)) {
                if (AdConfig.nativeImageFolderAd.equals("Google")) {
                    AdManager.showNativeAd(activity, ((AdShimmerHolder) holder).adContainer, ((AdShimmerHolder) holder).shimmerView
                            , AdConfig.nativeGoogleId1, AdConfig.nativeGoogleId2, AdConfig.nativeGoogleId3,
                            AdConfig.nativeImageFolderAd,R.layout.top_on_50dp, items, position, null);
                } else {
                    ((AdShimmerHolder) holder).shimmerView.setVisibility(View.GONE);
                }
            } else {
                ((AdShimmerHolder) holder).shimmerView.setVisibility(View.GONE);
            }


        }


    }

    /**
     * In selection mode the click only toggles this folder. Otherwise it opens the folder at this
     * adapter position, either right away or by passing an OpenItemListener to the interstitial
     * call.
     */
    private void onFolderClick(FolderViewHolder folderViewHolder, int position, View view) {
        if (selectMode) {
            toggleFolderSelection(folderViewHolder, position);
        } else {
            // This must be set before the listener is created, so that onNextSource reads position
            // as an index into items and opens the folder screen.
            lastClickType = 1;
            // This check matches the ad-slot check in onBindViewHolder. When ads are removed or
            // the network is down, the interstitial is skipped and the folder opens at once.
            if (!PrefsHelper.getBoolean(PrefKeys.adsRemoved, false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitial(
                        activity,                   // Activity context
                        AdConfig.interstitialImageFolderAd,
                        position,
                        PrefsHelper.getBoolean(PrefKeys.trackRevenue, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.interstitialCounter, 0),
                        true,
                        new OpenItemListener()
                );
            } else {

                OpenItemListener openItemListener = new OpenItemListener();
                openItemListener.onNextSource(position);
            }


        }
    }

    /**
     * A long click starts selection mode and selects the folder in one step. Returning true
     * consumes the event, so the normal click handler does not also fire.
     */
    private boolean onFolderLongClick(FolderViewHolder folderViewHolder, int position, View view) {
        selectMode = true;
        // These are static menu items on the activity, so the screen's toolbar changes without the
        // adapter holding a reference to the menu.
        CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

        toggleFolderSelection(folderViewHolder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Always returns true, which marks any menu choice as handled, including ids not matched
     * below.
     */
    private boolean onFolderMenuItem(FolderViewHolder folderViewHolder, int position, MMedia folder, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectMode = true;
            CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
            CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

            toggleFolderSelection(folderViewHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.rename) {

            ((CV_Photo_Folder_Activity_2_0) activity).showRenameFolderDialog(folder);
        } else if (item.getItemId() == R.id.delete_folder) {

            // The list is cleared first so the confirm dialog receives only this folder, even if a
            // selection existed before.
            CV_Photo_Folder_Activity_2_0.selectedMedia.clear();
            CV_Photo_Folder_Activity_2_0.selectedMedia.add(folder);
            ((CV_Photo_Folder_Activity_2_0) activity).showHideConfirmDialog(CV_Photo_Folder_Activity_2_0.selectedMedia);
        }
        return true;
    }

    /**
     * Folder menus keep rename and hide the unhide, share and move entries. renameItem is looked
     * up but left visible.
     */
    private void showFolderMenu(FolderViewHolder folderViewHolder, int position, MMedia folder, View view) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenuInflater().inflate(R.menu.folder_rename, menu.getMenu());
        MenuItem renameItem = menu.getMenu().findItem(R.id.rename);
        MenuItem unHideItem = menu.getMenu().findItem(R.id.un_hide_folder);
        MenuItem shareItem = menu.getMenu().findItem(R.id.share);
        MenuItem moveToItem = menu.getMenu().findItem(R.id.move_to);
        unHideItem.setVisible(false);
        shareItem.setVisible(false);
        moveToItem.setVisible(false);

        menu.setOnMenuItemClickListener(item -> onFolderMenuItem(folderViewHolder, position, folder, item));

        // The popup opens only when nothing is selected, so the per-row menu cannot act while a
        // multi-selection is in progress.
        if (CV_Photo_Folder_Activity_2_0.selectedMedia.isEmpty()) {
            menu.show();
        }
    }

    /**
     * Outside selection mode the clicked image is located in mediaList, and that index, not the
     * adapter position, is what reaches the viewer. Ad rows and folders in items would otherwise
     * shift the numbers.
     */
    private void onImageClick(ImageViewHolder imageViewHolder, int position, View view) {
        Log.e("TAG", "onBindViewHolder:imageViewHolder  setOnClickListener");

        if (selectMode) {
            toggleImageSelection(imageViewHolder, position);
        } else {


            lastClickType = 0;

            // find the clicked image's index in the full media list
            String imagePath = ((MMedia) items.get(position)).getNewPath() + "/" + ((MMedia) items.get(position)).getNewFileName();
            // If no path matches, the index stays 0 and the viewer opens at the first image. When
            // paths repeat, the last match wins because the loop does not stop early.
            int specificItemIndex = 0;
            // For example, if items is [folder, ad, imgA] and mediaList is [imgX, imgA], clicking
            // position 2 gives index 1.
            for (int i = 0; i < mediaList.size(); i++) {
                String photoPath = mediaList.get(i).getNewPath() + "/" + mediaList.get(i).getNewFileName();
                if (photoPath.equals(imagePath)) {
                    specificItemIndex = i;
                }
            }
            // The same gate as for folders applies. The computed mediaList index is passed on as
            // the position that OpenItemListener receives.
            if (!PrefsHelper.getBoolean(PrefKeys.adsRemoved, false) && NetworkUtils.isNetworkAvailable(activity)) {
                AdManager.showInterstitial(
                        activity,                   // Activity context
                        AdConfig.interstitialImageFolderAd,
                        specificItemIndex,
                        PrefsHelper.getBoolean(PrefKeys.trackRevenue, false),
                        R.layout.ad_loader_dialog,
                        PrefsHelper.getInt(PrefKeys.interstitialCounter, 0),
                        true,
                        new OpenItemListener()
                );
            } else {
                OpenItemListener openItemListener = new OpenItemListener();
                openItemListener.onNextSource(specificItemIndex);
            }


        }
    }

    /**
     * Image selection shows move, share and delete and hides unhide and sort, unlike the folder
     * long click, which only shows delete.
     */
    private boolean onImageLongClick(ImageViewHolder imageViewHolder, int position, View view) {
        Log.e("TAG", "onBindViewHolder:imageViewHolder  setOnLongClickListener");
        selectMode = true;
        // Custom action bar content is enabled for image selection. toggleFolderSelection disables
        // it again when a folder is added.
        CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
        CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

        CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.moveItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.shareItem.setVisible(true);

        CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
        toggleImageSelection(imageViewHolder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Every branch toggles this image before calling the activity's action. The activity then
     * finds the image in the static selectedMedia list, so this order is required.
     */
    private boolean onImageMenuItem(ImageViewHolder imageViewHolder, int position, MenuItem item) {
        if (item.getItemId() == R.id.select) {
            selectMode = true;

            CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

            CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Photo_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Photo_Folder_Activity_2_0.shareItem.setVisible(true);

            CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
            toggleImageSelection(imageViewHolder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.share) {
            // Share skips the toolbar updates that the other branches make and only sets selection
            // mode before sharing.
            selectMode = true;
            toggleImageSelection(imageViewHolder, position);
            ((CV_Photo_Folder_Activity_2_0) activity).shareSelectedFiles();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.move_to) {
            selectMode = true;

            CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

            CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Photo_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Photo_Folder_Activity_2_0.shareItem.setVisible(true);

            CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
            toggleImageSelection(imageViewHolder, position);

            ((CV_Photo_Folder_Activity_2_0) activity).showMoveDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.un_hide_folder) {
            selectMode = true;
            CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

            CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Photo_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Photo_Folder_Activity_2_0.shareItem.setVisible(true);

            CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);

            toggleImageSelection(imageViewHolder, position);
            ((CV_Photo_Folder_Activity_2_0) activity).showUnhideDialog();
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            selectMode = true;
            CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
            CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(false);

            CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
            CV_Photo_Folder_Activity_2_0.moveItem.setVisible(true);
            CV_Photo_Folder_Activity_2_0.shareItem.setVisible(true);

            CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
            toggleImageSelection(imageViewHolder, position);
            ((CV_Photo_Folder_Activity_2_0) activity).showDeleteDialog();
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Image menus hide only rename. Share, move, unhide and delete stay visible and are handled in
     * onImageMenuItem.
     */
    private void showImageMenu(ImageViewHolder imageViewHolder, int position, View view) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenuInflater().inflate(R.menu.folder_rename, menu.getMenu());
        MenuItem renameItem = menu.getMenu().findItem(R.id.rename);
        renameItem.setVisible(false);
        menu.setOnMenuItemClickListener(item -> onImageMenuItem(imageViewHolder, position, item));

        if (CV_Photo_Folder_Activity_2_0.selectedMedia.isEmpty()) {
            menu.show();
        }
    }

    /**
     * Holds the views of an image row. The thumbnail id is shared with the folder layout's holder.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public TextView titleText, sizeText;
        public ImageView moreButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_folder_title);
            sizeText = itemView.findViewById(R.id.tv_Photo_Size);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Holds the views of a folder row. It adds the entry-count text, and its thumbnail is looked
     * up but never loaded by this adapter.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public TextView titleText;
        public ImageView moreButton;
        public TextView itemCountText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_folder_title);
            moreButton = itemView.findViewById(R.id.more);
            itemCountText = itemView.findViewById(R.id.folder_item_count);

        }
    }

    /**
     * Counts every row in items, ad placeholders included.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Adds the folder at position to selectedMedia or removes it, keeps selectedFolderCount in
     * step, and updates the activity's toolbar. Any exception thrown in between is caught and goes
     * no further.
     */
    public void toggleFolderSelection(FolderViewHolder folderViewHolder, int position) {

        final MMedia item = (MMedia) items.get(position);
        try {
            folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);

            // The floating menu is hidden while anything may be selected. It comes back only in
            // the empty-selection branch below.
            CV_Photo_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);

            // Membership decides the direction: a selected item is removed and an unselected item
            // is added.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(item)) {
                CV_Photo_Folder_Activity_2_0.selectedMedia.remove(item);
                // Folder-only counting. When the last selected folder is removed, move and share
                // come back, because the remaining selection holds only images.
                if (item.getIsDirectory() == MMedia.DIR_FOLDER) {
                    selectedFolderCount--;

                    // Testing below 1 rather than equal to 0 also covers a counter that has
                    // already dropped under zero.
                    if (selectedFolderCount < 1) {
                        CV_Photo_Folder_Activity_2_0.moveItem.setVisible(true);
                        CV_Photo_Folder_Activity_2_0.shareItem.setVisible(true);
                        CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
                        CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(true);
                    }

                }

                folderViewHolder.selectedIcon.setVisibility(View.GONE);
                folderViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Photo_Folder_Activity_2_0.selectedMedia.add(item);
                if (item.getIsDirectory() == MMedia.DIR_FOLDER) {
                    // The counter is reset to zero first if earlier removals pushed it negative,
                    // so one added folder always gives at least 1.
                    if (selectedFolderCount < 0)
                        selectedFolderCount = 0;
                    selectedFolderCount++;

                    // Move and share are hidden once any folder is selected, and
                    // toggleFolderSelection shows them again only after the folder count drops
                    // below 1.
                    CV_Photo_Folder_Activity_2_0.moveItem.setVisible(false);
                    CV_Photo_Folder_Activity_2_0.shareItem.setVisible(false);
                    CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);

                    CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                }
                folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderViewHolder.unselectIcon.setVisibility(View.GONE);

            }

            // For example, with totalCount 5 and 5 selected, the item reads unselect all. With 4
            // selected it reads select all.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == totalCount) {
                CV_Photo_Folder_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Photo_Folder_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }

            // An empty selection leaves selection mode, restores the floating menu and the sort
            // entries, hides the selection actions, and rebinds every row so the markers clear.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == 0) {
                selectMode = false;

                CV_Photo_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(true);

                CV_Photo_Folder_Activity_2_0.shareItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.moveItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(false);

                CV_Photo_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortDateItem.setVisible(true);

                notifyDataSetChanged();
            }

        } catch (Exception ex) {
            String msg = ex.getLocalizedMessage();
        }

    }


    /**
     * This works like toggleFolderSelection without the folder counter, so adding or removing an
     * image never changes move or share visibility here.
     */
    public void toggleImageSelection(ImageViewHolder imageViewHolder, int position) {
        MMedia item = (MMedia) items.get(position);
        try {
            imageViewHolder.selectedIcon.setVisibility(View.VISIBLE);

            CV_Photo_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);

            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(item)) {
                CV_Photo_Folder_Activity_2_0.selectedMedia.remove(item);
                imageViewHolder.selectedIcon.setVisibility(View.GONE);
                imageViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Photo_Folder_Activity_2_0.selectedMedia.add(item);
                imageViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                imageViewHolder.unselectIcon.setVisibility(View.GONE);
            }

            // The comparison is against totalCount rather than items.size(), so ad rows are only
            // counted if the caller's count includes them.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == totalCount) {
                CV_Photo_Folder_Activity_2_0.selectAllItem.setTitle(R.string.unselect_all);
            } else {
                CV_Photo_Folder_Activity_2_0.selectAllItem.setTitle(R.string.select_all);
            }

            // The last image has just been removed. The toolbar goes back to its idle layout and
            // every row is redrawn.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == 0) {
                selectMode = false;

                CV_Photo_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
                CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.shareItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.moveItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(true);

                CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(false);


                CV_Photo_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortDateItem.setVisible(true);
                notifyDataSetChanged();
            }

        } catch (Exception ex) {
            String msg = ex.getMessage();
        }

    }


    /**
     * The listener that opens an item once the click or ad flow hands it a position. Because it is
     * an inner class, it reads the adapter's current lastClickType, items and mediaList at call
     * time, not when it was created.
     */
    public class OpenItemListener implements AdManager.InterstitialCallback {
        @Override
        public void onNextSource(int position) {

            Intent intent;
            // Type 0 passes the whole mediaList along with the index, so the viewer can move
            // between images. The index must be a mediaList index, which onImageClick computes.
            if (lastClickType == 0) {
                intent = new Intent(activity, CV_Image_Show_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                intent.putExtra("photodata", mediaList);
            } else {
                // Any nonzero type is treated as a folder, and position must index items. Only the
                // folder's encrypted and shown names are passed on, not the MMedia itself.
                MMedia folder = ((MMedia) items.get(position));
                intent = new Intent(activity, CV_Photos_Activity_2_0.class);
                intent.putExtra("folderPath", folder.getChildFolderEncryptName());
                intent.putExtra("folderShowName", folder.getChildFolderShowName());
            }

            activity.startActivity(intent);
        }

        /**
         * When no interstitial is available, a new one is requested with the configured ids and
         * timer, unless ads have been removed.
         */
        @Override
        public void onNoAd() {
            if (!PrefsHelper.getBoolean(PrefKeys.adsRemoved, false)) {
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1,
                        AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
            }
        }
    }

}
