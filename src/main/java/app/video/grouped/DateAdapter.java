/*
 * Lays out photos grouped by date. Each row shows one string from the ordered date list and a
 * nested grid of that date's photos, taken from the LinkedHashMap. Every bind reads the current
 * column count from preferences and builds a new PhotoAdapter for the row. That adapter gets the
 * full photo list, both select-all checkboxes, the scan position and the selection listener. The
 * child adapters count the full list when they update the select-all boxes, so the selection state
 * covers every date, not just the row being tapped.
 */
package app.video.grouped;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.model.photos.PhotoModel;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import app.update.PrefsHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    public ArrayList<String> dates;
    /**
     * Keys are looked up by the entries of dates; a date with no matching key would give the child
     * adapter a null list.
     */
    public LinkedHashMap<String, ArrayList<PhotoModel>> photosByDate;
    /**
     * Overwritten from preferences on each bind, so the constructor value only lasts until the
     * first row is bound.
     */
    public int spanCount;
    public int scanPosition;
    public CheckBox selectAllChecked, selectAllUnchecked;
    public Activity activity;
    public PhotoAdapter photoAdapter;
    public ArrayList<PhotoModel> photos;
    /**
     * Shared by every child PhotoAdapter, so one listener receives selection taps from all date
     * rows.
     */
    public final PhotoAdapter.PhotoActionListener listener;

    public DateAdapter(Context context, int spanCount, ArrayList<PhotoModel> allPhotos, LinkedHashMap<String, ArrayList<PhotoModel>> photosByDate, ArrayList<String> uniqueDates, CheckBox selectAllUnchecked, CheckBox selectAllChecked, int scanPosition, PhotoAdapter.PhotoActionListener photoActionListener) {
        this.activity = (Activity) context;
        this.photosByDate = photosByDate;
        this.dates = uniqueDates;
        this.listener = photoActionListener;
        this.selectAllChecked = selectAllChecked;
        this.selectAllUnchecked = selectAllUnchecked;
        this.photos = allPhotos;
        this.spanCount = spanCount;
        this.scanPosition = scanPosition;
    }

    @NonNull
    @Override
    public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.card_date, parent, false);
        return new DateViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull DateViewHolder viewHolder, int position) {
        viewHolder.dateText.setText(dates.get(position));
        // Reading the preference here lets a changed column count take effect on the next bind
        // without recreating this adapter; 3 is used when the key is unset.
        spanCount = PrefsHelper.getInt("SpanCount", 3);
        // The boxes are passed in unchecked, checked order into PhotoAdapter's checked, unchecked
        // parameters, so PhotoAdapter's selectAllChecked refers to the box stored here as
        // selectAllUnchecked. The photoAdapter field holds only the most recently bound row's
        // adapter.
        photoAdapter = new PhotoAdapter(activity, photos, photosByDate.get(dates.get(position)), selectAllUnchecked, selectAllChecked, spanCount, scanPosition, listener);
        viewHolder.photosRecycler.setLayoutManager(new NpaGridLayoutManager(activity, spanCount));
        viewHolder.photosRecycler.setItemAnimator(new DefaultItemAnimator());
        viewHolder.photosRecycler.setAdapter(photoAdapter);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public RecyclerView photosRecycler;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(R.id.tvDate);
            this.photosRecycler = itemView.findViewById(R.id.rvPhoto);
        }
    }
}
