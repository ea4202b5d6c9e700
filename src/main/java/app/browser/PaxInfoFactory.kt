package app.browser

import android.content.Context
import android.net.ConnectivityManager
import app.analytics.provider.AddTripRequest
import app.booking.convert.TripParser
import app.callbacks.DatabaseReader
import app.checkin.AppEnvironment
import app.checkin.trip.TripObject
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import shared.platform.core.data.model.profile.ProfileData

/**
 * Builds the analytics payload (AddTripRequest) of trip, check-in and navigation events from the
 * device, the app's settings, the stored profiles and the stored trips.
 */
object PaxInfoFactory {

    @JvmStatic @JvmOverloads
    fun create(context: Context, connectivityManager: ConnectivityManager, params: Map<String, String> = HashMap()): AddTripRequest {
        val request = AddTripRequest(
            country = AppEnvironment.countryCode(),
            appLanguage = AppEnvironment.language(),
            isLoggedIn = AppEnvironment.isLoggedIn(),
            deviceOs = "Android " + android.os.Build.VERSION.RELEASE,
            deviceModel = android.os.Build.MODEL ?: "",
            networkInfo = connectivityManager.activeNetworkInfo?.type?.toLong() ?: -1L
        )
        request.params = params
        return request
    }

    @JvmStatic
    fun createEventBuilder(context: Context, connectivityManager: ConnectivityManager, params: Map<String, String>) =
        create(context, connectivityManager, params)

    /** The stored trips (DB_TRIPLIST); none when nothing is stored. */
    @JvmStatic
    fun fetchTrips(callback: (ArrayList<TripObject>) -> Unit) {
        DatabaseReader.read("DB_TRIPLIST") { callback(if (it.isNullOrEmpty()) ArrayList() else TripParser.parseTrips(it)) }
    }

    /** The stored profiles (DB_USERPROFILES): the passengers of the events. */
    @JvmStatic
    fun fetchPassengers(callback: (ArrayList<ProfileData>) -> Unit) {
        DatabaseReader.read("DB_USERPROFILES") {
            val type = object : TypeToken<ArrayList<ProfileData>>() {}.type
            callback(if (it.isNullOrEmpty()) ArrayList() else JsonUtils.getGson().fromJson(it, type))
        }
    }

    @JvmStatic
    fun loadPassengers(callback: (ArrayList<ProfileData>) -> Unit) = fetchPassengers(callback)

    /**
     * A trip event: the passengers (profiles) or trips given, the itinerary (tripData, or the trips
     * as JSON), the upcoming trip count and the event's own values.
     */
    @JvmStatic
    fun createAddTripRequest(
        context: Context,
        tripObjectList: List<Any>?,
        connectivityManager: ConnectivityManager,
        json: Any? = null,
        tripData: JSONArray? = null,
        paymentType: String = "",
        notificationType: String = "",
        flowsource: String = "",
        adHocCheck: Boolean = false,
        flowSource: String = flowsource,
        status: String = ""
    ): AddTripRequest {
        val request = create(context, connectivityManager)
        val trips = tripObjectList?.filterIsInstance<TripObject>() ?: emptyList()
        request.passengerObject = ArrayList(tripObjectList?.filterIsInstance<ProfileData>() ?: emptyList())
        request.itineraryData = tripData ?: if (trips.isEmpty()) null else JsonUtils.toJsonArray(trips, TripObject::class.java)
        request.numberOfUpcomingTrips = trips.count { !it.pastTrip }.toString()
        request.flowSource = flowSource
        request.status = status
        request.inputMode = paymentType
        if (notificationType.isNotEmpty()) request.selfReaccomodation = notificationType
        request.isAutoAdd = adHocCheck
        return request
    }

    /** A check-in event: the passengers and how check-in was started. */
    @JvmStatic
    fun buildCheckInData(
        context: Context,
        passengers: ArrayList<ProfileData>,
        connectivityManager: ConnectivityManager,
        scanSource: String = "",
        flowSource: String = ""
    ): AddTripRequest {
        val request = create(context, connectivityManager)
        request.passengerObject = passengers
        request.inputMode = scanSource
        request.flowSource = flowSource
        return request
    }
}
