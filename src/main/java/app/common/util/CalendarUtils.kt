package app.common.util

import java.util.Calendar

/** A calendar set to the given time. */
fun createCalendar(timeInMillis: Long): Calendar = Calendar.getInstance().apply { this.timeInMillis = timeInMillis }
