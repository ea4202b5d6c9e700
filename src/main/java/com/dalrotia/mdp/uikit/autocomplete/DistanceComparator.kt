/*
 * Orders NearbyAirport values, cast from Any, by ascending distance for sorting nearby airport
 * lists.
 */
package com.dalrotia.mdp.uikit.autocomplete

import com.dalrotia.mdp.uikit.autocomplete.model.NearbyAirport

class DistanceComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as NearbyAirport).distance, (o2 as NearbyAirport).distance)
    }
}
