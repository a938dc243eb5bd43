package app.validation;

import java.io.File;

/**
 * Checks folder names typed by the user, and lists folders for the storage scans.
 */
public class NameValidator {

    /**
     * False for a blank name, "." or "..", or one holding a character a file name cannot hold.
     */
    public static boolean isValid(String name) {
        String trimmed = name.trim();
        // The character check runs on the untrimmed name: spaces around it pass, but a tab fails
        // as a control character. A null name throws.
        return !trimmed.isEmpty() && !trimmed.equals(".") && !trimmed.equals("..")
                && !name.matches(".*[\\\\/:*?\"<>|\\x00-\\x1F].*");
    }

    public static boolean isValidName(String name) {
        return isValid(name);
    }

    /**
     * Null when the path is no readable directory.
     */
    public static File[] listFiles(String path) {
        return new File(path).listFiles();
    }

    public static File[] fromPath(String path) {
        return listFiles(path);
    }
}
