package app.trip.fragments

/** Names the trip lists give their adapter, to tell upcoming from past. */
object FragmentNames {
    @JvmStatic fun upcomingTripsName() = "UPCOMING_TRIPS"
    @JvmStatic fun pastTripsName() = "PAST_TRIPS"
}
