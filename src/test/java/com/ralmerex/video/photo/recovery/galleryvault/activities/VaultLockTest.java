/*
 * Walks the gallery vault's PIN flow through its keypad screens. The first test starts without
 * storage access, grants it via the access screen, and sets a PIN and a security question. It then
 * unlocks, and resets the PIN through the forgot path. The second test covers a mismatched
 * confirmation, the key that removes a digit, and the forgot path with no question set. Keys are
 * pressed by finding views tagged with each digit.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.AccessPermissionActivity;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.update.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class VaultLockTest {

    @Test
    public void pinIsSetAskedForAndResetThroughTheQuestion() throws Exception {
        TestSupport.storage();
        // With storage access off, the vault card first opens the access screen.
        TestSupport.setStorageAccess(false);
        HomeActivity home = TestSupport.start(HomeActivity.class);
        AccessPermissionActivity access = open(home, AccessPermissionActivity.class);
        access.findViewById(R.id.btn_allow).performClick();
        // Allow starts a screen for a result; access is granted before that result is delivered as
        // RESULT_OK, and the access screen then opens PIN setup with reset false.
        Intent settings = shadowOf(access).getNextStartedActivityForResult().intent;
        TestSupport.setStorageAccess(true);
        shadowOf(access).receiveResult(settings, Activity.RESULT_OK, null);
        TestSupport.idle();
        PasswordActivity set = TestSupport.start(TestSupport.next(access));
        assertFalse(set.reset);
        // Drops the intents queued so far, so the next lookup finds what the PIN screen starts.
        shadowOf(access).clearNextStartedActivities();
        // The PIN is typed twice, the second time as the confirmation, after which the question
        // screen opens.
        type(set, "1234");
        type(set, "1234");
        AskQuestionActivity ask = TestSupport.start(TestSupport.next(set));
        ask.questionInput.showDropDown();
        TestSupport.idle();
        // Picks dropdown entry 2 as the question; the forgot path later shows that same question.
        ask.questionInput.setListSelection(2);
        TestSupport.idle();
        ask.questionInput.performCompletion();
        ask.answerInput.setText("Pilot");
        ask.submitButton.performClick();
        assertNext(ask, VaultMainActivity.class);

        // With a PIN now stored, the vault card opens the lock screen instead.
        PasswordDoneActivity lock = open(home, PasswordDoneActivity.class);
        type(lock, "4321");
        assertStays(lock);
        type(lock, "1234");
        assertNext(lock, VaultMainActivity.class);

        lock = open(home, PasswordDoneActivity.class);
        lock.forgotText.performClick();
        AskQuestionActivity forgot = TestSupport.start(TestSupport.next(lock));
        assertEquals("What's your dream job?", forgot.questionInput.getText().toString());
        // The answer was saved as "Pilot" and "pilot" is accepted, so this check ignores letter
        // case.
        forgot.answerInput.setText("pilot");
        forgot.submitButton.performClick();
        PasswordActivity reset = TestSupport.start(TestSupport.next(forgot));
        type(reset, "5678");
        type(reset, "5678");
        assertNext(reset, VaultMainActivity.class);

        // This lock screen was created before the reset, yet it rejects the old PIN and accepts
        // the new one, so it compares against the PIN stored when digits are typed.
        type(lock, "1234");
        assertStays(lock);
        type(lock, "5678");
        assertNext(lock, VaultMainActivity.class);
    }

    @Test
    public void unmatchedConfirmationIsDroppedBackspaceTakesADigitBackAndNoQuestionMeansNoReset() throws Exception {
        PasswordActivity set = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class).putExtra("reset", false));
        type(set, "1234");
        type(set, "1243");
        // On a mismatch the screen stays and nothing is saved under "password"; the next two
        // entries form a fresh pair.
        assertStays(set);
        assertEquals("", PrefsHelper.getString("password", ""));
        type(set, "2580");
        type(set, "2580");
        assertNext(set, AskQuestionActivity.class);

        PasswordDoneActivity lock = TestSupport.start(PasswordDoneActivity.class);
        type(lock, "259");
        View zero = lock.getWindow().getDecorView().findViewWithTag("0");
        ((ViewGroup) zero.getParent()).getChildAt(2).performClick();
        type(lock, "80");
        assertNext(lock, VaultMainActivity.class);

        lock = TestSupport.start(PasswordDoneActivity.class);
        lock.forgotText.performClick();
        AskQuestionActivity forgot = TestSupport.start(TestSupport.next(lock));
        // No question was set in this test, so submitting leaves the forgot screen in place.
        forgot.submitButton.performClick();
        assertStays(forgot);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(HomeActivity home, Class<T> screen) throws Exception {
        home.findViewById(R.id.llGalleryVault).performClick();
        Intent intent = TestSupport.next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) TestSupport.start(intent);
    }

    private static void type(Activity keypad, String pin) {
        for (char digit : pin.toCharArray()) {
            keypad.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
        }
        // Idles once after all the digits, so the screen's reaction to the full PIN runs.
        TestSupport.idle();
    }

    private static void assertStays(Activity lock) {
        assertFalse(lock.isFinishing());
        // peek leaves any queued intent in place, unlike TestSupport.next in assertNext, which
        // consumes it.
        assertNull(shadowOf(lock).peekNextStartedActivity());
    }

    private static void assertNext(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), TestSupport.next(from).getComponent().getClassName());
    }
}
