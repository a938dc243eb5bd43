package com.ralmerex.video.photo.recovery.activity.photo;

import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.follow;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.media;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.activity.RecoveryFlow;
import com.ralmerex.video.photo.recovery.activity.RestoreCountActivity;
import com.ralmerex.video.photo.recovery.activity.ViewActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scanAlbumsRestoreViewAndDelete() throws Exception {
        File root = RecoveryFlow.storage();
        media("DCIM/Camera/a.png", 0);
        media("DCIM/Camera/b.png", 0);
        media("DCIM/.thumbnails/t.png", 0);
        media("Download/RestoredPhotos/old.png", 0);
        media("Documents/notes.txt", 100);

        PhotoScannerActivity scanner = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(),
                PhotoScannerActivity.class).putExtra("Scaltype", 0));
        scanner.findViewById(R.id.cv_tap_to_start).performClick();
        PhotoAlbumActivity albums = follow(scanner);
        assertEquals(3, albums.getIntent().getIntExtra("total_count", 0));
        assertEquals("2 " + albums.getString(R.string.folders), text(albums, R.id.folder_count));
        List<View> names = views(albums, R.id.tv_folder_name);
        assertEquals(2, names.size());
        int camera = ((TextView) names.get(0)).getText().toString().equals("Camera") ? 0 : 1;
        assertEquals(".thumbnails", ((TextView) names.get(1 - camera)).getText().toString());

        views(albums, R.id.llNextAction).get(camera).performClick();
        PhotosActivity photos = follow(albums);
        assertEquals("Camera", text(photos, R.id.toolbar_title));
        assertEquals(2, views(photos, R.id.album_card).size());

        views(photos, R.id.album_card).get(0).performClick();
        PhotoShareActivity share = follow(photos);
        File first = new File(share.getIntent().getStringExtra("path"));
        share.findViewById(R.id.image_view_preview).performClick();
        ViewActivity view = follow(share);
        assertEquals(first.getPath(), view.getIntent().getStringExtra("path"));
        share.findViewById(R.id.llRecover).performClick();
        RestoreCountActivity restored = follow(share);
        assertTrue(new File(root, "Download/RestoredPhotos/" + first.getName()).exists());
        assertEquals("1", text(restored, R.id.tvNumber));
        assertEquals(restored.getString(R.string.recovered_successfully), text(restored, R.id.tv_success));

        views(photos, R.id.album_card).get(1).performClick();
        share = follow(photos);
        File second = new File(share.getIntent().getStringExtra("path"));
        share.findViewById(R.id.imageViewHome).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        RestoreCountActivity deleted = follow(share);
        assertFalse(second.exists());
        assertEquals(1, PhotoScannerActivity.albums.get(camera).getListPhoto().size());
        assertEquals(deleted.getString(R.string.deleted_successfully), text(deleted, R.id.tv_success));
    }
}
