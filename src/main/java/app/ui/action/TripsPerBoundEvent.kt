package app.ui.action

import app.checkin.trip.TripObject
import org.rekotlin.Action

/** The trips, one entry a bound, as last stored (home cards and the watch read them). */
data class TripsPerBoundEvent(val trips: List<TripObject>) : Action
