/*
 * Shows a vertical list of audio folders, one card per AlbumAudio. Each card shows the folder's
 * file count, the last segment of its path, and a nested three-column grid built by
 * AudioAlbumAdapter. The caller supplies the album list and a click listener, and the listener is
 * handed to every view holder. A holder reports the card's adapter position when its next-action
 * area is tapped. Each bind creates a new child adapter and layout manager, so nothing is cached
 * between rows.
 */
package app.video.grouped;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.AlbumAudio;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import java.util.ArrayList;

public class AlbumAudioAdapter extends RecyclerView.Adapter<AlbumAudioAdapter.AlbumAudioViewHolder> {

    public AlbumAudioClickListener listener;
    public ArrayList<AlbumAudio> albums;
    public Context context;

    public AlbumAudioAdapter(Context context, ArrayList<AlbumAudio> albums, AlbumAudioClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public AlbumAudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumAudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_audio, parent, false), this.listener);
    }

    @Override
    public void onBindViewHolder(AlbumAudioViewHolder albumViewHolder, int position) {
        // Concatenating with an empty string turns the count into text; passing the int straight
        // to setText would make it be read as a string resource id.
        albumViewHolder.tv_folder.setText("" + albums.get(position).getListPhoto().size());
        String folderPath = albums.get(position).getStr_folder();
        // Keeps only what follows the last slash, so "/storage/Music/Rec" shows "Rec"; a path with
        // no slash gives lastIndexOf -1, a start of 0, and the whole path.
        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
        albumViewHolder.folder_name.setText(folderName);
        albumViewHolder.folder_name.setSelected(true);
        // The outer row position goes to the child adapter, which sends it as the "value" extra
        // when one of its tiles opens AudioActivity.
        AudioAlbumAdapter audioAdapter = new AudioAlbumAdapter(context, albums.get(position).getListPhoto(), position);
        albumViewHolder.child_item.setLayoutManager(new NpaGridLayoutManager(context, 3));
        albumViewHolder.child_item.setAdapter(audioAdapter);
        if (albums.get(position).getListPhoto().size() == 0) {
            audioAdapter.notifyItemRemoved(position);
            audioAdapter.notifyItemChanged(position);
        }

    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface AlbumAudioClickListener {
        void onAudioAlbumClick(int album);
    }

    public static class AlbumAudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RecyclerView child_item;
        public AlbumAudioClickListener listener;
        public TextView tv_folder;
        public TextView folder_name;
        public LinearLayout llNextAction;

        public AlbumAudioViewHolder(View itemView, AlbumAudioClickListener listener) {
            super(itemView);
            this.child_item = itemView.findViewById(R.id.recycler_view_list);
            this.tv_folder = itemView.findViewById(R.id.tvDate);
            this.folder_name = itemView.findViewById(R.id.tv_folder_name);
            this.llNextAction = itemView.findViewById(R.id.llNextAction);
            this.listener = listener;
            this.llNextAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than captured at bind, so it follows moved
            // items; it can be RecyclerView.NO_POSITION (-1) while the adapter data is being
            // updated.
            this.listener.onAudioAlbumClick(getAdapterPosition());
        }
    }
}
