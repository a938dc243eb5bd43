/*
 * Lists Model_Media videos in a RecyclerView, mixed with ad rows in one items list. Name, size and
 * duration come from fields already stored on each Model_Media, so binding reads no file. Taps
 * toggle membership in the static CV_Home_Videos_Activity.selectedVideos or open the player. A
 * long press enters selection mode and switches the activity's static menu items. Ad rows use the
 * AdShimmerHolder from ads.config and are filled through AdManager.
 */
package app.vault.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Home_Videos_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_VideoPlayer_Activity;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;

import ads.config.AdConfig;
import ads.config.AdShimmerHolder;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Only the videos. The player receives this list as videoDataList.
     */
    public ArrayList<Model_Media> videoList;
    /**
     * Rows in display order, Model_Media entries and ad entries mixed; positions index this list.
     */
    public ArrayList<Object> items;
    /**
     * Built once from the activity and used for video rows; ad rows inflate from the parent's
     * context instead.
     */
    public LayoutInflater inflater;
    public boolean selectionMode = false;
    public int position = 0;

    public HomeVideoAdapter(Activity activity, ArrayList<Object> items, ArrayList<Model_Media> videoList) {
        this.activity = activity;
        this.videoList = videoList;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    /**
     * Uses the same unit ladder as the folder adapter. Example: 3,221,225,472 bytes gives 3 GB,
     * which is above 1, while the TB value is about 0.003, so the result is "3.00 GB".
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
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null or any non-Model_Media entry is given the ad view type 2.
        if (items.get(position) instanceof Model_Media) {
            return 0; // Media item
        } else {
            return 2; // Ad item
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.ly_single_item_video, parent, false);
            return new HomeVideoHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdShimmerHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            Model_Media item = (Model_Media) items.get(position);

            final HomeVideoHolder vhItem = (HomeVideoHolder) holder;
            // The thumbnail loads from the media path. The overlay color marks selection:
            // setting_color for selected rows, black_bg_tras otherwise.
            Glide.with(activity).load(item.getPath()).into(vhItem.thumbnail);
            if (CV_Home_Videos_Activity.selectedVideos.contains(item)) {
                vhItem.selectedIcon.setVisibility(View.VISIBLE);
                vhItem.selectedOverlay.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                vhItem.selectedIcon.setVisibility(View.GONE);
                vhItem.selectedOverlay.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            vhItem.nameText.setText(item.getName());
            // getLength must hold a decimal byte count, because Long.parseLong throws on anything
            // else.
            vhItem.sizeText.setText(formatSize(Long.parseLong(item.getLength())));
            // In selection mode every row shows the unselect icon. Outside it the overlay is reset
            // to the unselected color.
            if (selectionMode == true) {
                vhItem.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                vhItem.unselectIcon.setVisibility(View.GONE);
                vhItem.selectedOverlay.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }

            // The tap handler receives the position captured at bind time.
            vhItem.itemView.setOnClickListener(view -> onItemClick(vhItem, position, view));
            // This listener is used to make selection of items when long click is performed on the items
            vhItem.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Shows the selection actions and hides the sort items before toggling. The
                    // full redraw then shows the unselect icon on every row.
                    selectionMode = true;
                    CV_Home_Videos_Activity.selectMenuItem.setVisible(true);
                    CV_Home_Videos_Activity.backMenuItem.setVisible(true);
                    CV_Home_Videos_Activity.moveMenuItem.setVisible(true);
                    CV_Home_Videos_Activity.shareMenuItem.setVisible(true);
                    CV_Home_Videos_Activity.deleteSweepMenuItem.setVisible(false);

                    CV_Home_Videos_Activity.sortNameMenuItem.setVisible(false);
                    CV_Home_Videos_Activity.sortSizeMenuItem.setVisible(false);
                    CV_Home_Videos_Activity.sortDateMenuItem.setVisible(false);
                    toggleSelection(vhItem, position);
                    notifyDataSetChanged();
                    return true;
                }
            });

            // A missing duration shows the zero placeholder; otherwise the stored string is shown
            // as it is.
            if (item.getDuration() == null) {
                vhItem.durationText.setText("00:00:00");
            } else {
                vhItem.durationText.setText(item.getDuration());
            }
        } else if (getItemViewType(position) == 2) {

            // Ads load only when the IS_IN_APP_AD preference is false and a network is available.
            // The request passes no callback, so this adapter does not react to a failed load, and
            // the row stays in items.
            if (!PrefsHelper.getBoolean(PrefKeys.IS_IN_APP_AD, false) && NetworkUtils.isNetworkAvailable(activity)) {

                if (AdConfig.nativeVideoListAd.equals("Google")) {
                    AdShimmerHolder vhAd = (AdShimmerHolder) holder;
                    AdManager.loadRecyclerNativeAd(
                            activity,
                            vhAd.adContainer,
                            vhAd.shimmerContainer,
                            AdConfig.nativeGoogleId1,
                            AdConfig.nativeGoogleId2,
                            AdConfig.nativeGoogleId3,
                            AdConfig.nativeVideoListAd,
                            R.layout.top_on_50dp,
                            items,
                            position,
                            null
                    );

                } else {
                    AdShimmerHolder vhAd = (AdShimmerHolder) holder;
                    vhAd.shimmerContainer.setVisibility(View.GONE);
                }
            } else {
                AdShimmerHolder vhAd = (AdShimmerHolder) holder;
                vhAd.shimmerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A tap toggles the row in selection mode. Otherwise, when ads are enabled and a network is
     * available, it goes through AdManager.showInterstitial with a HomeClickCallback. Without ads
     * it calls onNextSource directly.
     */
    private void onItemClick(final HomeVideoHolder holder, final int position, View view) {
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
                        new HomeClickCallback()
                );
            } else {
                HomeClickCallback callback = new HomeClickCallback();
                callback.onNextSource(position);
            }
        }
    }

    // Callback class for interstitial ad
    public class HomeClickCallback implements AdManager.InterstitialCallback {
        public HomeClickCallback() {
        }

        @Override
        public void onNoAd() {
            // When the IS_IN_APP_AD preference is false, starts another interstitial load with the
            // configured ids and timer.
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
            Model_Media item = (Model_Media) items.get(position);
            Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
            intent.putExtra("videoPath", item.getPath());
            intent.putExtra("position", position);
            intent.putExtra("videoDataList", videoList);
            activity.startActivity(intent);
        }
    }

    /**
     * Adds this item to the shared selectedVideos list, or removes it, and updates the overlay,
     * the icon and the activity's static controls. The button layout is shown on every toggle. An
     * empty selection restores the floating menu, ends selection mode, hides the selection and
     * sort menu items, and redraws all rows. Any exception ends the method, so the later steps do
     * not run.
     */
    public void toggleSelection(final HomeVideoHolder holder, int position) {
        try {
            Model_Media item = (Model_Media) items.get(position);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Home_Videos_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Home_Videos_Activity.videoButtonLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Videos_Activity.selectedVideos.contains(item)) {
                CV_Home_Videos_Activity.selectedVideos.remove(item);
                holder.selectedOverlay.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                CV_Home_Videos_Activity.selectedVideos.add(item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedOverlay.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // When the last item is deselected, the floating menu returns, the button layout hides
            // and this row is refreshed.
            if (CV_Home_Videos_Activity.selectedVideos.size() == 0) {
                CV_Home_Videos_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Home_Videos_Activity.videoButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Home_Videos_Activity.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.vault_ic_unselect));
            }
            // The select icon becomes vault_ic_select only when the selection count equals
            // items.size(), a total that counts ad rows too.
            if (CV_Home_Videos_Activity.selectedVideos.size() == items.size()) {
                CV_Home_Videos_Activity.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.vault_ic_select));
            } else {
                CV_Home_Videos_Activity.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.vault_ic_unselect));
            }

            // Checked after the icon update so that an empty selection also resets the menu and
            // leaves selection mode.
            if (CV_Home_Videos_Activity.selectedVideos.size() == 0) {
                selectionMode = false;

                CV_Home_Videos_Activity.selectMenuItem.setVisible(false);
                CV_Home_Videos_Activity.backMenuItem.setVisible(false);
                CV_Home_Videos_Activity.moveMenuItem.setVisible(false);
                CV_Home_Videos_Activity.shareMenuItem.setVisible(false);
                CV_Home_Videos_Activity.deleteSweepMenuItem.setVisible(false);

                CV_Home_Videos_Activity.sortNameMenuItem.setVisible(false);
                CV_Home_Videos_Activity.sortSizeMenuItem.setVisible(false);
                CV_Home_Videos_Activity.sortDateMenuItem.setVisible(false);

                // Resets this holder's overlay right away, before notifyDataSetChanged rebinds
                // every row.
                holder.selectedOverlay.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));

                notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Caches the row views from ly_single_item_video, including the overlay layout that colors
     * selected rows.
     */
    public class HomeVideoHolder extends RecyclerView.ViewHolder {

        public RoundedImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public TextView sizeText;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public LinearLayout selectedOverlay;

        public HomeVideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.itemThumbnail);
            durationText = itemView.findViewById(R.id.itemLength);
            nameText = itemView.findViewById(R.id.itemDisplayName);
            sizeText = itemView.findViewById(R.id.itemSize);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            selectedOverlay = itemView.findViewById(R.id.is_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
        }
    }
}
