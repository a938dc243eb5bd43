/*
 * Runs the duplicate cleaner end to end on files written into test storage. The first test goes
 * from the home card through the deep-clean list and the scan screen to the duplicate list. It
 * deletes the checked copy and lands on the result screen. The second test shows that one scan
 * unlocks the next deep-clean step and that the result screen offers the video scan. The third
 * checks that same-size files are grouped by their whole content. awaitNext bridges the background
 * scan and delete work that opens each next screen.
 */
package com.ralmerex.video.photo.recovery.activity.duplicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.DuplicateFile;
import app.data.model.DuplicateGroup;
import app.update.PrefKeys;
import app.update.PrefsHelper;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DuplicateCleanerTest {

    /**
     * Storage root from TestSupport.storage(); every path given to write() is relative to it.
     */
    private File root;

    @Before
    public void setUp() {
        root = TestSupport.storage();
        TestSupport.setStorageAccess(true);
    }

    @Test
    public void duplicateFinderDeletesTheSelectedCopy() throws Exception {
        // Two identical 2000-byte files in different folders form the one duplicate pair; the 'b'
        // file has the same size but different bytes.
        byte[] photo = content(2000, 'a');
        File kept = write("DCIM/a.jpg", photo);
        File copy = write("Download/a_copy.jpg", photo);
        File unique = write("Pictures/b.jpg", content(2000, 'b'));

        HomeActivity home = TestSupport.start(HomeActivity.class);
        home.findViewById(R.id.llDeepCleaner).performClick();
        DeepCleanActivity clean = TestSupport.start(TestSupport.next(home));
        row(clean, R.id.rvDeepClean, 0).findViewById(R.id.rlAction).performClick();
        // The deep-clean row starts the scan screen, whose background work later opens the
        // duplicate list; awaitNext waits for that second start.
        DuplicateActivity dup = TestSupport.start(awaitNext(TestSupport.start(TestSupport.next(clean))));

        assertEquals("Duplicate Images", ((TextView) dup.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView groups = dup.findViewById(R.id.rvDuplicateHeader);
        assertEquals(1, groups.getAdapter().getItemCount());
        RecyclerView files = row(dup.findViewById(R.id.rvDuplicateHeader), 0).findViewById(R.id.rvDuplicate);
        assertEquals(2, files.getAdapter().getItemCount());
        // In the group the first file is left unchecked, to keep, and the second is checked for
        // deletion; which name comes first is not fixed, so both orders are accepted.
        assertFalse(((CheckBox) row(files, 0).findViewById(R.id.cbDuplicate)).isChecked());
        assertTrue(((CheckBox) row(files, 1).findViewById(R.id.cbDuplicate)).isChecked());
        String names = ((TextView) row(files, 0).findViewById(R.id.tvName)).getText() + " "
                + ((TextView) row(files, 1).findViewById(R.id.tvName)).getText();
        assertTrue(names, names.equals("a.jpg a_copy.jpg") || names.equals("a_copy.jpg a.jpg"));

        dup.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        TestSupport.idle();
        // After the confirmation an AdDialog is the latest dialog, and the result screen is opened
        // after it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.rating.AdDialog);
        Intent result = awaitNext(dup);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Exactly one of the pair survives, by XOR, while the unique file is untouched and the
        // count under IMAGE_COUNT is 1.
        assertTrue(kept.exists() ^ copy.exists());
        assertTrue(unique.exists());
        assertEquals(1, PrefsHelper.getInt(PrefKeys.IMAGE_COUNT, 0));
    }

    @Test
    public void deepCleanerUnlocksTheNextStepAfterAScan() throws Exception {
        // A single file has no duplicate, so the scan ends on the no-data screen.
        write("DCIM/only.jpg", content(100, 'a'));

        DeepCleanActivity clean = TestSupport.start(DeepCleanActivity.class);
        // Row 1 starts locked and only opens once row 0's scan has run.
        assertEquals(View.VISIBLE, row(clean, R.id.rvDeepClean, 1).findViewById(R.id.ivLock).getVisibility());
        row(clean, R.id.rvDeepClean, 0).findViewById(R.id.rlAction).performClick();
        Activity none = TestSupport.start(awaitNext(TestSupport.start(TestSupport.next(clean))));
        assertEquals(NoDataFoundActivity.class, none.getClass());
        assertEquals("Duplicate Images", ((TextView) none.findViewById(R.id.tvTitle)).getText().toString());

        clean = TestSupport.start(DeepCleanActivity.class);
        View videos = row(clean, R.id.rvDeepClean, 1);
        assertEquals(View.GONE, videos.findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, videos.findViewById(R.id.rlAction).getVisibility());
        assertEquals(View.VISIBLE, row(clean, R.id.rvDeepClean, 0).findViewById(R.id.ivNext).getVisibility());

        // Called directly with the images item and a count of "0"; the result screen then lists 4
        // suggested tools, with row 1 locked.
        clean.openResultScreen(PrefKeys.DeepCleanItem.IMAGES, "Duplicate Images", "0");
        ResultActivity result = TestSupport.start(TestSupport.next(clean));
        RecyclerView tools = result.findViewById(R.id.rvFuntionSuggest);
        assertEquals(4, tools.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(result, R.id.rvFuntionSuggest, 1).findViewById(R.id.ivLock).getVisibility());
        row(result, R.id.rvFuntionSuggest, 0).findViewById(R.id.rlAction).performClick();
        // Row 0 of the suggestions starts a deep scan with DEEP_TYPE set to duplicate videos.
        Intent scan = TestSupport.next(result);
        assertEquals(DeepScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Duplicate Videos", scan.getStringExtra(PrefKeys.DEEP_TYPE));
    }

    @Test
    public void sameSizeFilesAreGroupedByTheirWholeContent() throws Exception {
        byte[] a = content(4000, 'a');
        byte[] b = a.clone();
        // b differs from a only in its last 100 bytes (3900 to 3999), so all four files share a
        // size and their first 3900 bytes, yet they must split into two pairs.
        Arrays.fill(b, 3900, 4000, (byte) 'b');
        write("a1.jpg", a);
        write("x/a2.jpg", a);
        write("b1.jpg", b);
        write("y/b2.jpg", b);

        awaitNext(TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), DeepScanActivity.class)
                .putExtra(PrefKeys.DEEP_TYPE, "Duplicate Images")));
        // Results are read from DeepScanActivity's companion once the scan screen has opened its
        // next screen.
        ArrayList<DuplicateGroup> groups = DeepScanActivity.Companion.getResults();
        assertEquals(2, groups.size());
        for (DuplicateGroup group : groups) {
            assertEquals(2, group.getFiles().size());
            int kept = 0;
            for (DuplicateFile f : group.getFiles()) if (!f.isSelected()) kept++;
            assertEquals(1, kept);
            assertEquals(group.getFiles().get(0).file.length(), group.getFiles().get(1).file.length());
            assertTrue(Arrays.equals(Files.readAllBytes(group.getFiles().get(0).file.toPath()),
                    Files.readAllBytes(group.getFiles().get(1).file.toPath())));
        }
    }

    /**
     * Gives size bytes, each equal to fill; content(2000, 'a') is 2000 bytes of 'a'.
     */
    private static byte[] content(int size, char fill) {
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) fill);
        return data;
    }

    private File write(String path, byte[] data) throws Exception {
        File file = new File(root, path);
        // Creates missing parent folders such as DCIM before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private static View row(Activity activity, int list, int position) {
        return row((RecyclerView) activity.findViewById(list), position);
    }

    private static View row(RecyclerView rv, int position) {
        // Null when the list has no holder for that position, for example a row not laid out, and
        // the assertion then names the position.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Waits for a screen's background work (scan, delete) to open the next screen. */
    private static Intent awaitNext(Activity from) throws InterruptedException {
        // Up to 100 rounds of idling and then sleeping 100 ms, about 10 s, because scan and delete
        // run on background threads that need real time. peekNextStartedActivity only looks, and
        // TestSupport.next is called once an intent is queued or after the last round.
        for (int i = 0; i < 100; i++) {
            TestSupport.idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (intent != null) return TestSupport.next(from);
            Thread.sleep(100);
        }
        return TestSupport.next(from);
    }
}
