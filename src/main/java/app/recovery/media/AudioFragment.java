/*
 * Lists recovered audio files from a RestoredAudios folder under the public Downloads directory,
 * newest first, and runs a selection mode whose header views (delete, select-all, select-mode and
 * nav buttons plus a count label) come from the host activity through the constructor.
 * onCreateView loads the files, builds the adapter and wires those buttons. The adapter then calls
 * back through the AudioListener methods to open a file, toggle a check or report an empty list.
 * allSelected, selectionState and the adapter's selected count hold the selection state, and
 * updateSelectionHeader and onItemSelectionChanged keep the header in step with it. Deleting goes
 * through a confirmation dialog, then deleteSelected removes the items and reloads the file list.
 */
package app.recovery.media;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.activity.RecoverdDataActivity;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import ads.config.AdConfig;
import app.adapter.AudioAdapter;
import app.ads.AdManager;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the adapter's listener so that row taps, checkbox taps and the list-empty event come
 * back here. The header views are null when the no-argument constructor is used, which is why most
 * uses of them are null-checked.
 */
public class AudioFragment extends Fragment implements  AudioAdapter.AudioListener  {

    public String param1,param2;
    public AudioAdapter adapter;

    public View rootView;
    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public TextView noDataText;
    public ArrayList<File> audioFiles;
    /**
     * True after a select-all; the select-all button flips it and onItemSelectionChanged
     * recomputes it by comparing the selected count with the item count.
     */
    public boolean allSelected=false;
    public ImageView deleteButton,selectButton,selectModeButton,navButton;
    public  TextView selectionCountText;
    /**
     * Set to 0 when nothing is selected (onListEmpty, or an emptied selection) and 1 otherwise;
     * only onItemSelectionChanged reads it.
     */
    public Integer selectionState=0;

