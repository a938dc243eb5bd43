/*
 * Runs video recovery through the RecoveryFlow helpers with Scaltype 1: scan, open the album, then
 * play, restore into Download/RestoredVideos, or rescan after a listed file disappears. One test
 * leaves the scanner right after tapping start and checks that scanTask is still null. Another
 * calls ScanTask.scanDirectory directly on a folder and its subfolder.
 */
package com.ralmerex.video.photo.recovery.activity.video;

import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.follow;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.media;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.open;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.scan;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.ralmerex.video.photo.recovery.model.photos.AlbumVideo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoRecoveryTest {

    @Test
    public void scanAlbumsPlayAndRestore() throws Exception {
        File root = RecoveryFlow.storage();
        // A 3000-byte clip in the hidden .cache folder must be found. The restored copy and the
        // text file are not counted, so the total is 1 in an album named .cache.
        File clip = media("Movies/.cache/clip.mp4", 3000);
        media("Download/RestoredVideos/old.mp4", 3000);
        media("Documents/notes.txt", 100);

        VideoAlbumActivity albums = scan(VideoScannerActivity.class, 1);
        assertEquals(1, albums.getIntent().getIntExtra("total_count", 0));
        assertEquals(".cache", ((TextView) albums.findViewById(R.id.tv_folder_name)).getText().toString());

        VideoActivity videos = open(albums, R.id.llNextAction, 0);
        assertEquals(1, views(videos, R.id.album_card).size());
        PhotoShareActivity share = open(videos, R.id.album_card, 0);
        assertEquals(clip.getPath(), share.getIntent().getStringExtra("path"));

        // The play button opens ViewActivity with its videoView visible. llRecover then copies the
        // clip to RestoredVideos and labels the result with the videos string.
        ViewActivity player = open(share, R.id.play, 0);
        assertEquals(View.VISIBLE, player.findViewById(R.id.videoView).getVisibility());
        RestoreCountActivity restored = open(share, R.id.llRecover, 0);
        assertTrue(new File(root, "Download/RestoredVideos/clip.mp4").exists());
        assertEquals(restored.getString(R.string.videos), ((TextView) restored.findViewById(R.id.tvPhotos)).getText().toString());
    }

    @Test
    public void fileGoneSinceScanSendsBackToAVideoScan() throws Exception {
        RecoveryFlow.storage();
        media("Movies/a.mp4", 3000);
        media("Movies/b.mp4", 3000);
        PhotoShareActivity share = open(open(scan(VideoScannerActivity.class, 1), R.id.llNextAction, 0), R.id.album_card, 0);
        // One of the two listed videos is deleted before the restore. The toast must be shown, and
        // the rescan started from VideoScannerActivity finds only the other video.
        new File(share.getIntent().getStringExtra("path")).delete();

        VideoScannerActivity scanner = open(share, R.id.llRecover, 0);
        assertEquals(share.getString(R.string.FileDeletedBeforeScan), ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.cv_tap_to_start).performClick();
        VideoAlbumActivity albums = follow(scanner);
        assertEquals(1, albums.getIntent().getIntExtra("total_count", 0));
    }

    @Test
    public void leavingWhileTheScanIsPreparingStartsNoScan() throws Exception {
        RecoveryFlow.storage();
        media("Movies/a.mp4", 3000);
        VideoScannerActivity scanner = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), VideoScannerActivity.class).putExtra("Scaltype", 1));
        // Back is pressed right after tapping start and before pending work runs, and scanTask
        // must still be null once the looper is idle.
        scanner.findViewById(R.id.cv_tap_to_start).performClick();
        scanner.onBackPressed();
        TestSupport.idle();
        assertNull(scanner.scanTask);
    }

    @Test
    public void aFolderAndItsSubfolderEachGetOnlyTheirOwnVideos() throws Exception {
        RecoveryFlow.storage();
        File clip = media("Movies/a.mp4", 3000);
        File trip = media("Movies/Trip/b.mp4", 3000).getParentFile();
        VideoScannerActivity scanner = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), VideoScannerActivity.class).putExtra("Scaltype", 1));
        // scanDirectory gets an explicit listing of a video and a subfolder, and onPostExecute
        // must publish two albums with one video each into the static list.
        VideoScannerActivity.ScanTask task = scanner.new ScanTask(1);
        task.scanDirectory(clip.getParent(), new File[]{clip, trip});
        task.onPostExecute(null);
        assertEquals(2, VideoScannerActivity.albums.size());
        for (AlbumVideo album : VideoScannerActivity.albums) {
            assertEquals(1, album.getListPhoto().size());
        }
    }
}
