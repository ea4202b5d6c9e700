/*
 * Turns an airport JSON list into ListObject rows, either appended to a given list or keyed by
 * code in a map that keeps the JSON order.
 */
package com.dalrotia.mdp.uikit.autocomplete.util

import core.app.base.feature.model.list.ListObject
import org.json.JSONObject

/** Airports of a {"array":[{code, name, country?}]} list as picker rows. */
object AirportJsonParser {
    fun parseAirportList(list: ArrayList<ListObject>, json: JSONObject, favorites: Boolean) {
        val array = json.getJSONArray("array")
        for (i in 0 until array.length()) {
            val airport = array.getJSONObject(i)
            list.add(ListObject().apply {
                code = airport.getString("code")
                name = airport.getString("name")
                // optString gives an empty string for a missing country, which is stored as null
                // instead.
                country = airport.optString("country").takeIf { it.isNotEmpty() }
                isFavorite = favorites
            })
        }
    }

    fun parseAirportMap(json: JSONObject, favorites: Boolean): MutableMap<String, ListObject> {
        val list = ArrayList<ListObject>()
        parseAirportList(list, json, favorites)
        // getString never returns null, so the non-null assertion holds. With a repeated code, the
        // later airport replaces the earlier one's value but keeps the earlier one's place in the
        // LinkedHashMap.
        return list.associateByTo(LinkedHashMap()) { it.code!! }
    }
}
