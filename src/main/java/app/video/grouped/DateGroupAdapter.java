/*
 * Lists one card per date string and fills each card's nested grid with that date's videos. Each
 * bind builds a fresh VideoGridAdapter and grid layout manager. It hands down the full video list,
 * the two shared all/none checkboxes, the scan position and the click listener, so every nested
 * grid drives the same checkboxes. Row order follows dates, and groupedVideos supplies the list
 * for each date.
 */
package app.video.grouped;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.update.PrefsHelper;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.VideoModel;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DateGroupAdapter extends RecyclerView.Adapter<DateGroupAdapter.DateViewHolder> {
    public Activity activity;
    public ArrayList<VideoModel> videos;
    public int spanCount;
    public final VideoGridAdapter.OnVideoClickListener listener;
    public CheckBox checkBoxAll;
    public CheckBox checkBoxNone;
    public LinkedHashMap<String, ArrayList<VideoModel>> groupedVideos;
    public ArrayList<String> dates;
    public int scanPosition;

    public DateGroupAdapter(Context context, int spanCount, ArrayList<VideoModel> videos, LinkedHashMap<String, ArrayList<VideoModel>> groupedVideos, ArrayList<String> dates, CheckBox checkBoxAll, CheckBox checkBoxNone, int scanPosition, VideoGridAdapter.OnVideoClickListener listener) {
        // The context must be an Activity, or the cast throws ClassCastException; the nested grids
        // need it for Glide and for starting screens.
        this.activity = (Activity) context;
        this.videos = videos;
        this.checkBoxAll = checkBoxAll;
        this.checkBoxNone = checkBoxNone;
        this.listener = listener;
        this.groupedVideos = groupedVideos;
        this.dates = dates;
        this.spanCount = spanCount;
        this.scanPosition = scanPosition;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        holder.dateText.setText(dates.get(position));
        // the grid column count is re-read from preferences on every bind
        spanCount = PrefsHelper.getInt("SpanCount", 3);
        // Each date in dates must map to a non-null list in groupedVideos, because the nested
        // adapter takes its item count from that list; a new adapter per bind means nothing from a
        // recycled card's previous grid carries over.
        VideoGridAdapter videosGridAdapter = new VideoGridAdapter(activity, videos, groupedVideos.get(dates.get(position)), checkBoxAll, checkBoxNone, spanCount, scanPosition, listener);
        // The layout manager gets the same spanCount the nested adapter uses for cell height, so a
        // span of 3 gives three columns of _100sdp-high cells.
        holder.photoList.setLayoutManager(new NpaGridLayoutManager(activity, spanCount));
        holder.photoList.setAdapter(videosGridAdapter);
    }

    @Override
    public int getItemCount() {
        // One row per date; an empty dates list shows nothing.
        return dates.size();
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public RecyclerView photoList;

        public DateViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tvDate);
            photoList = view.findViewById(R.id.rvPhoto);
        }
    }
}
