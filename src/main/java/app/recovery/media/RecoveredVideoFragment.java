/*
 * Shows recovered videos (.mp4, .mov, .3gp, .mkv) from the RestoredVideos folder under the public
 * Downloads directory in a three-column grid, with the same select-and-delete toolbar flow as the
 * image list. onCreateView does all the setup: it inflates, loads the files newest first, builds a
 * VideoAdapter and attaches anonymous listeners to the host's toolbar views. Adapter callbacks for
 * long presses and checks go to toggleItemSelection, which recounts and restyles the toolbar. The
 * static refreshSelectionText and deleteSelectedStatic forward to instance methods and are called
 * from inside those listeners. Taps open PhotoShareActivity with type "video", behind an
 * interstitial unless the user is premium.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.activity.RecoverdDataActivity;
import com.ralmerex.video.photo.recovery.widgets.NpaGridLayoutManager;

import app.ads.AdManager;
import ads.config.AdConfig;
import app.adapter.VideoAdapter;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Toolbar views are null under the no-argument constructor, so listeners and most toolbar changes
 * depend on their being present.
 */
public class RecoveredVideoFragment extends Fragment implements VideoAdapter.VideoItemListener {


    public FragmentActivity activity;
    public VideoAdapter adapter;
    public ImageView deleteButton, selectAllButton, selectButton, actionButton;
    public TextView emptyView, selectionCountText;
    public RecyclerView recyclerView;
    public View rootView;
    public boolean allSelected = false;
    /**
     * 1 while selection mode is on; 0 after the selection empties or the list runs out.
     */
    public Integer selectionState = 0;
    /**
     * Left null when no matching video is found, which routes setupAdapter to the empty view and
     * leaves adapter null.
     */
    public ArrayList<File> mediaFiles;
    public String arg1Text, arg2Text;
    public RecoveredVideoFragment() {

    }

    /**
     * Runs updateSelectionText on the given fragment; the select-all listener passes
     * RecoveredVideoFragment.this.
     */
    public static void refreshSelectionText(RecoveredVideoFragment fragment) {
        fragment.updateSelectionText();
    }

