/*
 * Stand-in for the SOMA ad library's failure to fetch a banner, with its reason.
 */
package com.smaato.soma;

public final class SynchronizationException extends Exception {
    public static final int REASON_ACCESS_NOT_ALLOWED_BY_USER = 1;
    public static final int REASON_IO = 2;

    private final int reason;

    public SynchronizationException(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
