package com.bridavia.ebtframework.model

import com.google.gson.annotations.SerializedName

/** The eligible bags of one boarding pass, with the DCS status. */
class EligibleResponse(
    @SerializedName("bags") val bags: List<Bag>?,
    @SerializedName("status") val status: Int,
    @SerializedName("statusMessage") val statusMessage: String?
)
