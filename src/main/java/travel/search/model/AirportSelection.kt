package travel.search.model

/** Departure and arrival airport of the form: code and shown name. */
class AirportSelection(
    var departureCode: String = "",
    var arrivalCode: String = "",
    var departureName: String = "",
    var arrivalName: String = "",
)
