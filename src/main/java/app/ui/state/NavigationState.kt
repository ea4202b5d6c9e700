package app.ui.state

import app.ui.action.TripListModifiedEvent

/** The last navigation request (TripListModifiedEvent) and how many came before it, so that a repeat counts as new. */
data class NavigationState(val event: TripListModifiedEvent? = null, val count: Int = 0)
