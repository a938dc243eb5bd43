/*
 * Handles the move button of the folder picker. A click is ignored within a second of the last
 * accepted one, and refused when no folders exist. Otherwise it closes the picker, shows the
 * activity's progress dialog and hands a copy of the selection to a single-thread executor. There,
 * moveToSelectedFolder finds the picked folder, moves the files with moveFilesStatic and posts the
 * reload and menu reset to the UI thread. It reads and writes the activity's lastClickTime,
 * selectedFolderIndex and progressDialog, and its static UI fields.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoveFolderClickListener implements View.OnClickListener {
    private final CV_Audio_Folder_Activity_2_0 activity;
    private final Dialog dialog;

    public MoveFolderClickListener(CV_Audio_Folder_Activity_2_0 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ignores clicks that follow within a second
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a click accepted at 5000 ms and a new one at 5600 ms give 600, so the new click
        // is dropped. The time is updated only for accepted clicks.
        if (currentTime - this.activity.lastClickTime < 1000) {
            return;
        }
        this.activity.lastClickTime = SystemClock.elapsedRealtime();

        // With no folders, the picker stays open and a toast asks for a new folder.
        if (CV_Audio_Folder_Activity_2_0.folderList.size() == 0) {
            Toast.makeText(this.activity, this.activity.getString(R.string.create_new_folder), Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.dialog != null && this.dialog.isShowing()) {
            dialog.dismiss();
        }
        this.activity.progressDialog.show();
        this.activity.hiddenAudioList.clear();
        this.activity.hiddenAudioList.addAll(activity.navigationHelper.getFilesByContentType(MMedia.AUDIO_CONTENT));

        // The worker moves a copy of the selection, since a reload on resume clears the shared one.
        ArrayList<MMedia> items = new ArrayList<>(CV_Audio_Folder_Activity_2_0.selectedItems);
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(() -> moveToSelectedFolder(service, items));
    }

    /**
     * Runs on the executor's thread and visits each folder position. At the picked one it moves
     * the files into AUDIO_FILE plus that folder's encrypted name, then posts the success toast
     * and reset; the reload in that reset later dismisses the progress dialog. With nothing picked
     * (-1), the second branch runs for each folder, posting the prompt and dismissing the progress
     * dialog.
     */
    private void moveToSelectedFolder(ExecutorService service, ArrayList<MMedia> items) {
        for (int i = 0; i < CV_Audio_Folder_Activity_2_0.folderList.size(); i++) {
            if (i == this.activity.selectedFolderIndex) {
                File file = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + CV_Audio_Folder_Activity_2_0.folderList.get(i).getChildFolderEncryptName());

                // Starts the chain at the first copied item; moveFiles walks the rest
                // synchronously, so the reset below is posted after every move.
                CV_Audio_Folder_Activity_2_0.moveFilesStatic(this.activity, items, items.get(0), file);

                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoveFolderClickListener.this.activity, MoveFolderClickListener.this.activity.getString(R.string.move_successfully), Toast.LENGTH_SHORT).show();
                        CV_Audio_Folder_Activity_2_0.reloadAudioFilesStatic(MoveFolderClickListener.this.activity);
                        CV_Audio_Folder_Activity_2_0.selectedItems.clear();
                        if (MoveFolderClickListener.this.activity.audioAdapter != null) {
                            MoveFolderClickListener.this.activity.audioAdapter.notifyDataSetChanged();
                        }
                        CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                        CV_Audio_Folder_Activity_2_0.buttonLayout.setVisibility(View.GONE);

                        MoveFolderClickListener.this.activity.audioAdapter.inSelectionMode = false;
                        CV_Audio_Folder_Activity_2_0.supportActionBar.setDisplayShowCustomEnabled(false);
                        CV_Audio_Folder_Activity_2_0.menuUnhide.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuDelete.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuSortBy.setVisible(true);
                        CV_Audio_Folder_Activity_2_0.menuShare.setVisible(false);
                        CV_Audio_Folder_Activity_2_0.menuMove.setVisible(false);
                        if (MoveFolderClickListener.this.activity.allAudioList.size() > 0) {
                            MoveFolderClickListener.this.activity.audioRecycler.setVisibility(View.VISIBLE);
                            MoveFolderClickListener.this.activity.noAudioLayout.setVisibility(View.GONE);
                        } else {
                            MoveFolderClickListener.this.activity.audioRecycler.setVisibility(View.GONE);
                            MoveFolderClickListener.this.activity.noAudioLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (this.activity.selectedFolderIndex == -1) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MoveFolderClickListener.this.activity, MoveFolderClickListener.this.activity.getString(R.string.please_select_folder), Toast.LENGTH_SHORT).show();

                        if (MoveFolderClickListener.this.activity.progressDialog.isShowing() && !MoveFolderClickListener.this.activity.isFinishing()) {
                            MoveFolderClickListener.this.activity.progressDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Lets the executor's thread end once this task returns.
        service.shutdown();
    }
}
