/*
 * Shows image files in a grid loaded through Glide and forwards taps to an ImageItemListener.
 * Selection works on list positions stored in a SparseBooleanArray, and the host drives it with
 * toggleSelectionMode, toggleSelection, selectAll and resetSelection. In selection mode, a
 * selected cell is inset by 15dp and shows the radio button, while other cells show the check
 * icon. deleteItem removes the file, reloads the list from Downloads/RestoredPhotos sorted newest
 * first, clears all selections and calls onListEmpty when nothing remains.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.WorkHolder> {

    public final Context context;
    /**
     * Files are matched by case-sensitive suffix only, so "a.jpg" passes and "a.JPG" does not.
     */
    public static String[] imageExtensions = new String[]{".jpg", ".png", ".jpeg", ".gif", ".0", ".mrc", ".webp", ".jpg_backup"};
    public final ImageItemListener listener;
    public ArrayList<File> files;
    /**
     * Only true entries are kept, because toggleSelection deletes rather than storing false, so
     * size() counts the selected cells.
     */
    public SparseBooleanArray selected;
    /**
     * Holds the last toggled position, or -1 when there is none.
     */
    public int selectedPosition = -1;
    public boolean selectionMode = false;

    public interface ImageItemListener {

        void onItemLongClick(View view, File file, int position);

        void onItemClick(View view, File file, int position);

        void onItemCheck(View view, File file, int position);

        void onListEmpty();
    }

    private void onItemClick(int position, View view) {
        if (this.listener == null) {
            return;
        }
        this.listener.onItemClick(view, this.files.get(position), position);
    }

    public ImageAdapter(Context context, ArrayList<File> files, ImageItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.files = files;
        this.selected = new SparseBooleanArray();
    }
    /**
     * A mode of 0 also leaves selection mode. Any other value keeps the mode and only clears
     * selections.
     */
    public void resetSelection(int mode) {
        if (mode == 0) {
            this.selectionMode = false;
        }
        this.selected.clear();
        notifyDataSetChanged();
    }
    public final File[] listRestoredFiles() {

        String restoreImgs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RestoredPhotos/";
        final File file = new File(restoreImgs);
        if (!file.exists()) {
            // A missing folder gives null rather than an empty array.
            return null;
        }
        File[] files = file.listFiles(new ImageFileFilter());
        if (files != null) {
            // Newest first, the order RecoveredImageFragment shows, so positions still match.
            Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        }
        notifyDataSetChanged();
        return files;
    }
    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Keys of a SparseBooleanArray are kept sorted, so positions come back in ascending order.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selected.size());
        for (int i = 0; i < selected.size(); i++) {
            positions.add(selected.keyAt(i));
        }
        return positions;
    }

    @Override
    public void onBindViewHolder(WorkHolder holder, final int position) {
        // Glide replaces any earlier request on this recycled view with this file's load.
        Glide.with(this.context).load(Uri.fromFile(this.files.get(position))).into(holder.coverImage);
        holder.card.setOnClickListener(view -> onItemClick(position, view));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ImageAdapter.this.listener == null) {
                    return false;
                }
                // Returning true consumes the long press, so no click follows it.
                ImageAdapter.this.listener.onItemLongClick(v, ImageAdapter.this.files.get(position), position);
                return true;
            }
        });
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageAdapter.this.listener == null) {
                    return;
                }
                // The check icon and the radio button both report through onItemCheck, so the
                // listener cannot tell which one was tapped.
                ImageAdapter.this.listener.onItemCheck(v, ImageAdapter.this.files.get(position), position);
            }
        });
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImageAdapter.this.listener == null) {
                    return;
                }
                ImageAdapter.this.listener.onItemCheck(v, ImageAdapter.this.files.get(position), position);
            }
        });
        if (this.selectionMode) {
            updateSelectionState(holder, position);
        } else {
            holder.radioButton.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
            // Zero padding here removes the 15dp inset that a recycled cell may still carry from
            // selection mode.
            int padding = (int) (0.0f * this.context.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works, parent, false));
    }

    public int getItemCount() {
        return this.files.size();
    }

    public static class ImageFileFilter implements FilenameFilter {
        public boolean accept(File f, String name) {
            String[] extensions = imageExtensions;
            int length = extensions.length;
            for (int i = 0; i < length; i++) {
                if (name.endsWith(extensions[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class WorkHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public ImageView radioButton;
        public ImageView checkIcon;
        public CardView card;
        public ConstraintLayout container;

        public WorkHolder(View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.imageViewCover);
            this.radioButton = itemView.findViewById(R.id.radiobtn_deleted);
            checkIcon = itemView.findViewById(R.id.isChecked2);
            this.container = itemView.findViewById(R.id.cl_main);
            this.card = itemView.findViewById(R.id.album_card);
        }
    }

    /**
     * The position indexes the current files list; nothing changes if the file is already gone or
     * delete() fails.
     */
    public void deleteItem(final int position) {

        File file = new File(files.get(position).getPath());
        if (file.exists()) {
            boolean deleted = file.delete();

            if (deleted) {
                selected.clear();
                // The list is cleared first, so the notify inside listRestoredFiles sees an empty
                // list.
                files.clear();
                File[] restoredFiles = listRestoredFiles();
                if (restoredFiles != null) {
                    // This swaps in a new list object, so the host's original list is no longer
                    // the one shown.
                    files = new ArrayList<>(Arrays.asList(restoredFiles));
                }

                // A missing folder leaves the cleared list in place, which also triggers
                // onListEmpty.
                if (files.isEmpty()) {
                    listener.onListEmpty();
                }
                clearSelectedPosition();
            }
        }
    }


    public final void clearSelectedPosition() {
        this.selectedPosition = -1;
    }

    /**
     * Marks every current position as selected but leaves selectionMode as it is.
     */
    public void selectAll() {
        for (int i = 0; i < files.size(); i++) {
            selected.put(i, true);

        }
        notifyDataSetChanged();
    }

    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        notifyDataSetChanged();
    }

    public final void updateSelectionState(WorkHolder holder, int position) {
        if (selected.get(position, false)) {
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
            if (selectedPosition == position) {
                clearSelectedPosition();
            }
            // density turns dp into pixels; 15dp at density 2.0 gives an inset of 30 px.
            int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);
        } else {
            holder.radioButton.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (selectedPosition == position) {
                clearSelectedPosition();
            }
            int padding = (int) (0 * context.getResources().getDisplayMetrics().density);
            holder.container.setPadding(padding, padding, padding, padding);
        }
    }


    public void toggleSelection(final int position) {

        // Records the position, flips its entry by deleting or adding the key, and rebinds only
        // this cell.
        selectedPosition = position;
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            selected.put(position, true);
        }
        notifyItemChanged(position);
    }


}
