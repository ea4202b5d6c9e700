/*
 * Supplies the ClientInfo that FlightRequest and BcbpParserImpl pass to ApiClient.
 */
package com.bridavia.ebtframework.data.source

import com.bridavia.ebtframework.model.ClientInfo

interface ClientInfoProvider {
    fun getClientInfo(): ClientInfo
}
