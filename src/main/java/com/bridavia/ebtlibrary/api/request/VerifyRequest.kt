package com.bridavia.ebtlibrary.api.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.VerifyData
import com.google.gson.annotations.SerializedName

/** Request body of the verify call: the EBT's answers to the written commands. */
class VerifyRequest(
    @SerializedName("clientInfo") val clientInfo: ClientInfo,
    @SerializedName("provider") val provider: String?,
    @SerializedName("protocolType") val protocolType: String?,
    @SerializedName("verifyData") val verifyData: VerifyData
)
