/*
 * Shows the videos of one date as a grid of thumbnails with size labels, and lets the user toggle
 * each video's checked state. Tapping a cell's check or uncheck icon reports to the listener and
 * flips the model's isCheck flag. It then recounts the whole shared videos list to decide which of
 * the two shared checkboxes is visible. Tapping the card opens a preview screen with this date's
 * list, directly when ads are removed or after an interstitial is shown.
 */
package app.video.grouped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.model.photos.VideoModel;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.update.AppUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows one date's videos as a grid. It displays dateVideos, but counts selection over videos,
 * which spans every date, to drive the shared all/none checkboxes.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
    /**
     * Column count of the hosting grid; onBindViewHolder maps 2, 3 or 4 to a cell height.
     */
    public int spanCount;
    /**
     * Read only to recount selection; the cells themselves come from dateVideos.
     */
    public ArrayList<VideoModel> videos = new ArrayList<>();
    public Activity activity;
    public final OnVideoClickListener listener;
    public CheckBox checkBoxAll;
    public CheckBox checkBoxNone;
    /**
     * Passed through unchanged to the preview screen as the scanPosition extra.
     */
    public int scanPosition;
    /**
     * The displayed cells; the positions used in bind and click handlers index into this list.
     */
    public ArrayList<VideoModel> dateVideos;
 

    /**
     * Both callbacks fire before the model's flag is flipped, so the listener still sees the old
     * isCheck value.
     */
    public interface OnVideoClickListener {
        void onSelected(View view, VideoModel videoModel, int position);

        void onDeselected(View view, VideoModel videoModel, int position);
    }

    public VideoGridAdapter(
            Context context,
            ArrayList<VideoModel> videos,
            ArrayList<VideoModel> dateVideos,
            CheckBox checkBoxAll,
            CheckBox checkBoxNone,
            int spanCount,
            int scanPosition,
            OnVideoClickListener listener
    ) {
        this.activity = (Activity) context;
        this.videos = videos;
        this.checkBoxAll = checkBoxAll;
        this.checkBoxNone = checkBoxNone;
        this.listener = listener;
        this.dateVideos = dateVideos;
        this.scanPosition = scanPosition;
        this.spanCount = spanCount;
    }

    /**
     * Returns the magnitude of n; for a list size, which is never negative, that is the size
     * itself.
     */
    public int absolute(int n) {
        return Math.abs(n);
    }

    @Override
    public int getItemCount() {
        // The item count comes from dateVideos, the per-date list, not from videos.
        return dateVideos.size();
    }

    @Override
    public void onBindViewHolder(VideoGridAdapter.VideoViewHolder holder, int position) {
        VideoModel videoModel = dateVideos.get(position);
        // Height is fixed per column count: 4 columns use _80sdp, 3 use _100sdp and 2 use _150sdp;
        // any other count leaves the height as inflated or as last set on this holder.
        if (spanCount == 4) {
            holder.videoLayout.getLayoutParams().height = holder.videoLayout.getResources().getDimensionPixelSize(R.dimen._80sdp);
        } else if (spanCount == 3) {
            holder.videoLayout.getLayoutParams().height = holder.videoLayout.getResources().getDimensionPixelSize(R.dimen._100sdp);
        } else if (spanCount == 2) {
            holder.videoLayout.getLayoutParams().height = holder.videoLayout.getResources().getDimensionPixelSize(R.dimen._150sdp);
        }
        holder.sizeText.setText(AppUtils.formatSize(videoModel.getSizePhoto()));
        // Checked cells are inset by 15 dp on every side, so at density 2.0 the padding is 30 px;
        // unchecked cells get zero padding, so each bind restores the inset that matches isCheck.
        if (videoModel.getIsCheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.uncheckIcon.setVisibility(View.GONE);
            int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.uncheckIcon.setVisibility(View.VISIBLE);
            int padding = (int) (0 * activity.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);
        }
        // Loads the thumbnail from the model's local path as a file URI.
        Glide.with(activity).load("file://" + videoModel.getPathPhoto()).into(holder.image);
        // The lambdas capture the bind-time position, which is what the listener and the preview
        // screen receive.
        holder.checkIcon.setOnClickListener(v -> onCheckBoxSelect(videoModel, position, holder, v));
        holder.uncheckIcon.setOnClickListener(v -> onCheckBoxDeselect(videoModel, position, holder, v));
        holder.card.setOnClickListener(view -> openVideo(videoModel, position, view));
    }

    /**
     * Runs when the check icon, shown only on checked cells, is tapped; without a listener it does
     * nothing, not even toggle. Unchecking also drops the padding to zero, while checking leaves
     * the padding until the next bind.
     */
    private void onCheckBoxSelect(VideoModel model, int position, VideoViewHolder holder, View v) {
        if (listener == null) return;
        listener.onSelected(v, model, position);
        if (model.getIsCheck()) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.uncheckIcon.setVisibility(View.VISIBLE);
            model.setIsCheck(false);
            int padding = (int) (0 * activity.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);

        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.uncheckIcon.setVisibility(View.GONE);
            model.setIsCheck(true);
        }
        // The recount walks every video in the shared list, not just this date's, so its cost
        // grows with the total count.
        int size = videos.size();
        int absSize = absolute(size);
        int checkedMinusUnchecked = 0;
        // +1 for every checked video, -1 for every unchecked one
        for (int i = 0; i < size; i++) {
            if (videos.get(i).getIsCheck()) {
                checkedMinusUnchecked++;
            } else {
                checkedMinusUnchecked--;
            }
        }
        // With n videos the balance runs from -n to n. For n = 4: two checked gives 0, so
        // checkBoxNone shows; four checked gives 4, so checkBoxAll shows and is checked; one or
        // three checked gives -2 or 2, below 4, so checkBoxNone shows unchecked. An empty list
        // gives 0 and takes the first branch.
        if (checkedMinusUnchecked == 0) {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
        } else if (checkedMinusUnchecked == size) {
            checkBoxAll.setVisibility(View.VISIBLE);
            checkBoxNone.setVisibility(View.GONE);
            checkBoxAll.setChecked(true);
        } else if (checkedMinusUnchecked < absSize) {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
            checkBoxNone.setChecked(false);
        } else if (checkedMinusUnchecked < size) {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
        } else {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the uncheck icon, shown only on unchecked cells, is tapped; here checking applies
     * the 15 dp inset, while unchecking leaves the padding until the next bind. The recount and
     * checkbox outcome match onCheckBoxSelect.
     */
    private void onCheckBoxDeselect( final VideoModel model, final int position, final VideoViewHolder holder, View v) {
        if (listener == null) return;
        listener.onDeselected(v, model, position);

        if (model.getIsCheck()) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.uncheckIcon.setVisibility(View.VISIBLE);
            model.setIsCheck(false);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.uncheckIcon.setVisibility(View.GONE);
            model.setIsCheck(true);
            int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);
        }
        int size = this.videos.size();
        int absSize = absolute(size);
        int checkedMinusUnchecked = 0;

        // +1 for every checked video, -1 for every unchecked one
        for (int i = 0; i < size; i++) {
            if (this.videos.get(i).getIsCheck()) {
                checkedMinusUnchecked++;
            } else {
                checkedMinusUnchecked--;
            }
        }
        if (checkedMinusUnchecked == 0) {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
        } else if (checkedMinusUnchecked == size) {
            checkBoxAll.setVisibility(View.VISIBLE);
            checkBoxNone.setVisibility(View.GONE);
            checkBoxAll.setChecked(true);
        } else if (checkedMinusUnchecked < absSize) {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
            checkBoxNone.setChecked(false);
        } else if (checkedMinusUnchecked < size) {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
        } else {
            checkBoxAll.setVisibility(View.GONE);
            checkBoxNone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public VideoGridAdapter.VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so RecyclerView attaches it itself and the
        // XML layout params take effect.
        return new VideoGridAdapter.VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false));
    }

    /**
     * Holds one grid cell's views; bind and both toggles keep exactly one of checkIcon and
     * uncheckIcon visible.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public ImageView checkIcon;
        public ImageView uncheckIcon;
        public CardView card;
        public ConstraintLayout container;
        public TextView sizeText;
        public RelativeLayout videoLayout;


        public VideoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            checkIcon = itemView.findViewById(R.id.cbSelected);
            uncheckIcon = itemView.findViewById(R.id.cbSelected2);
            card = itemView.findViewById(R.id.album_card);
            container = itemView.findViewById(R.id.cv_main);
            sizeText = itemView.findViewById(R.id.tvSize);
            videoLayout = itemView.findViewById(R.id.rlVideo);
        }
    }

    /**
     * Sends PhotoShareActivity the video's path, its index in dateVideos, the whole dateVideos
     * list, the model and the scan position. When ADS_REMOVED is false, the launch goes through an
     * interstitial first.
     */
    private void openVideo(VideoModel videoModel, int position, View view) {
        if (PrefsHelper.getBoolean(PrefKeys.ADS_REMOVED, false)) {
            Intent intent = new Intent(activity, PhotoShareActivity.class);
            intent.putExtra("path", videoModel.getPathPhoto());
            intent.putExtra("share_visible", true);
            intent.putExtra("position", position);
            intent.putExtra("arrayListVideo", dateVideos);
            intent.putExtra("modelVideo", videoModel);
            intent.putExtra("type", "video");
            intent.putExtra("scanPosition", scanPosition);
            activity.startActivity(intent);
        } else {
            AdManager.showInterstitialWithFallback(
                    activity,
                    AdConfig.interstitialClickVideoAd,
                    PrefsHelper.getBoolean(PrefKeys.SHOW_AD_LOADER, false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_DELAY, 1000),
                    true,
                    new AdManager.FallbackCallback() {
                        // When the ad is skipped, this only requests another interstitial load
                        // from the three ad IDs; the preview is not opened here.
                        @Override
                        public void onSkip() {
                            AdManager.loadInterstitial(
                                    activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer
                            );
                        }

                        // The preview opens on this path only after the ad has been shown.
                        @Override
                        public void onShown() {
                            Intent intent = new Intent(activity, PhotoShareActivity.class);
                            intent.putExtra("path", videoModel.getPathPhoto());
                            intent.putExtra("share_visible", true);
                            intent.putExtra("position", position);
                            intent.putExtra("arrayListVideo", dateVideos);
                            intent.putExtra("modelVideo", videoModel);
                            intent.putExtra("type", "video");
                            intent.putExtra("scanPosition", scanPosition);
                            activity.startActivity(intent);
                        }
                    }
            );
        }
    }
}
