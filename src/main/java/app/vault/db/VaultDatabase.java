/*
 * Stores the vault's records in one SQLite database: hidden media files and folders, secret notes,
 * contacts, and recycle copies of notes and contacts, along with more tables created at install
 * for cards, bank, social and email accounts, other entries, bookmarks and browser history. Each
 * instance method gets the helper's database itself, runs one query, insert, update or delete, and
 * maps rows to and from the MMedia, MSecretNoteDetail and MContactDetail models by column name.
 * Because of that mapping, the column constants must match the literal CREATE TABLE text in
 * onCreate. Two static methods copy the database file byte for byte, in either direction, between
 * the app's private databases folder and a dot-named folder under the public Pictures directory.
 */
package app.vault.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ralmerex.video.photo.recovery.galleryvault.model.MContactDetail;
import com.ralmerex.video.photo.recovery.galleryvault.model.MMedia;
import com.ralmerex.video.photo.recovery.galleryvault.model.MSecretNoteDetail;

import app.ads.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper opens nothing in its constructor; the file is created or opened on the first
 * getReadableDatabase or getWritableDatabase call. onCreate runs only when the file does not exist
 * yet, so tables added to it later never reach devices that already have the file.
 */
public class VaultDatabase extends SQLiteOpenHelper {

    /**
     * Besides naming the helper's file, this name is how importDatabase and exportDatabase find
     * the private file. Renaming it would make the helper start a fresh empty database and make
     * the copy methods point at a different file.
     */
    public static final String DATABASE_NAME = "clock_valut_2_0.db";

    /**
     * The framework stores this number in the database file. Raising it makes existing installs go
     * through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The FileContentTable constants below are used by the media methods for ContentValues keys
     * and getColumnIndex lookups. They must spell the columns exactly as the CREATE TABLE literal
     * in onCreate does, including the mixed case in the show-name column.
     */
    private static final String FILE_CONTENT_TABLE = "FileContentTable";

    /**
     * AUTOINCREMENT primary key. It is read back into MMedia by the find methods and used as the
     * row key by updateMediaRecycle and updateMediaNewPath.
     */
    private static final String FILE_CONTENT_TABLE_CONTENT_ID = "FileContent_Id";

    private static final String FILE_CONTENT_TABLE_CONTENT_TYPE = "FileContent_Content_Type";

    private static final String FILE_CONTENT_TABLE_IS_DIR = "FileContent_Is_Directory";

    private static final String FILE_CONTENT_TABLE_OLD_PATH = "FileContent_Old_Path";

    private static final String FILE_CONTENT_TABLE_OLD_FILENAME = "FileContent_Old_File_Name";

    private static final String FILE_CONTENT_TABLE_NEW_PATH = "FileContent_New_Path";

    private static final String FILE_CONTENT_TABLE_NEW_FILENAME = "FileContent_New_File_Name";

    private static final String FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME = "FileContent_Child_Folder_SHow_Name";

    private static final String FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME = "FileContent_Child_Folder_Encrypt_Name";

    /**
     * Recycle path and date are written only by updateMediaRecycle. insertMedia leaves both
     * columns NULL, so a freshly inserted row reads them back as null.
     */
    private static final String FILE_CONTENT_TABLE_RECYCLEPATH = "FileContent_Recycle_Path";

    private static final String FILE_CONTENT_TABLE_DATE = "FileContent_Recycle_Date";

    /**
     * The secret note column names are reused for the first four columns of
     * RecycleSecretNoteContentTable. The same ContentValues keys therefore work for both tables.
     */
    private static final String SECRET_NOTE_TABLE = "SecretNoteContentTable";

    private static final String SECRET_NOTE_COLUMN_ID = "SecretNoteContent_Id";

    private static final String SECRET_NOTE_COLUMN_TITLE = "SecretNoteContent_Title";

    private static final String SECRET_NOTE_COLUMN_DATA = "SecretNoteContent_Data";

    private static final String SECRET_NOTE_COLUMN_DATE = "SecretNoteContent_Date";

    private static final String CONTACT_TABLE = "ContactContentTable";

    private static final String CONTACT_COLUMN_ID = "ContactContent_Id";

    private static final String CONTACT_COLUMN_NAME = "ContactContent_Contact_Name";

    private static final String CONTACT_COLUMN_NUMBER = "ContactContent_Contact_Number";

