package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt

/**
 * Last step of updateEbt: passes the EBT's protocol data on to the repository.
 */
internal class UpdateEbtCoroutine(
    private val library: BridaviaEbtLibrary,
    private val stateHolder: DiscoveredEbt,
) {
    suspend fun run() {
        // Suspends until the call returns; only the EBT's protocol description is sent.
        BridaviaEbtLibrary.apiClientOf(library).reserveFunds(stateHolder.protocolDescription)
    }
}
