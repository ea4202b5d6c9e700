package app.trip.views

import app.booking.convert.TripParser
import app.checkin.trip.TripObject
import app.data.store.actions.PublishTripsEvent
import app.trip.callbacks.TripListDbWorker
import app.events.EventBus
import com.airline.app.common.provider.ContextProvider
import com.dalrotia.mdesmdp.navigation.TripRefresher

/** An entry of a trip card's overflow menu: its title, icon and, for flight status, the flight. */
data class TripAction(val title: String, val icon: Int, val data: Any? = null)

/** The actions a trip card's buttons and menu start. */
sealed class TripButtonType {
    object DetailsActionTag : TripButtonType()
    object PayNowActionTag : TripButtonType()
    object DisruptionActionTag : TripButtonType()
    object CheckinActionTag : TripButtonType()
    object CheckinBpActionTag : TripButtonType()
    object AddServicesActionTag : TripButtonType()

    /** Flight status of one flight: carrier, flight number, departure time. */
    data class FlightStatusActionTag(val info: Triple<String, String, Long>) : TripButtonType()
}

/** What a tap on a trip card, its buttons or its menu asks the trips page to do. */
interface TripActionListener {
    fun onTripCardClick(tripObject: TripObject, position: Int)
    fun onTripButtonTap(tripObject: TripObject, tripButtonType: TripButtonType)
    fun onTripButtonTapAt(tripObject: TripObject, tripButtonType: TripButtonType, index: Int)
    fun onTripActionButtonTap(tripObject: TripObject, tripButtonType: TripButtonType, index: Int)
    fun onTripDetailsClick(tripObject: TripObject)
    fun onShareTrip(tripObject: TripObject)

    // The names the trip list calls them by.
    fun onCardClicked(tripObject: TripObject, position: Int) = onTripCardClick(tripObject, position)
    fun onActionClicked(tripObject: TripObject, tripButtonType: TripButtonType) = onTripButtonTap(tripObject, tripButtonType)
    fun onShareClicked(tripObject: TripObject) = onShareTrip(tripObject)

    /**
     * A trip was flagged as refreshing: its booking is fetched again from the server and stored,
     * then the page shows the stored trips again.
     */
    fun onTripRefreshed(tripObject: TripObject) = TripRefresher.refreshTrips(ContextProvider.context, tripObject.bookingRef, tripObject.lastName) {
        TripListDbWorker().loadTrips { EventBus.getInstance().dispatch(PublishTripsEvent(TripParser.parseTrips(it.orEmpty()))) }
    }
}
