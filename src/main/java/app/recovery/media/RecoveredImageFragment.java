/*
 * Shows recovered images from the RestoredPhotos folder under the public Downloads directory in a
 * three-column grid, and runs a select-and-delete mode through toolbar views that the host passes
 * in. onCreateView inflates the layout, loads the files newest first, builds an ImageAdapter and
 * attaches the delete, select-all and select listeners. The adapter calls back on taps, long
 * presses and checks. Each selection change recounts the adapter's selection and resets the
 * toolbar text, icons and action-button tag to match. A plain tap opens the file in
 * PhotoShareActivity, behind an interstitial ad unless the premium preference is set.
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

import app.ads.AdManager;
import ads.config.AdConfig;
import app.adapter.ImageAdapter;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * With the no-argument constructor the toolbar views stay null, so listeners are attached and most
 * toolbar updates are made only when the views are present.
 */
public class RecoveredImageFragment extends Fragment implements ImageAdapter.ImageItemListener{


    public FragmentActivity activity;
    public ImageView deleteButton, selectAllButton, selectButton, actionButton;
    public TextView emptyView, selectionCountText;
    public RecyclerView recyclerView;
    public View rootView;
    public ImageAdapter adapter;
    /**
     * True once every item is selected, either through select-all or one by one; it decides which
     * way the next select-all tap goes.
     */
    public boolean allSelected = false;
    /**
     * Set to 1 while selection mode is active and to 0 when the selection empties or the list
     * becomes empty.
     */
    public Integer selectionState = 0;
    /**
     * Stays null when the folder holds no matching file; setupAdapter then shows the empty view
     * and leaves adapter null.
     */
    public ArrayList<File> mediaFiles;
    public String arg1Text, arg2Text;

    public RecoveredImageFragment() {
    }




