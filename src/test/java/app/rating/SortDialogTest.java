/*
 * Drives the photo flow from Home with two images in DCIM/Camera. Restore Photos opens the
 * scanner, tapping start opens the album list, and the first album opens the photo screen. That
 * screen's date list first shows a grid of 3 columns. Choosing the 2-column layout in the sort
 * dialog and confirming must switch the first date's grid to 2 columns.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SortDialogTest {

    @Test
    public void layoutChoiceSetsThePhotoGridColumns() throws Exception {
        TestSupport.storage();
        TestSupport.setStorageAccess(true);
        // Maps jpg to image/jpeg on the MIME map, which Robolectric leaves empty unless it is told
        // otherwise.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // AsyncTasks now run inline on the calling thread, so the scan completes within the click
        // and idle that follow it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            // Each copy holds the app icon's PNG bytes under a .jpg name.
            Files.copy(new File("src/main/res/drawable/app_icon.png").toPath(), new File(camera, name).toPath());
        }
        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.cardRestorePhotos).performClick();
        TestSupport.idle();
        Activity scanner = TestSupport.start(TestSupport.next(home));
        scanner.findViewById(R.id.cv_tap_to_start).performClick();
        TestSupport.idle();
        Activity albums = TestSupport.start(TestSupport.next(scanner));
        ((RecyclerView) albums.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.llNextAction).performClick();
        TestSupport.idle();
        Activity photos = TestSupport.start(TestSupport.next(albums));
        RecyclerView dates = photos.findViewById(R.id.rv_date);
        assertEquals(3, columns(dates));

        photos.findViewById(R.id.tv_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.tv_layout).performClick();
        sort.findViewById(R.id.tv_2_columns).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        TestSupport.idle();
        assertEquals(2, columns(dates));
    }

    /**
     * Reads the span count of the grid inside the date list's first row; this throws if the list
     * has no row or the grid uses another layout manager.
     */
    private static int columns(RecyclerView dates) {
        RecyclerView grid = dates.getChildAt(0).findViewById(R.id.rvPhoto);
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }
}
