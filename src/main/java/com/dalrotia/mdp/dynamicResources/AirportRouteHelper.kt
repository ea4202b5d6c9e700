/*
 * Reshapes airport route data and parameter strings for the dynamic resource download.
 * convertRoutesToAirports reads a JSON object keyed by source airport and rebuilds it as an object
 * whose "array" holds one name/code pair per airport. parseParameterMap turns
 * "key=value|key=value" text into a map of integers. The remaining functions only write to AppLog.
 */
package com.dalrotia.mdp.dynamicResources

import app.logging.AppLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AirportRouteHelper {

    /**
     * Converts a json string of airport routes map to a json
     * that contains a list of names and codes of all the source airports
     */
    fun convertRoutesToAirports(airportRoutesMap: String): String {
        // Created outside the try so a JSONException still yields a JSON string: "{}" when the
        // failure happens before the array is attached.
        val airportJSON = JSONObject()
        try {
            val jsonArray = JSONArray()
            val routeJSON = JSONObject(airportRoutesMap)
            val iter = routeJSON.keys()
            while (iter.hasNext()) {
                // Each value must be an object with string "name" and "code" fields; one bad entry
                // throws and discards every entry already collected.
                val airportJSONObject = routeJSON.getJSONObject(iter.next())
                val name = airportJSONObject.getString("name")
                val code = airportJSONObject.getString("code")
                val json = JSONObject().apply {
                    put("name", name)
                    put("code", code)
                }
                jsonArray.put(json)
            }
            airportJSON.put("array", jsonArray)
        } catch (e: JSONException) {
            AppLog.error(e)
        }

        return airportJSON.toString()
    }

    /**
     * Parses a pipe separated string into a map
     */
    fun parseParameterMap(parameterVal: String): Map<String, Int> {
        val parameterMap = hashMapOf<String, Int>()

        if (parameterVal.isNotEmpty()) {
            // Example: "a=1|b=x|c" gives a=1 and b=-1, and "c" is skipped; a repeated key keeps
            // its last value.
            val parameters = Regex("\\|").split(parameterVal, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (parameter in parameters) {
                // "a=" splits to one part once trailing empties are dropped, and "a=1=2" to three,
                // so both are skipped.
                val keyValue = Regex("=").split(parameter, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (keyValue.size == 2) {
                    parameterMap[keyValue[0]] = parseIntOrDefault(keyValue[1])
                }
            }
        }
        return parameterMap
    }

    /**
     * Any text that is not an Int, including one out of Int range, becomes -1, which cannot be
     * told apart from a real -1.
     */
    private fun parseIntOrDefault(numberString: String): Int {
        return try {
            numberString.toInt()
        } catch (e: Exception) {
            AppLog.debug(e.toString())
            -1
        }
    }

    /*LOGGING*/
    fun logError(error: String) {
        AppLog.debug(error)
    }

    fun logDatabaseResult(longRes: Long?) {
        // Only -1 is logged; null and real row ids are ignored.
        if (longRes == -1L) AppLog.debug("Database Entry Failed")
    }
}
