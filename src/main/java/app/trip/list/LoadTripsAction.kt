package app.trip.list

import app.booking.convert.TripParser
import app.checkin.trip.TripObject

/** Parses a stored trip list into its trips (run off the main thread). */
class LoadTripsAction(private val tripList: String) : () -> ArrayList<TripObject> {
    override fun invoke(): ArrayList<TripObject> = TripParser.parseTrips(tripList)
}
