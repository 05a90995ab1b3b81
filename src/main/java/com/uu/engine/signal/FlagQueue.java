/*
 * Merges integer bit flags posted from any thread and hands them to a waiting consumer. post() ORs
 * a flag into pendingFlags and puts a token into the one-slot queue only when nothing was pending.
 * take() blocks for that token, then returns the merged bits and clears them. Every take() returns
 * the same shared FlagResult.
 */
package com.uu.engine.signal;

import java.util.concurrent.ArrayBlockingQueue;

public final class FlagQueue {

    private static ArrayBlockingQueue queue;
    private static Integer pendingFlags;
    /**
     * The one result object returned by every take(); each call overwrites it.
     */
    private static FlagResult result;

    static {
        pendingFlags = 0;
        result = new FlagResult();
        queue = new ArrayBlockingQueue(1);
    }

    public static FlagResult take() {
        try {
            queue.take();
            synchronized (FlagQueue.class) {
                result.value = pendingFlags;
                result.status = 0;
                pendingFlags = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // On interrupt or any other failure the status becomes -1, and value keeps whatever it
            // held before.
            result.status = -1;
        }

        return result;
    }

    public static void post(int flag) {
        try {
            if (flag != 0) {
                boolean shouldOffer;

                // Only the first flag since the last take() wakes the waiting thread
                synchronized (FlagQueue.class) {
                    // Example: post(1) then post(4) before a take() puts in one token, and take()
                    // returns 5.
                    shouldOffer = pendingFlags == 0;
                    pendingFlags |= flag;
                }
                // offer does not block: when the slot is full it returns false and the flag is
                // kept only in pendingFlags.
                if (shouldOffer) queue.offer(flag);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
