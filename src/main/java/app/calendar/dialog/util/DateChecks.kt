package app.calendar.dialog.util

import java.util.Calendar
import java.util.Date

/** Day comparisons of the calendar dialog (by calendar day, time of day ignored). */
object DateChecks {
    @JvmStatic
    fun isSameDay(first: Date, second: Date): Boolean = dayOf(first) == dayOf(second)

    @JvmStatic
    fun isBeforeDay(date: Date, other: Date): Boolean = dayOf(date) < dayOf(other)

    /** True when date's day lies between the days of start and end, both included. */
    @JvmStatic
    fun isInRange(date: Date, start: Date, end: Date): Boolean = dayOf(date) in dayOf(start)..dayOf(end)

    private fun dayOf(date: Date): Long {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
