/*
 * Displays video files as Glide thumbnails and tracks a multi-select state over their adapter
 * positions. Taps, long presses and the two selection icons go to a VideoItemListener with the
 * file and position. The adapter itself changes selection only in selectItem, selectAll,
 * resetSelection, toggleSelectionMode and deleteItem. Selection lives in a SparseBooleanArray
 * keyed by position, and selectionMode decides whether onBindViewHolder draws a plain row or hands
 * it to updateItemSelection. deleteItem removes a file from disk and rebuilds the list from
 * Downloads/RestoredVideos, so it expects the shown list to be that folder's content.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public final Context context;
    public final VideoItemListener listener;
    public ArrayList<File> videoFiles;
    /**
     * Last position passed to selectItem, or -1 for none; it returns to -1 when that row is
     * rebound in selection mode or after a successful delete.
     */
    public int selectedPosition = -1;
    public boolean selectionMode = false;

    /**
     * Holds only true values, because deselecting deletes the key, so size() equals the number of
     * selected rows.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Matched as case-sensitive name suffixes, so "clip.MP4" is not accepted.
     */
    public static String[] videoExtensions = {".mp4", ".mov", ".3gp", ".mkv"};

    public VideoAdapter(Context context, ArrayList<File> videoFiles, VideoItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.videoFiles = videoFiles;
        selectedItems = new SparseBooleanArray();
    }

    private void onItemClick(int position,View itemView) {
        if (listener == null) return;
        listener.onVideoOpened(itemView,videoFiles.get(position), position);

    }

    /**
     * Returning true consumes the long press so no click follows it; with no listener the press is
     * left unhandled.
     */
    private boolean onItemLongClick(int position,View itemView) {
        if (listener == null) return false;
        listener.onVideoLongPressed(itemView,videoFiles.get(position), position);

        return true;
    }

    private void onCheckClick(int position,View itemView) {
        if (listener == null) return;
        listener.onVideoChecked(itemView,videoFiles.get(position), position);
    }

    /**
     * Sends the same onVideoChecked event as the check icon, so the listener can tell the two
     * apart only by the view it receives.
     */
    private void onRadioClick(int position,View itemView) {
        if (listener == null) return;

        listener.onVideoChecked(itemView,videoFiles.get(position), position);
    }

    /**
     * Only a mode of 0 leaves selection mode. Any other value keeps the mode on but still clears
     * every selected item.
     */
    public void resetSelection(int mode) {
        if (mode == 0) {
            selectionMode = false;
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns null when RestoredVideos does not exist or cannot be listed. Otherwise the array
     * comes back newest first.
     */
    public final File[] loadRestoredFiles() {

        // Only names with a suffix from videoExtensions are listed. The adapter's own list is not
        // changed here; the caller must assign the result.
        String downloadPath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/RestoredVideos/";
        File downloadDirectory = new File(downloadPath);
        if (!downloadDirectory.exists()) return null;

        File[] files = downloadDirectory.listFiles(new VideoFileFilter());

        if (null != files) {
            // Newest first, the order RecoveredVideoFragment shows, so positions still match.
            Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        }
        notifyDataSetChanged();
        return files;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }


    /**
     * Positions come back ascending because SparseBooleanArray keeps its keys sorted; selecting 5
     * and then 2 yields [2, 5].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedItems.size());

        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));

        }
        return positions;
    }

    @Override
    public int getItemCount() {
        return videoFiles.size();
    }

    public static class VideoFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            for (String extension : videoExtensions) {
                if (name.endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final int viewPosition = position;
        // Glide loads a thumbnail from the local file URI into coverImage, bound to the context's
        // lifecycle.
        com.bumptech.glide.Glide.with(context)
                .load(Uri.fromFile(videoFiles.get(position)))
                .into(holder.coverImage);

        // Each lambda captures the position passed to this bind, not a value read at tap time.
        holder.albumCard.setOnClickListener(view -> onItemClick(position, view));

        holder.itemView.setOnLongClickListener(view -> onItemLongClick(position, view));

        holder.checkedImage.setOnClickListener(view -> onCheckClick(position, view));
        holder.deletedRadio.setOnClickListener(view -> onRadioClick(position, view));

        // show the selection state only while selection mode is on
        if (selectionMode) {
            updateItemSelection(holder, viewPosition);
        } else {
            holder.deletedRadio.setVisibility(View.GONE);
            holder.checkedImage.setVisibility(View.GONE);
            // 0 dp times any density is 0 px; this clears the inset a reused holder may still
            // carry from a selected row.
            int padding_in_dp = 0;
            final float scale = context.getResources().getDisplayMetrics().density;
            int padding_in_px = (int) (padding_in_dp * scale);
            holder.mainLayout.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        }

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works, parent, false));
    }

    /**
     * Runs only if the file exists and delete() succeeds; otherwise nothing changes. On success,
     * clear() empties the same list object the caller gave the constructor before videoFiles is
     * replaced with a fresh listing. A null listing leaves the list empty, which triggers
     * onListEmpty.
     */
    public void deleteItem(int position) {
        File file = new File(this.videoFiles.get(position).getPath());
        if (file.exists()) {
            if (file.delete()) {
                this.selectedItems.clear();

                this.videoFiles.clear();

                File[] files = loadRestoredFiles();
                if (files != null) {
                    this.videoFiles = new ArrayList<>(Arrays.asList(files));
                }

                if (this.videoFiles.isEmpty()) {
                    this.listener.onListEmpty();
                }
                clearFocusedPosition();
            }
        }
    }

    public final void clearFocusedPosition() {
        selectedPosition = -1;
    }

    /**
     * Marks positions 0 to size-1 but does not turn selection mode on, so the marks show only once
     * the mode is on.
     */
    public void selectAll() {
        for (int i = 0; i < videoFiles.size(); i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not touch selectedItems; earlier picks reappear when the mode returns unless
     * resetSelection cleared them.
     */
    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        Log.e("selectionIcon ", String.valueOf(selectionMode));

        notifyDataSetChanged();
    }

    /**
     * A selected row shows deletedRadio, hides checkedImage and insets mainLayout by 15 dp. The
     * cast truncates, so a density of 1.5 gives 22 px and 2.0 gives 30 px. An unselected row shows
     * checkedImage with zero padding. Either branch resets selectedPosition when this is the
     * focused row, so after selectItem's redraw it is -1 again.
     */
    public final void updateItemSelection(VideoViewHolder holder, int position) {
        if (selectedItems.get(position, false)) {
            holder.deletedRadio.setVisibility(View.VISIBLE);
            holder.checkedImage.setVisibility(View.GONE);
            if (selectedPosition == position) {
                clearFocusedPosition();
            }

            int padding_in_dp = 15;
            final float scale = context.getResources().getDisplayMetrics().density;
            int padding_in_px = (int) (padding_in_dp * scale);
            holder.mainLayout.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

        } else {
            holder.checkedImage.setVisibility(View.VISIBLE);

            holder.deletedRadio.setVisibility(View.GONE);
            if (selectedPosition == position) {
                clearFocusedPosition();
            }

            int padding_in_dp = 0;
            final float scale = context.getResources().getDisplayMetrics().density;
            int padding_in_px = (int) (padding_in_dp * scale);
            holder.mainLayout.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);

        }
    }

    /**
     * Toggles one position: 3 unselected becomes true, and a second call deletes the key. Only
     * that row is redrawn.
     */
    public void selectItem(int position) {
        this.selectedPosition = position;
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }


    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public ImageView deletedRadio;

        public ConstraintLayout mainLayout;
        public ImageView checkedImage;
        public CardView albumCard;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.imageViewCover);
            deletedRadio = itemView.findViewById(R.id.radiobtn_deleted);
            checkedImage = itemView.findViewById(R.id.isChecked2);
            mainLayout = itemView.findViewById(R.id.cl_main);
            albumCard = itemView.findViewById(R.id.album_card);
        }


    }

    /**
     * onListEmpty is raised only by deleteItem, when the reloaded folder listing is empty or
     * missing.
     */
    public interface VideoItemListener {
        void onVideoOpened(View view,File file, int position);

        void onVideoChecked(View view,File file, int position);

        void onVideoLongPressed(View view,File file, int position);

        void onListEmpty();
    }
}
