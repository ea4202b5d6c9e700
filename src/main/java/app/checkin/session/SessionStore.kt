package app.checkin.session

/**
 * Names the app shares with its web pages: the add-trip search types, the embedded-session
 * parameter sent to the web check-in and trip pages, and the keys of the check-in request
 * parameters (the config's checkinReqParam names its values by these keys).
 */
object SessionStore {
    // Add-trip search types; a search by e-ticket sends the number as E_TICKET_NUMBER.
    @JvmStatic fun getBookingRefSearchType() = "PNR"
    @JvmStatic fun getTicketSearchType() = "ETKT"
    @JvmStatic fun getSessionKey() = getTicketSearchType()
    @JvmStatic fun eTicketNumberKey() = getTicketSearchType()

    // The parameter that tells a web page it runs embedded in the app.
    @JvmStatic fun sessionKey() = "SO_SITE_EMBEDDED"
    @JvmStatic fun sessionValue() = "TRUE"
    @JvmStatic fun embeddedKey() = sessionKey()
    @JvmStatic fun embeddedValue() = sessionValue()
    @JvmStatic fun getRefxVersionKey() = "refxVersion"

    // Check-in parameter lists: a fixed set of keys, or the keys of the trip type's own list.
    @JvmStatic fun typeFixed() = "FIXED"
    @JvmStatic fun typeDynamic() = "DYNAMIC"
    @JvmStatic fun typeOutbound() = "O"
    @JvmStatic fun typeReturn() = "R"
    @JvmStatic fun typeRoundTrip() = "RT"
    @JvmStatic fun outboundTypeValue() = "OUTBOUND"
    @JvmStatic fun returnTypeValue() = "RETURN"
    @JvmStatic fun outboundKey() = "outbound"
    @JvmStatic fun returnKey() = "return"
    @JvmStatic fun roundTripKey() = "roundTrip"

    // Keys of the query values.
    @JvmStatic fun languageKey() = "LANGUAGE"
    @JvmStatic fun typeKey() = "TYPE"
    @JvmStatic fun flightNumberKey() = "FLIGHT_NUMBER"
    @JvmStatic fun returnFlightKey() = "RETURN_FLIGHT_NUMBER"
    @JvmStatic fun roundTripFlightKey() = "ROUND_TRIP_FLIGHT_NUMBER"
    @JvmStatic fun departureKey() = "DEPARTURE"
    @JvmStatic fun lastNameKey() = "LAST_NAME"
    @JvmStatic fun pnrKey() = "PNR"
    @JvmStatic fun originKey() = "ORIGIN"
    @JvmStatic fun segmentKey() = "SEGMENT"
    @JvmStatic fun dateFormatKey() = "DATE"
    @JvmStatic fun flightParam() = flightNumberKey()

    // Names of the inputs a trip type's list holds.
    @JvmStatic fun lastNameInputKey() = "lastName"
    @JvmStatic fun pnrInputKey() = "pnr"
    @JvmStatic fun dateInputKey() = "date"
    @JvmStatic fun flightInputKey() = "flight"

    // Fields of the flight JSON (the trip's watchData) the values are read from.
    @JvmStatic fun segmentIdField() = "legIndex"
    @JvmStatic fun departureField() = "departureAirportCode"
    @JvmStatic fun timestampField() = "departureDateTimeGMT"
    @JvmStatic fun dateFormatPattern() = "yyyyMMdd"
}
