package app.ui.action

import org.rekotlin.Action
import travel.search.model.SearchData

/** The search form's data, loaded at start or changed, for the booking state. */
data class BookingDataAction(val data: SearchData) : Action
