/*
 * Lists secret notes with a title and date, supports multi-select for deletion, and opens a note
 * in the editor when it is tapped, sometimes after an interstitial ad. The selection lives in the
 * note activity's static selectedNotes list together with this class's static isSelectionMode
 * flag. toggleSelection keeps both in step with the activity's static menu items and add button. A
 * long press, or "select" or "delete" in a row's popup menu, enters selection mode, and emptying
 * the selection leaves it. Opening a note always goes through NoteOpenCallback, either directly or
 * through the ad manager.
 */
package app.vault.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Add_Note_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.activities.CV_Note_Activity_2_0;
import com.ralmerex.video.photo.recovery.galleryvault.model.MSecretNoteDetail;

import ads.config.AdConfig;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;
import app.vault.db.NetworkUtils;

import java.util.ArrayList;

public class SecretNoteAdapter extends RecyclerView.Adapter<SecretNoteAdapter.NoteViewHolder> {
    public CV_Note_Activity_2_0 activity;
    public LayoutInflater inflater;
    public ArrayList<MSecretNoteDetail> notes;
    /**
     * Static, so it is shared by every adapter instance; it decides how taps are routed and
     * whether the more button is shown.
     */
    public static boolean isSelectionMode;

    public SecretNoteAdapter(CV_Note_Activity_2_0 activity, ArrayList<MSecretNoteDetail> notes) {
        this.activity = activity;
        this.notes = notes;
        this.inflater = LayoutInflater.from(activity);
    }

    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(this.inflater.inflate(R.layout.single_item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, final int position) {
        // In selection mode a tap toggles the note. Otherwise, non-premium users with a network
        // connection go through the interstitial path, and everyone else opens the note directly.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SecretNoteAdapter.isSelectionMode) {
                    toggleSelection(holder, position);
                } else if(!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false) && NetworkUtils.isNetworkAvailable(activity)){
                    // Passes the position and a new NoteOpenCallback, whose onNextSource opens the
                    // note at that position.
                    AdManager.showInterstitial(activity, AdConfig.interstitialSecretNoteListAd, position, PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY,0),true, new NoteOpenCallback());
                }
                else {
                    NoteOpenCallback callback = new NoteOpenCallback();
                    callback.onNextSource(position);
                }
            }
        });
        holder.titleView.setText(this.notes.get(position).getTitle());
        // The label reads "Date: " followed by the note's getDate() text.
        StringBuilder sb = new StringBuilder();
        sb.append("Date: ");
        sb.append(this.notes.get(position).getDate());
        holder.dateView.setText(sb.toString());
        if (CV_Note_Activity_2_0.selectedNotes.contains(this.notes.get(position))) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.unselectIcon.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.unselectIcon.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnLongClickListener(view -> onItemLongClick(holder, position, view));

        // Outside selection mode the unselect icon is hidden again right after being shown above,
        // so unselected rows show only the more button; in selection mode the more button is
        // hidden instead.
        if (isSelectionMode) {
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.unselectIcon.setVisibility(View.GONE);
        }

        holder.moreButton.setOnClickListener(view -> showPopupMenu(holder, position, view));
    }


    /**
     * Turns on selection mode, toggles the pressed note, shows delete and redraws every row so
     * each one switches to checkbox icons. Returns false, so the long click is not reported as
     * consumed.
     */
    private boolean onItemLongClick(NoteViewHolder holder, int position, View view) {
        isSelectionMode = true;
        toggleSelection(holder, position);
        CV_Note_Activity_2_0.deleteMenuItem.setVisible(true);
        notifyDataSetChanged();
        return false;
    }

    /**
     * Reuses the folder menu with rename, unhide, share and move hidden; the click handler acts on
     * select and delete_folder. The menu opens only while nothing is selected.
     */
    private void showPopupMenu(NoteViewHolder holder, int position, View view) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.folder_rename, popupMenu.getMenu());
        MenuItem rename = popupMenu.getMenu().findItem(R.id.rename);
        MenuItem unhide = popupMenu.getMenu().findItem(R.id.un_hide_folder);
        MenuItem share = popupMenu.getMenu().findItem(R.id.share);
        MenuItem move = popupMenu.getMenu().findItem(R.id.move_to);
        unhide.setVisible(false);
        share.setVisible(false);
        move.setVisible(false);
        rename.setVisible(false);

        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClick(holder, position, menuItem));
        if (CV_Note_Activity_2_0.selectedNotes.isEmpty()) {
            popupMenu.show();
        }
    }

    /**
     * Both actions enter selection mode and toggle this note. Because the menu opens only when the
     * selection is empty, the toggle adds the note, so delete removes just this note through the
     * activity.
     */
    private boolean onMenuItemClick(NoteViewHolder holder, int position, MenuItem item) {

        if (item.getItemId() == R.id.select) {
            isSelectionMode = true;
            CV_Note_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleSelection(holder, position);
            notifyDataSetChanged();
        } else if (item.getItemId() == R.id.delete_folder) {
            isSelectionMode = true;
            CV_Note_Activity_2_0.deleteMenuItem.setVisible(true);
            toggleSelection(holder, position);
            this.activity.deleteSelected();
            notifyDataSetChanged();
        }
        // Returns true for any item, marking the click as handled.
        return true;
    }

    /**
     * Adds the note if it is absent and removes it otherwise, then updates the activity's
     * select-all title, add button and action items. Exceptions are swallowed silently, which
     * skips any later updates.
     */
    public void toggleSelection(NoteViewHolder holder, int position) {
        try {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // The add button is hidden on every toggle and comes back only when the selection
            // becomes empty below.
            CV_Note_Activity_2_0.addNoteButton.setVisibility(View.GONE);
            if (CV_Note_Activity_2_0.selectedNotes.contains(this.notes.get(position))) {
                CV_Note_Activity_2_0.selectedNotes.remove(this.notes.get(position));
                holder.selectIcon.setVisibility(View.GONE);
                holder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Note_Activity_2_0.selectedNotes.add(this.notes.get(position));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.unselectIcon.setVisibility(View.GONE);
            }

            // With 5 of 5 notes selected, the menu title becomes "unselect all".
            if (CV_Note_Activity_2_0.selectedNotes.size() == notes.size()) {
                CV_Note_Activity_2_0.selectAllMenuItem.setTitle(R.string.unselect_all);
            } else {
                CV_Note_Activity_2_0.selectAllMenuItem.setTitle(R.string.select_all);
            }

            // An empty selection hides the action items, leaves selection mode and redraws the
            // rows so the more buttons come back.
            if (CV_Note_Activity_2_0.selectedNotes.size() == 0) {
                CV_Note_Activity_2_0.addNoteButton.setVisibility(View.VISIBLE);
                CV_Note_Activity_2_0.shareMenuItem.setVisible(false);
                CV_Note_Activity_2_0.unhideMenuItem.setVisible(false);
                CV_Note_Activity_2_0.deleteMenuItem.setVisible(false);
                CV_Note_Activity_2_0.moveMenuItem.setVisible(false);
                isSelectionMode = false;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public int getItemCount() {
        return this.notes.size();
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView dateView;
        public ImageView selectIcon;
        public TextView titleView;
        public ImageView unselectIcon;
        public ImageView moreButton;

        public NoteViewHolder(View itemView) {
            super(itemView);
            this.selectIcon = itemView.findViewById(R.id.iv_note_select);
            this.titleView = itemView.findViewById(R.id.tv_note_title);
            this.dateView = itemView.findViewById(R.id.tv_note_date);
            this.cardView = itemView.findViewById(R.id.cv_note_back);
            this.unselectIcon = itemView.findViewById(R.id.iv_note_unselect);
            this.moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Handed to the ad manager as the follow-up to an ad. onNoAd loads a new interstitial for
     * non-premium users, and onNextSource opens the note editor.
     */
    public class NoteOpenCallback implements AdManager.InterstitialCallback{
        @Override
        public void onNoAd() {
            if(!PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)){
                AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1,AdConfig.interstitialGoogleId2,AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
            }
        }

        @Override
        public void onNextSource(int position) {
            Intent intent = new Intent(activity, CV_Add_Note_Activity_2_0.class);
            // Type 1 and the note under "data" go to the editor; putExtra with an object requires
            // MSecretNoteDetail to be Serializable or Parcelable.
            intent.putExtra("type", 1);
            intent.putExtra("data", notes.get(position));
            activity.startActivity(intent);
        }
    }
}
