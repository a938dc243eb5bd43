/*
 * Runs the rating flow end to end against an in-process FeedbackServer. The server's URL and a
 * path value are written to preferences. The share screen is then opened on an audio file, and it
 * shows RateAppDialog.rateDialog. Picking three stars and tapping rate opens the feedback dialog.
 * Submitting it sends one request, which the test waits for by polling. It then checks the
 * request's path, key and JSON body, and the stored rate value.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.PhotoShareActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.update.PrefKeys;
import app.update.PrefsHelper;
import feedback.FeedbackServer;

/** Job 20: the rate dialog of a restored file's screen sends the stars and the text to the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class RateAppDialogTest {

    @Test
    public void starsAndTextReachTheFeedbackServer() throws Exception {
        FeedbackServer server = new FeedbackServer();
        try {
            PrefsHelper.putString(PrefKeys.KEY_FEEDBACK_BASE_URL, server.baseUrl());
            // The value stored as the feedback path comes back as the review's apiKey, while the
            // request path itself stays /api/v3/app-review.
            PrefsHelper.putString(PrefKeys.KEY_FEEDBACK_PATH, "test-key");
            File song = new File(TestSupport.storage(), "Music/song.mp3");
            song.getParentFile().mkdirs();
            // The file only needs to exist at the passed path; its 64 bytes are all zero.
            Files.write(song.toPath(), new byte[64]);
            TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PhotoShareActivity.class)
                    .putExtra("path", song.getPath()).putExtra("type", "audio"));

            Dialog rate = RateAppDialog.rateDialog;
            assertTrue(rate.isShowing());
            rate.findViewById(R.id.lav_star3).performClick();
            rate.findViewById(R.id.btn_rate).performClick();
            Dialog feedback = ShadowDialog.getLatestDialog();
            ((EditText) feedback.findViewById(R.id.editfeedback)).setText("Found my photos");
            feedback.findViewById(R.id.txtSubmit).performClick();
            // Polls until the feedback dialog closes: up to 100 rounds, each a 50 ms sleep plus a
            // looper run, so about 5 s of wall time at most.
            for (int i = 0; i < 100 && feedback.isShowing(); i++) {
                Thread.sleep(50);
                TestSupport.idle();
            }

            assertFalse(feedback.isShowing());
            assertEquals(1, server.reviews.size());
            FeedbackServer.Review review = server.reviews.get(0);
            assertEquals("/api/v3/app-review", review.path);
            assertEquals("test-key", review.apiKey);
            assertTrue(review.body, review.body.contains("\"rating\":3"));
            assertTrue(review.body, review.body.contains("\"review\":\"Found my photos\""));
            // The rate preference defaults to 0 and must read 1 after a rating has been submitted.
            assertEquals(1, PrefsHelper.getInt("rate", 0));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
