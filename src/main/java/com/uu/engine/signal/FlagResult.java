/*
 * The reply from FlagQueue.take(): the merged flag bits in value, plus a status where -1 means
 * failure and -2 means cancellation.
 */
package com.uu.engine.signal;

public final class FlagResult {

    int value = 0;
    int status = 0;

    public final int getValue() {
        return value;
    }

    public final boolean isFailed() {
        return status == -1;
    }

    public final boolean isCancelled() {
        return status == -2;
    }

}
