package com.bridavia.ebtlibrary.api.request;

import c.e.c.a0.c_2;

import com.bridavia.ebtlibrary.model.ClientInfo;

import g.g0.c.k_2;

/**
 * Request body for the preflight call. protocolVersion carries the c_2 name "version", not its
 * field name.
 */
public final class PreflightRequest {

    @c_2("clientInfo")
    private final ClientInfo clientInfo;

    @c_2("version")
    private final int protocolVersion;

    public PreflightRequest(ClientInfo clientInfo, int protocolVersion) {
        k_2.e(clientInfo, "clientInfo");
        this.clientInfo = clientInfo;
        this.protocolVersion = protocolVersion;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PreflightRequest) {
                PreflightRequest preflightRequest = (PreflightRequest) obj;
                if (!k_2.a(this.clientInfo, preflightRequest.clientInfo) || this.protocolVersion != preflightRequest.protocolVersion) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Uses the same two fields as equals, so equal requests share a hash. Example: info hash 2 and
     * version 3 give 2*31+3 = 65.
     */
    public int hashCode() {
        ClientInfo info = this.clientInfo;
        return ((info != null ? info.hashCode() : 0) * 31) + this.protocolVersion;
    }

    public String toString() {
        return "PreflightRequest(clientInfo=" + this.clientInfo + ", protocolVersion=" + this.protocolVersion + ")";
    }
}
