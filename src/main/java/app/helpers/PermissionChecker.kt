/*
 * Answers two questions about this app's special access: whether it appears among the enabled
 * notification listeners in the secure settings, and whether the usage-stats app operation is
 * granted. Both read system state on each call, keep nothing, and turn any thrown exception into
 * false.
 */
package app.helpers

import android.Manifest
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.text.TextUtils

object PermissionChecker {
    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        try {
            val packageName = context.applicationContext.packageName
            val enabledListeners = Settings.Secure.getString(context.contentResolver,
                "enabled_notification_listeners"
            )
            if (!TextUtils.isEmpty(enabledListeners)) {
                // The setting is a colon-separated list of flattened component names; "a/.X:b/.Y:"
                // gives two entries once the trailing empty one is dropped.
                val names = enabledListeners.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (name in names) {
                    val componentName = ComponentName.unflattenFromString(name)
                    if (componentName != null) {
                        // Only the package is compared, so any listener component belonging to
                        // this app makes the result true.
                        if (TextUtils.equals(packageName, componentName.packageName)) {
                            return true
                        }
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    fun hasUsageStatsPermission(context: Context): Boolean {

        return try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.packageName
            )
            var granted = false
            // MODE_DEFAULT defers to the ordinary PACKAGE_USAGE_STATS permission check; any mode
            // other than this and MODE_ALLOWED, such as MODE_IGNORED, leaves granted false.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                granted = context.checkCallingOrSelfPermission(
                    Manifest.permission.PACKAGE_USAGE_STATS
                ) == PackageManager.PERMISSION_GRANTED
            } else if (mode == AppOpsManager.MODE_ALLOWED) {
                granted = true
            }
            granted

        } catch (e: Throwable) {
            return false
        }
    }
}
