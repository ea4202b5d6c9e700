package app.checkin.model

/**
 * The values of a check-in request for one trip: its type (outbound, return or round trip, see
 * SessionStore), passenger and booking, the flights, and per type the inputs its page asks for.
 * flightJson is the trip's flights (watchData) as JSON.
 */
data class CheckinObject(
    var type: String = "",
    var lastName: String? = null,
    var pnr: String? = null,
    var origin: String? = null,
    var flightNumber: String? = null,
    var returnFlight: String? = null,
    var roundTripFlight: String? = null,
    var program: String? = null,
    var flightJson: String? = null,
    var lists: Map<String, List<String>> = emptyMap()
)
