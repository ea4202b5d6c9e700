/*
 * Connects the discovered EBT via the library's NFC manager, using the preflight data's protocol.
 */
package com.bridavia.ebtlibrary

import com.bridavia.ebtlibrary.model.DiscoveredEbt

internal class FetchEbtInfoVerifyDataCoroutine(
    private val library: BridaviaEbtLibrary,
    private val stateHolder: DiscoveredEbt,
) {
    suspend fun run(): Any {
        val manager = BridaviaEbtLibrary.nfcManagerOf(library)
        // Throws NullPointerException when the preflight data or its protocol is null.
        val preflight = BridaviaEbtLibrary.getPreflightData()!!
        return manager.connectEbt(preflight.protocol!!, stateHolder)
    }
}
