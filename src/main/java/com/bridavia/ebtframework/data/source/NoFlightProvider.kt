package com.bridavia.ebtframework.data.source

import com.bridavia.ebtframework.FlightProvider
import com.bridavia.ebtframework.model.EligibleResponse

/** Stands in when the host gives no boarding passes: no flights. */
enum class NoFlightProvider : FlightProvider {
    NONE;

    override fun getFlights(): List<EligibleResponse> = emptyList()
}