    /**
     * Keeps the host's delete, counter, select-all, select and action views so this fragment can
     * restyle them as the selection changes.
     */
    public RecoveredImageFragment(ImageView deleteButton, TextView selectionCountText, ImageView selectAllButton, ImageView selectButton, ImageView actionButton) {
        this.deleteButton = deleteButton;
        this.selectionCountText = selectionCountText;
        this.selectAllButton = selectAllButton;
        this.selectButton = selectButton;
        this.actionButton = actionButton;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The optional "param1" and "param2" strings are read only when arguments were supplied.
        if (getArguments() != null) {
            arg1Text = getArguments().getString("param1");
            arg2Text = getArguments().getString("param2");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image, container, false);
        setupData();

        // Each listener is attached only when its view was passed in. The select button also needs
        // the counter text and the action button, because onSelectClick writes to both.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this::onDeleteClick);
        }
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(this::onSelectAllClick);
        }
        if (selectButton != null && selectionCountText != null && actionButton != null) {
            selectButton.setOnClickListener(this::onSelectClick);
        }

        return rootView;
    }

    /**
     * Must run after inflation, since it finds the grid and the empty-state text inside rootView.
     */
    private void setupData() {

        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.imageRecy);
        emptyView = rootView.findViewById(R.id.tvNoData);
        recyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), 3));
        // mediaFiles is replaced only by a non-empty result, so an empty folder leaves it null.
        if (loadRestoredPhotos() != null && loadRestoredPhotos().size() > 0) {
            mediaFiles = loadRestoredPhotos();
        }
        setupAdapter();
    }
    private void onDeleteClick(View view) {
        // With nothing selected, a toast asks for a selection instead of opening the confirmation
        // dialog.
        if (adapter.getSelectedPositions().size()==0) {
            Toast.makeText(activity, "Please select item", Toast.LENGTH_SHORT).show();
        } else {
            showDeleteDialog();
        }
    }

    /**
     * Switches between clearing and selecting every item. Both paths keep selection mode at 1 and
     * swap the select-all icon between its checked and unchecked drawables.
     */
    private void onSelectAllClick(View view) {
        if (allSelected) {
            allSelected = false;
            if (adapter != null) {
                adapter.resetSelection(1);
            }
            updateSelectionText();
            selectAllButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_recover_unslc2));
            selectionState = 1;
        } else {
            selectionState = 1;
            allSelected = true;
            selectAllButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_recover_slc));
            if (adapter != null) adapter.selectAll();
            updateSelectionText();

        }
    }

    /**
     * Enters selection mode. The counter starts at "0", the action button becomes a close icon
     * tagged "Close", the select button hides, and startTab is set to 0; the video list uses 1.
     */
    private void onSelectClick(View view) {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            selectionCountText.setText("0" + " " + getResources().getString(R.string.selection));
            actionButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.close));
            actionButton.setTag("Close");
            RecoverdDataActivity.startTab = 0;
            selectButton.setVisibility(View.GONE);
            if (adapter != null) adapter.toggleSelectionMode();
        } else {


            Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Toggles one item, then rebuilds the toolbar from the adapter's new count. With 5 items,
     * ticking the fifth gives a count of 5, equal to getItemCount, so the checked select-all icon
     * shows; unticking one gives 4 and the unchecked icon.
     */
    public final void onItemSelectionChanged(int position) {
        adapter.toggleSelection(position);
        int selectedCount = adapter.getSelectedCount();

        // Update selection state and UI
        if (selectedCount == 0) {
            selectionState = 0;
            if (adapter != null) {
                adapter.toggleSelectionMode();
            }
            if (selectAllButton != null && deleteButton != null && selectButton != null) {
                selectAllButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
            }
            if (selectionState == 0 && actionButton != null) {
                actionButton.setImageResource(R.drawable.ic_arrow_left);
                actionButton.setTag("Back");
                RecoverdDataActivity.startTab = 0;
            }
            if (selectionCountText != null) {
                selectionCountText.setText(getResources().getString(R.string.recovered_files));
            }
        } else {
            selectionState = 1;
            if (selectionCountText != null && selectButton != null && selectAllButton != null && deleteButton != null) {
                selectButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                selectionCountText.setText(selectedCount + " " + getResources().getString(R.string.selection));
            }
        }

        // Handle select all toggle based on selection count
        if (adapter != null && selectedCount == adapter.getItemCount()) {
            allSelected = true;
            selectionState = 1;
            if (selectAllButton != null) {
                selectAllButton.setImageResource(R.drawable.ic_recover_slc);
            }
        } else {
            allSelected = false;
            selectionState = 1;
            if (selectAllButton != null) {
                selectAllButton.setImageResource(R.drawable.ic_recover_unslc2);
            }
        }
    }

    /**
     * Deletes first. It then dismisses the dialog only while the activity is not finishing and the
     * dialog is still showing.
     */
    private void dismissDeleteDialog(Dialog dialog, View view) {
        deleteSelectedItems();

        if (!getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void onItemClick(View view, File file, int position) {
        // Premium users open the viewer at once. Others get an interstitial first, whose loader
        // setting and duration come from preferences (defaults false and 1000).
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)){
            Intent intentPhotos = new Intent(getActivity(), PhotoShareActivity.class);
            intentPhotos.putExtra("path",file.getPath());
            intentPhotos.putExtra("type","photo");
            requireActivity().startActivity(intentPhotos);
        }else {
            AdManager.showInterstitialWithFallback(getActivity(), AdConfig.interstitialRecoverAdapterAd, PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY,false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true, new AdManager.FallbackCallback() {
                // The viewer opens only from onShown. onSkip only loads another interstitial from
                // the three configured ids and the timer, so the tapped photo does not open on
                // that path.
                @Override
                public void onSkip() {
                    AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2,AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                }

                @Override
                public void onShown() {
                    Intent intentPhotos = new Intent(getActivity(), PhotoShareActivity.class);
                    intentPhotos.putExtra("path",file.getPath());
                    intentPhotos.putExtra("type","photo");
                    requireActivity().startActivity(intentPhotos);

                }
            });
        }

    }

    @Override
    public void onItemLongClick(View view, File file, int position) {
        onItemSelectionChanged(position);
    }

    @Override
    public void onItemCheck(View view, File file, int position) {
        onItemSelectionChanged(position);
    }

    @Override
    public void onListEmpty() {
        // The adapter calls this when its list runs out. It drops selection mode, hides the delete
        // and select-all buttons and shows the empty text.
        selectionState = 0;
        if (deleteButton != null && selectAllButton != null) {
            deleteButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The confirmation dialog uses the delete_item layout at full width with a transparent
     * background. It is not cancelable, so only its cancel or done button closes it; done runs the
     * deletion.
     */
    public void showDeleteDialog() {
        Dialog deleteDialog = new Dialog(activity);
        deleteDialog.setContentView(R.layout.delete_item);

        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView doneButton = deleteDialog.findViewById(R.id.done);

        deleteDialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        });

        doneButton.setOnClickListener(view -> dismissDeleteDialog(deleteDialog, view));

        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }


    /**
     * Leaves selection mode from outside the fragment. It clears the selection with mode 0 and
     * restores the back arrow, but only when files exist.
     */
    public void showBackButton() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            if (adapter != null) {
                adapter.resetSelection(0);
            }
            if (actionButton != null) {
                actionButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_left));
                actionButton.setTag("Back");
                RecoverdDataActivity.startTab = 0;
            }
        }
    }
    // Utility function to delete selected items
    public final void deleteSelectedItems() {
        List<Integer> selectedItems = adapter.getSelectedPositions();
        if (selectedItems != null && selectedItems.size() > 0) {
            // Removes from the last selected entry back to the first. For ascending positions such
            // as [1, 3], item 3 is removed before item 1, so the earlier removal does not shift it
            // down.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                adapter.deleteItem(selectedItems.get(i));
            }
        }
        updateSelectionText();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Reads the folder again after deleting; the list is replaced only if something is left.
        if (loadRestoredPhotos() != null && loadRestoredPhotos().size() > 0) {
            mediaFiles = loadRestoredPhotos();
        }

    }

    public ArrayList<File> loadRestoredPhotos() {
        // If the folder is missing or unreadable, listFiles returns null and an empty list
        // results.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RestoredPhotos/");
        ArrayList<File> mediaList = new ArrayList<>();
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                // Files are kept by how their file URI string ends. The check is case-sensitive,
                // so "a.jpg" is kept and "a.JPG" is not.
                if (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg") || Uri.fromFile(file).toString().endsWith(".gif") || Uri.fromFile(file).toString().endsWith(".0") || Uri.fromFile(file).toString().endsWith(".mrc") || Uri.fromFile(file).toString().endsWith(".webp") || Uri.fromFile(file).toString().endsWith(".jpg_backup")|| Uri.fromFile(file).toString().endsWith(".jpeg")) {
                    mediaList.add(file);
                }
            }
        }

        // Sorts newest first. For files modified at 100 and 200, compare(100-file, 200-file) gets
        // a diff of 100 and returns 1, so the 200 file goes first. Returning only the sign avoids
        // narrowing the long difference to int.
        Collections.sort(mediaList, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                long diff = (second.lastModified() - first.lastModified());
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });



        // Asks the media scanner to scan the folder through activity, so activity must already be
        // set, as setupData does.
        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(directory)));

        return mediaList;
    }

    public int getFileCount() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            return mediaFiles.size();
        } else {
            return 0;
        }

    }
    /**
     * Builds an adapter only for a non-empty list. Otherwise it hides the select button and shows
     * the empty text.
     */
    public final void setupAdapter() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            emptyView.setVisibility(View.GONE);

            adapter = new ImageAdapter(getActivity(), mediaFiles, this);
            recyclerView.setAdapter(adapter);
        } else {
            if (selectButton != null) {
                selectButton.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes "N <selection>" to the counter. At zero it also keeps the close button and its
     * "Close" tag, so clearing through select-all stays in selection mode.
     */
    public final void updateSelectionText() {
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount == 0) {
            if (selectionCountText != null && actionButton != null) {
                selectionCountText.setText(selectedCount + " " + getResources().getString(R.string.selection));
                actionButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.close));
                actionButton.setTag("Close");
                RecoverdDataActivity.startTab = 0;
            }

        } else {
            if (selectionCountText != null) {
                selectionCountText.setText(selectedCount + " " + getResources().getString(R.string.selection));
            }
        }

    }

}
