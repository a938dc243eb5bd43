/*
 * Drives the contact-restore screen against an in-memory contacts provider that holds one live
 * contact and two deleted ones. The first test opens the screen from home and checks how its two
 * tabs split the contacts. It then shows that, without premium, restoring one contact only offers
 * premium, and that the same choice is carried out on resume once ownership of the "oneWeek" value
 * is granted. The second test restores through the dialog's video choice instead. The helpers read
 * the rows of the visible page and query the provider for contacts still flagged deleted.
 */
package com.ralmerex.video.photo.recovery.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;
import com.ralmerex.video.photo.recovery.activity.PremiumActivity;

import app.sdk.billing.core.BillingManager;
import app.update.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /** The device's contacts: raw contacts (deleted = 1 marks a deleted one) and their entity rows. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database made in onCreate that holds both tables for the life of the provider
         * instance.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // sort_key carries the display name that deleted() reads back, and deleted is the flag
            // the screen's tabs split on.
            db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY, contact_id INTEGER, sort_key TEXT, deleted INTEGER)");
            db.execSQL("CREATE TABLE raw_contact_entities(_id INTEGER, data1 TEXT)");
            // Each row is {id, name, deleted flag, number}: Ann is live and Bob and Cat are
            // deleted, so {"2", "Bob", "1", "222"} becomes raw contact (2, 2, Bob, 1) with entity
            // (2, 222).
            String[][] rows = {{"1", "Ann", "0", "111"}, {"2", "Bob", "1", "222"}, {"3", "Cat", "1", "333"}};
            for (String[] r : rows) {
                // r[0] is used twice, so each contact_id equals its raw contact's _id.
                db.execSQL("INSERT INTO raw_contacts VALUES(?, ?, ?, ?)", new Object[]{r[0], r[0], r[1], r[2]});
                db.execSQL("INSERT INTO raw_contact_entities VALUES(?, ?)", new Object[]{r[0], r[3]});
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only single-segment URIs are answered, and that segment is taken as the table name,
            // so RawContacts.CONTENT_URI reads raw_contacts; any deeper URI gets null.
            return uri.getPathSegments().size() == 1 ? db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order) : null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Writes go to the table named by the URI's last segment; insert and delete do
            // nothing, so this is the only path by which the screen's changes reach what deleted()
            // sees.
            return db.update(uri.getLastPathSegment(), values, selection, args);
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
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Value stored under "oneWeek", read before each test so tearDown can revoke ownership of it.
     */
    private String week;

    @Before
    public void setUp() {
        // Registers the fake under the contacts authority, so content resolver calls for contacts
        // URIs reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestSupport.storage();
        TestSupport.setStorageAccess(true);
        // AsyncTask work runs inline on the calling thread, so an idle call is enough to see its
        // results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        week = PrefsHelper.getString("oneWeek", "");
    }

    @After
    public void tearDown() {
        // Revokes the ownership the first test grants, so the next test does not start with
        // premium.
        BillingManager.setOwnedForTest(week, false);
    }

    @Test
    public void listsDeletedContactsAndRestoresThemOnlyForPremium() throws Exception {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.cardRestoreContacts).performClick();
        TestSupport.idle();
        // Built as a controller rather than just started, so the test can pause and resume this
        // same screen around the purchase.
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class, TestSupport.next(home)).setup();
        ContactActivity contacts = screen.get();
        TestSupport.idle();
        // Tab 0 lists live contacts and tab 1 deleted ones, each row read as name and number.
        assertEquals("[Ann 111]", shown(contacts, 0).toString());
        assertEquals("[Bob 222, Cat 333]", shown(contacts, 1).toString());

        View bob = shownRows(contacts, 1).get(0);
        bob.performClick();
        TestSupport.idle();
        // Without premium the click restores nothing: both stay deleted and a dialog offers
        // premium instead.
        assertEquals("[Bob, Cat]", deleted().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGoPremium).performClick();
        Intent premium = TestSupport.next(contacts);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());

        // Ownership is granted while the screen is paused; after the offer closes and the screen
        // resumes, the earlier choice of Bob is carried out, leaving only Cat deleted.
        screen.pause();
        BillingManager.setOwnedForTest(week, true);
        Activity offer = TestSupport.start(premium);
        offer.findViewById(R.id.ivClose).performClick();
        TestSupport.idle();
        screen.resume();
        TestSupport.idle();
        assertEquals("[Cat]", deleted().toString());
        assertEquals("[Cat 333]", shown(contacts, 1).toString());

        // The resta menu item restores the remaining deleted contact, after which tab 0 lists all
        // three.
        shadowOf(contacts).clickMenuItem(R.id.resta);
        TestSupport.idle();
        assertEquals("[]", deleted().toString());
        assertEquals("[Ann 111, Bob 222, Cat 333]", shown(contacts, 0).toString());
    }

    @Test
    public void videoOfferRestoresWhenNoAdFills() throws Exception {
        // No ownership here, since tearDown revoked it, so both restores go through the dialog's
        // video choice.
        ContactActivity contacts = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        shownRows(contacts, 1).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWatchVideo).performClick();
        TestSupport.idle();
        assertEquals("[Cat]", deleted().toString());
        assertEquals("[Cat 333]", shown(contacts, 1).toString());

        shadowOf(contacts).clickMenuItem(R.id.resta);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWatchVideo).performClick();
        TestSupport.idle();
        assertEquals("[]", deleted().toString());
        // Every dialog shown during the test must be closed by the end.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    /**
     * Names of raw contacts flagged deleted, in sort_key order; before any restore this gives
     * [Bob, Cat].
     */
    private static List<String> deleted() {
        List<String> names = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                null, "deleted = 1", null, "sort_key")) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndex("sort_key")));
        }
        return names;
    }

    private static List<View> shownRows(ContactActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.contact_tab_layout)).getTabAt(tab).select();
        TestSupport.idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.my_listview);
            // The pager also keeps neighbouring pages as children, so only the page whose left
            // edge sits at currentItem × width counts; with width 1080 and tab 1 selected, that is
            // the page at 1080. A page whose list is hidden is skipped as well.
            if (page.getLeft() != pager.getCurrentItem() * pager.getWidth() || list.getVisibility() != View.VISIBLE) continue;
            // Only attached child views are read, so rows outside the laid-out area are not
            // included.
            for (int j = 0; j < list.getChildCount(); j++) rows.add(list.getChildAt(j));
        }
        return rows;
    }

    /**
     * Each row becomes "name number", for example "Ann 111".
     */
    private static List<String> shown(ContactActivity activity, int tab) {
        List<String> texts = new ArrayList<>();
        for (View row : shownRows(activity, tab)) {
            texts.add(((TextView) row.findViewById(R.id.txt_name)).getText() + " " + ((TextView) row.findViewById(R.id.txt_number)).getText());
        }
        return texts;
    }
}
