/*
 * Inserts one photo record and one video record into a fresh VaultDatabase and checks the lookups.
 * Listing by content type returns only the photo. The old-name check is scoped to a content type.
 * A lookup by type, kind and old name returns the stored new path.
 */
package app.vault.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaultDatabaseTest {

    @Test
    public void hiddenFileIsFoundByTypeAndOldName() {
        VaultDatabase db = new VaultDatabase(RuntimeEnvironment.getApplication());
        db.insertMedia(new MMedia(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, "/sdcard/DCIM/a.jpg", "a.jpg",
                "/vault/photos/x1", "x1", "Camera", "enc1"));
        db.insertMedia(new MMedia(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, "/sdcard/DCIM/b.mp4", "b.mp4",
                "/vault/videos/x2", "x2", "Camera", "enc2"));

        List<MMedia> photos = db.getFilesByContentType(MMedia.PHOTO_CONTENT);
        assertEquals(1, photos.size());
        assertEquals("/sdcard/DCIM/a.jpg", photos.get(0).getOldPath());

        assertTrue(db.hasOldFileName(MMedia.PHOTO_CONTENT, "a.jpg"));
        // The same old name under the video type is not found, so name checks do not cross content
        // types.
        assertFalse(db.hasOldFileName(MMedia.VIDEO_CONTENT, "a.jpg"));
        MMedia found = db.findMediaByOldName(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, "b.mp4");
        assertEquals("/vault/videos/x2", found.getNewPath());
    }
}
