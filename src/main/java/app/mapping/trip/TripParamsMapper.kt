/*
 * Maps a trip to its check-in request and picks out its passengers' boarding passes; both read the
 * trip's fields directly and keep no state.
 */
package app.mapping.trip

import app.checkin.model.CheckinObject
import app.checkin.session.SessionStore
import app.checkin.trip.TripObject
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import app.core.shared.model.BoardingPass

/** A trip's check-in request values, and its passengers' boarding passes. */
object TripParamsMapper {
    fun toParams(trip: TripObject): CheckinObject {
        // A null flight list becomes empty, so flightNumber is null and roundTripFlight is "".
        val flights = trip.flights ?: arrayListOf()
        // For a return-bound trip the first flight is also returnFlight; e.g. flights [X1, X2]
        // give flightNumber X1, returnFlight X1 and roundTripFlight "X1,X2".
        val type = if (trip.isRTReturnBound) SessionStore.typeReturn() else SessionStore.typeOutbound()
        return CheckinObject(
            type = type,
            lastName = trip.lastName,
            pnr = trip.bookingRef,
            origin = trip.depAirportIATA,
            flightNumber = flights.firstOrNull(),
            returnFlight = if (trip.isRTReturnBound) flights.firstOrNull() else null,
            roundTripFlight = flights.joinToString(","),
            program = trip.ffNumber,
            flightJson = trip.watchData
        )
    }

    /** The passes of this booking's passengers (pnr compared without case). */
    fun toBoardingPasses(trip: TripObject, passes: List<BoardingPass>): ArrayList<PassengerBoardingPass> =
        ArrayList(passes.flatMap { it.passengers }.filter { it.pnr.equals(trip.bookingRef, ignoreCase = true) })
}
