package app.vault.db;

import app.update.PrefsHelper;

/**
 * One stored flag: true until the vault's selection tutorial has been shown. The getters and the
 * setters under several names all read and write it.
 */
public class TutorialPrefs {

    private static final String KEY = "vault_tutorial_pending";

    public static boolean isPending() {
        // Defaults to true, so a fresh install has the tutorial due.
        return PrefsHelper.getBoolean(KEY, true);
    }

    public static void setPending(boolean pending) {
        PrefsHelper.putBoolean(KEY, pending);
    }

    /**
     * Returns the pending flag: true while the tutorial has not been shown.
     */
    public static boolean isShown() {
        return isPending();
    }

    public static boolean shouldShow() {
        return isPending();
    }

    public static boolean shouldShowTutorial() {
        return isPending();
    }

    /**
     * Stores its argument as the pending flag, so setShown(true) keeps the tutorial due.
     */
    public static void setShown(boolean pending) {
        setPending(pending);
    }

    public static void setShouldShow(boolean pending) {
        setPending(pending);
    }

    public static void setShowTutorial(boolean pending) {
        setPending(pending);
    }

    public static void markShown() {
        setPending(false);
    }
}
