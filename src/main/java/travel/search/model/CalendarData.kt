package travel.search.model

/**
 * Dates of the form: departure and arrival as texts (day of month, month, year, weekday), as
 * millis and with their time zone, the trip type, and the selectable window.
 */
class CalendarData(
    var departureDate: String = "",
    var departureMonth: String = "",
    var departureYear: String = "",
    var departureDay: String = "",
    var arrivalDate: String = "",
    var arrivalMonth: String = "",
    var arrivalYear: String = "",
    var arrivalDay: String = "",
    var departureTime: Long = 0L,
    var arrivalTime: Long = 0L,
    var tripType: String = "",
    var minActiveTime: Long = 0L,
    var maxActiveTime: Long = 0L,
    var departureInfo: Pair<Long, String> = Pair(0L, ""),
    var arrivalInfo: Pair<Long, String> = Pair(0L, ""),
)
