package com.dalrotia.mdp.uikit.autocomplete.model

import core.app.base.feature.model.list.ListObject

/** An airport near the device: code, name and distance in the configured unit. */
class NearbyAirport(var name: String? = null, var code: String? = null, var distance: Double? = null)

/** Taps on the picker's rows: a nearby airport, or a list row (item, or only its position). */
interface NearbyAirportClickListener {
    fun onNearbyAirportClick(nearbyAirport: NearbyAirport)
    fun onItemClick(item: ListObject?, position: Int)
}
