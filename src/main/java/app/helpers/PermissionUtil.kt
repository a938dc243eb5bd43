/*
 * Checks and requests runtime permissions. hasPermissions is true only if every listed permission
 * is granted, and true for an empty list. requestPermissions asks for the whole list with request
 * code 11131 whenever any one of them is missing.
 */
package app.helpers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permission: String?): Boolean {
        return permission.all {
            ContextCompat.checkSelfPermission(context!!, it!!) == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun requestPermissions(activity: Activity?, vararg permissions: String) {
        if (!hasPermissions(activity, *permissions)) {
            ActivityCompat.requestPermissions(activity!!, permissions, 11131)
        }
    }
}
