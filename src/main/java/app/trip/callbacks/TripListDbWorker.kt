package app.trip.callbacks

import app.callbacks.DatabaseReader
import app.trip.views.TripListWorker

/** The stored trip list from the app's database; null when none is stored. */
class TripListDbWorker : TripListWorker {
    override fun loadTrips(callback: (String?) -> Unit) {
        DatabaseReader.read("DB_TRIPLIST", callback)
    }
}
