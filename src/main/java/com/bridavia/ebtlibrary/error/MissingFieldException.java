package com.bridavia.ebtlibrary.error;

/**
 * [ConfigurationException] thrown if a required field is missing.
 *
 * @param message Error description.
 */
public final class MissingFieldException extends ConfigurationException {

    /**
     * The superclass rejects a null message with NullPointerException.
     */
    public MissingFieldException(final String message) {
        super(/*message =*/ message);
    }
}
