/*
 * Builds the nearby-airport request by appending latitude, longitude and country query parameters
 * to the configured nearbyAirportUrl.
 */
package com.dalrotia.mdp.uikit.autocomplete.url

import android.content.Context
import android.location.Location
import app.config.AppConfigHolder

/** The nearby-airport service address ("nearbyAirportUrl") with the device's position. */
object NearbyAirportUrlBuilder {
    /**
     * A null maxDistance leaves that parameter out; 50 adds "&maxDistance=50".
     */
    fun build(context: Context, location: Location, countryCode: String, maxDistance: Long?): String =
        AppConfigHolder.getValue("nearbyAirportUrl") + "?latitude=" + location.latitude + "&longitude=" +
            location.longitude + "&country=" + countryCode + (maxDistance?.let { "&maxDistance=$it" } ?: "")
}
