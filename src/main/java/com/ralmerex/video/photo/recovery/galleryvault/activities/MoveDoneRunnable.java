/*
 * Runs on the UI thread after MoveAudiosTask to report the move, reload the folder and reset
 * selection mode, the menus, the floating menu and the button bar.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;

public class MoveDoneRunnable implements Runnable {
    public final MoveAudiosTask task;

    public MoveDoneRunnable(MoveAudiosTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // The toast depends on the progress dialog still showing, which the same-folder branch of
        // moveFiles dismisses; this check has to come before loadAudioFiles, which dismisses it as
        // well.
        if (task.activity.progressDialog.isShowing()) {
            Toast.makeText(task.activity, task.activity.getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
        }
        task.activity.loadAudioFiles();
        CV_Audio_Activity_2_0.selectedItems.clear();
        task.activity.audioAdapter.multiSelectMode = false;
        task.activity.audioAdapter.notifyDataSetChanged();

        CV_Audio_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Audio_Activity_2_0.buttonLayout.setVisibility(View.GONE);
        CV_Audio_Activity_2_0.multiSelectMode = false;
        CV_Audio_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);

        CV_Audio_Activity_2_0.menuSelect.setVisible(false);
        CV_Audio_Activity_2_0.menuShare.setVisible(false);
        CV_Audio_Activity_2_0.menuMove.setVisible(false);
        CV_Audio_Activity_2_0.menuDelete.setVisible(false);
        CV_Audio_Activity_2_0.menuDeleteSweep.setVisible(false);
        CV_Audio_Activity_2_0.menuSortName.setVisible(true);
        CV_Audio_Activity_2_0.menuSortSize.setVisible(true);
        CV_Audio_Activity_2_0.menuSortDate.setVisible(true);
        CV_Audio_Activity_2_0.menuDelete.setVisible(false);

        // allAudioList was just rebuilt by loadAudioFiles, so a folder emptied by the move shows
        // its empty view.
        if (task.activity.allAudioList.size() > 0) {
            task.activity.audioRecycler.setVisibility(View.VISIBLE);
            task.activity.noAudioLayout.setVisibility(View.GONE);
        } else {
            task.activity.audioRecycler.setVisibility(View.GONE);
            task.activity.noAudioLayout.setVisibility(View.VISIBLE);
        }
    }
}
