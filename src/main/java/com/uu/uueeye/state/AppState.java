/*
 * Holds offlineDataVersion, a process-wide static int starting at 0.
 */
package com.uu.uueeye.state;

public final class AppState
{

    public static int offlineDataVersion = 0;

    public AppState()
    {
    }
}
