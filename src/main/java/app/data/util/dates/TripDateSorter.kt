package app.data.util.dates

import app.checkin.trip.TripObject

/** Trips sort by their departure time. */
object TripDateSorter {
    fun getSortDate(trip: TripObject): Long = trip.time
}
