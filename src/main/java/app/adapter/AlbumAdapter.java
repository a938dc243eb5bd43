/*
 * Shows one card per album with its photo count, the last segment of its folder path, and a nested
 * three-column grid of its photos driven by a new ImageAdapter from app.video.grouped. Taps on
 * each card's action row go back to the host through OnAlbumClickListener with the holder's
 * adapter position. The constructor keeps a reference to the caller's list, so the host must call
 * a notify method after it changes that list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.grouped.ImageAdapter;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.AlbumPhoto;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    /**
     * This initial empty list is replaced by the constructor's argument.
     */
    public ArrayList<AlbumPhoto> albums = new ArrayList<>();
    public OnAlbumClickListener listener;
    public Context context;

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

    public AlbumAdapter(Context context, ArrayList<AlbumPhoto> albums, OnAlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }


    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_album_photos, parent, false);
        return new AlbumHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final AlbumHolder holder, final int position) {
        // The count is turned into text by concatenating it with an empty string.
        holder.tv_folder2.setText(albums.get(position).getListPhoto().size() + "");
        String folder = albums.get(position).getStr_folder();
        // lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole name;
        // "/storage/DCIM/Camera" becomes "Camera".
        int lastIndex = folder.lastIndexOf("/");
        folder = folder.substring(lastIndex+1);
        holder.tv_folder_name.setText(folder);
        // Selecting the label is what starts marquee scrolling, if its layout uses marquee
        // ellipsizing.
        holder.tv_folder_name.setSelected(true);

        ImageAdapter imageAdapter;
        if (albums.get(position).getListPhoto() != null && albums.get(position).getListPhoto().size() > 0) {
            // A fresh inner adapter is built on every bind and is given this album's position.
            imageAdapter = new ImageAdapter(context, albums.get(position).getListPhoto(), position);
            holder.recycler_view_list.setHasFixedSize(true);
            holder.recycler_view_list.setLayoutManager(new NpaGridLayoutManager(context, 3));
            holder.recycler_view_list.setAdapter(imageAdapter);
        } else {
            imageAdapter = null;
            // Dropping the adapter keeps a recycled card from still showing the previous album's
            // photos.
            holder.recycler_view_list.setAdapter(null);
        }
        if (albums.get(position).getListPhoto().size() == 0 && imageAdapter != null) {
            imageAdapter.notifyItemRemoved(position);
            imageAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public static class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RecyclerView recycler_view_list;
        public TextView tv_folder2;
        public TextView tv_folder_name;
        public LinearLayout llNextAction;

        public OnAlbumClickListener listener;

        public AlbumHolder(View itemView, OnAlbumClickListener listener) {
            super(itemView);
            this.listener = listener;
            recycler_view_list = itemView.findViewById(R.id.recycler_view_list);
            tv_folder2 = itemView.findViewById(R.id.tv_folder2);
            tv_folder_name = itemView.findViewById(R.id.tv_folder_name);
            llNextAction = itemView.findViewById(R.id.llNextAction);
            llNextAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter's data is
            // changing.
            listener.onAlbumClick(getAdapterPosition());
        }
    }
}
