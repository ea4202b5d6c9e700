/*
 * Extends the times-square calendar so that a day cell can show a fare or miles value under its
 * day number. A fare decorator is set at construction and kept at the end of any decorator list
 * set later; it reads this view's fare data and flags as each cell is drawn. init records the date
 * bounds and, through ModeRecorder, the selection mode, so clearSelection can rebuild the months.
 */
package com.dalrotia.mdp.calendarkit.calendar

import android.content.Context
import android.util.AttributeSet
import app.browser.formatDate
import com.squareup.timessquare.CalendarCellDecorator
import com.squareup.timessquare.CalendarCellView
import travel.search.model.LowFareData
import java.util.Date

/**
 * The month list of the calendar dialog (a times-square calendar) with the low fares: while low
 * fares are on and loaded, each day shows its cheapest fare (or miles) under the day number.
 */
class CalendarPickerView(context: Context, attrs: AttributeSet?) :
    com.squareup.timessquare.CalendarPickerView(context, attrs) {
    private var minDate: Date? = null
    private var maxDate: Date? = null
    private var mode = SelectionMode.SINGLE
    private var userDecorators: List<CalendarCellDecorator> = emptyList()
    private var lowFareData: LowFareData? = null
    private var loading = false
    private var lowFaresEnabled = false
    private var instantSearchEnabled = false
    private var milesEnabled = false
    private var rangeSelected = false
    private var returnDate = 0L
    private var tripType = ""

    /**
     * Fares are keyed by the cell's date as yyyy-MM-dd. For the fifth of a month, with a fare
     * found and every condition true, the text becomes 5, a line break, then the miles or the
     * formatted price. A tripType of "O" shows fares even with low fares off, and cells outside
     * the current month only ever show the number.
     */
    private val fareDecorator = CalendarCellDecorator { cell: CalendarCellView, date: Date ->
        val day = date.formatDate("d")
        val fare = lowFareData?.lowFareList?.get(date.formatDate("yyyy-MM-dd"))
        cell.dayOfMonthTextView.text = if (instantSearchEnabled && !loading && fare != null && cell.isCurrentMonth &&
            (lowFaresEnabled || tripType == "O")) {
            day + "\n" + if (milesEnabled) fare.miles.toString() else fare.getFormattedPrice()
        } else day
    }

    /**
     * Calls super so the setDecorators override below does not run here. fareDecorator is declared
     * above this block, so it is already set.
     */
    init {
        super.setDecorators(listOf(fareDecorator))
    }

    override fun init(minDate: Date, maxDate: Date): FluentInitializer {
        this.minDate = minDate
        this.maxDate = maxDate
        super.init(minDate, maxDate)
        return ModeRecorder()
    }

    /** Remembers the selection mode, so a cleared calendar keeps it. */
    inner class ModeRecorder : FluentInitializer() {
        override fun inMode(mode: SelectionMode): FluentInitializer {
            this@CalendarPickerView.mode = mode
            return super.inMode(mode)
        }
    }

    /** Drops every selected day (the months are built again with the same bounds and mode). */
    fun clearSelection() {
        // If init was never called, a bound is null and this returns without rebuilding.
        val min = minDate ?: return
        super.init(min, maxDate ?: return).inMode(mode)
    }

    override fun setDecorators(decorators: List<CalendarCellDecorator>) {
        userDecorators = decorators
        super.setDecorators(decorators + fareDecorator)
    }

    fun setLowFareDataDepartureList(data: LowFareData) {
        lowFareData = data
        invalidateViews()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        invalidateViews()
    }

    fun setLowFaresEnabled(enabled: Boolean) {
        lowFaresEnabled = enabled
        invalidateViews()
    }

    fun setIsMilesEnabled(enabled: Boolean) {
        milesEnabled = enabled
        invalidateViews()
    }

    fun setInstantSearchEnabled(enabled: Boolean) {
        // Unlike the other flag setters, this does not redraw; the new value takes effect when
        // cells are next drawn.
        instantSearchEnabled = enabled
    }

    fun setRangeSelected(selected: Boolean) {
        rangeSelected = selected
    }

    fun setReturnDate(time: Long) {
        returnDate = time
    }

    fun setTripType(tripType: String?) {
        this.tripType = tripType.orEmpty()
    }
}
