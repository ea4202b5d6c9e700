/*
 * Formats with milliseconds and a numeric offset such as +0100, in the device's default time zone.
 */
package com.bridavia.ebtlibrary.auth.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimestampFormatter {
    fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(date)
}
