package app.calendar.dialog

import app.calendar.dialog.util.DateChecks
import com.squareup.timessquare.CalendarCellDecorator
import com.squareup.timessquare.CalendarCellView
import java.util.Date

/**
 * Greys out the days that cannot be picked: those before minDate and, when a list of accepted
 * dates is given (a deal's days), every day not in it.
 */
class AcceptedDatesDecorator @JvmOverloads constructor(
    private val acceptedDates: Set<Date>? = null,
    private val minDate: Date,
) : CalendarCellDecorator {
    override fun decorate(cellView: CalendarCellView, date: Date) {
        val accepted = !DateChecks.isBeforeDay(date, minDate) &&
            (acceptedDates == null || acceptedDates.any { DateChecks.isSameDay(it, date) })
        if (!accepted) cellView.isSelectable = false
        cellView.isEnabled = accepted
    }
}
