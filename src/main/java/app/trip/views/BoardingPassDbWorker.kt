package app.trip.views

import app.checkin.trip.TripObject

/** Reads the stored boarding passes (their JSON) for a trip. */
interface BoardingPassDbWorker {
    fun load(callback: (String?, TripObject) -> Unit, tripObject: TripObject)
}
