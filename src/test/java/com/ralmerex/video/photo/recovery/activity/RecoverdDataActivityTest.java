/*
 * Seeds the restored-file folders under Downloads with small files of known modification times,
 * then checks that RecoverdDataActivity lists, opens and deletes them. The selection delete also
 * has to work on an instance created by recreate(). Which row is which follows from the times set
 * in setUp.
 */
package com.ralmerex.video.photo.recovery.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecoverdDataActivityTest {
    /**
     * setUp fills this photo folder, and the tests check its contents after deleting.
     */
    private File photos;

    @Before
    public void setUp() throws Exception {
        TestSupport.storage();
        TestSupport.setStorageAccess(true);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        photos = new File(downloads, "RestoredPhotos");
        // Times 3, 2 and 1 make b.jpg newest and c.jpg oldest, and row 0 is expected to be b.jpg,
        // so the images are listed newest first.
        put(photos, "b.jpg", 3);
        put(photos, "a.jpg", 2);
        put(photos, "c.jpg", 1);
        put(new File(downloads, "RestoredVideos"), "v.mp4", 1);
        put(new File(downloads, "RestoredAudios"), "s.mp3", 1);
    }

    /**
     * Each file gets 16 zero bytes, so none is empty, and its modification time is the base time
     * plus the given number of minutes.
     */
    private static void put(File dir, String name, int time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        // The 60_000L literal makes the multiplication long arithmetic. For time 3 this gives
        // 1_600_000_180_000.
        file.setLastModified(1_600_000_000_000L + time * 60_000L);
    }

    /** Enters selection on the images page, checks these rows and confirms the delete. */
    private static void deleteImages(RecoverdDataActivity restored, int... rows) {
        RecyclerView images = restored.findViewById(R.id.imageRecy);
        // iv_delete_new switches the page into selection mode before the row checkboxes are
        // clicked, and each click is followed by TestSupport.idle.
        restored.findViewById(R.id.iv_delete_new).performClick();
        TestSupport.idle();
        for (int row : rows) {
            images.getChildAt(row).findViewById(R.id.isChecked2).performClick();
            TestSupport.idle();
        }
        restored.findViewById(R.id.iv_all_deletes).performClick();
        // The latest dialog is the delete confirmation, and its done button carries out the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        TestSupport.idle();
    }

    @Test
    public void listsOpensAndDeletesRestoredFiles() throws Exception {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.linearViewRestoredData).performClick();
        TestSupport.idle();
        RecoverdDataActivity restored = TestSupport.start(TestSupport.next(home));
        RecyclerView images = restored.findViewById(R.id.imageRecy);
        RecyclerView audios = restored.findViewById(R.id.audioRecy);
        // The three folders give three image rows, one video row and one audio row titled s.mp3.
        assertEquals(3, images.getChildCount());
        assertEquals(1, ((RecyclerView) restored.findViewById(R.id.videoRecy)).getChildCount());
        assertEquals("s.mp3", ((TextView) audios.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        images.getChildAt(0).findViewById(R.id.album_card).performClick();
        TestSupport.idle();
        Intent open = TestSupport.next(restored);
        PhotoShareActivity share = TestSupport.start(open);
        assertEquals(new File(photos, "b.jpg").getPath(), ((TextView) share.findViewById(R.id.tv_Path)).getText().toString());

        // Rows 0 and 2 are b.jpg and c.jpg in newest-first order, so only a.jpg stays on disk and
        // in the list.
        deleteImages(restored, 0, 2);
        assertEquals("[a.jpg]", Arrays.toString(photos.list()));
        assertEquals(1, images.getChildCount());
    }

    @Test
    public void recreatedScreenStillSelectsAndDeletes() throws Exception {
        // After the recreate, row 1 (a.jpg) is deleted on the new instance, leaving two of the
        // three photos.
        ActivityController<RecoverdDataActivity> controller = Robolectric.buildActivity(RecoverdDataActivity.class).setup().recreate();
        TestSupport.idle();
        RecoverdDataActivity restored = controller.get();
        deleteImages(restored, 1);
        assertEquals(2, photos.list().length);
    }
}
