package com.bridavia.ebtlibrary.error;

/**
 * Default [ApiException].
 */
public final class DefaultApiException extends ApiException {

    public DefaultApiException() {
        // Every field is left null, so getCode, getErrorMessage and getMessage all return null.
        super(/*cause =*/ null, /*code =*/ null, /*message =*/ null);
    }
}
