/*
 * Base activity that gets broad storage access before opening the deep-scan or deep-clean screens,
 * and reports the outcome through a BooleanCallback. On Android 11 and later it opens the
 * all-files-access settings screen through resultLauncher and rechecks
 * Environment.isExternalStorageManager on return. On older versions it requests
 * WRITE_EXTERNAL_STORAGE and answers in onRequestPermissionsResult. A separate list of pending
 * callables runs after certain settings screens or runtime grants succeed. For its whole lifetime
 * it is registered with the App instance, and it builds a VaultDatabase in onCreate and calls its
 * exportDatabase on back press.
 */
package app.ui.attrs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import com.ralmerex.video.photo.recovery.App;
import com.ralmerex.video.photo.recovery.activity.duplicate.DeepCleanActivity;
import com.ralmerex.video.photo.recovery.activity.duplicate.DeepScanActivity;
import com.ralmerex.video.photo.recovery.activity.duplicate.ResultActivity;

import app.callback.BooleanCallback;
import app.helpers.PermissionChecker;
import app.helpers.PermissionUtil;
import app.helpers.ResultLauncher;
import app.update.PrefKeys;
import app.vault.db.VaultDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BaseActivity extends AppCompatActivity {
    /**
     * Built in the constructor, so it already exists when the first request is launched.
     */
    public ResultLauncher<Intent, ActivityResult> resultLauncher ;
    /**
     * Stored by requestAllFilesAccess and answered later in onRequestPermissionsResult under
     * request code 11131. It must be set before that result arrives.
     */
    public BooleanCallback<Boolean> permissionCallback;
    public Context activity3;
    public VaultDatabase navigationHelper;
    public BaseActivity() {
        resultLauncher = ResultLauncher.Factory.createForIntent(this);
    }

    /**
     * Decides from the live isExternalStorageManager state rather than from the returned
     * ActivityResult. Below Android 11 the callback is never called.
     */
    public static void onAllFilesAccessFallback(BooleanCallback<Boolean> callback, ActivityResult result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                callback.onResult( true);

            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * Same live check as the fallback, used for the app-specific settings intent.
     */
    public static void onAllFilesAccessResult(BooleanCallback<Boolean> callback, ActivityResult result) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                callback.onResult( true);

            } else {
                callback.onResult(false);
            }
        }
    }

    public void requestAllFilesAccess(BooleanCallback<Boolean> callback) {
        this.permissionCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (!Environment.isExternalStorageManager()) {
                try {
                    // The "package:" URI opens the settings page for this app. If launching it
                    // throws, the catch falls back to the general all-files-access list.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                    resultLauncher.launch(intent, result -> BaseActivity.onAllFilesAccessResult(callback, result));
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    resultLauncher.launch(intent, result -> BaseActivity.onAllFilesAccessFallback(callback, result));
                }
            } else {
                callback.onResult(true);
            }
        } else {


            // Below Android 11 a missing grant only starts a request, and the callback is answered
            // later in onRequestPermissionsResult; an existing grant answers true at once.
            if(!PermissionUtil.hasPermissions(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                PermissionUtil.requestPermissions(BaseActivity.this,   Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }else {
                callback.onResult(true);

            }

        }
    }
    public static String getMimeType(File file) {

        // Takes the extension from the file's URI string. The MIME lookup returns null when the
        // map has no type for it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return  MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    /**
     * Work deferred until a permission arrives. runPendingCallbacks leaves the list in place,
     * while the runtime-permission path clears it after running.
     */
    public final List<Callable<Void>> pendingCallbacks = new ArrayList<>();



    // Runs all stored callbacks – called after permission is granted
    public void runPendingCallbacks() {
        for (Callable<Void> callback : pendingCallbacks) {
            try {
                // Each failure is logged on its own, so one throwing callback does not stop the
                // rest.
                callback.call();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    // ✅ Start a deep scan
    public void startScan(PrefKeys.DeepCleanItem list, String isPhoto) {
        // The arguments are reordered for requestDeepScan, which takes the type first.
        requestDeepScan(isPhoto, list);
    }

    // ✅ Start a deep clean
    public void openDeepCleaner() {
         requestDeepClean();
    }

    // ✅ Request permission for Deep Clean
    public final Void requestDeepClean() {requestAllFilesAccess(this::onDeepCleanPermission);
     return null;
    }
    public void onDeepCleanPermission(Boolean granted) {
        if (!granted) return;
        Intent intent = new Intent(this, DeepCleanActivity.class);
        startActivity(intent);
     }

    // ✅ Request permission for Deep Scan
     public final Void requestDeepScan( String  type ,PrefKeys.DeepCleanItem   data) {requestAllFilesAccess(granted -> openDeepScan(granted, type,data));
     return null;
    }

    // ✅ Open Deep Scan screen
    public void openDeepScan(Boolean granted, String filter ,PrefKeys.DeepCleanItem  data) {
        if (!granted) return;
        Intent intent = new Intent(this, DeepScanActivity.class);
        intent.putExtra(PrefKeys.DEEP_ARRAY, data);
        intent.putExtra(PrefKeys.DEEP_TYPE, filter);
        startActivity(intent);
     }

    // ✅ Open Result screen
    public void openResultScreen(PrefKeys.DeepCleanItem duplicatedPhotos, String dataType, String title) {
        Intent intent = new Intent(this, ResultActivity.class);

        // Both extras are added only when dataType is non-null. finish() then removes this screen,
        // so back from the results skips it.
        if (dataType != null) {
            intent.putExtra(PrefKeys.DATA_OPEN_RESULT, dataType);
            intent.putExtra(PrefKeys.DATA_OPEN_RESULT_LIST, duplicatedPhotos);
        }
        startActivity(intent);
        finish();
    }




    // Handle activity results (e.g., coming back from settings)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case rechecks the setting itself instead of trusting resultCode. Pending callbacks
        // run only on success and otherwise stay queued.
        switch (requestCode) {
            case 112: // Usage Stats permission
                if (PermissionChecker.hasUsageStatsPermission(this)) {
                    runPendingCallbacks();
                }
                break;

            case 113: // Overlay (Draw over other apps)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Settings.canDrawOverlays(this)) {
                    runPendingCallbacks();
                }
                break;

            case 114: // Notification listener
                if (PermissionChecker.isNotificationListenerEnabled(this)) {
                    runPendingCallbacks();
                }
                break;

            case 115: // Write settings
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        Settings.System.canWrite(this)) {
                    runPendingCallbacks();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the export before super, while the activity is still in place.
        VaultDatabase.exportDatabase(this);
        super.onBackPressed();


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity3 =this;
        // Built from this activity's context on every create.
        navigationHelper=new VaultDatabase(activity3);
        // Paired with removeListener in onDestroy, so App keeps no reference after destroy.
        App.getInstance().addListener(BaseActivity.this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().removeListener(BaseActivity.this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 111 || requestCode == 118)
        {
            // Only the first grant result is checked. The queue is cleared only after a grant, so
            // a denial keeps the callbacks for a later attempt.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {

                for (Callable<Void> callback : pendingCallbacks) {
                    try {
                        callback.call();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                pendingCallbacks.clear();

            }
        }
        // Reports the current WRITE_EXTERNAL_STORAGE state to permissionCallback, whatever the
        // grant results say.
        if(requestCode == 11131)
        {
            if(!(PermissionUtil.hasPermissions(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
            {
                permissionCallback.onResult(false);
            }else
            {
                permissionCallback.onResult( true);


            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            getClass().getName();
        }catch (Exception ignored){}


    }
}
