/*
 * Submits a transaction for a discovered EBT through the library's API client. It passes the
 * connection string, the EBT's protocol description, its name and its verify data.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt
import com.bridavia.ebtlibrary.model.VerifyData

internal class UpdateEbtDataCoroutine(
    private val library: BridaviaEbtLibrary,
    private val connectionHolder: String,
    private val stateHolder: DiscoveredEbt,
    private val ebtName: String,
    private val verifyData: VerifyData,
) {
    /**
     * Returns whatever the API client call yields, unchecked, as Any.
     */
    suspend fun run(): Any = BridaviaEbtLibrary.apiClientOf(library).let {
        val protocolDescription = stateHolder.protocolDescription
        it.submitTransactionWithId(connectionHolder, protocolDescription, ebtName, verifyData)
    }
}
