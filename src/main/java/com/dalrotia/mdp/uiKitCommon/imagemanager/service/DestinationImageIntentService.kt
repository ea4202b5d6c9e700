/*
 * Runs as queued background work. It reads a map from card position to image key and makes one
 * POST request for all the distinct keys. It stores the returned image names in ImageNameResolver
 * and publishes position-to-image pairs through its subject. onHandleWork blocks on a latch until
 * the request's callback has run.
 */
package com.dalrotia.mdp.uiKitCommon.imagemanager.service

import android.content.Intent
import androidx.core.app.JobIntentService
import app.checkin.params.DxRequestClient
import app.client.mobile.media.images.ImageNameResolver
import app.client.mobile.media.images.parser.ImageUrlParser
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import java.util.concurrent.CountDownLatch
import timber.log.Timber

/**
 * Asks the airline's image service for the destination images of the requested cards
 * ("imagesRequested": card position to airport code, or DEP###ARR route key), keeps the names it
 * gets in ImageNameResolver and publishes position to image URL for the lists to rebind.
 */
class DestinationImageIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val requested = (intent.getSerializableExtra("imagesRequested") as? Map<Int, String>) ?: return
        if (requested.isEmpty()) return
        // One key containing "###" makes the whole batch a CityImages request; otherwise it is
        // AirportImages.
        val byRoute = requested.values.any { it.contains("###") }
        val url = DxRequestClient.instance.getOverrideUri(applicationContext).toString()
        // Keys are sent once each. For example {0:"LHR", 1:"JFK", 2:"LHR"} sends "LHR,JFK".
        val params = hashMapOf(
            "UI_EMBEDDED_TRANSACTION" to if (byRoute) "CityImages" else "AirportImages",
            "IMAGE_KEYS" to requested.values.toSet().joinToString(",")
        )
        // JobIntentService treats the work as finished when onHandleWork returns, so the latch
        // keeps this thread waiting for the asynchronous callback.
        val done = CountDownLatch(1)
        ApiRequests.sendRequest(
            mapOf(
                ApiRequests.RequestKey.TYPE to "FORM",
                ApiRequests.RequestKey.METHOD to "POST",
                ApiRequests.RequestKey.URL to url,
                ApiRequests.RequestKey.POST_PARAM to params,
                ApiRequests.RequestKey.REQ_TAG to "DESTINATION_IMAGES"
            ),
            object : RequestCallback {
                override fun onSuccess(reqTag: String, data: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
                    val names = ImageUrlParser.parseImageUrls(data, byRoute)
                    // Names are stored with upper-case keys, matching the upper-case lookups
                    // below.
                    ImageNameResolver.drawableNames.putAll(names.mapKeys { it.key.uppercase() })
                    val found = HashMap<Int, String>()
                    // A route key is looked up whole, then by the part after "###". For example
                    // "CDG###NCE" tries "CDG###NCE" and then "NCE". A plain key has no "###", so
                    // substringAfter returns the whole key and the lookup repeats.
                    requested.forEach { (position, key) ->
                        val name = names[key.uppercase()] ?: names[key.substringAfter("###").uppercase()]
                        if (name != null) found[position] = name
                    }
                    // Nothing is published when no requested key found a name.
                    if (found.isNotEmpty()) ImageNameResolver.imageSubject.onNext(found)
                    done.countDown()
                }

                override fun onError(reqTag: String, error: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
                    Timber.e("Destination images: %s", error)
                    done.countDown()
                }
            }
        )
        // Both callbacks count the latch down; this call has no timeout.
        done.await()
    }
}
