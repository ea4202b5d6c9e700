/*
 * Receives the bound-update result; on success it parses the trip list and posts it as a
 * TripsPerBoundEvent, otherwise it only logs.
 */
package app.trip.data

import app.booking.convert.TripParser
import app.events.EventBus
import app.ui.action.TripsPerBoundEvent
import timber.log.Timber

internal object UpdateTripsCallback : (Boolean, String?) -> Unit{
    override fun invoke(status: Boolean, data: String?) {
        if(status){
            val tripList = TripParser.parseTripList(data!!)
            EventBus.getInstance().post(TripsPerBoundEvent(tripList))
        }else{
            Timber.e("Update Trips Per Bound For FF Failed")
        }
    }
}
