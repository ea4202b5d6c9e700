/*
 * Registration request holding one access token, set once in a final field. equals requires the
 * other object to be a RegisterEbtRequest with an equal token, nulls counting as equal. hashCode
 * is the token's hash or 0, so instances with equal tokens hash alike.
 */
package com.bridavia.ebtlibrary.model.request;

import java.util.Objects;

public final class RegisterEbtRequest extends EbtRequest {
    private final String accessToken;

    public RegisterEbtRequest(String accessToken) {
        super();
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RegisterEbtRequest) {
                RegisterEbtRequest other = (RegisterEbtRequest) o;
                // Compares through the getter rather than the field; both read the same final
                // value.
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
        return token != null ? token.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RegisterEbtRequest(accessToken=" + getAccessToken() + ")";
    }
}
