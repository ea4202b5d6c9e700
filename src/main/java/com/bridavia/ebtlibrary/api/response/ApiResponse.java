/*
 * Gson fills the status fields of a server response; toErrorCode turns the numeric code into a
 * string resource id.
 */
package com.bridavia.ebtlibrary.api.response;

import com.google.gson.annotations.SerializedName;

import com.bridavia.ebtlibrary.R;
import com.bridavia.ebtlibrary.model.Protocol;

public final class ApiResponse {
    @SerializedName("protocol")
    private Protocol protocol;
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("statusMessage")
    private String statusMessage;

    public final int toErrorCode() {
        // Java's get() ignores the withDefault lambda, so an unlisted code yields null and then
        // ebt_status_unmapped, not ebt_status_default.
        Integer num = StatusCodeTable.getStatusCodeMap().get(Integer.valueOf(this.statusCode));
        return num != null ? num.intValue() : R.string.ebt_status_unmapped;
    }

    public final Protocol getProtocol() {
        return this.protocol;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }
}
