/*
 * Lists audio files with their title, modified date, size and cover art, and forwards taps to an
 * AudioListener. Cover art comes from the file's embedded picture when it has one, and otherwise
 * from Glide with a placeholder. Selection state is a SparseBooleanArray keyed by list position,
 * driven by the host through toggleSelectionMode, toggleSelection, selectAll and resetSelection.
 * deleteItem removes a file from disk and then reloads the list from the Downloads/RestoredAudios
 * folder, newest first. Because keys are positions, any change to the list invalidates them, which
 * is why deleteItem clears them.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.update.AppUtils;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.utils.SquareImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder> {
    public Context context;
    public AudioListener listener;

    public ArrayList<File> files;
    /**
     * Only true entries are ever stored, because toggleSelection deletes a key instead of writing
     * false, so size() is the number of selected rows.
     */
    public SparseBooleanArray selected;

    /**
     * The match is a case-sensitive suffix test, so "song.mp3" is accepted and "SONG.MP3" is not.
     */
    public static String[] audioExtensions = new String[]{".mp3", ".aac", ".amr", ".m4a", ".ogg", ".wav", ".flac"};

    /**
     * Holds the position most recently toggled, or -1 when there is none.
     */
    public int selectedPosition = -1;
    public boolean selectionMode = false;

    public interface AudioListener {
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

    private boolean onItemLongClick(int position, View view) {
        if (this.listener == null) {
            return false;
        }
        this.listener.onItemLongClick(view, this.files.get(position), position);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    /**
     * This reports through onItemCheck just like the radio button does, so the listener cannot
     * tell which icon was tapped.
     */
    private void onMoreClick(int position, View view) {
        if (this.listener == null) {
            return;
        }
        this.listener.onItemCheck(view, this.files.get(position), position);
    }

    private void onItemCheck(int position, View view) {
        if (this.listener == null) {
            return;
        }
        this.listener.onItemCheck(view, this.files.get(position), position);
    }

    public AudioAdapter(Context context, ArrayList<File> files, AudioListener listener) {
        this.context = context;
        this.listener = listener;
        this.files = files;
        this.selected = new SparseBooleanArray();
    }


    /**
     * A mode of 0 also leaves selection mode. Other values keep the mode and only clear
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

        String restoredPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RestoredAudios/";
        final File file = new File(restoredPath);
        if (!file.exists()) {
            // A missing folder yields null, not an empty array, and callers must handle that.
            return null;
        }
        // listFiles can also return null, for example when the path is not a readable directory.
        File[] files = file.listFiles(new AudioFileFilter());
        if (files != null) {
            // Newest first, the order AudioFragment shows, so positions still match.
            Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        }
        // This notifies while the field still holds whatever list the caller has at that moment;
        // deleteItem has just cleared it.
        notifyDataSetChanged();
        return files;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the positions come back in ascending order.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selected.size());
        for (int i = 0; i < selected.size(); i++) {
            positions.add(selected.keyAt(i));
        }
        return positions;
    }


    public int getItemCount() {
        return this.files.size();
    }

    public void onBindViewHolder(final AudioHolder holder, final int position) {

        File file = new File(files.get(position).getPath());
        holder.tvTitle.setText(AppUtils.getFileName(files.get(position).getPath()));
        // The date uses the default locale's date format.
        holder.tvType.setText(AppUtils.getFileName(DateFormat.getDateInstance().format(file.lastModified())));
        holder.tvSize.setText(AppUtils.getFileName(AppUtils.formatBytes(files.get(position).length())));
        holder.tvTitle.setSelected(true);


        String audioFilePath = files.get(position).getPath();

        Bitmap songImage = null;
        // Cancelling any Glide load still pending on this recycled view stops an older request
        // from replacing this row's art.
        Glide.with(context).clear(holder.coverImage);
        try {
            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
            // setDataSource throws on files it cannot read; the catch leaves songImage null, so
            // the Glide fallback below runs.
            metaRetriver.setDataSource(audioFilePath);
            byte[] art = metaRetriver.getEmbeddedPicture();
            if (art != null) {
                songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
            }
            // A null bitmap is set as well, which blanks art left over from the row this holder
            // showed before.
            holder.coverImage.setImageBitmap(songImage);
            metaRetriver.release();
        } catch (Exception e) {
        }

        if (songImage == null) {
            Glide.with(context).load("file://" + files.get(position).getPath())
                    .placeholder(R.drawable.ic_audio_tham)
                    .into(holder.coverImage);
        }
        // Each lambda captures the position from this bind, so the holder must be rebound whenever
        // positions shift.
        holder.container.setOnClickListener(view -> onItemClick(position, view));
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(position, view));
        holder.checkIcon.setOnClickListener(view -> onMoreClick(position, view));
        holder.radioButton.setOnClickListener(view -> onItemCheck(position, view));

        if (this.selectionMode) {
            updateSelectionState(holder, position);
        } else {
            // Outside selection mode both selection icons are hidden, whatever selected holds.
            holder.checkIcon.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
        }
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_new, parent, false));
    }

    public static class AudioFileFilter implements FilenameFilter {
        public boolean accept(File f, String name) {
            String[] extensions = audioExtensions;
            int length = extensions.length;
            for (int i = 0; i < length; i++) {
                if (name.endsWith(extensions[i])) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class AudioHolder extends RecyclerView.ViewHolder {
        public SquareImageView coverImage;
        public ImageView radioButton, checkIcon;
        public TextView tvTitle, tvSize, tvType;
        public ConstraintLayout container;

        public AudioHolder(View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.imageViewCover);
            this.radioButton = itemView.findViewById(R.id.radiobtn_deleted);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.tvSize = itemView.findViewById(R.id.tvSize);
            this.tvType = itemView.findViewById(R.id.tvType);
            checkIcon = itemView.findViewById(R.id.isChecked2);
            this.container = itemView.findViewById(R.id.album_card);

        }
    }

    /**
     * The position indexes the current files list; if the file is already gone or delete() fails,
     * nothing in the adapter changes.
     */
    public void deleteItem(final int position) {

        File file = new File(files.get(position).getPath());
        if (file.exists()) {
            boolean deleted = file.delete();

            if (deleted) {
                selected.clear();
                // The list is cleared before listRestoredFiles runs, so the notify inside that
                // call sees an empty list.
                files.clear();
                File[] restoredFiles = listRestoredFiles();
                if (restoredFiles != null) {
                    // From here on the adapter holds a new list, no longer the one the host passed
                    // in.
                    files = new ArrayList<>(Arrays.asList(restoredFiles));
                }

                // When the folder is missing, files stays the cleared list, so onListEmpty also
                // fires in that case.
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
     * Marks positions 0 to size-1 but does not turn on selection mode; the icons show only if
     * selectionMode is already true.
     */
    public void selectAll() {
        for (int i = 0; i < files.size(); i++) {
            selected.put(i, true);

        }
        notifyDataSetChanged();
    }

    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        Log.e("selectionIcon ", selectionMode + "");
        notifyDataSetChanged();
    }

    /**
     * A selected row shows the radio button and hides the check icon, and an unselected row shows
     * the opposite; both branches reset selectedPosition when it equals this row.
     */
    public final void updateSelectionState(AudioHolder holder, int position) {
        if (selected.get(position, false)) {
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
            if (selectedPosition == position) {
                clearSelectedPosition();
            }
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);

            if (selectedPosition == position) {
                clearSelectedPosition();
            }
        }
    }


    /**
     * Records the position, flips its entry by deleting or adding the key, then rebinds only that
     * row.
     */
    public void toggleSelection(final int position) {

        selectedPosition = position;
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            selected.put(position, true);
        }
        notifyItemChanged(position);
    }


}
