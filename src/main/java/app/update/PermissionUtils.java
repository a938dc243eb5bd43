/*
 * Checks and requests Android runtime permissions through the androidx compat helpers.
 */
package app.update;

import android.app.Activity;
import android.content.Context;

public class PermissionUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Starts false, so an empty array reports not granted; the loop stops at the first denied
        // permission.
        boolean grant = false;
        for (String permission : permissions) {
            grant = (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED);
            if (!grant) {
                break;
            }
        }
        return grant;
    }

    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

}
