/*
 * Runs photo recovery through the RecoveryFlow helpers with Scaltype 0: scan the created media
 * into albums, open an album, share screen or preview, then restore into Download/RestoredPhotos
 * or delete. Deletes must reach both the files on disk and the static PhotoScannerActivity.albums
 * list, which later screens read. PhotosActivity.isRestoring is checked to stay true until the
 * restore result screen is continued. The last test calls ScanTask directly on a folder and its
 * subfolder.
 */
package com.ralmerex.video.photo.recovery.activity.photo;

import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.follow;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.media;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.open;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.scan;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.activity.RecoverdDataActivity;
import com.ralmerex.video.photo.recovery.activity.RecoveryFlow;
import com.ralmerex.video.photo.recovery.activity.RestoreCountActivity;
import com.ralmerex.video.photo.recovery.activity.ViewActivity;
import com.ralmerex.video.photo.recovery.model.photos.AlbumPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {

    /**
     * Reads the text of the TextView with this id in the activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scanAlbumsRestoreViewAndDelete() throws Exception {
        File root = RecoveryFlow.storage();
        // Two Camera photos, an extension-less file in .thumbnails, an old restored copy and a
        // 100-byte text file are created. The scan must count 3 photos in 2 folders, so the
        // restored copy and the text file are left out.
        media("DCIM/Camera/a.png", 0);
        media("DCIM/Camera/b.png", 0);
        media("DCIM/.thumbnails/1700000001", 0);
        media("Download/RestoredPhotos/old.png", 0);
        media("Documents/notes.txt", 100);

        PhotoAlbumActivity albums = scan(PhotoScannerActivity.class, 0);
        assertEquals(3, albums.getIntent().getIntExtra("total_count", 0));
        assertEquals("2 " + albums.getString(R.string.folders), text(albums, R.id.folder_count));
        List<View> names = views(albums, R.id.tv_folder_name);
        assertEquals(2, names.size());
        // The test does not fix the album order, so the Camera row is found by name and the other
        // row must be .thumbnails.
        int camera = ((TextView) names.get(0)).getText().toString().equals("Camera") ? 0 : 1;
        assertEquals(".thumbnails", ((TextView) names.get(1 - camera)).getText().toString());

        PhotosActivity photos = open(albums, R.id.llNextAction, camera);
        assertEquals("Camera", text(photos, R.id.toolbar_title));
        assertEquals(2, views(photos, R.id.album_card).size());

        PhotoShareActivity share = open(photos, R.id.album_card, 0);
        File first = new File(share.getIntent().getStringExtra("path"));
        // The preview opens ViewActivity with the same path. llRecover then copies the photo under
        // its own name and reports a count of "1".
        ViewActivity view = open(share, R.id.image_view_preview, 0);
        assertEquals(first.getPath(), view.getIntent().getStringExtra("path"));
        RestoreCountActivity restored = open(share, R.id.llRecover, 0);
        assertTrue(new File(root, "Download/RestoredPhotos/" + first.getName()).exists());
        assertEquals("1", text(restored, R.id.tvNumber));
        assertEquals(restored.getString(R.string.recovered_successfully), text(restored, R.id.tv_success));

        // The second photo is deleted from the share screen through imageViewHome and the confirm
        // dialog. The file must be gone, and the Camera album in the static list must shrink to
        // one photo.
        share = open(photos, R.id.album_card, 1);
        File second = new File(share.getIntent().getStringExtra("path"));
        share.findViewById(R.id.imageViewHome).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        RestoreCountActivity deleted = follow(share);
        assertFalse(second.exists());
        assertEquals(1, PhotoScannerActivity.albums.get(camera).getListPhoto().size());
        assertEquals(deleted.getString(R.string.deleted_successfully), text(deleted, R.id.tv_success));
    }

    @Test
    public void selectedPhotosRestoreTogetherThenAllDeleteEmptiesAlbum() throws Exception {
        File root = RecoveryFlow.storage();
        for (String name : new String[]{"a", "b", "c"}) media("DCIM/Camera/" + name + ".png", 0);
        PhotosActivity photos = open(scan(PhotoScannerActivity.class, 0), R.id.llNextAction, 0);

        // Checking two rows shows ll_action. tv_restore then copies both, and isRestoring stays
        // true until btn_continue finishes the result screen.
        views(photos, R.id.isChecked2).get(0).performClick();
        views(photos, R.id.isChecked2).get(1).performClick();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_action).getVisibility());
        RestoreCountActivity restored = open(photos, R.id.tv_restore, 0);
        assertEquals("2", text(restored, R.id.tvNumber));
        assertEquals(2, new File(root, "Download/RestoredPhotos").list().length);
        assertTrue(PhotosActivity.isRestoring);
        restored.findViewById(R.id.btn_continue).performClick();
        assertTrue(restored.isFinishing());
        assertFalse(PhotosActivity.isRestoring);
        // After a manual resume, the selection bar and the first row's isChecked mark must be
        // hidden.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(photos);
        TestSupport.idle();
        assertEquals(View.GONE, photos.findViewById(R.id.ll_action).getVisibility());
        assertEquals(View.GONE, views(photos, R.id.isChecked).get(0).getVisibility());

        // cb_all_unchecked followed by tv_delete must delete all three photos. This empties the
        // folder and the static album list, and closes the photo screen.
        photos.findViewById(R.id.cb_all_unchecked).performClick();
        photos.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        RestoreCountActivity deleted = follow(photos);
        assertEquals("3", text(deleted, R.id.tvNumber));
        assertEquals(0, new File(root, "DCIM/Camera").list().length);
        assertTrue(PhotoScannerActivity.albums.isEmpty());
        assertTrue(photos.isFinishing());
        // Continuing from the delete result must still leave isRestoring false.
        deleted.findViewById(R.id.btn_delete_continue).performClick();
        assertFalse(PhotosActivity.isRestoring);
    }

    @Test
    public void photoWithoutExtensionRestoresAsPngAndLastPhotoDeleteCountsTheRest() throws Exception {
        File root = RecoveryFlow.storage();
        media("DCIM/Camera/a.png", 0);
        media("DCIM/Camera/b.png", 0);
        media("DCIM/.thumbnails/1700000002", 0);
        media("Pictures/Shots/s.png", 0);
        PhotoAlbumActivity albums = scan(PhotoScannerActivity.class, 0);
        List<String> names = new ArrayList<>();
        for (View name : views(albums, R.id.tv_folder_name)) names.add(((TextView) name).getText().toString());

        // Restoring from the .thumbnails album must add ".png" to a name that has no extension,
        // and the restored screen opened from home must then list one image.
        PhotosActivity thumbnails = open(albums, R.id.llNextAction, names.indexOf(".thumbnails"));
        open(open(thumbnails, R.id.album_card, 0), R.id.llRecover, 0);
        assertTrue(new File(root, "Download/RestoredPhotos/1700000002.png").exists());
        RecoverdDataActivity restored = open(TestSupport.start(HomeActivity.class), R.id.linearViewRestoredData, 0);
        assertEquals(1, ((RecyclerView) restored.findViewById(R.id.imageRecy)).getChildCount());

        // Deleting the only photo in Shots still ends on the result screen. The share screen's
        // next intent opens albums that count 3 photos: the 4 scanned minus the 1 deleted.
        PhotoShareActivity share = open(open(albums, R.id.llNextAction, names.indexOf("Shots")), R.id.album_card, 0);
        share.findViewById(R.id.imageViewHome).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals(RestoreCountActivity.class, follow(share).getClass());
        PhotoAlbumActivity left = TestSupport.start(TestSupport.next(share));
        assertEquals("3 " + left.getString(R.string.photos), text(left, R.id.total_count));
    }

    @Test
    public void aFolderAndItsSubfolderEachGetOnlyTheirOwnPhotos() throws Exception {
        RecoveryFlow.storage();
        File photo = media("Pictures/a.png", 0);
        File trip = media("Pictures/Trip/b.png", 0).getParentFile();
        PhotoScannerActivity scanner = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PhotoScannerActivity.class).putExtra("Scaltype", 0));
        // scanFolder gets an explicit listing of a photo and a subfolder, and onPostExecute must
        // build two albums with one photo each.
        PhotoScannerActivity.ScanTask task = scanner.new ScanTask(0);
        task.scanFolder(photo.getParent(), new File[]{photo, trip});
        task.onPostExecute(null);
        assertEquals(2, PhotoScannerActivity.albums.size());
        for (AlbumPhoto album : PhotoScannerActivity.albums) {
            assertEquals(1, album.getListPhoto().size());
        }
    }
}
