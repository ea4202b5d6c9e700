package com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities

import app.browser.toDate
import app.browser.toISOLocale
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date texts. An instance formats with one pattern (and an optional time zone); the static forms
 * take the pattern per call.
 */
class DateFormatter(private val pattern: String, private val locale: Locale = Locale.getDefault()) {
    private var timeZone: TimeZone = TimeZone.getDefault()

    fun setTimeZone(timeZoneId: String) {
        timeZone = TimeZone.getTimeZone(timeZoneId)
    }

    fun setTimeZoneId(timeZoneId: String) = setTimeZone(timeZoneId)

    fun format(date: Date): String = format(date, pattern, locale, timeZone)

    fun formatDate(date: Date): String = format(date)

    fun format(date: Date, timeZone: TimeZone?): String? = format(date, pattern, locale, timeZone)

    /**
     * value is a Date or epoch milliseconds, written with this pattern in the language given by
     * its code ("GB", "FR"...). Any other value (a text that did not parse) is returned as it is.
     */
    fun format(value: Any, languageCode: String): String = when (value) {
        is Date -> format(value, pattern, languageCode.toISOLocale(), timeZone)
        is Long -> format(Date(value), pattern, languageCode.toISOLocale(), timeZone)
        else -> value.toString()
    }

    companion object {
        private fun format(date: Date, pattern: String, locale: Locale, timeZone: TimeZone?): String =
            SimpleDateFormat(pattern, locale).apply { timeZone?.let { this.timeZone = it } }.format(date)

        @JvmStatic
        fun format(date: Date, pattern: String): String = format(date, pattern, Locale.getDefault(), null)

        @JvmStatic
        fun format(date: Date, pattern: String, locale: Locale): String = format(date, pattern, locale, null)

        @JvmStatic
        fun formatDate(date: Date, pattern: String): String = format(date, pattern)

        /** A profile date (yyyyMMdd) for display, e.g. "01 Feb 1990"; a text that does not parse ("-") stays. */
        @JvmStatic
        fun format(date: String): String = date.toDate()?.let { format(it, "dd MMM yyyy") } ?: date

        /**
         * Time left from now until end, as "1d 2h 5m" (days and hours only when not zero); empty
         * when end is not after now.
         */
        @JvmStatic
        fun timeBetween(end: Date, now: Date): String {
            val millis = end.time - now.time
            if (millis <= 0) return ""
            val days = TimeUnit.MILLISECONDS.toDays(millis)
            val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            return listOfNotNull(
                if (days > 0) "${days}d" else null,
                if (days > 0 || hours > 0) "${hours}h" else null,
                "${minutes}m"
            ).joinToString(" ")
        }
    }
}