    /**
     * Used when the framework recreates the fragment; the header views then stay null and every
     * null-checked wiring step is skipped.
     */
    public   AudioFragment(){}
    /**
     * The views belong to the host activity; the fragment only sets their listeners, images, tags
     * and visibility.
     */
    public AudioFragment(ImageView deleteButton, TextView selectionCountText, ImageView selectButton, ImageView selectMode, ImageView navButton) {
        this.deleteButton = deleteButton;
        this.selectionCountText = selectionCountText;
        this.selectButton = selectButton;
        this.selectModeButton = selectMode;
        this.navButton = navButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_audio, container, false);
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.audioRecy);
        noDataText = rootView.findViewById(R.id.tvNoData);
        recyclerView.setLayoutManager(new NpaGridLayoutManager(activity, 1));
        // activity must be set before this call because loadAudioFiles broadcasts through it. The
        // files must load before setupAdapter, which picks the list or the no-data text from their
        // count.
        audioFiles = loadAudioFiles();
        setupAdapter();
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this::onDeleteClicked);
        }

        if (selectButton != null) {
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while allSelected is true clears the selection through
                    // resetSelection(1) and restores the unselected icon; otherwise it selects
                    // every row. Both branches refresh the header from the adapter's new count.
                    if (allSelected) {
                        allSelected = false;
                        if (adapter != null) {
                            adapter.resetSelection(1);
                        }
                        selectionState=1;
                        updateSelectionHeader();
                        selectButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_recover_unslc2));
                    } else {
                        allSelected = true;
                        selectButton.setImageResource(R.drawable.ic_recover_slc);
                        if (adapter != null) {
                            adapter.selectAll();
                        }
                        selectionState=1;
                        updateSelectionHeader();
                    }
                }


            });
        }

        // Selection mode needs all three header views. With an empty list only a toast is shown,
        // so the mode never opens over nothing.
        if (selectModeButton != null && selectionCountText != null && navButton != null) {
            selectModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (audioFiles != null && audioFiles.size() > 0) {
                        // The label starts at 0 because nothing is checked yet. The nav button
                        // becomes a close button, and its tag records that state next to the icon.
                        selectionCountText.setText("0 " + getResources().getString(R.string.selection));
                        navButton.setImageResource(R.drawable.close);
                        navButton.setTag("Close");
                        RecoverdDataActivity.startTab = 2;
                        selectModeButton.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.toggleSelectionMode();
                        }
                    } else {
                        Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


        return rootView;
    }


    /**
     * Premium users open PhotoShareActivity at once, with the file path and the type "audio".
     * Other users go through AdManager, whose onShown callback opens the same screen. onSkip only
     * loads a new interstitial and does not open the file.
     */
    @Override
    public void onItemClick(View view, File file, int position) {
        if(PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY,false)){
            Intent intent = new Intent(activity, PhotoShareActivity.class);
            intent.putExtra("path", file.getPath());
            intent.putExtra("type", "audio");
            activity.startActivity(intent);
        }else {
            AdManager.showInterstitialWithFallback(
                    activity,
                    AdConfig.interstitialAudioAdapterAd,
                    PrefsHelper.getBoolean( PrefKeys.SHOW_LOADER_IN_ADS_KEY,false),
                    R.layout.ad_loader_dialog,
                    PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY,1000), // loader duration
                    true,

                    new AdManager.FallbackCallback() {
                        @Override
                        public void onShown() {
                            Intent intent = new Intent(activity, PhotoShareActivity.class);
                            intent.putExtra("path", file.getPath());
                            intent.putExtra("type", "audio");
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onSkip() {
                            AdManager.loadInterstitial(
                                    activity,
                                    AdConfig.interstitialGoogleId1,
                                    AdConfig.interstitialGoogleId2,
                                    AdConfig.interstitialGoogleId3,
                                    AdConfig.interstitialTimer
                            );
                        }
                    }
            );
        }
    }

    @Override
    public void onItemLongClick(View view, File file, int position) {
    }

    /**
     * Checkbox taps go through onItemSelectionChanged so the header and select-all icon follow the
     * new count.
     */
    @Override
    public void onItemCheck(View view, File file, int position) {
        onItemSelectionChanged(position);
    }

    /**
     * Hides delete and select-all and shows the no-data text. noDataText is dereferenced without a
     * check, so this relies on onCreateView having run.
     */
    @Override
    public void onListEmpty() {

        selectionState=0;
        if (deleteButton != null && selectButton != null ) {
            deleteButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
        }
        noDataText.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. It ends only through the cancel
     * icon, which just dismisses, or the done button, which deletes first.
     */
    public void showDeleteDialog(){
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.delete_item);
        if (dialog.getWindow() != null) {
            // Full width with a transparent window background, so only the layout's own drawing
            // shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView btnOk = dialog.findViewById(R.id.done);
        ImageView btncancel = dialog.findViewById(R.id.cancel);
        btncancel.setOnClickListener(v -> dialog.dismiss());

        btnOk.setOnClickListener(v -> dismissAndRefresh(dialog,v));

        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Reads the adapter's selected positions, so it needs an adapter from setupAdapter. With none
     * selected, a toast replaces the dialog.
     */
    private void onDeleteClicked(View view) {
        int selectedItemCount = adapter.getSelectedPositions().size();

        if (selectedItemCount == 0) {
            Toast.makeText(activity, "Please select item", Toast.LENGTH_SHORT).show();
        } else {
            showDeleteDialog();
        }
    }
    /**
     * Deletion runs before the dismiss. The dismiss is skipped while the activity is finishing,
     * and any exception from it is only logged, so a failed dismiss never undoes or blocks the
     * delete.
     */
    private void dismissAndRefresh(Dialog dialog, View v) {
        deleteSelected();
        // Check if the activity in which your fragment is attached is not finishing
        if (!activity.isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Resets the adapter selection mode and the header buttons.
     */
    public void showBackButton() {
        // Acts only when files exist. It passes 0 to resetSelection, where the select-all button
        // passes 1, then sets the nav button back to an arrow tagged "Back" and makes select-mode
        // clickable again.
        if (audioFiles != null && audioFiles.size() > 0) {
            if (adapter != null) {
                adapter.resetSelection(0);
            }
            // reset UI flags back to default
            if (navButton != null && selectModeButton != null) {
                navButton.setImageResource(R.drawable.ic_arrow_left);
                navButton.setTag("Back");
                RecoverdDataActivity.startTab = 2;
                // re-enable select mode button
                selectModeButton.setClickable(true);
            }
        }
    }
    /**
     * Walks the selected positions from the end of the list. If the adapter gives them in
     * ascending order, say [1, 3], item 3 goes first and position 1 still points at the same row;
     * deleting 1 first would shift the old 3 to 2.
     */
    public final void deleteSelected() {
        List<Integer> selectedPositions = adapter.getSelectedPositions();
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            adapter.deleteItem(selectedPositions.get(i));
        }

        updateSelectionHeader();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
         // Reloads from disk so getFileCount and later checks see only the files that are left.
         audioFiles=loadAudioFiles();
    }


    /**
     * An adapter is built only for a non-empty list. For an empty one it stays null, which is why
     * later adapter calls are guarded, and the select-mode button is hidden.
     */
    public final void setupAdapter() {
        if (audioFiles != null && audioFiles.size() > 0) {
            noDataText.setVisibility(View.GONE);
            adapter = new AudioAdapter(activity, audioFiles, this);
            recyclerView.setAdapter(adapter);
        } else {
            if (selectModeButton != null) selectModeButton.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With zero selected, shows "0 " plus the selection label and a Close nav button; otherwise
     * shows the label plus ":N" (3 selected gives label + ":3"). adapter is dereferenced before
     * any check, so call this only once setupAdapter has built one.
     */
    public final void updateSelectionHeader() {
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount == 0) {
            if (selectionCountText != null && navButton != null) {
                selectionCountText.setText(selectedCount + " " + getResources().getString(R.string.selection));
                navButton.setImageResource(R.drawable.close);
                navButton.setTag("Close");
                RecoverdDataActivity.startTab = 2;
            }
        } else {
            if (selectionCountText != null) {
                selectionCountText.setText(getResources().getString(R.string.selection) + ":" + selectedCount);
            }
        }

    }

    /**
     * Toggles one position, then rebuilds the header from the new count. Dropping to zero leaves
     * selection mode through toggleSelectionMode, brings back the select-mode button and a Back
     * arrow, and shows the recovered-files title. Any other count shows select-all and delete with
     * "selection:N".
     */
    public final void onItemSelectionChanged(int position) {
        adapter.toggleSelection(position);
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount == 0) {
            selectionState=0;
            if (adapter != null) {
                adapter.toggleSelectionMode();
            }
            if (selectModeButton != null && selectButton != null && deleteButton != null) {
                selectModeButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            // selectionState was just set to 0, so only the navButton null check decides this
            // branch.
            if (selectionState==0   && navButton != null) {
                navButton.setImageResource(R.drawable.ic_arrow_left);
                navButton.setTag("Back");
                RecoverdDataActivity.startTab = 2;

            }
            selectionCountText.setText( getResources().getString(R.string.recovered_files));
        } else {
            selectionState=1;
            if (selectModeButton != null && selectButton != null && deleteButton != null && selectionCountText != null) {
                selectModeButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                selectionCountText.setText( getResources().getString(R.string.selection) + ":" + selectedCount);
            }
        }
          //Update select-all button state
        if (adapter != null && selectedCount == adapter.getItemCount()) {
            allSelected = true;
            selectionState=1;
            if (selectButton != null)
                selectButton.setImageResource(R.drawable.ic_recover_slc);
        } else {
            allSelected = false;
            selectionState=1;
            if (selectButton != null)
                selectButton.setImageResource(R.drawable.ic_recover_unslc2);
        }
    }
    /**
     * Lets a holder of a fragment reference refresh its header; like updateSelectionHeader, it
     * needs the fragment's adapter to exist.
     */
    public static void refreshHeader(AudioFragment fragment) {
        fragment.updateSelectionHeader();
    }


    /**
     * Returns 0 for both a null list and an empty one.
     */
    public  int getFileCount() {
        if (audioFiles != null && audioFiles.size() > 0) {
            return audioFiles.size();
        }
        return 0;
    }
    public ArrayList<File> loadAudioFiles() {

        // Create a File object for the parent directory
        ArrayList<File> files = new ArrayList<>();
        File  audioFolder=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RestoredAudios/");
        // Lists only the top level of the folder. listFiles returns null when the folder is
        // missing or unreadable, which leaves the result empty.
        File[] listFiles =audioFolder.listFiles();

        if (listFiles != null) {
            for (File file : listFiles) {
                // Matches extensions on the file URI string. endsWith is case-sensitive, so a name
                // ending in ".MP3" is left out.
                if (Uri.fromFile(file).toString().endsWith(".mp3") || Uri.fromFile(file).toString().endsWith(".aac") || Uri.fromFile(file).toString().endsWith(".amr") || Uri.fromFile(file).toString().endsWith(".m4a") || Uri.fromFile(file).toString().endsWith(".ogg") || Uri.fromFile(file).toString().endsWith(".wav") || Uri.fromFile(file).toString().endsWith(".flac")) {
                    files.add(file);
                }

            }
        }

        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // Newest first, returning only the sign of the long difference so it is never
                // narrowed to int. Example: second modified 5000 ms after first gives diff 5000
                // and returns 1, which places second ahead.
                long diff = second.lastModified() - first.lastModified();
                if (diff > 0) {
                    return 1;
                }
                return diff == 0 ? 0 : -1;
            }
        });
        // Asks the media scanner to rescan the folder so other apps see the current files.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(audioFolder));
        activity.sendBroadcast(intent);
        return files;
    }

}
