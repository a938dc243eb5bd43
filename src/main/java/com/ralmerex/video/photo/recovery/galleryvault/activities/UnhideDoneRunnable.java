/*
 * Runs on the UI thread after UnhideAudiosTask to report the unhide, reload the folder, close the
 * unhide dialog that stayed open during the task, and reset selection mode and the menus.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;

public class UnhideDoneRunnable implements Runnable {
    public final UnhideAudiosTask task;

    public UnhideDoneRunnable(UnhideAudiosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity, task.activity.getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();
        // Reloading drops files that left this folder from allAudioList before the visibility
        // check below.
        task.activity.loadAudioFiles();

        // Dismissed only while still showing and while the activity is not finishing.
        if (task.dialog.isShowing() && !task.activity.isFinishing()) {
            task.dialog.dismiss();
        }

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

        CV_Audio_Activity_2_0.menuDeleteSweep.setVisible(false);
        CV_Audio_Activity_2_0.menuUnhide.setVisible(false);
        CV_Audio_Activity_2_0.menuSortName.setVisible(true);
        CV_Audio_Activity_2_0.menuSortSize.setVisible(true);
        CV_Audio_Activity_2_0.menuSortDate.setVisible(true);
        CV_Audio_Activity_2_0.menuDelete.setVisible(false);

        // The list or the empty view is chosen from the list rebuilt by the reload above.
        if (task.activity.allAudioList.size() > 0) {
            task.activity.audioRecycler.setVisibility(View.VISIBLE);
            task.activity.noAudioLayout.setVisibility(View.GONE);
        } else {
            task.activity.audioRecycler.setVisibility(View.GONE);
            task.activity.noAudioLayout.setVisibility(View.VISIBLE);
        }
    }
}
