/*
 * Permission checks: location through PermissionUtils, and any single permission through
 * ContextCompat; checkPermission only checks and requests nothing.
 */
package app.travel.mobile.shared.environment.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import core.app.base.feature.util.permissions.PermissionUtils

object PermissionHelper {
    /**
     * Delegates wholly to PermissionUtils.
     */
    fun hasLocationPermission(context: Context): Boolean = PermissionUtils.hasLocationPermission(context)

    /** 1 when the permission still has to be asked for, else 0. */
    fun checkPermission(activity: Activity, permission: String, requestCode: Int): Int =
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) 0 else 1
}
