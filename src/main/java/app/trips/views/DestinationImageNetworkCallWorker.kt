package app.trips.views

import android.content.Context
import android.os.Handler
import app.checkin.trip.TripObject

/** Asks for the destination images the trip cards do not have yet. */
interface DestinationImageNetworkCallWorker {
    fun loadImages(trips: List<TripObject>?, context: Context?, handler: Handler)
}
