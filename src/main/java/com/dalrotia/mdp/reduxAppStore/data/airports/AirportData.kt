package com.dalrotia.mdp.reduxAppStore.data.airports

import app.search.helpers.AirportNames

/** The airport list of the app data ({"array":[{code, name}]}). */
object AirportData {
    fun getAirportNamesJson(): String = AirportNames.airportsJson() ?: "{\"array\":[]}"
}
