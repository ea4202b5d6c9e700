package app.data.store.actions

import app.checkin.trip.TripObject
import org.rekotlin.Action

/** The stored trips, parsed, for the trips slice (upcoming and past are split there). */
class PublishTripsEvent(val trips: List<TripObject>) : Action

/** Asks for the trips to be shown again from the store; the list is complete again. */
class RefreshTripsEvent : Action

class ShowLoadingEvent : Action

class HideLoadingEvent : Action

/** A trip could not be found: the trips page shows its alert and the add-trip dialog. */
class ShowAlertsEvent : Action

/** The alert has been shown: it is cleared. */
class ShowAlertBannerEvent : Action
