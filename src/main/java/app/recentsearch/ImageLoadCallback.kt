package app.recentsearch

import app.checkin.trip.TripObject
import com.squareup.picasso.Callback
import timber.log.Timber

/** Notes a destination image that could not be loaded for the trip's arrival airport. */
class ImageLoadCallback(private val trip: TripObject) : Callback {
    override fun onSuccess() {}

    override fun onError(e: Exception?) {
        Timber.d(e, "No destination image for %s", trip.arrAirportIATA)
    }
}
