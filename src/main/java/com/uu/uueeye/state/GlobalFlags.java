/*
 * Holds public static flags and a retry counter that any code can change.
 */
package com.uu.uueeye.state;

/**
 * Shared runtime flags.
 */
public final class GlobalFlags {

    public static boolean ready;

    public static boolean debugMode;

    public static int retryCount;

    public static boolean offline;
}
