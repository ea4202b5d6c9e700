package app.data.store.states

import app.checkin.trip.TripObject

/**
 * The store's trips slice: the upcoming and past trips last published, whether the search is
 * complete with nothing found, whether loading is shown and whether an alert is pending.
 */
data class TripsState(
    val trips: ArrayList<TripObject>? = null,
    val pastTrips: ArrayList<TripObject>? = null,
    val isComplete: Boolean = false,
    val isLoading: Boolean = false,
    val alerts: Boolean = false
) {
    fun hasTrips(): Boolean = !trips.isNullOrEmpty() || !pastTrips.isNullOrEmpty()

    fun hasAlerts(): Boolean = alerts
}
