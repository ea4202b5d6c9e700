/*
 * Shows the flight number and the local departure time on each card whose segment departs between
 * now and the configured number of hours ahead.
 */
package app.dhp.recentsearch.card

import android.content.Context
import android.view.View
import app.airport.image.TripCardView
import app.browser.toIntOrZero
import app.checkin.trip.TripObject
import app.checkin.trip.TripSegment
import app.config.AppConfigHolder

/**
 * Shows the flight line (flight number, departure time) on the trip cards of flights leaving
 * within the configured window (flightStatusWindow, hours).
 */
class FlightStatusCardBinder {
    fun bind(context: Context, cards: HashMap<TripSegment, TripCardView>, trip: TripObject) {
        // Converts hours to milliseconds: a window of 3 gives 10,800,000.
        val windowMs = AppConfigHolder.getValue("flightStatusWindow").toIntOrZero() * 3_600_000L
        val now = System.currentTimeMillis()
        cards.forEach { (segment, card) ->
            val departure = segment.getDateMillis()
            // Flights that have already departed fall below now and are skipped.
            if (departure in now..(now + windowMs)) {
                card.flightStatusInfoLayout.visibility = View.VISIBLE
                card.flightNumberText.text = segment.airlineCode + segment.flightNumber
                card.flightStatusText.text = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date(departure))
            }
        }
    }
}
