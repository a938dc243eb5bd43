/*
 * Does for videos what the audio folder list does for audio: each AlbumVideo becomes a card with
 * its item count in tv_folder2, the last segment of its folder path, and a nested three-column
 * grid of VideoThumbAdapter thumbnails. Taps on a card's next-action area go through the shared
 * AlbumVideoClickListener with the card's current adapter position. The child adapter and layout
 * manager are rebuilt on every bind, and the child grid is marked as fixed-size.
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
import com.ralmerex.video.photo.recovery.model.photos.AlbumVideo;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import app.video.thumbs.VideoThumbAdapter;

import java.util.ArrayList;

public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.AlbumVideoViewHolder> {

    public AlbumVideoClickListener listener;
    public ArrayList<AlbumVideo> albums;
    public Context context;

    public AlbumVideoAdapter(Context context, ArrayList<AlbumVideo> albums, AlbumVideoClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public AlbumVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_album_photos, parent, false), this.listener);
    }

    @Override
    public void onBindViewHolder(AlbumVideoViewHolder albumViewHolder, int position) {
        // String concatenation is needed because setText(int) would treat the count as a string
        // resource id.
        albumViewHolder.tv_folder2.setText("" + albums.get(position).getListPhoto().size());
        String folderPath = albums.get(position).getStr_folder();
        // Takes the text after the last "/", so "/DCIM/Camera" gives "Camera"; with no slash the
        // index is -1 + 1 = 0 and the full string is shown.
        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
        albumViewHolder.folder_name.setText(folderName);
        albumViewHolder.folder_name.setSelected(true);
        // The row position is handed to the thumbnail adapter along with that album's item list.
        VideoThumbAdapter videoThumbAdapter = new VideoThumbAdapter(context, albums.get(position).getListPhoto(), position);
        // Tells the child RecyclerView that its own size does not depend on its adapter's
        // contents, so item changes need not trigger a relayout of the whole view.
        albumViewHolder.child_item.setHasFixedSize(true);
        albumViewHolder.child_item.setLayoutManager(new NpaGridLayoutManager(context, 3));

        albumViewHolder.child_item.setAdapter(videoThumbAdapter);
        if (albums.get(position).getListPhoto().size() == 0) {
            videoThumbAdapter.notifyItemRemoved(position);
            videoThumbAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public interface AlbumVideoClickListener {
        void onVideoAlbumClick(int album);
    }

    public static class AlbumVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RecyclerView child_item;
        public AlbumVideoClickListener listener;
        public TextView tv_folder2;
        public TextView folder_name;
        public LinearLayout llNextAction;

        public AlbumVideoViewHolder(View itemView, AlbumVideoClickListener listener) {
            super(itemView);
            this.child_item = itemView.findViewById(R.id.recycler_view_list);
            this.tv_folder2 = itemView.findViewById(R.id.tv_folder2);
            this.folder_name = itemView.findViewById(R.id.tv_folder_name);
            this.llNextAction = itemView.findViewById(R.id.llNextAction);
            this.listener = listener;
            this.llNextAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is looked up when the click happens, so it follows moved items; it is
            // NO_POSITION (-1) if the holder is not tied to adapter data at that moment.
            this.listener.onVideoAlbumClick(getAdapterPosition());
        }
    }
}
