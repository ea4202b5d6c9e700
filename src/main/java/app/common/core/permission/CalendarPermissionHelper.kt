package app.common.core.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.callbacks.prefs.AppPreferences

/** The calendar permissions the trip sync needs, and whether the home page's background image is cached. */
object CalendarPermissionHelper {
    fun hasPermission(context: Context): Boolean =
        listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    fun hasCachedImage(context: Context): Boolean = AppPreferences.getPreferences().getBoolean("IS_IMAGE_CACHED", false)
}
