/*
 * Wraps the two stores the home page uses. Small flags go to the app preferences, and JSON
 * documents go to the DatabaseReader key/value store, read through callbacks and converted with
 * one shared Gson instance. It also holds the custom-card rules: parsing a stored set, checking a
 * card's time window, judging whether a stored set is fresh, and building the storage key of a
 * set.
 */
package com.dalrotia.mdp.dhpPage.dynamicviewbuilder

import androidx.core.content.edit
import app.callbacks.DatabaseReader
import app.callbacks.prefs.AppPreferences
import app.config.AppConfigHolder
import com.dalrotia.mdp.reduxAppStore.models.customCards.DHPCustomCardObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import travel.search.model.FarePrice
import travel.search.model.SearchData

/**
 * The home page's stored values: flags in the app preferences, the section config, the recent
 * searches, the fare snapshots and the custom cards in the key/value store. A stored card set is
 * {"url", "fetchedAt", "cards":[...]}.
 */
object DhpStorage {
    private val gson = Gson()

    /**
     * edit without commit = true applies the change in the background.
     */
    fun putValue(key: String, value: String) {
        AppPreferences.getSharedPreferences().edit { putString(key, value) }
    }

    fun saveFlag(key: String, value: String) = putValue(key, value)

    fun fetchResponse(callback: (DhpResponse) -> Unit) {
        // If the "dynamicHomeCard" config is empty, the callback gets a response with no sections;
        // otherwise the config is parsed by Gson. Either way the callback runs before this method
        // returns.
        val config = AppConfigHolder.getValue("dynamicHomeCard")
        callback(if (config.isEmpty()) DhpResponse() else gson.fromJson(config, DhpResponse::class.java))
    }

    fun loadSearchData(callback: (ArrayList<SearchData>) -> Unit) {
        // A null or empty stored value gives an empty list of recent searches.
        DatabaseReader.read("recent_search_data_key") { json ->
            callback(if (json.isNullOrEmpty()) ArrayList() else gson.fromJson(json, object : TypeToken<ArrayList<SearchData>>() {}.type))
        }
    }

    /**
     * Fare snapshots are keyed by search key; a missing snapshot yields an empty, writable map.
     */
    fun loadCache(key: String, callback: (LinkedHashMap<String, FarePrice>) -> Unit) {
        DatabaseReader.read(key) { json ->
            callback(if (json.isNullOrEmpty()) LinkedHashMap() else gson.fromJson(json, object : TypeToken<LinkedHashMap<String, FarePrice>>() {}.type))
        }
    }

    /**
     * The whole map replaces whatever was stored under the key.
     */
    fun saveCache(key: String, fares: Map<String, FarePrice>) = DatabaseReader.save(key, gson.toJson(fares))

    fun parseCards(data: String): List<DHPCustomCardObject> {
        // Data without a "cards" array gives an empty list.
        val cards = JSONObject(data).optJSONArray("cards") ?: return emptyList()
        return gson.fromJson(cards.toString(), Array<DHPCustomCardObject>::class.java).toList()
    }

    /**
     * A bound of 0 is open, and both bounds are inclusive. For example, with start 100 and end
     * 200, the card is valid at now = 200 but not at 201.
     */
    fun isValid(card: DHPCustomCardObject, now: Long): Boolean =
        (card.startTime == 0L || card.startTime <= now) && (card.endTime == 0L || now <= card.endTime)

    /** A stored set of the same service address, fetched less than interval ms ago. */
    fun isCacheFresh(cached: String, url: String, params: Map<String, String>, interval: Long): Boolean {
        // With fetchedAt 1000, a current time of 5000 and an interval of 3600000, the age is 4000,
        // so the set is fresh if the url matches. A missing fetchedAt reads as 0, so the age is
        // the whole epoch time.
        val stored = JSONObject(cached)
        return stored.optString("url") == url && System.currentTimeMillis() - stored.optLong("fetchedAt") < interval
    }

    /**
     * A null map gives an empty HashMap, which is the type CustomCardDataFetchService.fetch takes.
     */
    fun buildParams(params: Map<String, String>?): HashMap<String, String> = HashMap(params.orEmpty())

    /**
     * The same key used with another service address gets a different storage key. hashCode can be
     * negative, giving keys like "DHP_CUSTOM_CARD_offers_-42".
     */
    fun buildStorageKey(key: String, url: String): String = "DHP_CUSTOM_CARD_" + key + "_" + url.hashCode()
}
