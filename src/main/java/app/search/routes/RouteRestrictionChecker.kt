/*
 * Tests one route object from the app data against a searched airport pair and a cabin code.
 */
package app.search.routes

import org.json.JSONObject

/** Route rules of the app data: {"origin", "destination", "cabinClasses": [..], ...}. */
object RouteRestrictionChecker {
    /**
     * The match is exact, case-sensitive and one-way. A missing field reads as empty text.
     */
    fun matchesRoute(route: JSONObject, departureCode: String, arrivalCode: String): Boolean =
        route.optString("origin") == departureCode && route.optString("destination") == arrivalCode

    fun hasCabinClass(route: JSONObject, cabinCode: String): Boolean {
        // A route without cabinClasses allows no cabin.
        val cabins = route.optJSONArray("cabinClasses") ?: return false
        return (0 until cabins.length()).any { cabins.getString(it) == cabinCode }
    }
}
