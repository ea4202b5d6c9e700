package com.bridavia.ebtlibrary.error;

/**
 * Generic exception thrown by the SDK.
 * @property message Error description (when provided).
 * @property cause Original cause of error.
 */
public class SdkException extends Exception {

    /**
     * The message and the cause are passed on unchanged, and either may be null.
     */
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
