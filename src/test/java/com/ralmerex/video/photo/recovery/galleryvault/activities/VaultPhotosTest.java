/*
 * Exercises the photo vault against a fake media store that lists whatever files sit in
 * DCIM/Camera. Setup writes two photos and opens the vault's photo folder list, whose controller
 * each test keeps so it can pause and resume around child screens. The tests hide photos through
 * the picker and unhide them to their old folder. They also rename, move and delete inside vault
 * folders, and check that bad folder names are refused. Results are checked against the files on
 * disk and the media records the screens keep. The helpers find rows by title, fill the
 * folder-name dialog and poll the main looper until background work has finished.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class VaultPhotosTest {

    /** The device's media store: the photos of DCIM/Camera, as the media scanner lists them. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each query lists DCIM/Camera afresh, so photos moved out of it are no longer reported;
         * RowBuilder.add by column name skips columns not in the projection.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File photo : new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()) {
                cursor.newRow().add("_data", photo.getPath()).add("title", photo.getName())
                        .add("bucket_display_name", "Camera").add("_size", photo.length());
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private File camera;
    /**
     * Folder-list controller, kept so tests can pause and resume it around the screens it opens.
     */
    private ActivityController<CV_Photo_Folder_Activity_2_0> root;

    @Before
    public void openPhotoVault() throws Exception {
        camera = new File(TestSupport.storage(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"beach.jpg", "dog.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
                // Each file holds its own name as bytes, so the vault copy can later be compared
                // with "beach.jpg".
                out.write(name.getBytes());
            }
        }
        TestSupport.setStorageAccess(true);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        VaultMainActivity vault = TestSupport.start(VaultMainActivity.class);
        // The vault's gallery entry opens the photo folder list, which setup waits to finish
        // loading.
        vault.linear_gallery.performClick();
        root = open(vault, CV_Photo_Folder_Activity_2_0.class);
        awaitList(root.get());
    }

    @Test
    public void hiddenPhotoIsShownThenUnhiddenToItsOldPlace() throws Exception {
        CV_Photo_Folder_Activity_2_0 screen = root.get();
        screen.addGalleryButton.performClick();
        hide(screen, root, "beach.jpg");
        awaitList(screen);

        // Hiding moved the photo out of the camera folder; its record keeps the camera path as old
        // path, and the vault copy sits directly in PHOTO_FILE with its bytes unchanged.
        assertFalse(new File(camera, "beach.jpg").exists());
        List<MMedia> hidden = screen.navigationHelper.getFilesByContentType(MMedia.PHOTO_CONTENT);
        assertEquals(1, hidden.size());
        MMedia photo = hidden.get(0);
        assertEquals(camera.getAbsolutePath(), photo.getOldPath());
        File inVault = new File(photo.getNewPath(), photo.getNewFileName());
        assertEquals(FileUtils.PHOTO_FILE.getAbsolutePath(), inVault.getParent());
        assertEquals("beach.jpg", new String(Files.readAllBytes(inVault.toPath())));

        row(screen.recyclerView, "beach.jpg").performClick();
        CV_Image_Show_Activity viewer = open(screen, CV_Image_Show_Activity.class).get();
        // With the camera folder moved away, unhide changes nothing: the vault file and its record
        // stay and the viewer stays open.
        File away = new File(camera.getParentFile(), "Away");
        assertTrue(camera.renameTo(away));
        shadowOf(viewer).clickMenuItem(R.id.menu_unhide);
        assertTrue(inVault.isFile());
        assertEquals(1, screen.navigationHelper.getFilesByContentType(MMedia.PHOTO_CONTENT).size());
        assertFalse(viewer.isFinishing());
        // Once the folder is back, unhide moves the file home, drops the record and closes the
        // viewer.
        assertTrue(away.renameTo(camera));
        shadowOf(viewer).clickMenuItem(R.id.menu_unhide);

        assertTrue(new File(camera, "beach.jpg").isFile());
        assertFalse(inVault.exists());
        assertTrue(screen.navigationHelper.getFilesByContentType(MMedia.PHOTO_CONTENT).isEmpty());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void folderIsRenamedAndItsPhotosMovedOrDeleted() throws Exception {
        CV_Photo_Folder_Activity_2_0 screen = root.get();
        createFolder(screen, "Trips");
        createFolder(screen, "Family");
        row(screen.recyclerView, "Trips").performClick();
        // The list is paused while Trips is in front and resumed afterwards, so it reloads with
        // the new contents.
        root.pause();
        ActivityController<CV_Photos_Activity_2_0> trips = open(screen, CV_Photos_Activity_2_0.class);
        assertEquals("Trips", trips.get().folderShowName);
        trips.get().findViewById(R.id.fab_gallery).performClick();
        hide(trips.get(), trips, "beach.jpg", "dog.jpg");
        trips.pause().stop().destroy();
        root.resume();
        awaitList(screen);

        rename(screen, "Trips", "Holidays");
        TextView count = row(screen.recyclerView, "Holidays").findViewById(R.id.folder_item_count);
        // Renaming keeps the contents: the folder now called Holidays still counts 2 files.
        assertEquals("2 files", count.getText().toString());
        row(screen.recyclerView, "Holidays").performClick();
        CV_Photos_Activity_2_0 photos = open(screen, CV_Photos_Activity_2_0.class).get();
        assertEquals(2, photos.mediaList.size());

        row(photos.recyclerView, "beach.jpg").performLongClick();
        // Move asks for the target in a list dialog, and Family is clicked by matching its label.
        shadowOf(photos).clickMenuItem(R.id.move);
        ListView folders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < folders.getCount(); i++) {
            if ("Family".equals(folders.getItemAtPosition(i))) folders.performItemClick(null, i, i);
        }
        TestSupport.idle();
        MMedia family = null;
        for (MMedia folder : CV_Photo_Folder_Activity_2_0.folderList) {
            if (folder.getChildFolderShowName().equals("Family")) family = folder;
        }
        MMedia moved = photos.navigationHelper.findMediaByOldName(MMedia.PHOTO_CONTENT, MMedia.DIR_FILE, "beach.jpg");
        // The moved photo's new path is Family's folder on disk, named by its encrypted name under
        // PHOTO_FILE, and the file is found there; the open list drops to 1.
        assertEquals(new File(FileUtils.PHOTO_FILE, family.getChildFolderEncryptName()).getPath(), moved.getNewPath());
        assertTrue(new File(moved.getNewPath(), moved.getNewFileName()).isFile());
        assertEquals(1, photos.mediaList.size());

        row(photos.recyclerView, "dog.jpg").performClick();
        CV_Image_Show_Activity viewer = open(photos, CV_Image_Show_Activity.class).get();
        MMedia dog = viewer.mediaList.get(0);
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        // Deleting from the viewer removes both the vault file and the record for "dog.jpg", then
        // closes the viewer.
        assertFalse(new File(dog.getNewPath(), dog.getNewFileName()).exists());
        assertFalse(photos.navigationHelper.hasOldFileName(MMedia.PHOTO_CONTENT, "dog.jpg"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void selectedPhotoIsUnhiddenFromTheFolderList() throws Exception {
        CV_Photo_Folder_Activity_2_0 screen = root.get();
        screen.addGalleryButton.performClick();
        hide(screen, root, "dog.jpg");
        awaitList(screen);
        // The long click selects the photo, and the title then opens the action dialog that holds
        // un_hide.
        row(screen.recyclerView, "dog.jpg").performLongClick();
        screen.titleView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.un_hide).performClick();
        awaitList(screen);
        assertTrue(new File(camera, "dog.jpg").isFile());
        // After the unhide, the vault's photo folder is empty.
        assertEquals(0, FileUtils.PHOTO_FILE.list().length);
    }

    @Test
    public void badOrTakenFolderNamesAreRefused() throws Exception {
        CV_Photo_Folder_Activity_2_0 screen = root.get();
        createFolder(screen, "Trips");
        // A taken name, one with a slash, a blank and ".." are each refused, as is renaming to
        // "x:y"; one folder remains on disk and in folderList, still called Trips.
        for (String name : new String[]{"Trips", "a/b", " ", ".."}) {
            createFolder(screen, name);
        }
        rename(screen, "Trips", "x:y");
        assertEquals(1, FileUtils.PHOTO_FILE.list().length);
        assertEquals(1, CV_Photo_Folder_Activity_2_0.folderList.size());
        assertEquals("Trips", CV_Photo_Folder_Activity_2_0.folderList.get(0).getChildFolderShowName());
    }

    private static void rename(CV_Photo_Folder_Activity_2_0 screen, String from, String to) throws Exception {
        row(screen.recyclerView, from).findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the rename item, which opens the
        // folder-name dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.rename));
        fillIn(ShadowDialog.getLatestDialog(), to);
        awaitList(screen);
    }

    private static void createFolder(CV_Photo_Folder_Activity_2_0 screen, String name) throws Exception {
        screen.addFolderButton.performClick();
        fillIn(ShadowDialog.getLatestDialog(), name);
        awaitList(screen);
    }

    /**
     * Creating and renaming share this dialog, with the same text field and OK button.
     */
    private static void fillIn(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.editTextFolder)).setText(name);
        dialog.findViewById(R.id.btnCreateFolderOk).performClick();
    }

    /** Picks the named device photos in the picker the screen opened, hides them, and returns to the screen. */
    private static void hide(Activity from, ActivityController<?> back, String... names) throws Exception {
        CV_Folder_Photo_Activity_2_0 picker = open(from, CV_Folder_Photo_Activity_2_0.class).get();
        // The launching screen is paused while the picker is in front and resumed after it
        // finishes.
        back.pause();
        await(() -> !picker.progressDialog.isShowing());
        TestSupport.idle();
        for (String name : names) {
            for (int i = 0; i < picker.allPhotos.size(); i++) {
                // Matching on "/" plus the name keeps "dog.jpg" from matching a path such as
                // ".../hotdog.jpg".
                if (picker.allPhotos.get(i).getPath().endsWith("/" + name)) {
                    RecyclerView.ViewHolder tile = picker.photoRecyclerView.findViewHolderForAdapterPosition(i);
                    tile.itemView.findViewById(R.id.iv_imaegs).performClick();
                }
            }
        }
        // selectButton is static on the picker; pressing it hides the chosen photos, and the wait
        // then runs until the picker finishes.
        CV_Folder_Photo_Activity_2_0.selectButton.performClick();
        await(picker::isFinishing);
        back.resume();
        TestSupport.idle();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = TestSupport.next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the created screen up to resumed before idling, so its first load has been
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        TestSupport.idle();
        return controller;
    }

    private static void awaitList(CV_Photo_Folder_Activity_2_0 screen) throws Exception {
        await(() -> !screen.progressDialog.isShowing());
        TestSupport.idle();
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s, running pending main looper tasks each round so
     * results posted by background work arrive; fails if the condition is still false.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Searches laid-out children by their tv_folder_title text, so it finds folder rows and photo
     * rows alike and throws when no row has that title.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_folder_title);
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}
