package com.bridavia.ebtlibrary.error;

import java.util.Objects;

/**
 * [SdkException] thrown when a bluetooth connection cannot be established with a remote device, or
 * when a failure occurs during data transmission.
 * @param message Error message describing the reason of failure.
 */
public final class DeviceException extends SdkException {

    /**
     * A null message throws NullPointerException, so device failures always carry a reason.
     */
    public DeviceException(final String message) {
        // No cause is kept, so any underlying Bluetooth error is lost here.
        super(/*message =*/ Objects.requireNonNull(message), /*cause =*/ null);
    }
}
