package app.ui.action

import org.rekotlin.Action

/** An analytics event: its key and the data sent with it. */
data class AddTripEvent(val key: String, val analyticsData: Any) : Action
