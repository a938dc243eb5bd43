/*
 * Runs audio recovery end to end through the RecoveryFlow helpers: media files are created under
 * the storage root, a scan with Scaltype 2 ends on the album screen, and open clicks the view at
 * an index with a given id and returns the screen it starts. The tests cover preview playback,
 * single and multi restore into Download/RestoredAudios, a rescan after a listed file is deleted,
 * and a direct call to the scanner's ScanTask. Results are read from intents, views, files on disk
 * and the static scannedAlbums list.
 */
package com.ralmerex.video.photo.recovery.activity.audio;

import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.follow;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.media;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.open;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.scan;
import static com.ralmerex.video.photo.recovery.activity.RecoveryFlow.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;
import com.ralmerex.video.photo.recovery.activity.RecoveryFlow;
import com.ralmerex.video.photo.recovery.activity.RestoreCountActivity;
import com.ralmerex.video.photo.recovery.model.photos.AlbumAudio;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioRecoveryTest {

    @Test
    public void scanAlbumsPlayAndRestore() throws Exception {
        File root = RecoveryFlow.storage();
        // Sizes are 20000 bytes for song.mp3 and 5000 for tick.mp3. The scan must count just one
        // audio in the Voice album, so neither tick.mp3 nor the copy already in RestoredAudios is
        // counted.
        File song = media("Music/Voice/song.mp3", 20000);
        media("Music/Voice/tick.mp3", 5000);
        media("Download/RestoredAudios/old.mp3", 20000);
        // The shadow player is told this file lasts 61000 ms, which the player dialog must show as
        // "01:01".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(61000, 0));

        AudioAlbumActivity albums = scan(AudioScannerActivity.class, 2);
        assertEquals(1, albums.getIntent().getIntExtra("total_count", 0));
        assertEquals("Voice", ((TextView) albums.findViewById(R.id.tv_folder_name)).getText().toString());

        AudioActivity audios = open(albums, R.id.llNextAction, 0);
        PhotoShareActivity share = open(audios, R.id.album_card, 0);
        assertEquals(song.getPath(), share.getIntent().getStringExtra("path"));

        share.findViewById(R.id.image_view_preview).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("song.mp3", ((TextView) player.findViewById(R.id.audio_name)).getText().toString());
        assertEquals("01:01", ((TextView) player.findViewById(R.id.total)).getText().toString());
        // The player dialog is closed before the restore. llRecover then copies the file into
        // RestoredAudios, and the result screen is labelled with the audio string.
        player.findViewById(R.id.img_close).performClick();
        RestoreCountActivity restored = open(share, R.id.llRecover, 0);
        assertTrue(new File(root, "Download/RestoredAudios/song.mp3").exists());
        assertEquals(restored.getString(R.string.audio), ((TextView) restored.findViewById(R.id.tvPhotos)).getText().toString());
    }

    @Test
    public void selectedAudiosRestoreTogetherAndAFileGoneSendsBackToAnAudioScan() throws Exception {
        File root = RecoveryFlow.storage();
        media("Music/a.mp3", 20000);
        media("Music/b.mp3", 20000);
        AudioActivity audios = open(scan(AudioScannerActivity.class, 2), R.id.llNextAction, 0);

        // Checking two rows and pressing tv_restore must report "2" and put two files into
        // RestoredAudios.
        views(audios, R.id.isChecked2).get(0).performClick();
        views(audios, R.id.isChecked2).get(1).performClick();
        RestoreCountActivity restored = open(audios, R.id.tv_restore, 0);
        assertEquals("2", ((TextView) restored.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals(2, new File(root, "Download/RestoredAudios").list().length);
        restored.onBackPressed();
        // The list screen is resumed by hand after going back, and its ll_action bar must then be
        // hidden.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(audios);
        TestSupport.idle();
        assertEquals(View.GONE, audios.findViewById(R.id.ll_action).getVisibility());

        PhotoShareActivity share = open(audios, R.id.album_card, 0);
        // The file is deleted after it was listed. Recovering it must show FileDeletedBeforeScan
        // and start AudioScannerActivity, whose rescan finds only the remaining file.
        new File(share.getIntent().getStringExtra("path")).delete();
        AudioScannerActivity scanner = open(share, R.id.llRecover, 0);
        assertEquals(share.getString(R.string.FileDeletedBeforeScan), ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.cv_tap_to_start).performClick();
        AudioAlbumActivity albums = follow(scanner);
        assertEquals(1, albums.getIntent().getIntExtra("total_count", 0));
    }

    @Test
    public void eachFolderKeepsItsOwnAudiosAndATwoGigabyteFileIsListed() throws Exception {
        RecoveryFlow.storage();
        File song = media("Music/a.mp3", 20000);
        File big = new File(song.getParentFile(), "Long/long.mp3");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 1L << 31 is 2147483648 bytes, one more than Integer.MAX_VALUE, so the size must be
            // handled as a long to be listed and labelled "2 GB".
            file.setLength(1L << 31);
        }
        AudioScannerActivity scanner = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), AudioScannerActivity.class).putExtra("Scaltype", 2));
        // ScanTask is built and called directly: scanFolder gets the parent path and an explicit
        // listing of one file and one subfolder, and onPostExecute fills the static scannedAlbums
        // list.
        AudioScannerActivity.ScanTask task = scanner.new ScanTask(2);
        task.scanFolder(song.getParent(), new File[]{song, big.getParentFile()});
        task.onPostExecute(null);
        // The folder and its subfolder must become two albums with one audio each.
        assertEquals(2, AudioScannerActivity.scannedAlbums.size());
        for (AlbumAudio album : AudioScannerActivity.scannedAlbums) {
            assertEquals(1, album.getListPhoto().size());
        }

        AudioActivity audios = open(follow(scanner), R.id.llNextAction, 0);
        // After onPostExecute, the scanner's next screen is the album list, and the first audio
        // row's size must read "2 GB".
        assertEquals("2 GB", ((TextView) views(audios, R.id.tvSize).get(0)).getText().toString());
    }
}
