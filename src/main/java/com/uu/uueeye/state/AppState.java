package com.uu.uueeye.state;

public final class AppState
{

    /**
     * Process-wide static value shared by all callers; starts at 0.
     */
    public static int status = 0;

    public AppState()
    {
    }
}
