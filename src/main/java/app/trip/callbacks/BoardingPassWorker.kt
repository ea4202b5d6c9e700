package app.trip.callbacks

import app.callbacks.DatabaseReader
import app.checkin.trip.TripObject
import app.trip.views.BoardingPassDbWorker

/** The stored boarding passes (DB_SSCI_BOARDINGPASS) from the app's database. */
class BoardingPassWorker : BoardingPassDbWorker {
    override fun load(callback: (String?, TripObject) -> Unit, tripObject: TripObject) {
        DatabaseReader.read("DB_SSCI_BOARDINGPASS") { callback(it, tripObject) }
    }
}
