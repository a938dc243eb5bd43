/*
 * Serves as a base activity that turns the result of permission request code 52 into one
 * onPermissionResult call for the first permission in that request. Subclasses override the empty
 * hook.
 */
package app.ui;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {

    public void onPermissionResult(boolean granted, String permission) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (requestCode == 52 && grantResults.length > 0 && permissions.length > 0) {
            // Only the first permission and result are reported, and any others in the same
            // request are ignored.
            onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }
}
