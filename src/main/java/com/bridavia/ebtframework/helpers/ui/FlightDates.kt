package com.bridavia.ebtframework.helpers.ui

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date of a flight segment from its day of the year (the label's 3-digit field). A day before
 * the label's first flight day lies in the next year.
 */
fun formatFlightDate(dayOfYear: String, flightDate: Int, year: Int): String {
    val day = dayOfYear.trim().toIntOrNull() ?: return dayOfYear
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.set(Calendar.YEAR, if (day < flightDate) year + 1 else year)
    calendar.set(Calendar.DAY_OF_YEAR, day)
    return SimpleDateFormat("dd MMM", Locale.getDefault()).format(calendar.time)
}
