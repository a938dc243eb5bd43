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
 * Background task that moves each selected file back to its old path under its old name and
 * rescans it, then updates the UI on the main thread.
 */
public class UnhideTask implements Runnable {
    // copied when the task is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedMedia = new ArrayList<>(CV_Video_Folder_Activity_2_0.selectedMedia);
    public final CV_Video_Folder_Activity_2_0 folderActivity;

    public UnhideTask(CV_Video_Folder_Activity_2_0 activity) {
        folderActivity = activity;
    }

    @Override
    public void run() {
        // Iterates the copy of the selection. onUnhideFinished clears the shared one.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (int i = 0; i < selectedMedia.size(); i++) {
                File sourceFile = new File(selectedMedia.get(i).getNewPath() + "/" + selectedMedia.get(i).getNewFileName());
                // Folders and missing files are skipped without a message.
                if (sourceFile.isFile()) {
                    File destFile = null;
                    try {
                        destFile = NetworkUtils.moveFile(folderActivity, sourceFile, new File(selectedMedia.get(i).getOldPath()), false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (destFile != null) {

                        // moveFile keeps the hidden name, so the file gets its original name back
                        // here.
                        destFile.renameTo(new File(destFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()));
                        MediaScannerConnection.scanFile(folderActivity, new String[]{destFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()}, null, new UnhideTaskScanListener(this));
                    }
                }
            }
        }

        // Use the activity instance to access the main thread's looper
        folderActivity.runOnUiThread(() -> {
            onUnhideFinished();
        });
    }

    private void onUnhideFinished() {
        Toast.makeText(folderActivity, folderActivity.getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();
        // reloadVideos runs before the layout check below, so mediaList is still empty when its size
        // is read; onScanFinished sets the layout again once the reload's result is in.
        folderActivity.reloadVideos();
        CV_Video_Folder_Activity_2_0.selectedMedia.clear();
        if (folderActivity.videoAdapter != null) {
            folderActivity.videoAdapter.notifyDataSetChanged();
        }
        CV_Video_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Video_Folder_Activity_2_0.photoButtonLayout.setVisibility(View.GONE);
        // Throws if videoAdapter is null, because only the notify call above is guarded.
        folderActivity.videoAdapter.selectionMode = false;
        CV_Video_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
        CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.deleteItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortByItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.shareItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.moveItem.setVisible(false);
        if (folderActivity.mediaList.size() > 0) {
            folderActivity.recyclerView.setVisibility(View.VISIBLE);
            folderActivity.noImageLayout.setVisibility(View.GONE);
        } else {
            folderActivity.recyclerView.setVisibility(View.GONE);
            folderActivity.noImageLayout.setVisibility(View.VISIBLE);
        }
    }
}
