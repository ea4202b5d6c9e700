package com.bridavia.ebtlibrary.api.request

import com.bridavia.ebtlibrary.model.ClientInfo
import com.bridavia.ebtlibrary.model.VerifyData
import com.bridavia.ebtlibrary.model.request.EbtRequest
import com.google.gson.annotations.SerializedName

/** Request body of the submit call: a label JWT or an EBT request, and the EBT's device answers. */
class SubmitRequest(
    @SerializedName("clientInfo") val clientInfo: ClientInfo,
    @SerializedName("label") val label: String?,
    @SerializedName("provider") val provider: String?,
    @SerializedName("protocolType") val protocolType: String?,
    @SerializedName("verifyData") val verifyData: VerifyData,
    @SerializedName("request") val request: EbtRequest?,
    /** Which request: its class name (register, deregister, firmware or image). */
    @SerializedName("requestType") val requestType: String? = request?.javaClass?.simpleName
)
