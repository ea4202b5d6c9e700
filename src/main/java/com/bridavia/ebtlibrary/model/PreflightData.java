/*
 * Wraps a Protocol in a final field set once by the constructor. Equality, hash and text all defer
 * to that Protocol.
 */
package com.bridavia.ebtlibrary.model;

import java.util.Objects;

public final class PreflightData {
    private final Protocol protocol;

    public PreflightData(Protocol protocol) {
        this.protocol = protocol;
    }

    public final Protocol getProtocol() {
        return protocol;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PreflightData) {
                PreflightData other = (PreflightData) o;
                if (Objects.equals(protocol, other.protocol)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the Protocol's own hash, so a PreflightData hashes like the Protocol it wraps. A
        // null protocol gives 0.
        return protocol != null ? protocol.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "PreflightData(protocol=" + protocol + ")";
    }
}
