package core.mobile.app.feature.common.helpers

import android.content.Context
import app.checkin.AppEnvironment
import app.checkin.params.ServerEndpoints
import app.checkin.session.SessionStore
import app.trip.url.TripUrlBuilder

/**
 * The trip request API's retrieve of one booking (the trip refresh): the parameters of the trip
 * retrieve request (TripUrlBuilder), posted to the site's mobile endpoint for app version
 * [version]; the answer is the booking's trips. REQ_URL is the URL, REQ_PARAMS the form fields.
 */
object TripRequestParams {
    fun buildRequest(context: Context, recLoc: String, lastName: String, version: String): Map<String, Any> {
        val url = ServerEndpoints.buildEndpoint(context, AppEnvironment.getEnvironment(), version).buildUpon()
            .appendQueryParameter("UI_EMBEDDED_TRANSACTION", "MRetrievePNR").toString()
        val params = TripUrlBuilder.buildRetrieveRequest(recLoc, lastName, SessionStore.pnrKey(), context, null).second
        return mapOf("REQ_URL" to url, "REQ_PARAMS" to params)
    }
}
