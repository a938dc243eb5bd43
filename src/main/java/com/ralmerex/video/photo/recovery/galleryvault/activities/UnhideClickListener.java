/*
 * Confirms the unhide dialog. Each selected file moves from its hidden place back into the folder
 * stored as its old path, gets its original name again and is scanned. The work runs on a
 * one-thread executor, and onUnhideFinished is then posted to the UI thread to reload, close the
 * dialog and reset the activity's static menu and view fields. The class works on its own copy of
 * the selection; showUnhideDialog has already refused folders.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnhideClickListener implements View.OnClickListener {
    // copied when the dialog is made, on the UI thread, as a reload on resume clears the shared list
    private final ArrayList<MMedia> selectedMedia = new ArrayList<>(CV_Photo_Folder_Activity_2_0.selectedMedia);
    public final CV_Photo_Folder_Activity_2_0 activity;

    public UnhideClickListener(CV_Photo_Folder_Activity_2_0 activity) {
        this.activity = activity;
    }

    /**
     * The click runs on the UI thread, so the progress shows at once. cachedMedia is refilled here
     * before the background task starts, and the dialog stays open until onUnhideFinished.
     */
    @Override
    public void onClick(View v) {
        // 1. تحديث الواجهة لإظهار التقدم
        activity.runOnUiThread(() -> showProgress());

        // 2. تجهيز البيانات
        activity.cachedMedia.clear();
        activity.cachedMedia.addAll(activity.navigationHelper.getFilesByContentType(MMedia.PHOTO_CONTENT));

        // 3. تنفيذ العمل الثقيل في خلفية
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The executor is passed in so the task can shut it down after its last step.
        executor.execute(() -> unhideFiles(executor));
    }

    private void showProgress() {
        activity.progressDialog.show();
    }

    /**
     * Runs on the UI thread after every item was tried. It reloads, closes the unhide dialog,
     * clears the shared selection and restores the normal menu and views.
     */
    private void onUnhideFinished() {
        Toast.makeText(activity, activity.getString(R.string.unhide_successfully), Toast.LENGTH_SHORT).show();

        // 1. تحديث القائمة
        CV_Photo_Folder_Activity_2_0.reloadMediaFromActivity(activity);

        // 2. إغلاق الحوار
        if (activity.unhideDialog != null && activity.unhideDialog.isShowing() && !activity.isFinishing()) {
            activity.unhideDialog.dismiss();
        }

        // 3. تنظيف الحالة
        CV_Photo_Folder_Activity_2_0.selectedMedia.clear();
        activity.mediaAdapter.notifyDataSetChanged();

        // 4. استعادة الواجهة (أزرار وقوائم)
        CV_Photo_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
        CV_Photo_Folder_Activity_2_0.photoButtonLayout.setVisibility(View.GONE);
        activity.mediaAdapter.selectMode = false;
        CV_Photo_Folder_Activity_2_0.selectionMode = false;
        CV_Photo_Folder_Activity_2_0.actionBar.setDisplayShowCustomEnabled(false);
        CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.sortByItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.shareItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.moveItem.setVisible(false);

        // 5. عرض النتائج
        if (activity.mediaList != null && activity.mediaList.size() > 0) {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.noImageLayout.setVisibility(View.GONE);
        } else {
            activity.recyclerView.setVisibility(View.GONE);
            activity.noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each file is found at its stored folder plus its hidden name and is moved into the folder in
     * its stored old path. A missing file is skipped. An IOException is printed and leaves
     * restoredFile null, so that item gets no rename and no scan.
     */
    private void unhideFiles(ExecutorService executor) {
        for (int i = 0; i < selectedMedia.size(); i++) {
            File encryptedFile = new File(selectedMedia.get(i).getNewPath()
                    + "/" + selectedMedia.get(i).getNewFileName());

            if (encryptedFile.isFile()) {
                File restoredFile = null;
                try {
                    // نقل الملف لمجلده الأصلي (استعادة)
                    restoredFile = NetworkUtils.moveFile(activity,
                            encryptedFile,
                            new File(selectedMedia.get(i).getOldPath()),
                            false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // تحديث معرض الصور (ليظهر الملف فوراً)
                if (restoredFile != null) {
                    // moveFile keeps the hidden name, so the file gets its original name back
                    // here; the scan then logs that path.
                    restoredFile.renameTo(new File(restoredFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()));
                    MediaScannerConnection.scanFile(activity,
                            new String[]{restoredFile.getParent() + "/" + selectedMedia.get(i).getOldFileName()},
                            null,
                            new UnhideScanListener(this));
                }
            }
        }

        // العودة للواجهة الرئيسية
        activity.runOnUiThread(() -> onUnhideFinished());
        // Called after the UI post, so the executor's thread ends once this task returns.
        executor.shutdown();
    }
}
