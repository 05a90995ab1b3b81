package com.uu.uueeye.uicell.user;

/**
 * run does nothing, and the UserTask reference is stored but not read here.
 */
final class NoopRunnable implements Runnable
{
    final UserTask activity;

    NoopRunnable(UserTask paramUser)
    {
      activity = paramUser;
    }

    @Override
    public final void run()
    {
    }
}
