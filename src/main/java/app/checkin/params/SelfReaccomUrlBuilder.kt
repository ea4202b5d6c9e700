package app.checkin.params

import app.trip.url.TripUrlBuilder

/** A disrupted booking's page (REFX): the booking's trip page, where the new flights are offered. */
object SelfReaccomUrlBuilder {
    fun buildRequest(lastName: String, bookingRef: String): Pair<String, HashMap<String, String>> =
        TripUrlBuilder.buildRefxRequest(bookingRef, lastName)
}
