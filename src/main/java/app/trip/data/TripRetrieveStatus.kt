package app.trip.data

/** Outcome of a frequent-flyer trip retrieval. */
enum class TripRetrieveStatus {
    SUCCESS, NO_TRIP_FUOUND, TRIP_RETRIEVE_FAILED, NO_NETWORK_AVAILABLE, NETWORK_CLIENT_ERROR
}
