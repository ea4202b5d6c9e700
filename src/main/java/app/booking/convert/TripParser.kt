package app.booking.convert

import app.callbacks.DatabaseReader
import app.checkin.trip.TripObject
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The stored trip list (DB_TRIPLIST): a JSON object keyed by booking reference, each value the
 * array of that booking's trips (one a bound). Reads it into TripObjects, adds, merges, deletes
 * and flags bookings, and stores it back.
 */
object TripParser {
    @JvmField val instance: TripParser = this

    private const val TRIP_LIST = "DB_TRIPLIST"

    /**
     * Every trip of a stored list (object of bookings) or of an array of trips or of bookings; a
     * booking's trip without its allTripJson gets the booking's trips (what sharing sends).
     */
    @JvmStatic
    fun parseTrips(tripsJson: String): ArrayList<TripObject> {
        val trips = ArrayList<TripObject>()
        val text = tripsJson.trim()
        if (text.isEmpty()) return trips
        val bookings = if (text.startsWith("{")) JSONObject(text).let { o -> o.keys().asSequence().map { o.get(it) }.toList() }
        else JSONArray(text).let { a -> (0 until a.length()).map { a.get(it) } }
        for (booking in bookings) {
            val items = if (booking is JSONArray) (0 until booking.length()).map { booking.get(it) } else listOf(booking)
            val all = (booking as? JSONArray)?.toString()
            items.forEach {
                trips.add(JsonUtils.getGson().fromJson(asStoredTrip(it).toString(), TripObject::class.java).apply { if (allTripJson == null) allTripJson = all })
            }
        }
        return trips
    }

    @JvmStatic fun parseTripList(data: String): ArrayList<TripObject> = parseTrips(data)

    /** The stored trips; past ones only with includePast. */
    @JvmStatic
    fun parse(tripList: String, includePast: Boolean): List<TripObject> =
        parseTrips(tripList).filter { includePast || !it.pastTrip }

    /** Removes the booking tripKey from the stored list keyData, stores the rest and returns it. */
    fun parse(tripKey: String, keyData: String): String? = try {
        val list = JSONObject(keyData)
        list.remove(bookingKey(tripKey))
        list.toString().also { saveTrips(it) }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }

    /** Puts every booking of newTripList (an array of bookings, each an array of trips) into tripList. */
    @JvmStatic
    fun buildTripList(newTripList: JSONArray, tripList: JSONObject, isRefreshing: Boolean) {
        for (i in 0 until newTripList.length()) {
            val booking = newTripList.optJSONArray(i) ?: continue
            if (booking.length() == 0) continue
            for (j in 0 until booking.length()) booking.getJSONObject(j).put("isRefreshing", isRefreshing)
            tripList.put(bookingKey(booking.getJSONObject(0).optString("bookingRef")), booking)
        }
    }

    /** As buildTripList: a booking already stored is replaced by its new trips. */
    @JvmStatic
    fun mergeTripList(newTripList: JSONArray, tripList: JSONObject, isRefreshing: Boolean) =
        buildTripList(newTripList, tripList, isRefreshing)

    @JvmStatic
    fun saveTrips(tripList: String) {
        DatabaseReader.save(TRIP_LIST, tripList)
    }

    /** Stores the trips of booking recLoc (a JSON array of trips); the callback gets the whole list. */
    @JvmStatic
    fun parseAndStore(recLoc: String, tripsJson: String, callback: (Boolean, String?) -> Unit) {
        DatabaseReader.read(TRIP_LIST) { stored ->
            try {
                val list = if (stored.isNullOrEmpty()) JSONObject() else JSONObject(stored)
                val trips = JSONArray(tripsJson)
                if (trips.length() == 0) {
                    callback(false, null)
                } else {
                    buildTripList(JSONArray().put(trips), list, false)
                    saveTrips(list.toString())
                    callback(true, list.toString())
                }
            } catch (e: Exception) {
                Timber.e(e)
                callback(false, null)
            }
        }
    }

    /** Flags every stored trip as refreshing or not; the callback gets the stored list. */
    @JvmStatic
    fun setRefreshing(isRefreshing: Boolean, callback: (Boolean, String?) -> Unit) {
        DatabaseReader.read(TRIP_LIST) { stored ->
            if (stored.isNullOrEmpty()) {
                callback(false, null)
            } else {
                val list = JSONObject(stored)
                val bookings = JSONArray()
                list.keys().forEach { bookings.put(list.getJSONArray(it)) }
                buildTripList(bookings, list, isRefreshing)
                saveTrips(list.toString())
                callback(true, list.toString())
            }
        }
    }

    @JvmStatic
    fun refreshTrip(isRefreshing: Boolean, callback: (Boolean, String?) -> Unit) = setRefreshing(isRefreshing, callback)

    private fun bookingKey(bookingRef: String): String = bookingRef.uppercase()

    /** Web pages send a trip's flights (watchData) as an array; the trip keeps them as JSON text. */
    private fun asStoredTrip(trip: Any): Any {
        if (trip is JSONObject) trip.optJSONArray("watchData")?.let { trip.put("watchData", it.toString()) }
        return trip
    }
}
