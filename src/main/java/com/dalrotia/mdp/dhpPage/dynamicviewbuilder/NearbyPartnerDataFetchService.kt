/*
 * Sends a GET request to a partner-list address. On success it stores the raw answer text under
 * NEARBY_PARTNER_DATA in the key/value store and the fetch time under the same name in the app
 * preferences, so a reader can judge its age. Failures leave both values as they were.
 */
package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.content.Context
import androidx.core.content.edit
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.network.request.ApiRequests
import app.network.request.RequestCallback

/** Fetches the nearby-partner list of a custom card and keeps it (NEARBY_PARTNER_DATA) with its time. */
object NearbyPartnerDataFetchService {
    fun fetch(url: String?, context: Context, source: String) {
        // A null or empty address sends no request and stores nothing.
        if (url.isNullOrEmpty()) return
        ApiRequests.RequestManager.request(mapOf(ApiRequests.RequestKey.TYPE to "FORM", ApiRequests.RequestKey.METHOD to "GET",
            ApiRequests.RequestKey.URL to url, ApiRequests.RequestKey.REQ_TAG to "NEARBY_PARTNER_$source"), object : RequestCallback {
            override fun onSuccess(reqTag: String, data: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
                // The body is stored unparsed, so any text the server returns replaces the
                // previous list.
                DatabaseReader.save("NEARBY_PARTNER_DATA", data)
                AppPreferences.getSharedPreferences().edit { putLong("NEARBY_PARTNER_DATA", System.currentTimeMillis()) }
            }

            override fun onError(reqTag: String, error: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {}
        })
    }

    /**
     * Same as fetch.
     */
    fun fetchPartnerData(url: String?, context: Context, source: String) = fetch(url, context, source)
}
