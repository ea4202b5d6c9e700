package app.trip.settings.defaults

import app.trip.fragments.FragmentNames

/** The upcoming trips list's name, which its adapter is given. */
object TripListDefaults {
    @JvmStatic fun sortKey() = FragmentNames.upcomingTripsName()
}
