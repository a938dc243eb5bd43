/*
 * Shows a grid of media thumbnails that can be toggled in and out of a selection list kept as a
 * static field on the all-videos fragment. Binding draws each cell as selected or unselected from
 * that list. A tap anywhere on the row goes through toggleSelection, which changes the list,
 * updates the cell's icons and padding, and rewrites the fragment's static hide button with the
 * new count. The fragment's static list and button must exist before the first tap; otherwise the
 * update fails and the error is swallowed.
 */
package app.vault.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;

import app.ui.browse.AllVideosFragment;

import java.util.ArrayList;

public class SelectableMediaAdapter extends RecyclerView.Adapter<SelectableMediaAdapter.MediaViewHolder> {
    public Activity activity;
    public ArrayList<Model_Media> mediaList;
    public LayoutInflater inflater;
    public boolean selectionMode = false;
    public SelectableMediaAdapter(Activity activity, ArrayList<Model_Media> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
        this.inflater = LayoutInflater.from(activity);
    }
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vault_single_item_folder_image, parent, false);
        return new MediaViewHolder(view);
    }

    private void onItemClick(MediaViewHolder holder, int position, View view) {
        toggleSelection(holder,position);
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        Model_Media mediaItem = mediaList.get(position);
        // Glide decodes each thumbnail at 100x100 pixels, which keeps memory use low in a dense
        // grid.
        Glide.with(activity).load(mediaItem.getPath())
                    .override(100, 100).into(holder.thumbnail);
        // Membership relies on contains, so it depends on how Model_Media defines equality.
        if (AllVideosFragment.selectedMedia.contains(mediaList.get(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.unselectIcon.setVisibility(View.GONE);
            // Converts 15 dp to pixels; at density 3.0 this gives a 45 px inset that marks the
            // cell as selected.
            int padding = (int) (15 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
            holder.container.setPadding(padding, padding, padding, padding);
        } else {
            holder.unselectIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setVisibility(View.GONE);
            // Zero padding lets the thumbnail fill the cell again.
            int padding = (int) (0 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
            holder.container.setPadding(padding, padding, padding, padding);

        }
        // The listener sits on the whole row view, and the position is captured at bind time.
        holder.itemView.setOnClickListener(view -> onItemClick(holder,position,view));
    }
    /**
     * Removes the item from the shared selection if it is present and adds it otherwise, then
     * updates the cell and the hide button. Any exception is swallowed without logging, which
     * leaves the later steps undone.
     */
    public void toggleSelection(MediaViewHolder holder, int position){

        try {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                if(AllVideosFragment.selectedMedia.contains(mediaList.get(position))){
                    AllVideosFragment.selectedMedia.remove(mediaList.get(position));
                    holder.selectedIcon.setVisibility(View.GONE);
                    holder.unselectIcon.setVisibility(View.VISIBLE);
                    int padding = (int) (0 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
                    holder.container.setPadding(padding, padding, padding, padding);
                }
                else {
                    AllVideosFragment.selectedMedia.add(mediaList.get(position));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    holder.unselectIcon.setVisibility(View.GONE);
                    int padding = (int) (15 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
                    holder.container.setPadding(padding, padding, padding, padding);
                }

                // When the last item is removed, selection mode ends and the cell is rebound from
                // the shared list.
                if(AllVideosFragment.selectedMedia.size()==0){

                    selectionMode = false;
                    notifyItemChanged(position);

                }

                // For example, two selected items give the hide label followed by "(2)".
                AllVideosFragment.hideButton.setText(activity.getString(R.string.hide)+"(" +AllVideosFragment.selectedMedia.size()+")");


            }
            catch (Exception e){

            }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder  {
        public ImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public RelativeLayout container;

        public MediaViewHolder(View itemView){
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            container = itemView.findViewById(R.id.cv_main);
        }
    }
}
