package app.checkin.params

import android.content.Context
import app.trip.url.TripUrlBuilder

/** The add-services page of a booking: the retrieve request, opening on its services. */
object WebViewUrlBuilder {
    fun buildDxRequest(context: Context, bookingRef: String, lastName: String): Pair<String, HashMap<String, String>> {
        val (url, params) = TripUrlBuilder.buildRetrieveRequest(bookingRef, lastName, "", context, null)
        params["UI_EMBEDDED_TRANSACTION"] = "AddServices"
        return Pair(url, params)
    }
}
