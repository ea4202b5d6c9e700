/*
 * Sends a GET request to a card service with the section's parameters added to the address. When
 * the answer holds a "cards" array, it stores a record {url, fetchedAt, cards} under the given
 * key. It then adds that key to the "storedDHPCustomCard" set in the app preferences, so the
 * stored sets can be found again later.
 */
package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.network.request.ApiRequests
import app.network.request.RequestCallback
import org.json.JSONObject

/** Fetches a custom card service's cards and keeps them under the card key for the next home page load. */
object CustomCardDataFetchService {
    fun fetch(url: String, key: String, params: HashMap<String, String>, context: Context, type: String) {
        // Each parameter is added as an encoded query pair, for example {"lang":"en"} becomes
        // "?lang=en".
        val address = Uri.parse(url).buildUpon().apply { params.forEach { (name, value) -> appendQueryParameter(name, value) } }.build().toString()
        ApiRequests.RequestManager.request(mapOf(ApiRequests.RequestKey.TYPE to "FORM", ApiRequests.RequestKey.METHOD to "GET",
            ApiRequests.RequestKey.URL to address, ApiRequests.RequestKey.REQ_TAG to "CUSTOM_CARD_$type"), object : RequestCallback {
            override fun onSuccess(reqTag: String, data: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {
                // An answer without a "cards" array stores nothing and does not register the key.
                val cards = JSONObject(data).optJSONArray("cards") ?: return
                // The url and fetchedAt fields are the ones DhpStorage.isCacheFresh reads to judge
                // the age of the stored set.
                DatabaseReader.save(key, JSONObject().put("url", url).put("fetchedAt", System.currentTimeMillis()).put("cards", cards).toString())
                val preferences = AppPreferences.getSharedPreferences()
                // The set is copied because the set returned by getStringSet must not be changed
                // in place; adding a key that is already there changes nothing.
                val keys = HashSet(preferences.getStringSet("storedDHPCustomCard", emptySet()).orEmpty())
                keys.add(key)
                preferences.edit { putStringSet("storedDHPCustomCard", keys) }
            }

            // On a failed request the previously stored set and the key registry stay as they
            // were.
            override fun onError(reqTag: String, error: String, originalRequest: Map<ApiRequests.RequestKey, Any>) {}
        })
    }
}
