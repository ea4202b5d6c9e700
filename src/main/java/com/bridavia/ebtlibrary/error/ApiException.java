package com.bridavia.ebtlibrary.error;

/**
 * [SdkException] thrown when an error that involves the backend API occurs.
 *
 * @property code Internal code provided by the API.
 * @property message Error description (when provided).
 */
public class ApiException extends SdkException {

    private final Integer code;
    private final String message;

    public ApiException(Throwable cause, Integer code, String message) {
        // Throwable's own message stays null, so getMessage returns null. Read the API text
        // through getErrorMessage instead.
        super(/*message =*/ null, cause);
        // This may be null when the API gives no code.
        this.code = code;
        this.message = message;
    }

    /**
     * Callers get null for the cause, the code and both messages.
     */
    public ApiException(Throwable cause) {
        this(cause, /*code =*/ null, /*message =*/ null);
    }

    public ApiException() {
        this(/*cause =*/ null, /*code =*/ null, /*message =*/ null);
    }

    public final Integer getCode() {
        return code;
    }

    public final String getErrorMessage() {
        return message;
    }
}
