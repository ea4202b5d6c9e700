package com.bridavia.ebtframework.model

import com.google.gson.annotations.SerializedName

/** The DCS answer to a check-in: the signed label (a JWT) to write to the bag tag. */
class CheckInResponse(
    @SerializedName("labelData") val labelData: String?,
    @SerializedName("status") val status: Int,
    @SerializedName("statusMessage") val statusMessage: String?
)
