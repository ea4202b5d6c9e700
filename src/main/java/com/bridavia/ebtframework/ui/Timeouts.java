package com.bridavia.ebtframework.ui;

import java.util.concurrent.TimeUnit;

/**
 * Timeout configuration (in milliseconds).
 */
public final class Timeouts {
    /**
     * One minute, which is 60000 ms.
     */
    private static final long timeoutMillis = TimeUnit.MINUTES.toMillis(1L);

    /**
     * Returns the timeout in milliseconds.
     *
     * @return Timeout in millis.
     */
    public static final long getTimeoutMillis() {
        return timeoutMillis;
    }
}
