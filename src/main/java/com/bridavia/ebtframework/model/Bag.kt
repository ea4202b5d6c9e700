package com.bridavia.ebtframework.model

import com.google.gson.annotations.SerializedName

/** A bag the DCS allows to be checked in: its reference and the two lines shown for it. */
class Bag(
    @SerializedName("labelData") val labelData: String?,
    @SerializedName("firstLine") val firstLine: String,
    @SerializedName("secondLine") val secondLine: String
)