    /**
     * Runs removeSelectedItems on the given fragment, for the dialog's done button.
     */
    public static void deleteSelectedStatic(RecoveredVideoFragment fragment) {
        fragment.removeSelectedItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arg1Text = getArguments().getString("param1");
            arg2Text = getArguments().getString("param2");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // activity must be set before loadRestoredVideos, because that method sends its scan
        // broadcast through it.
        activity = getActivity();
        recyclerView = rootView.findViewById(R.id.videoRecy);
        emptyView = rootView.findViewById(R.id.tvNoData);
        recyclerView.setLayoutManager(new NpaGridLayoutManager(activity, 3));
        // Only a non-empty result is stored, so an empty folder keeps mediaFiles null.
        if (loadRestoredVideos() != null && loadRestoredVideos().size() > 0) {
            mediaFiles = loadRestoredVideos();
        }
        setupAdapter();
        if (deleteButton != null) {

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty selection gives a toast instead of the confirmation dialog.
                    if (adapter.getSelectedPositions().size() == 0) {
                        Toast.makeText(activity, "Please select item", Toast.LENGTH_SHORT).show();
                    } else {
                        showDeleteDialog();
                    }
                }
            });
        }
        if (selectAllButton != null) {

            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap after everything is selected clears it all with
                    // resetSelection(1). Otherwise every item is selected. Either way selection
                    // mode stays at 1 and the counter is rewritten.
                    if (allSelected) {
                        selectionState = 1;
                        allSelected = false;
                        if (adapter != null) {
                            adapter.resetSelection(1);
                        }
                        refreshSelectionText(RecoveredVideoFragment.this);
                        selectAllButton.setImageResource(R.drawable.ic_recover_unslc2);
                    } else {
                        selectionState = 1;
                        allSelected = true;
                        selectAllButton.setImageResource(R.drawable.ic_recover_slc);
                        if (adapter != null) adapter.selectAll();
                        refreshSelectionText(RecoveredVideoFragment.this);
                    }
                }
            });
        }
        // Needs the counter and the action button as well, since onSelectClick writes to both.
        if (selectButton != null && selectionCountText != null && actionButton != null) {
            selectButton.setOnClickListener(this::onSelectClick);
        }

        return rootView;
    }

    /**
     * Enters selection mode with a zero counter, a close icon tagged "Close" and the select button
     * hidden. startTab becomes 1, the value for this video list.
     */
    private void onSelectClick(View view) {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            selectionCountText.setText("0" + " " + getResources().getString(R.string.selection));
            actionButton.setImageResource(R.drawable.close);
            actionButton.setTag("Close");
            RecoverdDataActivity.startTab = 1;
            selectButton.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.toggleSelectionMode();
            }
        } else {
            Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips one item through adapter.selectItem, then restyles from the new count. With 3 videos,
     * a count of 3 equals getItemCount and shows the checked select-all icon; any smaller count
     * shows the unchecked one.
     */
    public final void toggleItemSelection(int position) {
        adapter.selectItem(position);
        int selectedCount = adapter.getSelectedCount();
        // Once no item is selected, selection mode is switched off. The select button comes back,
        // the title reverts to recovered files, and the action button returns to a back arrow
        // tagged "Back".
        if (selectedCount == 0) {
            selectionState = 0;
            if (adapter != null) {
                adapter.toggleSelectionMode();
            }
            if (selectAllButton != null && selectButton != null && deleteButton != null && selectionCountText != null) {
                selectButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
                selectionCountText.setText(getResources().getString(R.string.recovered_files));
                deleteButton.setVisibility(View.GONE);
            }
            if (selectionState == 0 && actionButton != null) {
                actionButton.setImageResource(R.drawable.ic_arrow_left);
                actionButton.setTag("Back");
                RecoverdDataActivity.startTab = 1;
            }
        } else {
            selectionState = 1;
            if (selectAllButton != null && selectButton != null && deleteButton != null && selectionCountText != null) {
                selectButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                // The counter here reads "<selection>:N", for example ending in ":2", unlike the
                // image list's "N <selection>".
                selectionCountText.setText(getResources().getString(R.string.selection) + ":" + selectedCount);
            }
        }
        if (adapter != null && selectedCount == adapter.getItemCount()) {
            selectionState = 1;
            allSelected = true;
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
     * A full-width, transparent-background dialog from delete_item. It is not cancelable, so only
     * its cancel or done button closes it.
     */
    public void showDeleteDialog() {
        Dialog deleteDialog = new Dialog(activity);
        deleteDialog.setContentView(R.layout.delete_item);

        if (deleteDialog.getWindow() != null) {
            deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView doneButton = deleteDialog.findViewById(R.id.done);

        deleteDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();

                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes before closing. The dismiss is skipped if the activity is finishing or
                // the dialog is no longer showing.
                deleteSelectedStatic(RecoveredVideoFragment.this);
                if (!activity.isFinishing() && (deleteDialog != null && deleteDialog.isShowing())) {
                    deleteDialog.dismiss();
                }
            }
        });

        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }

    @Override
    public void onVideoOpened(View view, File file, int position) {
        // Premium users go straight to the viewer. Everyone else sees an interstitial, with a
        // loader flag and time from preferences (defaults false and 1000).
        if (PrefsHelper.getBoolean(PrefKeys.PREMIUM_USER_KEY, false)) {
            Intent intentVideo = new Intent(activity, PhotoShareActivity.class);
            intentVideo.putExtra("path", file.getPath());
            intentVideo.putExtra("type", "video");
            activity.startActivity(intentVideo);
        } else {
            AdManager.showInterstitialWithFallback(activity, AdConfig.interstitialVideoAdapterAd, PrefsHelper.getBoolean(PrefKeys.SHOW_LOADER_IN_ADS_KEY, false), R.layout.ad_loader_dialog, PrefsHelper.getInt(PrefKeys.AD_LOADER_TIME_KEY, 1000), true, new AdManager.FallbackCallback() {
                // Only onShown opens the video. onSkip only loads a fresh interstitial from the
                // three configured ids and the timer.
                @Override
                public void onSkip() {
                    AdManager.loadInterstitial(activity, AdConfig.interstitialGoogleId1, AdConfig.interstitialGoogleId2, AdConfig.interstitialGoogleId3, AdConfig.interstitialTimer);
                }

                @Override
                public void onShown() {
                    Intent intentVideo = new Intent(activity, PhotoShareActivity.class);
                    intentVideo.putExtra("path", file.getPath());
                    intentVideo.putExtra("type", "video");
                    activity.startActivity(intentVideo);

                }
            });
        }

    }

    @Override
    public void onVideoLongPressed(View view, File file, int position) {
        toggleItemSelection(position);
    }

    @Override
    public void onListEmpty() {
        // Called by the adapter once its list is empty. It clears selection mode and swaps the
        // toolbar buttons for the empty text.
        selectionState = 0;
        if (deleteButton != null && selectAllButton != null) {
            deleteButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoChecked(View view, File file, int position) {
        toggleItemSelection(position);
    }

    /**
     * Exits selection mode with resetSelection(0) and restores the back arrow tagged "Back", only
     * when there are files.
     */
    public void showBackButton() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            if (adapter != null) {
                adapter.resetSelection(0);
            }
            if (actionButton != null) {
                actionButton.setImageResource(R.drawable.ic_arrow_left);
                actionButton.setTag("Back");
                RecoverdDataActivity.startTab = 1;
            }
        }
    }

    // Utility function to delete selected items
    public final void removeSelectedItems() {
        List<Integer> selectedItems = adapter.getSelectedPositions();
        if (selectedItems != null && selectedItems.size() > 0) {
            // Deletes from the last selected entry backward. For ascending positions such as [0,
            // 2], item 2 is removed before item 0, so its position is not shifted by the first
            // removal.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                adapter.deleteItem(selectedItems.get(i));
            }
        }
        updateSelectionText();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Rescans the folder after the deletions and keeps the new list only when it is non-empty.
        if (loadRestoredVideos() != null && loadRestoredVideos().size() > 0) {
            mediaFiles = loadRestoredVideos();
        }
    }

    /**
     * Returns 0 rather than failing while mediaFiles is null.
     */
    public int getFileCount() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            return mediaFiles.size();
        } else {
            return 0;
        }

    }


    public ArrayList<File> loadRestoredVideos() {
        // A folder that does not exist makes listFiles return null, giving an empty list.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RestoredVideos/");
        ArrayList<File> mediaList = new ArrayList<>();
        File[] files = directory.listFiles();

        if (files != null) {
            for (File file : files) {
                // Matches the end of the file URI string case-sensitively, so "clip.MP4" is left
                // out.
                if (Uri.fromFile(file).toString().endsWith(".mp4") || Uri.fromFile(file).toString().endsWith(".mov") || Uri.fromFile(file).toString().endsWith(".3gp") || Uri.fromFile(file).toString().endsWith(".mkv")) {
                    mediaList.add(file);
                }
            }
        }

        // Newest first. With modification times 100 and 200, compare(100-file, 200-file) sees a
        // diff of 100 and returns 1, putting the 200 file ahead. Returning the sign alone avoids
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


        // Asks the media scanner to scan the RestoredVideos folder.
        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(directory)));

        return mediaList;
    }


    /**
     * The adapter exists only when videos were found. Otherwise the select button is hidden and
     * the empty text is shown.
     */
    public final void setupAdapter() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            emptyView.setVisibility(View.GONE);

            adapter = new VideoAdapter(activity, mediaFiles, this);
            recyclerView.setAdapter(adapter);
        } else {
            if (selectButton != null) {
                selectButton.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rewrites the "<selection>:N" counter. At zero it also keeps the close icon and its "Close"
     * tag, so clearing everything with select-all stays in selection mode.
     */
    public final void updateSelectionText() {
        int selectedCount = adapter.getSelectedCount();
        if (selectedCount == 0) {
            if (selectionCountText != null && actionButton != null) {
                selectionCountText.setText(getResources().getString(R.string.selection) + ":" + selectedCount);
                actionButton.setImageResource(R.drawable.close);
                actionButton.setTag("Close");
                RecoverdDataActivity.startTab = 1;
            }

        } else {
            if (selectionCountText != null) {
                selectionCountText.setText(getResources().getString(R.string.selection) + ":" + selectedCount);
            }
        }

    }

    /**
     * Stores the host's toolbar views, which this fragment restyles during selection.
     */
    public RecoveredVideoFragment(ImageView deleteButton, TextView selectionCountText, ImageView selectAllButton, ImageView selectButton, ImageView actionButton) {
        this.deleteButton = deleteButton;
        this.selectionCountText = selectionCountText;
        this.selectAllButton = selectAllButton;
        this.selectButton = selectButton;
        this.actionButton = actionButton;
    }

}
