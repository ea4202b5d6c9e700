package app.trip.repository

import app.booking.convert.AirBookingMapper
import app.booking.convert.TripParser
import app.callbacks.DatabaseReader
import app.checkin.params.DxApiController
import app.checkin.trip.TripObject
import app.trips.cards.TripDeleteHandler
import android.content.Context
import com.dalrotia.mdp.androidCommon.mdpCoreKtx.utilities.JsonUtils

/** Deletes a booking from the stored trip list; the callback gets the list that is left. */
object TripRepository {
    fun deleteTrip(bookingRef: String, callback: (Boolean, String?) -> Unit) {
        DatabaseReader.read("DB_TRIPLIST") { TripDeleteHandler(bookingRef, callback).invoke(it) }
    }
}

/** Retrieves every trip's booking again through the airline API and stores what comes back. */
object DeleteRefresher {
    suspend fun refreshAll(context: Context, trips: List<TripObject>, done: () -> Unit) {
        for (ref in trips.mapNotNull { trip -> trip.bookingRef?.let { it to (trip.lastName ?: "") } }.distinct()) {
            val order = DxApiController.retrieveOrder(context, ref.second, ref.first) ?: continue
            val json = JsonUtils.toJsonArray(AirBookingMapper.buildTripsFromOrder(order) ?: continue, TripObject::class.java).toString()
            TripParser.parseAndStore(ref.first, json) { _, _ -> }
        }
        done()
    }
}
