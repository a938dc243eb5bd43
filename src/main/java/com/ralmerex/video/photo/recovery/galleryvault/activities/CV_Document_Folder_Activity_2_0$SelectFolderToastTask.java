/*
 * Runnable that moveSelectedToFolder posts to the UI thread when no target folder was picked. It
 * shows the please-select-folder toast and closes the activity's progress dialog unless the
 * activity is finishing.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;

public class CV_Document_Folder_Activity_2_0$SelectFolderToastTask implements Runnable {
    public final CV_Document_Folder_Activity_2_0 activity;

    public CV_Document_Folder_Activity_2_0$SelectFolderToastTask(CV_Document_Folder_Activity_2_0 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getString(R.string.please_select_folder), Toast.LENGTH_SHORT).show();
        if (activity.progressDialog.isShowing() && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }
    }
}
