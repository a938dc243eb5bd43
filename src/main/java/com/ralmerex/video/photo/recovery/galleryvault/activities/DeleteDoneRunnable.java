/*
 * Runs on the UI thread after DeleteAudiosTask to confirm the delete, reload the folder and return
 * the screen to browsing mode. The reload comes from setupHomeWatcher, which also starts a new
 * home key watcher and dismisses the progress dialog through loadAudioFiles.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;

public class DeleteDoneRunnable implements Runnable {
    public final DeleteAudiosTask task;

    public DeleteDoneRunnable(DeleteAudiosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, task.activity.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        // The reload runs before the checks below, so allAudioList already leaves out the recycled
        // files.
        task.activity.setupHomeWatcher();
        CV_Audio_Activity_2_0.selectedItems.clear();
        task.activity.audioAdapter.notifyDataSetChanged();
        task.activity.audioAdapter.multiSelectMode = false;

        CV_Audio_Activity_2_0.multiSelectMode = false;
        CV_Audio_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
        CV_Audio_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Audio_Activity_2_0.buttonLayout.setVisibility(View.GONE);
        CV_Audio_Activity_2_0.menuSelect.setVisible(false);
        CV_Audio_Activity_2_0.menuSortName.setVisible(true);
        CV_Audio_Activity_2_0.menuSortSize.setVisible(true);
        CV_Audio_Activity_2_0.menuSortDate.setVisible(true);
        CV_Audio_Activity_2_0.menuDeleteSweep.setVisible(false);
        CV_Audio_Activity_2_0.menuShare.setVisible(false);
        CV_Audio_Activity_2_0.menuMove.setVisible(false);
        CV_Audio_Activity_2_0.menuDelete.setVisible(false);

        // With audios left the list shows; with none the sort items made visible above are hidden
        // again and the empty view appears.
        if (task.activity.allAudioList.size() > 0) {
            task.activity.audioRecycler.setVisibility(View.VISIBLE);
            task.activity.noAudioLayout.setVisibility(View.GONE);
        } else {
            CV_Audio_Activity_2_0.menuSortName.setVisible(false);
            CV_Audio_Activity_2_0.menuSortSize.setVisible(false);
            CV_Audio_Activity_2_0.menuSortDate.setVisible(false);
            CV_Audio_Activity_2_0.menuDeleteSweep.setVisible(false);
            task.activity.audioRecycler.setVisibility(View.GONE);
            task.activity.noAudioLayout.setVisibility(View.VISIBLE);
        }
    }
}
