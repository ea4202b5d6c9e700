package com.dalrotia.mdp.uikit.datepicker

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The departure and return fields at the top of the calendar dialog: a title and a date each;
 * the field being picked is shown in bold.
 */
class DatePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val departureTitle = TextView(context)
    val departureDate = TextView(context)
    val returnTitle = TextView(context)
    val returnDate = TextView(context)

    init {
        orientation = HORIZONTAL
        listOf(departureTitle to departureDate, returnTitle to returnDate).forEach { (title, date) ->
            addView(LinearLayout(context).apply {
                orientation = VERTICAL
                addView(title)
                addView(date)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        selectDeparture()
    }

    fun selectDeparture() = mark(departureDate, returnDate)

    fun selectReturn() = mark(returnDate, departureDate)

    private fun mark(selected: TextView, other: TextView) {
        selected.setTypeface(null, Typeface.BOLD)
        other.setTypeface(null, Typeface.NORMAL)
    }
}
