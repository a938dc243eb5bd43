/*
 * Shows media items as rows with a thumbnail, a title and an mm:ss length, and adds or removes
 * each tapped item in the shared GalleryState.selectedMedia list. onBindViewHolder sizes the
 * thumbnail from the screen width, fills in the texts and picks the selected or unselected icon by
 * checking membership in that list. Its click listener calls toggleSelection, which updates the
 * list, the row icons and the count shown on GalleryState.hideButton. The adapter keeps the list
 * reference it was given, so changes the caller makes to that list need a notify call to appear.
 */
package app.vault.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;

import app.ui.browse.GalleryState;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {
    public ArrayList<Model_Media> mediaList;
    public LayoutInflater inflater;
    public Activity activity;
    public boolean selectionMode = false;


    public AudioListAdapter(Activity activity, ArrayList<Model_Media> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_item_audio_list, parent, false);
        return new AudioViewHolder(view);
    }

    /**
     * Drops whole hours and keeps only minutes and seconds. For 3,725,000 ms: 62 total minutes
     * minus 60 gives 2, and 3725 s minus 3720 gives 5, so the result is "02:05".
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))
                , TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Membership is tested with the list's contains and remove, so how Model_Media equality works
     * decides which entry is matched.
     */
    public void toggleSelection(final AudioViewHolder holder, final int position) {
        try {
            // These first two lines are always overridden by the if/else branch below.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.unselectedIcon.setVisibility(View.GONE);

            if (GalleryState.selectedMedia.contains(mediaList.get(position))) {
                GalleryState.selectedMedia.remove(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                GalleryState.selectedMedia.add(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectedIcon.setVisibility(View.GONE);
            }
            // When the last item is deselected, selection mode ends and only this row is asked to
            // rebind.
            if (GalleryState.selectedMedia.size() == 0) {
                selectionMode = false;

                notifyItemChanged(position);
            }

            // The label is the hide string followed by the count in parentheses, for example
            // "(3)". An empty list gives "(0)" through both branches.
            GalleryState.hideButton.setText(activity.getString(R.string.hide)+ "(" + (GalleryState.selectedMedia.size() != 0 ? (GalleryState.selectedMedia.size()) : "0") + ")");

        } catch (Exception e) {
            // Any exception inside the toggle is caught and ignored, so a bad position leaves the
            // row and the label unchanged.
            e.getMessage();
        }
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {

        try {
            final int itemSpace = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Makes the thumbnail height one third of the screen width minus one item gap. For
            // example, a 1080 px wide screen and a 24 px gap give 352 px.
            final int photoSize = (dm.widthPixels - itemSpace) / 3;
            holder.thumbnail.getLayoutParams().height = (photoSize);
        } catch (Exception e) {
            e.getLocalizedMessage();

        }

        if (mediaList.get(position).getName() != null) {

            holder.titleText.setText(mediaList.get(position).getName());
        } else {

            // A null name is shown as the literal "Unknown".
            holder.titleText.setText("Unknown");
        }

        // The length must be a decimal string of milliseconds. A non-numeric or null value makes
        // Long.parseLong throw, and this call is outside any try block.
        holder.lengthText.setText(formatDuration(Long.parseLong(mediaList.get(position).getLength())));
        if (GalleryState.selectedMedia.contains(mediaList.get(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.unselectedIcon.setVisibility(View.GONE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.unselectedIcon.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener uses the position captured at bind time, not a value looked up when
                // the tap happens.
                toggleSelection(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, selectedIcon, unselectedIcon;
        public TextView titleText, lengthText;

        public AudioViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_audio_title);
            lengthText = itemView.findViewById(R.id.tv_audio_length);
        }
    }
}
