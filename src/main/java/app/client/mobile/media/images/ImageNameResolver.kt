/*
 * Turns an airport code or a departure/arrival route into an image marker. The result is
 * "drawableExists" when a bundled drawable matches the lowercased airport code. Otherwise it is
 * the image name stored in drawableNames for the uppercased key, or "drawableDoesNotExist".
 * drawableNames is shared mutable state. Until it holds entries, every lookup without a bundled
 * drawable yields "drawableDoesNotExist". imageSubject is a PublishSubject, so subscribers only
 * receive maps emitted after they subscribe.
 */
package app.client.mobile.media.images

import android.content.Context
import android.text.TextUtils
import app.config.AppConfigHolder
import app.browser.asBoolean
import app.browser.getDrawable
import app.client.mobile.data.model.boardingpass.PassengerBoardingPass
import app.checkin.trip.TripObject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import timber.log.Timber

object ImageNameResolver {

    /**
     * Keys are uppercase airport codes such as "NCE", or route keys such as "NCE###CDG". Values
     * are image names.
     */
    var drawableNames : MutableMap<String, String> = HashMap()
    val imageSubject: PublishSubject<MutableMap<Int, String>> = PublishSubject.create()

    /*   Supplies:
          the image name mapped to the key, or 'drawableDoesNotExist'
          when no name is mapped
      */
    private fun lookupDrawable(s: String): String {
        return when {
            // A missing key makes the map return null, which isEmpty treats as empty. So getValue
            // in the else branch never throws.
            TextUtils.isEmpty(drawableNames[s]) -> "drawableDoesNotExist"
            else -> drawableNames.getValue(s)
        }
    }

    fun getDrawableForTrip(context: Context, tripObject: TripObject, byAirport: Boolean = true, insta: Boolean = false): String
    {
        return when {
            else -> {
                // The arrival airport code is what gets resolved. With insta set and Instagram
                // sharing enabled, "NCE" becomes "insta_NCE". A null arrival code returns
                // "drawableDoesNotExist".
                var depAirport = tripObject.arrAirportIATA
                if(insta && AppConfigHolder.getConfig("enableSharingOnInstagram").asBoolean())
                    depAirport = "insta_${tripObject.arrAirportIATA}"
                depAirport?.let { getDrawableForAirport(context, it, byAirport) } ?: "drawableDoesNotExist"
            }
        }
    }

    /*
        Checks for a bundled drawable named after the airport code first,
        then for an image name mapped to the airport key.
    */
    fun getDrawableForAirport(context: Context, arrivalAirportCode: String, byAirport: Boolean): String {
        return when {
            else -> {
                var index = ""
                // With byAirport false, the code is doubled into a route key, e.g. "nce" becomes
                // "NCE###NCE".
                index = if(!byAirport)
                    StringBuilder().append(arrivalAirportCode.uppercase(Locale.getDefault())).append("###").append(arrivalAirportCode.uppercase(Locale.getDefault())).toString()
                else arrivalAirportCode.uppercase(Locale.getDefault())
                when {
                    // A bundled drawable wins over any mapped name. The check uses the code as
                    // passed, including an "insta_" prefix.
                    arrivalAirportCode.lowercase(Locale.ROOT).getDrawable(context) != null -> "drawableExists"
                    drawableNames.isNotEmpty() -> lookupDrawable(index)
                    else -> "drawableDoesNotExist"
                }
            }
        }
    }

    /*
        Builds the image key from the first passenger's airport code,
        or from its departure and arrival codes.
    */

    fun getDrawableForPaxList(context: Context, current: ArrayList<PassengerBoardingPass>, byAirport: Boolean = true): String
    {
        // An empty list returns at once, so the isNotEmpty branch below is always taken.
        val bp = current.firstOrNull() ?: return "drawableDoesNotExist"
        return when {
            else -> {
                var index = ""
                when {
                    current.isNotEmpty() -> {
                        when {
                            byAirport -> {
                                // A null airportCode leaves index empty, and that key only finds a
                                // name if one is stored under it.
                                bp.airportCode?.let { it.uppercase(Locale.getDefault()) }?.let { index = it }
                            }
                            else -> {
                                // Both codes must be non-null to build "DEP###ARR", e.g.
                                // "NCE###CDG". Otherwise index stays as it was.
                                try { if(bp.depCode != null && bp.arrCode != null) {
                                    index = bp.depCode.toString().uppercase(Locale.getDefault()) +
                                            "###" +
                                            bp.arrCode.toString().uppercase(Locale.getDefault()) }
                                } catch(e: Exception) { Timber.e(e.toString()) }
                            }
                        }
                    }
                    else -> {}
                }

                // check once more if short code works...
                when {
                    // This checks airportCode whatever byAirport is, so a bundled airport drawable
                    // wins even for route lookups.
                    bp.airportCode?.lowercase(Locale.ROOT)?.getDrawable(context) != null -> "drawableExists"
                    drawableNames.isNotEmpty() -> lookupDrawable(index)
                    else -> "drawableDoesNotExist"
                }
            }
        }
    }
}
