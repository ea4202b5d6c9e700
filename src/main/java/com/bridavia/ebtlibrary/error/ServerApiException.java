package com.bridavia.ebtlibrary.error;

/**
 * Server-side [ApiException].
 */
public final class ServerApiException extends ApiException {
    /**
     * No code or message is kept; only the subclass marks the error as server-side.
     */
    public ServerApiException() {
        super(/*cause =*/ null, /*code =*/ null, /*message =*/ null);
    }
}