    /**
     * This recycle table has the note columns plus one extra date column, written by
     * insertSecretNoteToRecycle.
     */
    private static final String RECYCLE_SECRET_NOTE_TABLE = "RecycleSecretNoteContentTable";

    private static final String RECYCLE_SECRET_NOTE_COLUMN_DATE = "SecretNoteRecycle_Date";

    /**
     * This recycle table has the contact columns plus one extra date column, written by
     * insertContactToRecycle.
     */
    private static final String RECYCLE_CONTACT_TABLE = "RecycleContactContentTable";

    private static final String RECYCLE_CONTACT_COLUMN_DATE = "Contact_Recycle_Date";

    /**
     * A null CursorFactory gives the framework's default cursors.
     */
    public VaultDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Restores the database by copying the backup file in the Pictures subfolder over the app's
     * private database file, the reverse of exportDatabase. Here currentDB is the backup source
     * and backupDB is the private target. An IOException, including a missing backup file, is only
     * printed, so the caller gets no sign of failure.
     */
    public static void importDatabase(Context context) {
        String dbName = DATABASE_NAME;
        String newDbName = "ckdfyepvysjfcghsbvfklvhfdvndsfhvusdhnvclksdifc.db";
        // Adding the File from getExternalStoragePublicDirectory to a String uses its path text.
        // The dot at the start of the folder name hides it from normal directory listings on
        // Unix-like systems.
        String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault";
        File dirForDestination = new File(destinationPath);
        File data = Environment.getDataDirectory();
        // Environment.getDataDirectory() is the device's data root, so joining it with this path
        // gives data/<package>/databases/<name> under that root.
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/" + dbName;
        File currentDB = new File(dirForDestination, newDbName);
        File backupDB = new File(data, currentDBPath);
        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            // FileOutputStream creates the target or truncates it to zero length before the copy.
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Transfers from position 0 for the source's full size, so the target ends up as a
            // byte copy of the source's current contents.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Backs up the private database file to the fixed file name in the Pictures subfolder,
     * overwriting any earlier backup. The subfolder is not created here, so it must already exist
     * or opening the output stream throws.
     */
    public static void exportDatabase(Context context) {
        String dbName = DATABASE_NAME;
        String newDbName = "ckdfyepvysjfcghsbvfklvhfdvndsfhvusdhnvclksdifc.db";
        String destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.clock Vault";
        File dirForDestination = new File(destinationPath);
        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/" + dbName;
        // In this direction the private file is the source and the Pictures copy is the target,
        // the reverse of importDatabase.
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(dirForDestination, newDbName);
        try {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            // Logged only after both channels close without an exception.
            Logger.log("DB_DATABASE", "exportDB: ");
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is logged and swallowed, and the method returns normally.
            Logger.log("DB_DATABASE", "exportDB: Error " + e.getLocalizedMessage());
        }
    }

    /**
     * Builds the whole schema in one call. In this class, only FileContentTable,
     * SecretNoteContentTable, ContactContentTable and the two recycle tables for notes and
     * contacts have constants and accessors. The other tables' column names exist only in these
     * literals.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order and names line up with the FILE_CONTENT_TABLE_* constants. Content type
        // and the directory flag are INTEGER, and every path and name is TEXT.
        db.execSQL("CREATE TABLE FileContentTable (FileContent_Id INTEGER PRIMARY KEY AUTOINCREMENT,FileContent_Content_Type INTEGER,FileContent_Is_Directory INTEGER,FileContent_Old_Path TEXT,FileContent_Old_File_Name TEXT,FileContent_New_Path TEXT,FileContent_New_File_Name TEXT,FileContent_Child_Folder_SHow_Name TEXT,FileContent_Child_Folder_Encrypt_Name TEXT,FileContent_Recycle_Path TEXT,FileContent_Recycle_Date TEXT)");
        // Recycle Table
        db.execSQL("CREATE TABLE RecycleSecretNoteContentTable" + "(SecretNoteContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "SecretNoteContent_Title TEXT," + "SecretNoteContent_Data TEXT," + "SecretNoteContent_Date TEXT," + "SecretNoteRecycle_Date TEXT)");
        // This table has the same columns as ContactContentTable plus Contact_Recycle_Date. A
        // recycled contact gets its own new id here rather than keeping the original one.
        db.execSQL("CREATE TABLE RecycleContactContentTable" + "(ContactContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "ContactContent_Contact_Name TEXT," + "ContactContent_Contact_Number TEXT," + "Contact_Recycle_Date TEXT)");
        // The number, pin and cvv columns have INTEGER affinity, so SQLite stores digit-only text
        // put into them as integers.
        db.execSQL("CREATE TABLE RecycleCardContentTable" + "(CardContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "CardContent_Contact_Name TEXT," + "CardContent_Contact_Type TEXT," + "CardContent_Contact_Number INTEGER," + "CardContent_Contact_Card_Holder_Name TEXT," + "CardContent_Contact_Card_Expiry_Date TEXT," + "CardContent_Contact_Card_Pin INTEGER," + "CardContent_Contact_Card_Cvv INTEGER," + "Card_Recycle_Date TEXT)");
        db.execSQL("CREATE TABLE RecycleBankContentTable" + "(BankContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "BankContent_Bank_Name TEXT," + "BankContent_Bank_Ac_Number TEXT," + "BankContent_Bank_Ac_Holder_Name TEXT," + "BankContent_Bank_Ac_Type TEXT," + "BankContent_Bank_Ac_Ifsc_Code TEXT," + "BankContent_Bank_Ac_Swift_Code TEXT," + "BankContent_Bank_Ac_Email TEXT," + "BankContent_Bank_Ac_UserId TEXT," + "BankContent_Bank_Ac_Login_Password TEXT," + "BankContent_Bank_Ac_Transaction_Password TEXT," + "BankContent_Bank_Website TEXT," + "Bank_Recycle_Date TEXT)");
        db.execSQL("CREATE TABLE RecycleSocialContentTable" + "(SocialContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "SocialContent_Account_Type TEXT," + "SocialContent_Account_Name TEXT," + "SocialContent_Account_Email_User_Id TEXT," + "SocialContent_Account_Password TEXT," + "Social_Recycle_Date TEXT)");
        db.execSQL("CREATE TABLE RecycleEmailContentTable" + "(EmailContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "EmailContent_Name TEXT," + "EmailContent_Email_Address TEXT," + "EmailContent_Email_Password TEXT," + "Email_Recycle_Date TEXT)");
        db.execSQL("CREATE TABLE RecycleOtherContentTable" + "(OtherContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "OtherContent_Title TEXT," + "OtherContent_Custom_1 TEXT," + "OtherContent_Custom_2 TEXT," + "OtherContent_Custom_3 TEXT," + "OtherContent_Custom_4 TEXT," + "OtherContent_Custom_5 TEXT," + "OtherContent_Custom_6 TEXT," + "OtherContent_Custom_7 TEXT," + "Other_Recycle_Date TEXT)");
        //Main Table
        db.execSQL("CREATE TABLE SecretNoteContentTable" + "(SecretNoteContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "SecretNoteContent_Title TEXT," + "SecretNoteContent_Data TEXT," + "SecretNoteContent_Date TEXT)");
        // Contact number is TEXT, so it is kept exactly as given.
        db.execSQL("CREATE TABLE ContactContentTable" + "(ContactContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "ContactContent_Contact_Name TEXT," + "ContactContent_Contact_Number TEXT)");
        // Each main card, bank, social, email and other table matches its recycle twin above,
        // minus the trailing recycle-date column.
        db.execSQL("CREATE TABLE CardContentTable" + "(CardContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "CardContent_Contact_Name TEXT," + "CardContent_Contact_Type TEXT," + "CardContent_Contact_Number INTEGER," + "CardContent_Contact_Card_Holder_Name TEXT," + "CardContent_Contact_Card_Expiry_Date TEXT," + "CardContent_Contact_Card_Pin INTEGER," + "CardContent_Contact_Card_Cvv INTEGER)");
        db.execSQL("CREATE TABLE BankContentTable" + "(BankContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "BankContent_Bank_Name TEXT," + "BankContent_Bank_Ac_Number TEXT," + "BankContent_Bank_Ac_Holder_Name TEXT," + "BankContent_Bank_Ac_Type TEXT," + "BankContent_Bank_Ac_Ifsc_Code TEXT," + "BankContent_Bank_Ac_Swift_Code TEXT," + "BankContent_Bank_Ac_Email TEXT," + "BankContent_Bank_Ac_UserId TEXT," + "BankContent_Bank_Ac_Login_Password TEXT," + "BankContent_Bank_Ac_Transaction_Password TEXT," + "BankContent_Bank_Website TEXT)");
        db.execSQL("CREATE TABLE SocialContentTable" + "(SocialContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "SocialContent_Account_Type TEXT," + "SocialContent_Account_Name TEXT," + "SocialContent_Account_Email_User_Id TEXT," + "SocialContent_Account_Password TEXT)");
        db.execSQL("CREATE TABLE EmailContentTable" + "(EmailContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "EmailContent_Name TEXT," + "EmailContent_Email_Address TEXT," + "EmailContent_Email_Password TEXT)");
        db.execSQL("CREATE TABLE OtherContentTable" + "(OtherContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "OtherContent_Title TEXT," + "OtherContent_Custom_1 TEXT," + "OtherContent_Custom_2 TEXT," + "OtherContent_Custom_3 TEXT," + "OtherContent_Custom_4 TEXT," + "OtherContent_Custom_5 TEXT," + "OtherContent_Custom_6 TEXT," + "OtherContent_Custom_7 TEXT)");
        // The bookmark table has no date column. The browser history table below adds one.
        db.execSQL("CREATE TABLE BookMarkContentTable" + "(BookMarkContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "BookMarkContent_Name TEXT," + "BookMarkContent_Url TEXT," + "BookMarkContent_Image TEXT)");
        db.execSQL("CREATE TABLE BrowserHistoryContentTable" + "(BrowserHistoryContent_Id INTEGER PRIMARY KEY AUTOINCREMENT," + "BrowserHistoryContent_Name TEXT," + "BrowserHistoryContent_Url TEXT," + "BrowserHistoryContent_Image TEXT," + "BrowserHistoryContent_Date TEXT)");
    }

    /**
     * Makes no schema changes. If DATABASE_VERSION is raised, existing files keep their tables as
     * they are, and only the stored version number changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true when at least one FileContentTable row has this content type and old file name.
     * The int is passed as its decimal string, for example 2 becomes "2". SQLite's INTEGER
     * affinity converts it, so it compares equal to the stored 2.
     */
    public boolean hasOldFileName(int contentType, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM FileContentTable WHERE FileContent_Content_Type=? AND FileContent_Old_File_Name=?", new
                String[]{String.valueOf(contentType), name});
        // Returns false only when the cursor is non-null, the database is open and no row matched.
        // Every other outcome falls through to true.
        if (cursor != null && db.isOpen() && cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        db.close();
        return true;
    }

    /**
     * Same check as hasOldFileName, but it matches the new file name column.
     */
    public boolean hasNewFileName(int contentType, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM FileContentTable WHERE FileContent_Content_Type=? AND FileContent_New_File_Name=?", new
                String[]{String.valueOf(contentType), name});
        if (cursor != null && db.isOpen() && cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        db.close();
        return true;
    }

    /**
     * Adds one media row, with the id assigned by AUTOINCREMENT. Recycle path and date are not
     * set. Any exception, for example from opening the database, is caught here, so the caller
     * cannot tell whether the row was written.
     */
    public void insertMedia(MMedia media) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(FILE_CONTENT_TABLE_CONTENT_TYPE, media.getContentType());
            values.put(FILE_CONTENT_TABLE_IS_DIR, media.getIsDirectory());
            values.put(FILE_CONTENT_TABLE_OLD_PATH, media.getOldPath());
            values.put(FILE_CONTENT_TABLE_OLD_FILENAME, media.getOldFileName());
            values.put(FILE_CONTENT_TABLE_NEW_PATH, media.getNewPath());
            values.put(FILE_CONTENT_TABLE_NEW_FILENAME, media.getNewFileName());
            values.put(FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME, media.getChildFolderShowName());
            values.put(FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME, media.getChildFolderEncryptName());
            db.insert(FILE_CONTENT_TABLE, null, values);
            db.close();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Lists every row of the given content type whose directory flag equals MMedia.DIR_FILE, so
     * folder rows are left out. Both values are ints, so they are concatenated into the SQL as
     * literals. The returned objects carry no id, recycle path or date, because those columns are
     * not read. There is no ORDER BY, so the order is whatever SQLite returns.
     */
    public List<MMedia> getFilesByContentType(int contentType) {
        List<MMedia> mediaList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + FILE_CONTENT_TABLE + " WHERE " + FILE_CONTENT_TABLE_CONTENT_TYPE + "=" + contentType
                + " AND " + FILE_CONTENT_TABLE_IS_DIR + "=" + MMedia.DIR_FILE, null);
        // moveToFirst returns false on an empty result, so no rows gives an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                MMedia media = new MMedia();
                // With SELECT * every column is present, so getColumnIndex finds each name. A name
                // that did not match the schema would return -1.
                media.setContentType(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_TYPE)));
                media.setIsDirectory(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_IS_DIR)));
                media.setOldPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_PATH)));
                media.setOldFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_FILENAME)));
                media.setNewPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_PATH)));
                media.setNewFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_FILENAME)));
                media.setChildFolderShowName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME)));
                media.setChildFolderEncryptName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME)));
                mediaList.add(media);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mediaList;
    }

    /**
     * Returns the first row whose content type and encrypted folder name match, with every column
     * filled in. If nothing matches, it returns a new, unfilled MMedia instead of null, so callers
     * must check its fields, such as the id, to detect a miss.
     */
    public MMedia findMediaByEncryptName(int contentType, int isDirectory, String childFolderName) {
        MMedia media = new MMedia();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM FileContentTable WHERE FileContent_Content_Type=? AND FileContent_Child_Folder_Encrypt_Name=?", new
                String[]{contentType + "", childFolderName});
        if (cursor.moveToFirst()) {
            media.setId(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_ID)));
            media.setContentType(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_TYPE)));
            media.setIsDirectory(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_IS_DIR)));
            media.setOldPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_PATH)));
            media.setOldFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_FILENAME)));
            media.setNewPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_PATH)));
            media.setNewFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_FILENAME)));
            media.setChildFolderShowName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME)));
            media.setChildFolderEncryptName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME)));
            media.setRecyclepath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_RECYCLEPATH)));
            media.setDate(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_DATE)));
        }
        cursor.close();
        return media;
    }

    /**
     * Looks up by content type, directory flag and old file name, all passed as strings. For
     * example, (1, 0, "a.jpg") binds {"1", "0", "a.jpg"}. Only the first matching row is copied.
     * With no match, the empty MMedia is returned.
     */
    public MMedia findMediaByOldName(int contentType, int isDirectory, String name) {
        MMedia media = new MMedia();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM FileContentTable WHERE FileContent_Content_Type=? AND FileContent_Is_Directory=? AND FileContent_Old_File_Name=?", new
                String[]{contentType + "", isDirectory + "", name});
        if (cursor.moveToFirst()) {
            media.setId(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_ID)));
            media.setContentType(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_TYPE)));
            media.setIsDirectory(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_IS_DIR)));
            media.setOldPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_PATH)));
            media.setOldFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_FILENAME)));
            media.setNewPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_PATH)));
            media.setNewFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_FILENAME)));
            media.setChildFolderShowName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME)));
            media.setChildFolderEncryptName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME)));
            media.setRecyclepath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_RECYCLEPATH)));
            media.setDate(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_DATE)));
        }
        cursor.close();
        return media;
    }

    /**
     * Same lookup as findMediaByOldName, but it matches the new file name column. It returns the
     * first hit or an empty MMedia.
     */
    public MMedia findMediaByNewName(int contentType, int isDirectory, String name) {
        MMedia media = new MMedia();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM FileContentTable WHERE FileContent_Content_Type=? AND FileContent_Is_Directory=? AND FileContent_New_File_Name=?", new
                String[]{contentType + "", isDirectory + "", name});
        if (cursor.moveToFirst()) {
            media.setId(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_ID)));
            media.setContentType(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_CONTENT_TYPE)));
            media.setIsDirectory(cursor.getInt(cursor.getColumnIndex(FILE_CONTENT_TABLE_IS_DIR)));
            media.setOldPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_PATH)));
            media.setOldFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_OLD_FILENAME)));
            media.setNewPath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_PATH)));
            media.setNewFileName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_NEW_FILENAME)));
            media.setChildFolderShowName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME)));
            media.setChildFolderEncryptName(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME)));
            media.setRecyclepath(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_RECYCLEPATH)));
            media.setDate(cursor.getString(cursor.getColumnIndex(FILE_CONTENT_TABLE_DATE)));
        }
        cursor.close();
        return media;
    }

    /**
     * Deletes by the new file name, not the old one. Every row of that content type with that name
     * is removed, whether or not it is a directory row.
     */
    public void deleteMediaByFileName(int contentType, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FILE_CONTENT_TABLE, FILE_CONTENT_TABLE_CONTENT_TYPE + "=? AND " + FILE_CONTENT_TABLE_NEW_FILENAME + "=?", new String[]{String.valueOf(contentType), name});
    }

    /**
     * Removes every row of the content type whose show name and encrypted name both match. This
     * clears a folder's entries in one statement.
     */
    public void deleteMediaByFolder(int contentType, String childFolderShowName, String childFolderEncryptName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(FILE_CONTENT_TABLE, FILE_CONTENT_TABLE_CONTENT_TYPE + "=? AND " + FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME + "=? AND " +
                FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME + "=?", new String[]{String.valueOf(contentType), childFolderShowName,
                childFolderEncryptName});
    }

    /**
     * True when at least one row of the content type has this encrypted folder name, so zero
     * matches is the only false case.
     */
    public boolean hasMediaInFolder(int contentType, String encryptName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM FileContentTable WHERE FileContent_Content_Type=? AND FileContent_Child_Folder_Encrypt_Name=?", new
                        String[]{String.valueOf(contentType), encryptName}
        );
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Writes the recycle path, a new path and the date onto one row. The row must match both the
     * id and the content type, so a type that does not fit the id updates nothing.
     */
    public void updateMediaRecycle(int contentType, int id, String newpath, String recyclePath, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FILE_CONTENT_TABLE_RECYCLEPATH, recyclePath);
        values.put(FILE_CONTENT_TABLE_NEW_PATH, newpath);
        values.put(FILE_CONTENT_TABLE_DATE, date);
        db.update(FILE_CONTENT_TABLE, values, FILE_CONTENT_TABLE_CONTENT_ID + "=? AND " + FILE_CONTENT_TABLE_CONTENT_TYPE + "=?", new String[]{String.valueOf(id), String.valueOf(contentType)});
        db.close();
    }

    /**
     * Renames a folder for every row of the content type whose encrypted folder name equals
     * oldName. Each such row gets the same newPath, show name folderName and encrypted name
     * newName. Rows are matched by the old encrypted name, so calling it a second time with the
     * same oldName finds nothing.
     */
    public void updateMediaPath(int contentType, String oldName, String newName, String folderName, String newPath, MMedia folderMedia) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FILE_CONTENT_TABLE_NEW_PATH, newPath);
        values.put(FILE_CONTENT_TABLE_CHILD_FOLDER_SHOW_NAME, folderName);
        values.put(FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME, newName);
        db.update(FILE_CONTENT_TABLE, values, FILE_CONTENT_TABLE_CHILD_FOLDER_ENCRYPT_NAME + "=? AND " + FILE_CONTENT_TABLE_CONTENT_TYPE + "=?",
                new String[]{oldName, String.valueOf(contentType)});
        db.close();
    }

    /**
     * Changes only the new path of the row keyed by id and content type. The other columns,
     * including the recycle data, stay as they are.
     */
    public void updateMediaNewPath(int contentType, int id, String newPath) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(FILE_CONTENT_TABLE_NEW_PATH, newPath);
        db.update(FILE_CONTENT_TABLE, values, FILE_CONTENT_TABLE_CONTENT_ID + "=? AND " + FILE_CONTENT_TABLE_CONTENT_TYPE + "=?", new String[]{String.valueOf(id), String.valueOf(contentType)});
        db.close();
    }

    /**
     * The note's own id is not written, so SQLite assigns the next AUTOINCREMENT id.
     */
    public void insertSecretNote(MSecretNoteDetail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SECRET_NOTE_COLUMN_TITLE, detail.getTitle());
        values.put(SECRET_NOTE_COLUMN_DATA, detail.getData());
        values.put(SECRET_NOTE_COLUMN_DATE, detail.getDate());
        db.insert(SECRET_NOTE_TABLE, null, values);
        db.close();
    }

    /**
     * Overwrites title, data and date of the row whose id equals detail.getSecretNoteId(). The id
     * is an int, so it is concatenated into the WHERE clause. An id with no row updates nothing
     * and raises no error.
     */
    public void updateSecretNote(MSecretNoteDetail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SECRET_NOTE_COLUMN_TITLE, detail.getTitle());
        values.put(SECRET_NOTE_COLUMN_DATA, detail.getData());
        values.put(SECRET_NOTE_COLUMN_DATE, detail.getDate());
        db.update(SECRET_NOTE_TABLE, values, SECRET_NOTE_COLUMN_ID + "=" + detail.getSecretNoteId(), null);

    }

    /**
     * Removes the single note with this id. A missing id deletes zero rows.
     */
    public void deleteSecretNote(int noteId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SECRET_NOTE_TABLE, SECRET_NOTE_COLUMN_ID + "=" + noteId, null);
    }

    /**
     * Returns every note, including its id, so results can be passed back to updateSecretNote or
     * deleteSecretNote. No rows gives an empty list.
     */
    public List<MSecretNoteDetail> getSecretNotes() {
        List<MSecretNoteDetail> secretNotes = new ArrayList<>();
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor = db.rawQuery("SELECT * FROM " + SECRET_NOTE_TABLE, null);

        // 3. go over each row, build note and add it to list
        if (cursor.moveToFirst()) {
            do {
                MSecretNoteDetail secretNoteDetail = new MSecretNoteDetail();
                secretNoteDetail.setSecretNoteId(cursor.getInt(cursor.getColumnIndex(SECRET_NOTE_COLUMN_ID)));
                secretNoteDetail.setTitle(cursor.getString(cursor.getColumnIndex(SECRET_NOTE_COLUMN_TITLE)));
                secretNoteDetail.setDate(cursor.getString(cursor.getColumnIndex(SECRET_NOTE_COLUMN_DATE)));
                secretNoteDetail.setData(cursor.getString(cursor.getColumnIndex(SECRET_NOTE_COLUMN_DATA)));
                secretNotes.add(secretNoteDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return secretNotes;
    }

    /**
     * The contact's id is ignored on insert, and SQLite assigns a new one.
     */
    public void insertContact(MContactDetail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_NAME, detail.getContactName());
        values.put(CONTACT_COLUMN_NUMBER, detail.getContactNumber());
        db.insert(CONTACT_TABLE, null, values);
        db.close();
    }

    /**
     * Overwrites name and number of the contact whose id equals detail.getContactId(). If no row
     * has that id, nothing changes.
     */
    public void updateContact(MContactDetail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(CONTACT_COLUMN_NAME, detail.getContactName());
        values.put(CONTACT_COLUMN_NUMBER, detail.getContactNumber());
        db.update(CONTACT_TABLE, values, CONTACT_COLUMN_ID + "=" + detail.getContactId(), null);

    }

    /**
     * Removes the single contact with this id.
     */
    public void deleteContact(int contactId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CONTACT_TABLE, CONTACT_COLUMN_ID + "=" + contactId, null);
    }

    /**
     * Reads all contacts with their ids, with no ORDER BY. An empty table gives an empty list.
     */
    public List<MContactDetail> getContacts() {
        List<MContactDetail> contacts = new ArrayList<>();
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor = db.rawQuery("SELECT * FROM " + CONTACT_TABLE, null);

        // 3. go over each row, build contact and add it to list
        if (cursor.moveToFirst()) {
            do {
                MContactDetail contactDetail = new MContactDetail();
                contactDetail.setContactId(cursor.getInt(cursor.getColumnIndex(CONTACT_COLUMN_ID)));
                contactDetail.setContactName(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_NAME)));
                contactDetail.setContactNumber(cursor.getString(cursor.getColumnIndex(CONTACT_COLUMN_NUMBER)));
                contacts.add(contactDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return contacts;
    }

    /**
     * Copies name, number and recycle date into RecycleContactContentTable under a new id. It does
     * not remove the row from ContactContentTable, so moving a contact to the recycle table also
     * takes a separate deleteContact call.
     */
    public void insertContactToRecycle(MContactDetail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CONTACT_COLUMN_NAME, detail.getContactName());
        values.put(CONTACT_COLUMN_NUMBER, detail.getContactNumber());
        values.put(RECYCLE_CONTACT_COLUMN_DATE, detail.getRecycleDate());
        db.insert(RECYCLE_CONTACT_TABLE, null, values);
        db.close();
    }

    /**
     * Copies title, data, the note's original date and the recycle date into the recycle table
     * under a new id. The note stays in SecretNoteContentTable until deleteSecretNote is called.
     */
    public void insertSecretNoteToRecycle(MSecretNoteDetail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SECRET_NOTE_COLUMN_TITLE, detail.getTitle());
        values.put(SECRET_NOTE_COLUMN_DATA, detail.getData());
        values.put(SECRET_NOTE_COLUMN_DATE, detail.getDate());
        values.put(RECYCLE_SECRET_NOTE_COLUMN_DATE, detail.getRecycleDate());
        db.insert(RECYCLE_SECRET_NOTE_TABLE, null, values);
        db.close();
    }

}
