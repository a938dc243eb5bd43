/*
 * Drives the vault's video and audio screens end to end under Robolectric, using the same user
 * actions as the document tests. Files written under Movies and Music are hidden through the app's
 * media pickers, then played, moved between folders, unhidden and deleted. Each step is checked
 * against the disk, VaultDatabase records and the rows shown in the lists. MediaIndex answers the
 * pickers' media queries from those folders. Tests pause a screen's controller while a picker
 * works and resume it afterward, then wait with await for the refreshed rows.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import app.vault.db.VaultDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VaultMediaTest {

    /** The device's media index: the videos under Movies/ and the music under Music/. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds columns from the caller's projection and one row per file. A Uri path
            // containing audio reads Music, anything else reads Movies. Each column gets the file
            // path for _data, the file name for title and "1" otherwise. A missing folder gives an
            // empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = new File(Environment.getExternalStorageDirectory(), uri.getPath().contains("audio") ? "Music" : "Movies").listFiles();
            for (File f : files == null ? new File[0] : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals("_data") ? f.getPath() : projection[i].equals("title") ? f.getName() : "1";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; the remaining operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * External storage root; write creates the media files under it.
     */
    private File storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        TestSupport.setStorageAccess(true);
        // Registered under the authority media, which MediaStore content Uris use, so the app's
        // media queries reach MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
    }

    @Test
    public void videosAreHiddenPlayedUnhiddenAndDeleted() throws Exception {
        File a = write("Movies/a.mp4"), b = write("Movies/b.mp4");
        // The root video screen is opened as a controller so it can be paused while the picker
        // screen runs and resumed afterward.
        ActivityController<CV_Video_Folder_Activity_2_0> controller = openVault(R.id.linear_videos);
        CV_Video_Folder_Activity_2_0 root = controller.get();
        RecyclerView list = root.findViewById(R.id.photo_recycler);

        root.findViewById(R.id.fab_gallery).performClick();
        controller.pause();
        // Both files must leave their original paths, and two video records must exist whose new
        // file names are found under VIDEO_FILE.
        hideAll(TestSupport.next(root), R.id.allvideo_recycler, R.id.video_hide);
        assertFalse(a.exists() || b.exists());
        List<MMedia> hidden = new VaultDatabase(root).getFilesByContentType(MMedia.VIDEO_CONTENT);
        assertEquals(2, hidden.size());
        assertTrue(new File(FileUtils.VIDEO_FILE, hidden.get(0).getNewFileName()).isFile());
        controller.resume();
        // After resume the list must show both original names, in any order.
        await(() -> texts(list, R.id.itemDisplayName1).size() == 2);
        assertTrue(texts(list, R.id.itemDisplayName1).containsAll(List.of("a.mp4", "b.mp4")));

        row(list, R.id.itemDisplayName1, texts(list, R.id.itemDisplayName1).get(0)).performClick();
        Intent play = TestSupport.next(root);
        // The player's VideoView must receive the path passed as the videoPath extra.
        CV_VideoPlayer_Activity player = TestSupport.start(play);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.universalVideoView));
        String path = play.getStringExtra("videoPath");
        assertEquals(path, video.getVideoPath());
        // Registering a 60000 ms duration for the path lets the shadow MediaPlayer prepare.
        // Calling the view's prepared listener by hand must put the video in the START state, and
        // playPause must move it to PAUSE.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        TestSupport.idle();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.findViewById(R.id.playPause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // nextVideo must finish this player and start one on a different hidden file that exists.
        player.findViewById(R.id.nextVideo).performClick();
        CV_VideoPlayer_Activity next = TestSupport.start(TestSupport.next(player));
        assertTrue(player.isFinishing());
        String nextPath = shadowOf((VideoView) next.findViewById(R.id.universalVideoView)).getVideoPath();
        assertFalse(nextPath.equals(path));
        assertTrue(new File(nextPath).isFile());
        next.findViewById(R.id.timerButton).performClick();
        // After Set in the timer dialog the player stays open. Advancing the main looper one
        // minute must finish it.
        button(ShadowDialog.getLatestDialog(), "Set").performClick();
        assertFalse(next.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(next.isFinishing());

        // Unhiding a.mp4 restores its original file and leaves b.mp4 as the only row.
        row(list, R.id.itemDisplayName1, "a.mp4").performLongClick();
        root.findViewById(R.id.App_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        await(() -> a.exists() && texts(list, R.id.itemDisplayName1).equals(List.of("b.mp4")));

        // Deleting the last video hides the list and leaves one file in the recycle directory.
        row(list, R.id.itemDisplayName1, "b.mp4").performLongClick();
        root.findViewById(R.id.photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        await(() -> list.getVisibility() == View.GONE);
        assertFalse(b.exists());
        assertEquals(1, FileUtils.RECYCLE_FILE.listFiles().length);
    }

    @Test
    public void aFolderMovesItsVideosToAnotherFolderAndUnhidesThemUnderTheirNames() throws Exception {
        File a = write("Movies/a.mp4"), b = write("Movies/b.mp4");
        ActivityController<CV_Videos_Activity_2_0> controller = openFolderAOfTwo();
        CV_Videos_Activity_2_0 folder = controller.get();
        folder.findViewById(R.id.fab_folder).performClick();
        controller.pause();
        // Both videos are hidden into folder A, not the root.
        hideAll(TestSupport.next(folder), R.id.allvideo_recycler, R.id.video_hide);
        controller.resume();
        RecyclerView videos = folder.findViewById(R.id.video_recyclerView);
        await(() -> texts(videos, R.id.itemDisplayName).size() == 2);

        row(videos, R.id.itemDisplayName, "a.mp4").performLongClick();
        // After the move, a.mp4's record must point outside A's folderPath and its hidden file
        // must exist there.
        moveTo(folder, "B");
        await(() -> texts(videos, R.id.itemDisplayName).equals(List.of("b.mp4")));
        MMedia moved = new VaultDatabase(folder).findMediaByOldName(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, "a.mp4");
        assertFalse(moved.getNewPath().endsWith(folder.folderPath));
        assertTrue(new File(moved.getNewPath(), moved.getNewFileName()).isFile());

        row(videos, R.id.itemDisplayName, "b.mp4").performLongClick();
        folder.findViewById(R.id.App_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        // Unhiding b.mp4 empties A and restores b. a.mp4 stays hidden in B, so its original path
        // stays absent.
        await(() -> videos.getVisibility() == View.GONE);
        assertTrue(b.isFile());
        assertFalse(a.exists());
    }

    @Test
    public void audioIsHiddenMovedToAFolderUnhiddenAndDeleted() throws Exception {
        File x = write("Music/x.mp3"), y = write("Music/y.mp3");
        ActivityController<CV_Audio_Folder_Activity_2_0> controller = openVault(R.id.linear_audio);
        CV_Audio_Folder_Activity_2_0 root = controller.get();
        RecyclerView list = root.findViewById(R.id.audio_recycler);
        // The Songs folder is made first so the move dialog can list it.
        createFolder(root, R.id.fab_add_audio_folder, "Songs");
        await(() -> texts(list, R.id.tv_folder_title).equals(List.of("Songs")));

        root.findViewById(R.id.fab_audio_list).performClick();
        controller.pause();
        hideAll(TestSupport.next(root), R.id.local_audio_recyclerView, R.id.btn_audio_hide);
        assertFalse(x.exists() || y.exists());
        controller.resume();
        await(() -> texts(list, R.id.tv_audio_title).size() == 2);

        row(list, R.id.tv_audio_title, "x.mp3").performLongClick();
        moveTo(root, "Songs");
        // The moved track leaves the root list and is the only row inside Songs.
        await(() -> texts(list, R.id.tv_audio_title).equals(List.of("y.mp3")));

        row(list, R.id.tv_folder_title, "Songs").performClick();
        CV_Audio_Activity_2_0 folder = TestSupport.start(TestSupport.next(root));
        RecyclerView songs = folder.findViewById(R.id.audio_recycler);
        await(() -> texts(songs, R.id.tv_audio_title).equals(List.of("x.mp3")));
        row(songs, R.id.tv_audio_title, "x.mp3").performLongClick();
        folder.findViewById(R.id.App_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        // Unhiding inside Songs restores x.mp3 and empties that folder's list.
        await(() -> x.isFile() && songs.getVisibility() == View.GONE);

        row(list, R.id.tv_audio_title, "y.mp3").performLongClick();
        root.findViewById(R.id.audio_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        await(() -> texts(list, R.id.tv_audio_title).isEmpty());
        assertFalse(y.exists());
        // Deleting y.mp3 from the root removes it from disk and leaves one file in the recycle
        // directory.
        assertEquals(1, FileUtils.RECYCLE_FILE.listFiles().length);
    }

    @Test
    public void aVideoPickedFromTheGalleryJoinsTheFolderAndAMoveGoesOnPastAVideoGoneFromDisk() throws Exception {
        File a = write("Movies/a.mp4"), c = write("Movies/c.mp4");
        ActivityController<CV_Videos_Activity_2_0> controller = openFolderAOfTwo();
        CV_Videos_Activity_2_0 folder = controller.get();
        RecyclerView videos = folder.findViewById(R.id.video_recyclerView);
        for (File picked : new File[]{a, c}) {
            folder.findViewById(R.id.fab_gallery).performClick();
            controller.pause();
            // Each gallery result carries a file Uri. The picked video must join folder A's list
            // and leave its original path.
            shadowOf(folder).receiveResult(shadowOf(folder).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picked)));
            controller.resume();
            await(() -> texts(videos, R.id.itemDisplayName).contains(picked.getName()));
        }
        assertFalse(a.exists() || c.exists());

        // Long click starts the selection and a plain click adds c.mp4. a.mp4's hidden file is
        // then deleted from disk before the move. The move must still empty A and place c.mp4's
        // file outside A.
        row(videos, R.id.itemDisplayName, "a.mp4").performLongClick();
        row(videos, R.id.itemDisplayName, "c.mp4").performClick();
        VaultDatabase db = new VaultDatabase(folder);
        MMedia gone = db.findMediaByOldName(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, "a.mp4");
        assertTrue(new File(gone.getNewPath(), gone.getNewFileName()).delete());
        moveTo(folder, "B");
        await(() -> videos.getVisibility() == View.GONE);
        MMedia moved = db.findMediaByOldName(MMedia.VIDEO_CONTENT, MMedia.DIR_FILE, "c.mp4");
        assertFalse(moved.getNewPath().endsWith(folder.folderPath));
        assertTrue(new File(moved.getNewPath(), moved.getNewFileName()).isFile());
    }

    @Test
    public void audioFoldersSortByTheirShownNames() throws Exception {
        CV_Audio_Folder_Activity_2_0 root = this.<CV_Audio_Folder_Activity_2_0>openVault(R.id.linear_audio).get();
        RecyclerView list = root.findViewById(R.id.audio_recycler);
        for (String name : new String[]{"b", "c", "a"}) {
            createFolder(root, R.id.fab_add_audio_folder, name);
            await(() -> texts(list, R.id.tv_folder_title).contains(name));
        }
        // Folders get modification times one minute apart in database order, the first at
        // 1_000_000_060_000 ms. The date sort must then give b, c, a, while the name sort gives a,
        // b, c.
        long time = 1_000_000_000_000L;
        for (MMedia folder : new VaultDatabase(root).getFilesByContentType(MMedia.AUDIO_CONTENT)) {
            new File(folder.getNewPath()).setLastModified(time += 60_000);
        }
        shadowOf(root).clickMenuItem(R.id.sort_adate);
        TestSupport.idle();
        assertEquals(List.of("b", "c", "a"), texts(list, R.id.tv_folder_title));
        shadowOf(root).clickMenuItem(R.id.sort_name);
        TestSupport.idle();
        assertEquals(List.of("a", "b", "c"), texts(list, R.id.tv_folder_title));
    }

    private <T extends Activity> ActivityController<T> openVault(int card) throws Exception {
        Activity vault = TestSupport.start(VaultMainActivity.class);
        vault.findViewById(card).performClick();
        // Starts the main screen, clicks the card and opens the screen its intent names.
        return open(TestSupport.next(vault));
    }

    /** Makes the video folders A and B on the vault's root and opens A. */
    private ActivityController<CV_Videos_Activity_2_0> openFolderAOfTwo() throws Exception {
        CV_Video_Folder_Activity_2_0 root = this.<CV_Video_Folder_Activity_2_0>openVault(R.id.linear_videos).get();
        RecyclerView list = root.findViewById(R.id.photo_recycler);
        createFolder(root, R.id.fab_add_folder, "A");
        await(() -> texts(list, R.id.tv_folder_title).size() == 1);
        createFolder(root, R.id.fab_add_folder, "B");
        await(() -> texts(list, R.id.tv_folder_title).size() == 2);
        // Opening A from the root gives the folder screen the tests work in.
        row(list, R.id.tv_folder_title, "A").performClick();
        return open(TestSupport.next(root));
    }

    /** Moves a screen's selected files to the folder named, through its move dialog. */
    private static void moveTo(Activity screen, String folder) {
        // The dialog is taken before idling; idling then lets its folder list fill so the named
        // row can be found.
        shadowOf(screen).clickMenuItem(R.id.move);
        Dialog move = ShadowDialog.getLatestDialog();
        TestSupport.idle();
        row(move.findViewById(R.id.rcv_folder), R.id.tv_folder_title, folder).performClick();
        move.findViewById(R.id.btn_paste).performClick();
    }

    /**
     * No waiting is done here; callers await the new row themselves.
     */
    private static void createFolder(Activity screen, int fab, String name) {
        screen.findViewById(fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText(name);
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
    }

    /** Picks every device file the picker lists and hides them. */
    private static void hideAll(Intent pickerIntent, int grid, int hide) throws Exception {
        Activity picker = TestSupport.start(pickerIntent);
        RecyclerView items = picker.findViewById(grid);
        // Waits for exactly two rows, matching the two files each test writes. It clicks both,
        // presses hide, and waits until the picker finishes.
        await(() -> items.getAdapter() != null && items.getChildCount() == 2);
        items.getChildAt(0).performClick();
        items.getChildAt(1).performClick();
        picker.findViewById(hide).performClick();
        await(picker::isFinishing);
    }

    /**
     * Returns the first dialog view containing text case-insensitively; no match throws from
     * get(0).
     */
    private static View button(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private File write(String name) throws Exception {
        File file = new File(storage, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own relative name as content, so the two files differ.
            out.write(name.getBytes());
        }
        return file;
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume before idling.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        TestSupport.idle();
        return controller;
    }

    /** Waits for the app's worker threads, running what they post to the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms sleep plus idling, about three seconds; the final assertion
        // fails the test if done never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only attached children and skips rows without that view, so folder rows and file
        // rows in one list can be told apart by id.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Needs an exact text match, unlike the document tests' helper; a missing row fails the test
     * at once.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}
