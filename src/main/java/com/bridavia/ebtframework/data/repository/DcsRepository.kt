package com.bridavia.ebtframework.data.repository

import com.bridavia.ebtframework.BcbpParser
import com.bridavia.ebtframework.FlightProvider
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The DCS side of the check-in flow, off the main thread. */
class DcsRepository(private val flightProvider: FlightProvider, private val bcbpParser: BcbpParser?) {

    suspend fun fetchEligibleResponses(): List<EligibleResponse> = withContext(Dispatchers.IO) {
        flightProvider.getFlights()
    }

    /** Checks the bag in; answers its signed label (a JWT). */
    suspend fun checkIn(bag: Bag?): String = withContext(Dispatchers.IO) {
        val parser = bcbpParser ?: throw IllegalStateException("No DCS to check in with.")
        val response = parser.parseBcbps(listOfNotNull(bag?.labelData))
        response.labelData ?: throw IllegalStateException(response.statusMessage ?: "No label for this bag.")
    }
}
