/*
 * Worker behind the unhide button. It shows the progress dialog, then moves each selected hidden
 * file to its row's old path and renames it to its original name. It asks the media scanner to
 * index each file at that final path. Afterwards it posts a success toast, starts a reload, and
 * posts a reset of the activity's selection-mode views and menu items. It reads the activity's
 * public and static fields directly, so onCreate and onCreateOptionsMenu must have set them first.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// Moves the selected documents back to their original locations
public class UnhideRunnable implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedDocs = new ArrayList<>(CV_Document_Activity_2_0.selectedDocs);
    private final CV_Document_Activity_2_0 activity;
    private final Dialog dialog;

    public UnhideRunnable(CV_Document_Activity_2_0 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // View work must run on the UI thread, so it is posted. The file work below goes on
        // without waiting for it.
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.progressDialog.show();
        });

        for (int i = 0; i < selectedDocs.size(); i++) {
            File file = new File(selectedDocs.get(i).getNewPath() + "/" + selectedDocs.get(i).getNewFileName());
            // Entries whose hidden file is missing are skipped. So are folder rows, whose path
            // names a directory.
            if (file.isFile()) {
                File outputFile = null;
                try {
                    outputFile = NetworkUtils.moveFile(
                            activity,
                            file,
                            new File(selectedDocs.get(i).getOldPath()),
                            false
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // When the move fails, nothing is renamed or scanned. The database row is not
                // changed here in either case.
                if (outputFile != null) {
                    // Renames the file inside its old folder from the hidden name back to the
                    // original one.
                    outputFile.renameTo(new File(outputFile.getParent() + "/" + selectedDocs.get(i).getOldFileName()));
                    MediaScannerConnection.scanFile(activity, new String[]{outputFile.getParent() + "/" + selectedDocs.get(i).getOldFileName()}, null, new NoOpScanListener(this));
                }
            }
        }

        activity.runOnUiThread(this::showUnhideSuccess);

        // Started from this worker thread. The reload clears the shared selection, which is why
        // this task works from its own copy.
        CV_Document_Activity_2_0.refreshDocuments(activity);

        activity.runOnUiThread(this::resetSelectionAfterUnhide);
    }

    private void showUnhideSuccess() {
        Toast.makeText(activity, activity.getResources().getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the UI thread. It clears the static selection and restores the normal toolbar items.
     * It then shows the list or the empty view by docList's current size, which the pending reload
     * may still change.
     */
    private void resetSelectionAfterUnhide() {
        CV_Document_Activity_2_0.selectedDocs.clear();

        RecyclerView.Adapter docAdapter = activity.docAdapter;
        if (docAdapter != null) {
            docAdapter.notifyDataSetChanged();
        }

        CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Document_Activity_2_0.buttonLayout.setVisibility(View.GONE);
        activity.docAdapter.selectionMode = false;
        CV_Document_Activity_2_0.selectionMode = false;

        CV_Document_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
        CV_Document_Activity_2_0.selectItem.setVisible(false);
        CV_Document_Activity_2_0.shareItem.setVisible(false);
        CV_Document_Activity_2_0.moveItem.setVisible(false);
        CV_Document_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Document_Activity_2_0.unhideItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeItem.setVisible(true);
        CV_Document_Activity_2_0.sortDateItem.setVisible(true);
        CV_Document_Activity_2_0.deleteItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameItem.setVisible(true);
        // Puts the select icon back to the unselected drawable, as delete_sweep also does.
        CV_Document_Activity_2_0.selectItem.setIcon(ContextCompat.getDrawable(activity.hostActivity, R.drawable.vault_ic_unselect));

        if (activity.docList.size() > 0) {
            activity.docRecycler.setVisibility(View.VISIBLE);
            activity.noDocLayout.setVisibility(View.GONE);
        } else {
            activity.docRecycler.setVisibility(View.GONE);
            activity.noDocLayout.setVisibility(View.VISIBLE);
        }
    }
}
