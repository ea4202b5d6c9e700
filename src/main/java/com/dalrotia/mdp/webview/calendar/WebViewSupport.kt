package com.dalrotia.mdp.webview.calendar

import android.os.Bundle
import app.callbacks.prefs.AppPreferences
import app.checkin.trip.TripObject
import app.booking.convert.TripParser
import app.core.shared.model.BoardingPass
import com.google.gson.annotations.SerializedName
import com.travel.app.loginpage.AuthData
import org.json.JSONArray
import org.json.JSONObject
import android.content.Context

/** The error answer of the sign-in (OAuth) service. */
data class AuthError(
    val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null
)

/** What a chat-bot plugin answers the page: one value a key. */
class PluginResponse {
    val results = HashMap<String, String>()
}

/** Domain lists of the web view's link rules (www/externalLinks.json, www/internalLinks.json: a JSON array of domains). */
object LinkListParser {
    fun parse(json: String?): HashSet<String> {
        val set = HashSet<String>()
        if (json.isNullOrBlank()) return set
        val array = JSONArray(json)
        for (i in 0 until array.length()) array.optString(i).takeIf { it.isNotBlank() }?.let { set.add(it) }
        return set
    }
}

/** A URL as the web view loads it: blanks encoded. */
object UrlFormatter {
    fun format(url: String): String = url.trim().replace(" ", "%20")
}

/** The web view's small rules: sign-in data, cookie consent, redirects between pages. */
object WebViewHelper {
    fun isValidAuthData(authData: AuthData?): Boolean = !authData?.accessToken.isNullOrEmpty()

    /** The user's cookie choice as the consent cookie's value. */
    fun getCookieConsent(): JSONObject = JSONObject()
        .put("accepted", AppPreferences.getPreferences().getLong("COOKIE_PREFERENCE_INTERVAL", 0L) > 0L)

    /** A page's redirect ({"source": page id, "params": {...}}) as the page and its arguments. */
    fun parseRedirect(data: String): Pair<String, Bundle> {
        val json = JSONObject(data)
        val bundle = Bundle()
        json.optJSONObject("params")?.let { params -> params.keys().forEach { bundle.putString(it, params.optString(it)) } }
        return Pair(json.optString("source"), bundle)
    }
}

/** The trips a web page sends (sendTripData) into the stored trip list. */
object TripStorageHelper {
    /** One booking's trips as a list of bookings. */
    fun wrapTrips(trips: JSONArray?): JSONArray? = trips?.let { JSONArray().put(it.optJSONArray(0) ?: it) }

    fun saveTrips(bookings: JSONArray, context: Context) {
        val list = JSONObject()
        TripParser.buildTripList(bookings, list, false)
        TripParser.saveTrips(list.toString())
    }

    /** Adds the bookings to the stored list (a booking already there is replaced). */
    fun mergeTrips(stored: String, trips: JSONArray?, key: String, bookings: JSONArray?, context: Context) {
        val list = JSONObject(stored)
        TripParser.mergeTripList(bookings ?: JSONArray().put(trips ?: return), list, false)
        TripParser.saveTrips(list.toString())
    }
}

/** Stored boarding passes with new ones: a passenger's pass for a flight replaces the stored one. */
object BoardingPassMerger {
    fun merge(stored: ArrayList<BoardingPass>, received: ArrayList<BoardingPass>): ArrayList<BoardingPass> {
        val merged = ArrayList(stored)
        for (flight in received) {
            val same = merged.firstOrNull { it.flightCode == flight.flightCode && it.departureDate == flight.departureDate }
            if (same == null) {
                merged.add(flight)
            } else {
                val ids = flight.passengers.map { it.id }.toSet()
                same.passengers.removeAll { it.id in ids }
                same.passengers.addAll(flight.passengers)
            }
        }
        return merged
    }
}
