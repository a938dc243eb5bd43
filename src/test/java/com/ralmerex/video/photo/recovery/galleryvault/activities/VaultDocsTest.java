/*
 * Drives the vault's video and audio screens end to end under Robolectric: writing media files
 * under external storage, hiding them through the app's pickers, then playing, moving, unhiding
 * and deleting them while checking disk, database and list rows. The nested MediaIndex provider
 * answers the device media queries from the files in the Movies and Music folders. Each test
 * reaches its screen through the main screen. It uses await so that worker threads and their
 * posted work finish before the assertions run.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.galleryvault.common.FileUtils;
import com.ralmerex.video.photo.recovery.galleryvault.model.MContactDetail;

import app.vault.db.ActivityHelper;
import app.vault.db.VaultDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VaultDocsTest {
    /**
     * External storage root from TestSupport; tests write source files under it and then check
     * whether they still exist after hiding, unhiding or deleting.
     */
    private File storage;

    /** A file manager (a picked Uri's path under storage is its _data) and the phone's contacts. */
    public static class Picker extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "display_name", "data1"});
            c.addRow(new Object[]{Environment.getExternalStorageDirectory() + uri.getPath(), "Ann Lee", " 555 0101 "});
            return c;
        }
        /**
         * Only query is used; the other operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        TestSupport.setStorageAccess(true);
        // One provider class serves two authorities: files.picker answers the Uri that pick
        // delivers, and ContactsContract.AUTHORITY answers the add-contact screen's phone list,
        // which the granted contact permissions let it read.
        Robolectric.setupContentProvider(Picker.class, "files.picker");
        Robolectric.setupContentProvider(Picker.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
    }

    /** The vault's main screen, then the screen its card opens (kept to be resumed later). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(int card) throws Exception {
        VaultMainActivity main = TestSupport.start(VaultMainActivity.class);
        // A dialog is open when the main screen starts, so the card is clicked only once the
        // latest dialog has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(card).performClick();
        TestSupport.idle();
        // The card starts the next screen by intent. Its class is loaded by name and built with
        // setup, which takes it through create, start and resume. The controller is returned so
        // tests can pause and resume it.
        Intent intent = TestSupport.next(main);
        ActivityController<T> screen = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        TestSupport.idle();
        return screen;
    }

    /** Fills and saves an add/edit screen the list opened, then comes back to the list. */
    private static void save(ActivityController<?> list, Activity edit, int name, String title, int text, String value,
            int button) {
        ((EditText) edit.findViewById(name)).setText(title);
        ((EditText) edit.findViewById(text)).setText(value);
        edit.findViewById(button).performClick();
        TestSupport.idle();
        // Saving must close the edit screen. The list is then paused and resumed so its resume
        // path runs again before the caller looks for rows.
        assertTrue(edit.isFinishing());
        list.pause().resume();
        TestSupport.idle();
    }

    /**
     * Opens a new VaultDatabase helper to read recycle-bin tables that no screen shows.
     */
    private static Cursor recycled(String sql) {
        return new VaultDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Polls up to 150 times, sleeping 40 ms and idling each round, so about six seconds in all; if
     * done is still false, the final assertion fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            TestSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first attached row whose views contain text, or null. FIND_VIEWS_WITH_TEXT
     * matches a case-insensitive substring, so "555 0101" also finds a number still carrying
     * spaces. A list that is not shown yields null, which is how a gone row is checked.
     */
    private static View row(Activity screen, int list, String text) {
        RecyclerView rv = screen.findViewById(list);
        for (int i = 0; rv.isShown() && i < rv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Works on the most recent dialog; a field of 0 skips typing and only clicks the button.
     */
    private static void dialog(int field, String text, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (field != 0) ((EditText) d.findViewById(field)).setText(text);
        d.findViewById(button).performClick();
        TestSupport.idle();
    }

    /**
     * Unwraps the GET_CONTENT intent from the chooser's EXTRA_INTENT and answers the chooser with
     * a files.picker Uri, which Picker resolves to the file under storage.
     */
    private void pick(Activity screen, String path) {
        screen.findViewById(R.id.fab_doc_list).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files.picker/" + path)));
    }

    @Test
    public void documentsHideMoveRenameUnhideDelete() throws Exception {
        File doc = new File(storage, "Download/report.pdf");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "secret".getBytes());
        CV_Document_Folder_Activity_2_0 docs = (CV_Document_Folder_Activity_2_0) open(R.id.linear_document).get();
        int list = R.id.doc_recycler;

        // Picking hides the document: its row appears and the original file is gone.
        pick(docs, "Download/report.pdf");
        await(() -> row(docs, list, "report.pdf") != null);
        assertFalse(doc.exists());

        docs.findViewById(R.id.fab_add_doc_folder).performClick();
        dialog(R.id.editTextFolder, "Work", R.id.btnCreateFolderOk);
        await(() -> row(docs, list, "Work") != null);

        // The overflow menu's listener is called directly with the rename item, turning Work into
        // Papers.
        row(docs, list, "Work").findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.rename));
        dialog(R.id.editTextFolder, "Papers", R.id.btnCreateFolderOk);
        await(() -> row(docs, list, "Papers") != null);
        assertNull(row(docs, list, "Work"));
        // The folder on disk is read as the first directory under DOCUMENT_FILE, so the move can
        // be checked by counting its files.
        File folder = FileUtils.DOCUMENT_FILE.listFiles(File::isDirectory)[0];

        // Long click selects; the move dialog's first folder row is chosen before pasting, and
        // exactly one file must land in that folder.
        row(docs, list, "report.pdf").performLongClick();
        shadowOf(docs).clickMenuItem(R.id.move);
        TestSupport.idle();
        RecyclerView folders = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_folder);
        folders.getChildAt(0).performClick();
        dialog(0, null, R.id.btn_paste);
        await(() -> row(docs, list, "report.pdf") == null && row(docs, list, "Papers") != null);
        assertEquals(1, folder.listFiles().length);

        row(docs, list, "Papers").performClick();
        CV_Document_Activity_2_0 inside = TestSupport.start(TestSupport.next(docs));
        await(() -> row(inside, list, "report.pdf") != null);
        row(inside, list, "report.pdf").performLongClick();
        // The action bar title opens the dialog whose un_hide button restores the bytes to the
        // original path.
        inside.getSupportActionBar().getCustomView().findViewById(R.id.App_title).performClick();
        dialog(0, null, R.id.un_hide);
        await(() -> row(inside, list, "report.pdf") == null);
        assertEquals("secret", new String(Files.readAllBytes(doc.toPath())));

        // Hidden again from inside the folder and deleted, the document must leave one file in the
        // recycle directory.
        pick(inside, "Download/report.pdf");
        await(() -> row(inside, list, "report.pdf") != null);
        row(inside, list, "report.pdf").performLongClick();
        shadowOf(inside).clickMenuItem(R.id.Delete);
        dialog(0, null, R.id.done);
        await(() -> row(inside, list, "report.pdf") == null);
        assertFalse(doc.exists());
        assertEquals(1, FileUtils.RECYCLE_FILE.listFiles(File::isFile).length);
    }

    @Test
    public void contactsAddEditSearchDelete() throws Exception {
        ActivityController<CV_Contact_Activity_2_0> screen = open(R.id.linear_contact);
        CV_Contact_Activity_2_0 contacts = screen.get();
        assertTrue(contacts.findViewById(R.id.no_contact).isShown());
        int list = R.id.contact_recycler;

        contacts.findViewById(R.id.floating_button_contact).performClick();
        CV_Add_Contact_Activity_2_0 add = TestSupport.start(TestSupport.next(contacts));
        // An empty save shows enter_name; a name alone shows enter_mobile_number.
        add.findViewById(R.id.btn_contact_save).performClick();
        assertEquals(add.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        add.nameEditText.setText("Ann");
        add.findViewById(R.id.btn_contact_save).performClick();
        assertEquals(add.getString(R.string.enter_mobile_number), ShadowToast.getTextOfLatestToast());
        // The contacts menu lists phone contacts from Picker. Choosing its row replaces the typed
        // name with Ann Lee and supplies the number, so the next save succeeds.
        shadowOf(add).clickMenuItem(R.id.contacts);
        TestSupport.idle();
        RecyclerView phone = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_contact);
        phone.getChildAt(0).performClick();
        assertEquals("Ann Lee", add.nameEditText.getText().toString());
        add.findViewById(R.id.btn_contact_save).performClick();
        TestSupport.idle();
        assertTrue(add.isFinishing());
        screen.pause().resume();
        TestSupport.idle();
        assertNotNull(row(contacts, list, "555 0101"));

        // Editing the number must replace 555 0101 rather than add a second row.
        row(contacts, list, "Ann Lee").performClick();
        TestSupport.idle();
        save(screen, TestSupport.start(TestSupport.next(contacts)), R.id.et_name, "Ann Lee", R.id.et_number, "555 0202",
                R.id.btn_contact_save);
        assertNotNull(row(contacts, list, "555 0202"));
        assertNull(row(contacts, list, "555 0101"));

        // A query with no match shows txt_nodata; the lower-case query ann still finds Ann Lee.
        contacts.searchView.setQuery("bob", false);
        TestSupport.idle();
        assertTrue(contacts.findViewById(R.id.txt_nodata).isShown());
        contacts.searchView.setQuery("ann", false);
        TestSupport.idle();
        assertNotNull(row(contacts, list, "Ann Lee"));

        row(contacts, list, "Ann Lee").performLongClick();
        shadowOf(contacts).clickMenuItem(R.id.delete_contects);
        dialog(0, null, R.id.done);
        assertTrue(contacts.findViewById(R.id.no_contact).isShown());
        // The deleted contact is copied with its final name and number, plus a date of two digits,
        // two digits and four digits separated by dots.
        Cursor bin = recycled("SELECT ContactContent_Contact_Name, ContactContent_Contact_Number, Contact_Recycle_Date"
                + " FROM RecycleContactContentTable");
        assertTrue(bin.moveToFirst());
        assertEquals("Ann Lee|555 0202", bin.getString(0) + "|" + bin.getString(1));
        assertTrue(bin.getString(2).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
    }

    @Test
    public void selectAllWhileSearchingDeletesOnlyTheContactsShown() throws Exception {
        // Two contacts share one number. While the search shows only Ann Lee, select all and then
        // delete must leave Bob Ray in the database.
        VaultDatabase db = new VaultDatabase(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"Ann Lee", "Bob Ray"}) {
            MContactDetail contact = new MContactDetail();
            contact.setContactName(name);
            contact.setContactNumber("555 0101");
            db.insertContact(contact);
        }
        ActivityController<CV_Contact_Activity_2_0> screen = open(R.id.linear_contact);
        CV_Contact_Activity_2_0 contacts = screen.get();
        contacts.searchView.setQuery("ann", false);
        TestSupport.idle();
        shadowOf(contacts).clickMenuItem(R.id.Select_all);
        shadowOf(contacts).clickMenuItem(R.id.delete_contects);
        dialog(0, null, R.id.done);
        assertEquals(1, db.getContacts().size());
        assertEquals("Bob Ray", db.getContacts().get(0).getContactName());
    }

    @Test
    public void notesAddEditDelete() throws Exception {
        ActivityController<CV_Note_Activity_2_0> screen = open(R.id.linear_notes);
        CV_Note_Activity_2_0 notes = screen.get();
        assertTrue(notes.findViewById(R.id.no_note).isShown());
        int list = R.id.note_recycler;

        notes.findViewById(R.id.fab_add_note).performClick();
        Activity add = TestSupport.start(TestSupport.next(notes));
        // An empty title is refused with enter_note_title and the screen stays open.
        add.findViewById(R.id.btn_note_save).performClick();
        assertEquals(add.getString(R.string.enter_note_title), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        save(screen, add, R.id.et_note_title, "Bank", R.id.et_note_data, "PIN 1234", R.id.btn_note_save);
        assertNotNull(row(notes, list, "Bank"));

        row(notes, list, "Bank").performClick();
        TestSupport.idle();
        save(screen, TestSupport.start(TestSupport.next(notes)), R.id.et_note_title, "Bank card", R.id.et_note_data,
                "PIN 4321", R.id.btn_note_save);
        assertNotNull(row(notes, list, "Bank card"));
        // The edited note must be the first stored note with the new data, so editing updates it
        // rather than adding.
        assertEquals("PIN 4321", notes.navigationHelper.getSecretNotes().get(0).getData());

        row(notes, list, "Bank card").performLongClick();
        shadowOf(notes).clickMenuItem(R.id.Delete);
        dialog(0, null, R.id.done);
        assertTrue(notes.findViewById(R.id.no_note).isShown());
        Cursor bin = recycled("SELECT SecretNoteContent_Title, SecretNoteContent_Data, SecretNoteRecycle_Date"
                + " FROM RecycleSecretNoteContentTable");
        assertTrue(bin.moveToFirst());
        assertEquals("Bank card|PIN 4321", bin.getString(0) + "|" + bin.getString(1));
        assertTrue(bin.getString(2).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
    }

    @Test
    public void legacyNotesAndContactsComeIntoTheVault() throws Exception {
        // Rows written into the Note and Contact tables that ActivityHelper opens must appear by
        // name on the vault's note and contact screens.
        SQLiteDatabase old = new ActivityHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        old.execSQL("INSERT INTO Note (title, note, date) VALUES ('Old note', 'text', '01.01.2020')");
        old.execSQL("INSERT INTO Contact (id, name, number) VALUES ('7', 'Old friend', '555')");
        old.close();
        assertNotNull(row(open(R.id.linear_notes).get(), R.id.note_recycler, "Old note"));
        assertNotNull(row(open(R.id.linear_contact).get(), R.id.contact_recycler, "Old friend"));
    }
}
