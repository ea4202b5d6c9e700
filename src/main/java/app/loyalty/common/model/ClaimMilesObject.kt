package app.loyalty.common.model

/** A claim for the miles of a past flight, as the form fills it and the claim service sends it. */
data class ClaimMilesObject(
    var memberId: String? = "",
    var name: String? = "",
    var lastName: String? = "",
    var company: String? = "",
    var cabinClass: String? = "",
    var bookingClass: String? = "",
    var flightNumber: String? = "",
    var flightDate: String? = "",
    var pnr: String? = "",
    var ticketNumber: String? = "",
    var origin: String? = "",
    var destination: String? = "",
    var flyerId: String? = ""
)
