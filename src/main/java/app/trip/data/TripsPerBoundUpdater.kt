package app.trip.data

import app.callbacks.DatabaseReader

/** Hands the stored trip list (one trip a bound) to the callback; false when none is stored. */
object TripsPerBoundUpdater {
    fun requestUpdate(callback: (Boolean, String?) -> Unit) {
        DatabaseReader.read("DB_TRIPLIST") { callback(!it.isNullOrEmpty(), it) }
    }
}
