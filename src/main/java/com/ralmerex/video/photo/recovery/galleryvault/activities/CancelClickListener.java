/*
 * Dismisses its dialog when that dialog is showing. The folder rename dialog uses it for its
 * cancel button.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    private final CV_Document_Activity_2_0 activity;
    private final Dialog dialog;

    public CancelClickListener(CV_Document_Activity_2_0 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
