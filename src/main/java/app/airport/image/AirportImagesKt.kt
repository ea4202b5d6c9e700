/*
 * Keeps a comma-separated list of airport codes in the app preferences and reads it back as an
 * index-keyed map. It also builds a one-entry request map from a trip's arrival airport and shows
 * an airport image on a rounded image view. saveAirportCode writes and loadAirportCodes reads
 * under the same preference key. loadAirportImage asks ImageNameResolver for a result string, then
 * either sets a bundled drawable, starts a Picasso load of that string or returns false.
 */
package app.airport.image

import android.content.Context
import app.browser.getDrawable
import app.callbacks.prefs.PreferencesProvider
import app.checkin.trip.TripObject
import app.client.mobile.media.images.ImageNameResolver
import app.logging.AppLog
import com.dalrotia.mdp.androidLibs.Strings
import com.joooonho.SelectableRoundedImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * Preference key shared by the reader and the writer below; both must use it for saved codes to be
 * found.
 */
private var airportCodesKey: String = "AIRPORT_CODES_FOR_IMAGE"

fun loadAirportCodes(): HashMap<Int, String> {
    val hashMap = HashMap<Int, String>()
    var index = 0
    val airportCodes = PreferencesProvider.AppPreferences.getPreferences().getString(airportCodesKey, "") ?: ""
    if (airportCodes.isNotEmpty()) {
        for (code in airportCodes.split(",")) {
            val upperCode = code.uppercase(Locale.getDefault())
            if (!hashMap.values.contains(upperCode))
                hashMap[index] = upperCode
            // The index advances even for a skipped duplicate, so keys match positions in the
            // stored list and can have gaps: "jfk,LHR,JFK,cdg" gives {0=JFK, 1=LHR, 3=CDG}.
            index++
        }
    }
    return hashMap
}

fun buildImageRequestMap( trip: TripObject): HashMap<Int, String> {
    val map = HashMap<Int, String>()
    // A null arrival code leaves the map empty.
    trip.arrAirportIATA?.let { map[0] = it.uppercase(Locale.getDefault()) }
    return map
}

fun loadDestinationImage(tripCard: TripCardView, airportCode: String) {
    AppLog.debug("LOAD IMAGE FOR").log( airportCode)
    loadAirportImage(tripCard.topLayoutImage, airportCode, tripCard.context)
}

fun saveAirportCode(value: String?) {
    val preferences = PreferencesProvider.AppPreferences
    val sharedPreferences = preferences.getPreferences()
    val airportCodes = sharedPreferences.getString(airportCodesKey, "") ?: ""
    // With nothing stored, the value becomes the whole list; otherwise it is appended after a
    // comma. A null value keeps the stored string as it is. No dedupe or case change happens here,
    // because loadAirportCodes does both.
    val newAirportCodes = if (airportCodes.isEmpty()) {
        value ?: airportCodes
    } else {
        value?.let { "$airportCodes,$it" } ?: airportCodes
    }
    val editor = preferences.getPreferences().edit()
    editor.putString(airportCodesKey, newAirportCodes)
    editor.apply()
}

fun loadAirportImage(topLayoutImage: SelectableRoundedImageView, airportCode: String, context: Context): Boolean {
    val drawableResult = ImageNameResolver.getDrawableForAirport(context, airportCode, true)
    
    // An empty resolver result shows nothing and returns false.
    if (drawableResult.isEmpty()) return false
    
    // This marker selects a bundled drawable named after the lower-cased code. True is returned
    // even when getDrawable gives null and nothing is set.
    if (drawableResult == "drawableExists") {
        getDrawable(airportCode.lowercase(Locale.ROOT), context)?.let { topLayoutImage.setImageDrawable(it) }
        return true
    }
    
    // Any other result except the not-exist marker is passed to Picasso, with the same placeholder
    // shown while loading and on error. True comes back before the load ends, so it does not mean
    // the image arrived.
    if (drawableResult != "drawableDoesNotExist") {
        Picasso.get().load(drawableResult).placeholder(Strings.imagePlaceholder)
            .error(Strings.imagePlaceholder).fit().into(topLayoutImage, object : Callback {
                override fun onSuccess() {
                    AppLog.info( "Image loaded")
                }

                override fun onError(e: Exception) {
                    AppLog.error("Image not received")
                }
            })
        return true
    }
    
    return false
}
