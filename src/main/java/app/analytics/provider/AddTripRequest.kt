package app.analytics.provider

import org.json.JSONArray
import shared.platform.core.data.model.profile.ProfileData
import travel.search.model.SearchData

/**
 * The payload of an analytics event: the device and user context every event carries, the
 * passengers and itinerary of a trip event, and the event's own parameters.
 */
class AddTripRequest(
    var country: String = "",
    var appLanguage: String = "",
    var isLocationAuthorized: Boolean = false,
    var isPushNotificationEnabled: Boolean = false,
    var isLoggedIn: Boolean = false,
    var userId: String = "",
    var numberOfUpcomingTrips: String = "0",
    var isEmbeddedMode: Boolean = false,
    var deviceOs: String = "",
    var deviceModel: String = "",
    var networkInfo: Long = 0L,
    var currentDate: Long = System.currentTimeMillis(),
    var passengerObject: ArrayList<ProfileData>? = null,
    var itineraryData: JSONArray? = null,
    var inputMode: String? = null,
    var flowSource: String? = null,
    var status: String? = null,
    var selfReaccomodation: String? = null,
    var searchButtonStatus: String? = null,
    var searchData: SearchData? = null
) {
    var isTrackingEnabled: Boolean = true
    var isAutoAdd: Boolean = false
    var isFromWebView: Boolean = false
    val parameters: MutableMap<String, Any> = HashMap()

    /** The event's own parameters (all text). */
    var params: Map<String, String>
        get() = parameters.mapValues { it.value.toString() }
        set(value) {
            parameters.putAll(value)
        }

    /** The page a navigation left and the page it opened. */
    fun setFlowParams(flowParams: Map<String?, String?>) {
        for ((key, value) in flowParams) {
            if (key != null && value != null) parameters[key] = value
        }
    }
}
