package com.bridavia.ebtframework.data.source

import com.bridavia.ebtframework.FlightProvider
import com.bridavia.ebtframework.data.api.ApiClient
import com.bridavia.ebtframework.model.EligibleResponse

/** The eligible bags of the host's boarding passes, from the DCS. Blocking: call off the main thread. */
class FlightRequest(
    private val apiClient: ApiClient,
    private val clientInfoProvider: ClientInfoProvider,
    private val bcbps: List<String>
) : FlightProvider {
    override fun getFlights(): List<EligibleResponse> = apiClient.flights(clientInfoProvider.getClientInfo(), bcbps)
}
