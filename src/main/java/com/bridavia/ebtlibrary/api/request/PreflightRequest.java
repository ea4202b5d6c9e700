/*
 * Immutable Gson request body for the preflight POST, pairing a non-null ClientInfo with an int
 * version and giving value equality over both fields.
 */
package com.bridavia.ebtlibrary.api.request;

import com.google.gson.annotations.SerializedName;

import com.bridavia.ebtlibrary.model.ClientInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Request body for the preflight call. protocolVersion carries the SerializedName "version", not its
 * field name.
 */
public final class PreflightRequest {

    @SerializedName("clientInfo")
    private final ClientInfo clientInfo;

    @SerializedName("version")
    private final int protocolVersion;

    public PreflightRequest(ClientInfo clientInfo, int protocolVersion) {
        Intrinsics.checkNotNullParameter(clientInfo, "clientInfo");
        this.clientInfo = clientInfo;
        this.protocolVersion = protocolVersion;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PreflightRequest) {
                PreflightRequest preflightRequest = (PreflightRequest) obj;
                // Unequal when clientInfo differs by equals, which Intrinsics.areEqual checks
                // while tolerating null, or when the versions differ; any object that is not a
                // PreflightRequest is unequal.
                if (!Intrinsics.areEqual(this.clientInfo, preflightRequest.clientInfo) || this.protocolVersion != preflightRequest.protocolVersion) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        ClientInfo info = this.clientInfo;
        // Computes 31 * clientInfo hash + version; for example, hash 2 and version 3 give 65, so
        // equal requests hash alike.
        return ((info != null ? info.hashCode() : 0) * 31) + this.protocolVersion;
    }

    public String toString() {
        return "PreflightRequest(clientInfo=" + this.clientInfo + ", protocolVersion=" + this.protocolVersion + ")";
    }
}
