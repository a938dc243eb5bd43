/*
 * Worker that moves each selected hidden document back to its former folder under its old file
 * name, then reloads the list and leaves selection mode. The progress swap, the success toast and
 * the UI reset are posted to the UI thread with runOnUiThread. The file moves and the start of the
 * reload run on the worker thread itself. The success toast is posted whether or not any file
 * moved.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Started on a new Thread by the activity's onUnhideClick.
 */
public class CV_Document_Folder_Activity_2_0$UnhideTask implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedItems = new ArrayList<>(CV_Document_Folder_Activity_2_0.selectedItems);
    public final CV_Document_Folder_Activity_2_0 activity;

    public CV_Document_Folder_Activity_2_0$UnhideTask(CV_Document_Folder_Activity_2_0 activity) {
        this.activity = activity;
    }

    /**
     * Posted first, so the confirm dialog gives way to the shared progress dialog.
     */
    private void dismissAndShowProgress() {
        activity.unhideDialog.dismiss();
        activity.progressDialog.show();
    }

    private void showUnhideSuccess() {
        Toast.makeText(activity, activity.getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();
        if (activity.progressDialog.isShowing() && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Leaves selection mode the same way as the activity's resetAfterMove. It shows either the
     * list or the empty view, based on documentItems as it stands when this runs.
     */
    private void resetSelectionUi() {
        CV_Document_Folder_Activity_2_0.selectedItems.clear();
        activity.documentAdapter.notifyDataSetChanged();
        CV_Document_Folder_Activity_2_0.docFabMenu.setVisibility(View.VISIBLE);
        CV_Document_Folder_Activity_2_0.docButtonLayout.setVisibility(View.GONE);
        activity.documentAdapter.selectionMode = false;
        CV_Document_Folder_Activity_2_0.selectionActive = false;
        CV_Document_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
        CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.sortByMenuItem.setVisible(true);
        CV_Document_Folder_Activity_2_0.shareMenuItem.setVisible(false);
        CV_Document_Folder_Activity_2_0.moveMenuItem.setVisible(false);

        if (activity.documentItems.size() > 0) {
            activity.docRecyclerView.setVisibility(View.VISIBLE);
            activity.noDocLayout.setVisibility(View.GONE);
        } else {
            activity.docRecyclerView.setVisibility(View.GONE);
            activity.noDocLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        // Show progress on UI thread
        activity.runOnUiThread(this::dismissAndShowProgress);

        // Perform file moves
        for (int i = 0; i < selectedItems.size(); i++) {
            // Each file is looked up at its row's new path and hidden name, so files moved into a
            // folder are found too. Rows whose file is gone from disk are skipped with no change.
            File hiddenFile = new File(selectedItems.get(i).getNewPath() + "/" +
                    selectedItems.get(i).getNewFileName());

            if (hiddenFile.isFile()) {
                File dest = new File(selectedItems.get(i).getOldPath());
                File result = null;

                try {
                    // A move that throws is printed and the item is skipped.
                    result = NetworkUtils.moveFile(activity, hiddenFile, dest, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    // The moved file is renamed to its old file name inside its destination
                    // folder, and that renamed path is what gets scanned.
                    result.renameTo(new File(result.getParent() + "/" +
                            selectedItems.get(i).getOldFileName()));
                    MediaScannerConnection.scanFile(activity,
                            new String[]{result.getParent() + "/" + selectedItems.get(i).getOldFileName()},
                            null,
                            new CV_Document_Folder_Activity_2_0$UnhideTask$UnhideScanListener(this));
                }
            }
        }

        // Post success message
        activity.runOnUiThread(this::showUnhideSuccess);

        // Reload the document list
        CV_Document_Folder_Activity_2_0.refreshFromActivity(activity);

        // Reset UI choices
        activity.runOnUiThread(this::resetSelectionUi);
    }
}
