/*
 * Keeps three SQLite tables in one version-1 database. Notes and contacts are read out whole and
 * then emptied table by table. Name-to-path records for hidden files are added, listed and deleted
 * by name. Each read runs a query over fixed columns, copies every row into a new model object,
 * and closes the cursor when the try block ends.
 */
package app.vault.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Contact;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Hide;
import com.ralmerex.video.photo.recovery.galleryvault.model.Model_Note;

import java.util.ArrayList;
import java.util.List;

/**
 * The older vault database: notes and contacts that VaultMainActivity moves into VaultDatabase,
 * and the original paths of videos hidden from CV_Home_Videos_Activity.
 */
public class ActivityHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "clock_vault.db";

    public ActivityHelper(Context context) {
        // The version is 1 and onUpgrade does nothing, so the tables from onCreate are the only
        // schema this helper builds.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, note TEXT, date TEXT)");
        // Contact and Hide have no key, so the same id or name can be stored more than once.
        db.execSQL("CREATE TABLE Contact (id TEXT, name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE Hide (name TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Model_Note> getLegacyNotes() {
        List<Model_Note> notes = new ArrayList<>();
        // The cursor columns come in the order of the projection, so index 0 is title, 1 is note
        // and 2 is date; an empty table gives an empty list.
        try (Cursor cursor = getReadableDatabase().query("Note", new String[]{"title", "note", "date"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Model_Note note = new Model_Note();
                note.setTitle(cursor.getString(0));
                note.setNote(cursor.getString(1));
                note.setDate(cursor.getString(2));
                notes.add(note);
            }
        }
        return notes;
    }

    public List<Model_Contact> getLegacyContacts() {
        List<Model_Contact> contacts = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("Contact", new String[]{"id", "name", "number"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Model_Contact contact = new Model_Contact();
                contact.setId(cursor.getString(0));
                contact.setName(cursor.getString(1));
                contact.setNumber(cursor.getString(2));
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Empties "Note" or "Contact" once their rows have been moved.
     */
    public void clearLegacyTable(String table) {
        // The table name goes straight into the delete, and a null where clause removes every row;
        // for example, clearLegacyTable("Note") empties all notes.
        getWritableDatabase().delete(table, null, null);
    }

    public void insertHidden(Model_Hide hide) {
        ContentValues values = new ContentValues();
        values.put("name", hide.getName());
        values.put("path", hide.getPath());
        getWritableDatabase().insert("Hide", null, values);
    }

    public List<Model_Hide> getAllHidden() {
        List<Model_Hide> hidden = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("Hide", new String[]{"name", "path"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Model_Hide hide = new Model_Hide();
                hide.setName(cursor.getString(0));
                hide.setPath(cursor.getString(1));
                hidden.add(hide);
            }
        }
        return hidden;
    }

    public void deleteHidden(String name) {
        // Removes every Hide row with exactly this name, since names are not unique.
        getWritableDatabase().delete("Hide", "name=?", new String[]{name});
    }

    public void deleteRecord(String name) {
        deleteHidden(name);
    }
}
