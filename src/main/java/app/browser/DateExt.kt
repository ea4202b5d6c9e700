@file:JvmName("DateExtKt")

package app.browser

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** This date as text in the pattern, in the time zone of that id (the device's zone without one). */
@JvmOverloads
fun Date.formatDate(pattern: String = "yyyyMMdd", timeZoneId: String? = null, locale: Locale = Locale.getDefault()): String =
    SimpleDateFormat(pattern, locale).apply { timeZoneId?.let { timeZone = TimeZone.getTimeZone(it) } }.format(this)

/** The same for a time in epoch milliseconds. */
@JvmOverloads
fun Long.formatDate(pattern: String = "yyyyMMdd", timeZoneId: String? = null, locale: Locale = Locale.getDefault()): String =
    Date(this).formatDate(pattern, timeZoneId, locale)
