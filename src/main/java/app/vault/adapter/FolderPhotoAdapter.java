/*
 * Shows a grid of media thumbnails and lets the user toggle each item in and out of a selection
 * list kept as a static field on the folder-photo activity. That activity also holds the static
 * select-all flag, menu item and hide button that this adapter updates. Binding reads the shared
 * list to draw each cell as selected or unselected. A thumbnail tap goes through toggleSelection,
 * which updates the list, the cell's icons and padding, and then the activity's menu title and
 * button count. The activity's static views must exist before any tap; otherwise the update stops
 * at the first null reference and is only logged.
 */
package app.vault.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Folder_Photo_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Media;

import java.util.ArrayList;

public class FolderPhotoAdapter extends RecyclerView.Adapter<FolderPhotoAdapter.PhotoViewHolder> {
    public Activity activity;
    public ArrayList<Model_Media> mediaList;
    public LayoutInflater inflater;
    public boolean selectionMode = false;
    public int selectedCount = 0;

    public FolderPhotoAdapter(Activity activity, ArrayList<Model_Media> photos) {
        this.activity = activity;
        this.mediaList = photos;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public FolderPhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vault_single_item_folder_image, parent, false);
        return new PhotoViewHolder(view);
    }

    private void onItemClick(PhotoViewHolder holder, int position, View view) {
        toggleSelection(holder,position);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // Glide shows a 10%-scale thumbnail first and decodes the image at 1080x600 pixels.
        Glide.with(activity).load(mediaList.get(position).getPath()).thumbnail(0.1f).override(1080,600).into(holder.thumbnail);
        // Membership relies on contains, so it depends on how Model_Media defines equality.
        if (CV_Folder_Photo_Activity_2_0.selectedPhotos.contains(mediaList.get(position))) {
            selectedCount++;
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.unselectIcon.setVisibility(View.GONE);
            // Converts 15 dp to pixels; at density 2.0 this gives 30 px on every side, insetting
            // the thumbnail to mark it as selected.
            int padding = (int) (15 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
            holder.container.setPadding(padding, padding, padding, padding);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.unselectIcon.setVisibility(View.VISIBLE);
            selectedCount--;
            // Zero padding lets the thumbnail fill the cell again.
            int padding = (int) (0 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
            holder.container.setPadding(padding, padding, padding, padding);
        }

        // The position captured at bind time is what toggleSelection later reads from mediaList.
        holder.thumbnail.setOnClickListener(view -> onItemClick(holder,position,view));
    }
    /**
     * Removes the item from the shared selection if it is present and adds it otherwise, then
     * brings the cell and the activity's controls into line. Any exception is logged and
     * swallowed, which leaves the remaining steps undone.
     */
    public void toggleSelection(PhotoViewHolder holder, int position){

        try {
            // This is set before the branch, and each branch then sets the final icon state.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if(CV_Folder_Photo_Activity_2_0.selectedPhotos.contains(mediaList.get(position))){
                CV_Folder_Photo_Activity_2_0.selectedPhotos.remove(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectIcon.setVisibility(View.VISIBLE);
                int padding = (int) (0 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
                holder.container.setPadding(padding, padding, padding, padding);
            }
            else {
                CV_Folder_Photo_Activity_2_0.selectedPhotos.add(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectIcon.setVisibility(View.GONE);
                int padding = (int) (15 * activity.getResources().getDisplayMetrics().density); // Convert dp to pixels
                holder.container.setPadding(padding, padding, padding, padding);
            }
            Log.e("TAG", "addRemoveSelectionList: "+CV_Folder_Photo_Activity_2_0.selectedPhotos.size());

            // When the last item is deselected, selection mode ends and the cell is rebound;
            // select-all is cleared here and again by the else branch below.
            if(CV_Folder_Photo_Activity_2_0.selectedPhotos.size()==0){
                selectionMode = false;
                notifyItemChanged(position);
                CV_Folder_Photo_Activity_2_0.selectAll = false;

            }
            // Select-all compares counts only, so with 12 of 12 items selected the menu switches
            // to "unselect all".
            if (CV_Folder_Photo_Activity_2_0.selectedPhotos.size() == mediaList.size()) {
                CV_Folder_Photo_Activity_2_0.selectAll = true;
                CV_Folder_Photo_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            }
            else {
                CV_Folder_Photo_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
                CV_Folder_Photo_Activity_2_0.selectAll = false;
            }
            // The button shows the hide label followed by the count in parentheses, for example
            // "(3)" after three picks.
            CV_Folder_Photo_Activity_2_0.selectButton.setText(activity.getString(R.string.hide)+"(" +CV_Folder_Photo_Activity_2_0.selectedPhotos.size()+")");
        }
        catch (Exception e){
            Log.e("TAG", "addRemoveSelectionList: ");
        }
    }
    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedIcon;
        public ImageView unselectIcon;
        public RelativeLayout container;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            container = itemView.findViewById(R.id.cv_main);
        }
    }
}
