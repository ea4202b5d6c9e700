package com.bridavia.ebtlibrary.error;

/**
 * Client-side [ApiException].
 */
public final class ClientApiException extends ApiException {

    /**
     * No code or message is kept; only the subclass marks the error as client-side.
     */
    public ClientApiException() {
        super(/*cause =*/ null, /*code =*/ null, /*message =*/ null);
    }
}
