package app.calendar.dialog

import app.browser.formatDate
import dapi.sdk.model.CalendarReply
import travel.search.model.FarePrice
import travel.search.model.LowFareData
import java.util.Calendar
import java.util.Date

/** Low fares of the calendar: where a search starts, the reply as fares by day, a day's fare text. */
object FAreCalendarHelper {
    /**
     * Round trips with a departure picked price the return days from that departure on; other
     * searches start from the first selectable day (today when there is none).
     */
    @JvmStatic
    fun getLowFareSearchStart(minDate: Date?, tripType: String, departureDate: Date?, resetSelection: Boolean): Calendar {
        val calendar = Calendar.getInstance()
        val start = if (tripType == "R" && departureDate != null && !resetSelection) departureDate else minDate
        if (start != null && start.after(calendar.time)) calendar.time = start
        return calendar
    }

    /** The days of the reply, keyed by the return day on a round trip's return leg, else by departure. */
    @JvmStatic
    fun toLowFareData(tripType: String, reply: CalendarReply?, resetSelection: Boolean): LowFareData {
        val days = reply?.data.orEmpty()
        val byReturn = tripType == "R" && !resetSelection && days.any { !it.returnDate.isNullOrEmpty() }
        val fares = days.filter { it.totalPrice != null }.map {
            FarePrice(if (byReturn) it.returnDate.orEmpty() else it.departureDate.orEmpty(), it.totalPrice!!, it.currencyCode.orEmpty())
        }
        return LowFareData(fares, fares.firstOrNull()?.getCurrency(), days.firstOrNull()?.departureDate, tripType, 15, null)
    }

    /** The fare of the day as shown under the calendar: "price" in currency, "miles" in miles; "" when none. */
    @JvmStatic
    fun getFareText(kind: String, instantSearchEnabled: Boolean, date: Date?, lowFareData: LowFareData): String {
        if (!instantSearchEnabled || date == null) return ""
        val fare = lowFareData.lowFareList[date.formatDate("yyyy-MM-dd")] ?: return ""
        return if (kind == "miles") fare.miles.toString() else fare.getFormattedPrice()
    }
}
