package com.bridavia.ebtlibrary.error;

import java.util.Objects;

/**
 * [SdkException] thrown when some of the initialization parameters are invalid.
 *
 * @param message Error description.
 */
public class ConfigurationException extends SdkException {

    /**
     * A null message throws NullPointerException before the exception is built.
     */
    public ConfigurationException(final String message) {
        // Subclasses inherit this check, so a configuration error always carries a message.
        super(/*message =*/ Objects.requireNonNull(message), /*cause =*/ null);
    }
}
