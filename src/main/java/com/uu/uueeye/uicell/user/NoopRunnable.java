package com.uu.uueeye.uicell.user;

/**
 * run does nothing, and the BindMailSendClickListener reference is stored but not read here.
 */
final class NoopRunnable implements Runnable
{
    final BindMailSendClickListener listener;

    NoopRunnable(BindMailSendClickListener bindMailSendClickListener)
    {
      listener = bindMailSendClickListener;
    }

    @Override
    public final void run()
    {
    }
}
