/*
 * Firmware update request holding one access token in a final field. equals checks the concrete
 * type first, so it never matches another request kind carrying the same token. hashCode is the
 * token's hash alone, so it coincides with theirs.
 */
package com.bridavia.ebtlibrary.model.request;

import java.util.Objects;

public final class FirmwareUpdateEbtRequest extends EbtRequest {
    private final String accessToken;

    public FirmwareUpdateEbtRequest(String accessToken) {
        super();
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FirmwareUpdateEbtRequest) {
                FirmwareUpdateEbtRequest other = (FirmwareUpdateEbtRequest) o;
                if (Objects.equals(getAccessToken(), other.getAccessToken())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String token = getAccessToken();
        // A null token hashes to 0; otherwise this is String.hashCode of the token.
        return token != null ? token.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateEbtRequest(accessToken=" + getAccessToken() + ")";
    }
}
