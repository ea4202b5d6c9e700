package app.trip.tracking

import org.json.JSONArray

/** Adds a booking ({id, lname, fname}) to a push-tracking payload. */
object NotificationPayloadBuilder {
    fun addBooking(pnr: String, lastName: String, firstName: String, payload: JSONArray): JSONArray =
        PushRequestBuilder.instance.appendTripEntry(pnr, lastName, firstName, payload)
}
