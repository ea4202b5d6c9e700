package app.trip.views

/** Reads the stored trip list (DB_TRIPLIST) for the trips page. */
interface TripListWorker {
    fun loadTrips(callback: (String?) -> Unit)
}
