package com.bridavia.ebtlibrary.error;

/** [SdkException] thrown when the user interrupts one of the use cases. */
public final class CancellationException extends SdkException {

    /**
     * This shares its simple name with java.util.concurrent.CancellationException. Check imports
     * where both could be in scope.
     */
    public CancellationException(String message) {
        this(message, null);
    }

    public CancellationException(String message, Throwable cause) {
        super(message, cause);
    }
}
