package app.trips.cards

import android.content.Context
import app.checkin.trip.TripObject
import java.lang.ref.WeakReference

/** Opens a trip's details page from its card. */
object TripDetailsNavigator {
    fun openTripDetails(context: Context, trip: TripObject) {
        TripWebNavigator(WeakReference(context)).openTripDetails(trip.bookingRef ?: return, trip.lastName ?: "")
    }
}
