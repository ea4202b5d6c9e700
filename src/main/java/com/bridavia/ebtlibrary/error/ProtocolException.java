package com.bridavia.ebtlibrary.error;

/**
 * [SdkException] thrown when labels cannot be stamped at the moment.
 *
 * @param message Failure message.
 */
public final class ProtocolException extends SdkException {

    /**
     * Unlike the device and configuration exceptions, the message here may be null.
     */
    public ProtocolException(final String message) {
        super(/*message =*/ message, /*cause =*/ null);
    }
}
