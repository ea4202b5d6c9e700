/*
 * True only when both calendar read and write permissions are granted at this moment; nothing here
 * asks the user for them.
 */
package app.core.common.domain.util.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app may read and write the calendar. */
object CalendarPermission {
    /**
     * One missing permission makes the result false.
     */
    fun isGranted(context: Context): Boolean =
        listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
