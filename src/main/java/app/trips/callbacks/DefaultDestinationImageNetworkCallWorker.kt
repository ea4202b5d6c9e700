package app.trips.callbacks

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.core.app.JobIntentService
import app.checkin.trip.TripObject
import app.client.mobile.media.images.ImageNameResolver
import app.trips.views.DestinationImageNetworkCallWorker
import com.dalrotia.mdp.uiKitCommon.imagemanager.service.DestinationImageIntentService

/**
 * Shortly after the list shows, requests the images of the cards whose destination has neither a
 * bundled image nor a known one (card position to arrival airport).
 */
class DefaultDestinationImageNetworkCallWorker : DestinationImageNetworkCallWorker {
    override fun loadImages(trips: List<TripObject>?, context: Context?, handler: Handler) {
        if (trips.isNullOrEmpty() || context == null) return
        handler.postDelayed({
            val missing = HashMap<Int, String>()
            trips.forEachIndexed { position, trip ->
                val code = trip.arrAirportIATA
                if (!code.isNullOrEmpty() && ImageNameResolver.getDrawableForTrip(context, trip) == "drawableDoesNotExist") missing[position] = code
            }
            if (missing.isNotEmpty()) {
                JobIntentService.enqueueWork(context, DestinationImageIntentService::class.java, 654, Intent().putExtra("imagesRequested", missing))
            }
        }, 2000L)
    }
}
