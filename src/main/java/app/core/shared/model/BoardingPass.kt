package app.core.shared.model

import app.client.mobile.data.model.boardingpass.BoardingPass2

/** The boarding passes of one flight, one a passenger (stored as DB_SSCI_BOARDINGPASS). */
data class BoardingPass(
    var flightCode: String? = null,
    var departureDate: String? = null,
    var passengers: ArrayList<BoardingPass2> = ArrayList()
)
