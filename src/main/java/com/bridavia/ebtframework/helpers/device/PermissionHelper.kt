package com.bridavia.ebtframework.helpers.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** The runtime permissions the bag tag flows need: location, and Bluetooth scan/connect from Android 12. */
class PermissionHelper(private val context: Context) {

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Location permission granted. */
    fun isLocationEnabled(): Boolean =
        granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Bluetooth scan and connect granted (always on before Android 12). */
    fun isBluetoothEnabled(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (granted(Manifest.permission.BLUETOOTH_SCAN) && granted(Manifest.permission.BLUETOOTH_CONNECT))

    fun hasPermissions(): Boolean = isLocationEnabled()

    fun hasScanPermission(): Boolean = isBluetoothEnabled()
}
