package com.bridavia.ebtframework.model

import com.google.gson.annotations.SerializedName

/** Sent with every DCS request. */
class ClientInfo(@SerializedName("appUuid") val appUuid: String?)
