package com.dalrotia.mdp.uikit.autocomplete.parser.nearby

import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirport
import org.json.JSONObject

/**
 * Reads the nearby-airport reply {"airports":[{code, name, distance}]} (distance in km) into
 * airports by code, the distance in the configured unit ("mi" for miles, else km).
 */
object NearbyAirportParser {
    fun parse(json: JSONObject, units: String): Map<String, NearbyAirport> {
        val airports = json.getJSONArray("airports")
        val factor = if (units.equals("mi", ignoreCase = true)) 0.621371 else 1.0
        return (0 until airports.length()).map { airports.getJSONObject(it) }.associate {
            it.getString("code") to NearbyAirport(it.getString("name"), it.getString("code"), it.getDouble("distance") * factor)
        }
    }
}
