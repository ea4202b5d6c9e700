package app.ui.action

import org.rekotlin.Action

/** An airport picked on the timetable page ("CODE#Name"): type 4 origin, 5 destination. */
data class RouteSelectedEvent(val airportData: String, val type: Int) : Action
