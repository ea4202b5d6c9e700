package app.ui.action

import app.checkin.trip.TripObject
import org.rekotlin.Action

/** The past trips list changed (a trip was deleted); the trips left. */
data class PastTripsChangedEvent(val trips: List<TripObject>) : Action

/** The upcoming trips list changed (a trip was deleted); the trips left. */
data class UpcomingTripsChangedEvent(val trips: List<TripObject>) : Action
