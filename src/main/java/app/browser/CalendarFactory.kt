package app.browser

import java.util.Calendar
import java.util.Date

/** Sets the calendar to the start of its day (00:00:00.000) and returns it. */
fun startOfDay(calendar: Calendar): Calendar = calendar.apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** A calendar at the start of the day that contains the given time. */
fun calendarFor(millis: Long): Calendar = startOfDay(Calendar.getInstance().apply { timeInMillis = millis })

fun dateFor(millis: Long): Date = Date(millis)

object CalendarFactory {
    @JvmStatic
    fun toCalendar(millis: Long): Calendar = calendarFor(millis)

    @JvmStatic
    fun fromMillis(millis: Long): Calendar = calendarFor(millis)

    @JvmStatic
    fun toDate(millis: Long): Date = dateFor(millis)

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = millis.formatDate(pattern)
}

object CalendarUtil {
    @JvmStatic
    fun startOfDay(calendar: Calendar): Calendar = app.browser.startOfDay(calendar)
}
