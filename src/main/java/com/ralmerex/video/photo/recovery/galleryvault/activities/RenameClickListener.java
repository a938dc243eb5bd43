/*
 * Renames a vault document folder when the rename dialog's button is tapped. The folder on disk is
 * first renamed to the typed name, then at once to a new random 30-character name.
 * navigationHelper.updateMediaPath then records the new random name, shown name and path for the
 * edited row. The reload and the dialog's dismissal depend only on the first rename succeeding; if
 * it fails, the dialog stays open with no message.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.NetworkUtils;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {
    private final CV_Document_Activity_2_0 activity;
    private final EditText editText;
    private final MMedia nameBean;
    private final Dialog dialog;

    public RenameClickListener(CV_Document_Activity_2_0 activity, EditText editText, MMedia nameBean, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.nameBean = nameBean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newFolderName = editText.getText().toString();

        // Typing the same name as the current shown name gives a toast instead of a rename.
        if (!newFolderName.equals(nameBean.getChildFolderShowName())) {
            activity.documentPath = FileUtils.DOCUMENT_FILE != null ? FileUtils.DOCUMENT_FILE.getAbsolutePath() : null;
            String oldPath = activity.documentPath + "/" + nameBean.getChildFolderEncryptName();
            String newPath = activity.documentPath + "/" + newFolderName;

            File oldDir = new File(oldPath);
            File newDir = new File(newPath);

            // The typed name is only an intermediate step; the second rename gives the folder a
            // random name again.
            if (oldDir.renameTo(newDir)) {
                String uniqueName = NetworkUtils.randomName(30);
                String uniquePath = activity.documentPath + "/" + uniqueName;
                File uniqueDir = new File(uniquePath);

                // If this second rename fails, the folder stays under the typed name and the row
                // is unchanged, but the reload still runs.
                if (newDir.renameTo(uniqueDir)) {
                    String finalPath = uniqueDir.getAbsolutePath();
                    activity.navigationHelper.updateMediaPath(
                            MMedia.DOCUMENT_CONTENT,
                            nameBean.getChildFolderEncryptName(),
                            uniqueName,
                            newFolderName,
                            finalPath,
                            nameBean
                    );
                }

                CV_Document_Activity_2_0.refreshDocuments(activity);

                if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        } else {
            if (newFolderName.isEmpty()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_folder_name), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.file_already_exits), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
