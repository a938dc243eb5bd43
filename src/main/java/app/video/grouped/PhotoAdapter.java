/*
 * Shows one date's photos as selectable tiles and keeps two select-all checkboxes in step with the
 * selection across the whole photo list. displayedPhotos drives the grid, while allPhotos is
 * scanned after every toggle to decide which checkbox is visible. Each bind sets tile height from
 * the column count, shows the formatted size, and reflects the model's check flag in the two icons
 * and the padding. It also wires selectedIcon to selectPhoto, unselectedIcon to deselectPhoto and
 * the card to openPhoto. The listener is called before the model flag flips, so it sees the state
 * from before the tap.
 */
package app.video.grouped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.model.photos.PhotoModel;

import app.ads.AdManager;
import app.update.AppUtils;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import ads.config.AdConfig;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * displayedPhotos is the part of the list bound to this grid; allPhotos is the list whose
     * check flags decide the select-all state.
     */
    public ArrayList<PhotoModel> displayedPhotos, allPhotos;
    public final PhotoActionListener listener;
    /**
     * After every toggle one of these boxes is made visible and the other hidden; which view each
     * field refers to depends on the order the caller passes them in.
     */
    public CheckBox selectAllChecked, selectAllUnchecked;
    public Activity activity;
    /**
     * Only the values 2, 3 and 4 change the tile height in onBindViewHolder; any other value
     * leaves the inflated height.
     */
    public int spanCount;
    /**
     * Passed through to PhotoShareActivity as the "scanPosition" extra when a photo is opened.
     */
    public int scanPosition;

    public PhotoAdapter(Context context, ArrayList<PhotoModel> allPhotos, ArrayList<PhotoModel> displayedPhotos, CheckBox selectAllChecked, CheckBox selectAllUnchecked, int spanCount, int scanPosition, PhotoActionListener listener) {
        this.activity = (Activity) context;
        this.displayedPhotos = displayedPhotos;
        this.allPhotos = allPhotos;
        this.listener = listener;
        this.selectAllChecked = selectAllChecked;
        this.selectAllUnchecked = selectAllUnchecked;
        this.spanCount = spanCount;
        this.scanPosition = scanPosition;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_photo, parent, false);
        return new PhotoViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder viewHolder, int position) {
        PhotoModel photo = this.displayedPhotos.get(position);

        ViewGroup.LayoutParams params = viewHolder.photoLayout.getLayoutParams();

        // Fewer columns get taller tiles: 4 columns use _80sdp, 3 use _100sdp and 2 use _150sdp.
        // Any other count keeps whatever height the recycled layout already has.
        if (spanCount == 4) {
            params.height = viewHolder.photoLayout.getResources().getDimensionPixelSize(R.dimen._80sdp);

        } else if (spanCount == 3) {
            params.height = viewHolder.photoLayout.getResources().getDimensionPixelSize(R.dimen._100sdp);

        } else if (spanCount == 2) {
            params.height = viewHolder.photoLayout.getResources().getDimensionPixelSize(R.dimen._150sdp);
        }

        viewHolder.sizeText.setText(AppUtils.formatShortSize(photo.getSizePhoto()));

        // Because holders are recycled, each bind must restore both icons and the padding from the
        // model: a checked photo gets inset padding and an unchecked one gets none.
        if (photo.getIsCheck()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.unselectedIcon.setVisibility(View.GONE);

            int paddingInDp = 15;
            final float density = activity.getResources().getDisplayMetrics().density;
            // Converts dp to pixels: 15 dp at density 2.0 is 30 px and at 3.0 is 45 px; the cast
            // drops any fraction.
            int paddingInPx = (int) (paddingInDp * density);
            viewHolder.mainLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
            Log.e("TAG", "onClick:    all select ");
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.unselectedIcon.setVisibility(View.VISIBLE);
            Log.e("TAG", "onClick:    all not select ");
            // Zero dp gives 0 px at any density, clearing padding that a recycled holder may still
            // carry from a checked photo.
            int paddingInDp = 0;
            final float density = activity.getResources().getDisplayMetrics().density;
            int paddingInPx = (int) (paddingInDp * density);
            viewHolder.mainLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

        }
        Glide.with(activity)

                .load("file://" + photo.getPathPhoto())
                .into(viewHolder.thumbnail);

        // The position is captured at bind time, so the handlers receive the index the item had
        // when it was last bound.
        viewHolder.selectedIcon.setOnClickListener(v -> selectPhoto(photo, position, viewHolder, v));

        viewHolder.unselectedIcon.setOnClickListener(v -> deselectPhoto(photo, position, viewHolder, v));

        viewHolder.albumCard.setOnClickListener(v -> openPhoto(photo, position, v));
    }

    /**
     * Runs when the selected icon is tapped. With no listener it returns at once, so even the
     * local toggle is skipped.
     */
    private void selectPhoto(PhotoModel photo, int position, PhotoViewHolder viewHolder, View v) {
        if (listener == null) return;
        // The listener sees the photo before its check flag is flipped below.
        listener.onPhotoSelected(v, photo, position, this.displayedPhotos);

        // A checked photo becomes unchecked and loses its padding. An unchecked one becomes
        // checked with its icons swapped, but its padding stays as it was until the next bind.
        if (photo.getIsCheck()) {
            Log.e("809603", "onBindViewHolder: " + photo.getIsCheck());

            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.unselectedIcon.setVisibility(View.VISIBLE);
            photo.setIsCheck(false);

            int paddingInDp = 0;
            final float density = activity.getResources().getDisplayMetrics().density;
            int paddingInPx = (int) (paddingInDp * density);
            viewHolder.mainLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
        } else {

            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.unselectedIcon.setVisibility(View.GONE);
            photo.setIsCheck(true);
        }

        // Adds 1 for every checked photo and subtracts 1 for every unchecked photo in allPhotos,
        // so the result lies between -length and length.
        int length = allPhotos.size();
        int absLength = abs(length);
        int checkedMinusUnchecked = 0;
        for (int i = 0; i < length; i++) {
            if (allPhotos.get(i).getIsCheck()) checkedMinusUnchecked++;
            else checkedMinusUnchecked--;
        }
        // Zero means equal checked and unchecked counts (for example 2 of 4 checked gives 2 - 2 =
        // 0), or an empty list; the unchecked select-all box is then shown.
        if (checkedMinusUnchecked == 0) {
            Log.e("809603", "1: ");
            selectAllChecked.setVisibility(View.GONE);
            selectAllUnchecked.setVisibility(View.VISIBLE);
        } else if (checkedMinusUnchecked != 0) {
            Log.e("809603", "2: ");
            // Equals length only when every photo is checked (4 of 4 gives 4); the checked box is
            // then shown and ticked.
            if (checkedMinusUnchecked == length) {
                Log.e("809603", "3: ");
                selectAllChecked.setVisibility(View.VISIBLE);
                selectAllUnchecked.setVisibility(View.GONE);
                selectAllChecked.setChecked(true);
            } else if (checkedMinusUnchecked < absLength) {
                Log.e("809603", "4: ");
                selectAllChecked.setVisibility(View.GONE);
                selectAllUnchecked.setVisibility(View.VISIBLE);
                selectAllUnchecked.setChecked(false);
            } else if (checkedMinusUnchecked < length) {
                Log.e("809603", "5: ");
                selectAllChecked.setVisibility(View.GONE);
                selectAllUnchecked.setVisibility(View.VISIBLE);
            } else {
                Log.e("809603", "6: ");
                selectAllChecked.setVisibility(View.GONE);
                selectAllUnchecked.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs when the unselected icon is tapped and follows the same order as selectPhoto: listener
     * first, then the flag flips. Here a photo becoming checked gets the 15 dp padding, and one
     * becoming unchecked keeps its current padding.
     */
    private void deselectPhoto(PhotoModel photo, int position, PhotoViewHolder viewHolder, View v) {
        if (listener == null) return;
        listener.onPhotoDeselected(v, photo, position, this.displayedPhotos);

        if (photo.getIsCheck()) {

            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.unselectedIcon.setVisibility(View.VISIBLE);
            photo.setIsCheck(false);
        } else {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.unselectedIcon.setVisibility(View.GONE);

            int paddingInDp = 15;
            final float density = activity.getResources().getDisplayMetrics().density;
            int paddingInPx = (int) (paddingInDp * density);
            viewHolder.mainLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);

            photo.setIsCheck(true);
        }

        // Uses the same tally as selectPhoto. For example, 5 photos with 1 checked give 1 - 4 =
        // -3, which falls into the partial-selection branch and shows the unchecked select-all
        // box.
        int length = allPhotos.size();
        int absLength = abs(length);
        int checkedMinusUnchecked = 0;
        for (int i = 0; i < length; i++) {
            if (allPhotos.get(i).getIsCheck()) {
                checkedMinusUnchecked++;
            } else {
                checkedMinusUnchecked--;
            }
        }
        if (checkedMinusUnchecked == 0) {
            Log.e("809603", "7: ");
            selectAllChecked.setVisibility(View.GONE);
            selectAllUnchecked.setVisibility(View.VISIBLE);
        } else if (checkedMinusUnchecked != 0) {
            Log.e("TAG", "onClick: check  select 0 <  ");
            if (checkedMinusUnchecked == length) {
                Log.e("809603", "8: ");
                selectAllChecked.setVisibility(View.VISIBLE);
                selectAllUnchecked.setVisibility(View.GONE);
                selectAllChecked.setChecked(true);
            } else if (checkedMinusUnchecked < absLength) {
                Log.e("809603", "9: ");
                selectAllChecked.setVisibility(View.GONE);
                selectAllUnchecked.setVisibility(View.VISIBLE);
                selectAllUnchecked.setChecked(false);
            } else if (checkedMinusUnchecked < length) {
                Log.e("809603", "10: ");
                selectAllChecked.setVisibility(View.GONE);
                selectAllUnchecked.setVisibility(View.VISIBLE);
            } else {
                Log.e("809603", "11: ");
                selectAllChecked.setVisibility(View.GONE);
                selectAllUnchecked.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Premium users open PhotoShareActivity directly with the photo path, the displayed list, the
     * tapped model, its bound position and scanPosition; other users go through the interstitial
     * helper.
     */
    private void openPhoto(PhotoModel photo, int position, View v) {

        if (PrefsHelper.getBoolean(PrefKeys.IS_PREMIUM, false)) {
            Intent intent = new Intent(activity, PhotoShareActivity.class);
            intent.putExtra("path", photo.getPathPhoto());
            intent.putExtra("share_visible", true);
            intent.putExtra("position", position);
            // The list is written as a Serializable extra, and the model on the next line must be
            // Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("arrayListPhoto", displayedPhotos);
            intent.putExtra("modelPhoto", photo);
            intent.putExtra("type", "photo");
            intent.putExtra("scanPosition", scanPosition);
            activity.startActivity(intent);
        } else
            AdManager.showInterstitialWithFallback(activity, AdConfig.interstitialClickPhotoAd, PrefsHelper.getBoolean(PrefKeys.SHOW_INTERSTITIAL_AD,false),R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.INTERSTITIAL_DELAY_MS,1000), true,new AdManager.FallbackCallback() {
                // On the ad path the photo screen is opened from onSkip, which then requests
                // another interstitial; onShown starts nothing.
                @Override
                public void onSkip() {
                    Intent intent = new Intent(activity, PhotoShareActivity.class);
                    intent.putExtra("path", photo.getPathPhoto());
                    intent.putExtra("share_visible", true);
                    intent.putExtra("position", position);
                    intent.putExtra("arrayListPhoto", displayedPhotos);
                    intent.putExtra("modelPhoto", photo);
                    intent.putExtra("type", "photo");
                    intent.putExtra("scanPosition", scanPosition);
                    activity.startActivity(intent);

                    AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                }

                @Override
                public void onShown() {

                }
            });
    }

    /**
     * Thin wrapper over Math.abs; a list size passed in here is never negative, so the result
     * equals its input.
     */
    public int abs(int a) {
        return Math.abs(a);
    }

    @Override
    public int getItemCount() {
        return displayedPhotos.size();
    }

    /**
     * Implemented by the host to react to selection taps; both methods receive the tapped view,
     * the model, its bound position and the displayed list.
     */
    public interface PhotoActionListener {
        void onPhotoSelected(View view, PhotoModel photoModel, int position, ArrayList<PhotoModel> photos);

        void onPhotoDeselected(View view, PhotoModel photoModel, int position, ArrayList<PhotoModel> photos);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public TextView sizeText;
        public ImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView unselectedIcon;
        public CardView albumCard;
        public ConstraintLayout mainLayout;
        public RelativeLayout photoLayout;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.sizeText = itemView.findViewById(R.id.tvSize);
            this.thumbnail = itemView.findViewById(R.id.iv_image);
            // isChecked is bound as selectedIcon and wired to selectPhoto; isChecked2 is bound as
            // unselectedIcon and wired to deselectPhoto.
            this.selectedIcon = itemView.findViewById(R.id.isChecked);
            this.unselectedIcon = itemView.findViewById(R.id.isChecked2);
            this.albumCard = itemView.findViewById(R.id.album_card);
            // cv_main is the layout whose padding marks a photo as checked.
            this.mainLayout = itemView.findViewById(R.id.cv_main);
            this.photoLayout = itemView.findViewById(R.id.rlPhoto);
        }
    }
}
