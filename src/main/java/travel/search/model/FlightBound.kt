package travel.search.model

/** One bound of a search: route, departure time and zone, and the codes shown. */
class FlightBound(
    val originCode: String,
    val destinationCode: String,
    val departureTime: Long,
    val originDisplay: String,
    val destinationDisplay: String,
    val timeZone: String,
)
