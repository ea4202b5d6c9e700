package com.bridavia.ebtframework.data.source

import com.bridavia.ebtframework.BcbpParser
import com.bridavia.ebtframework.data.api.ApiClient
import com.bridavia.ebtframework.model.CheckInResponse

/** Checks in at the DCS what the given references name; answers the signed label. Blocking. */
class BcbpParserImpl(
    private val apiClient: ApiClient,
    private val clientInfoProvider: ClientInfoProvider
) : BcbpParser {
    override fun parseBcbps(list: List<String>): CheckInResponse = apiClient.checkIn(clientInfoProvider.getClientInfo(), list)
}
