package com.uu.uueeye.boot;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Deferred-boot worker launched from {@link AppBootstrap#startBootAsync(UIActivity)}: sleeps
 * {@code AppBootstrap.bootDelayMillis}, marks the delay as elapsed and then runs
 * {@link AppBootstrap#runDeferredInit(UIActivity)}.
 */
final class BootDelayThread extends Thread {

    /** Parent bootstrap owner. */
    final AppBootstrap owner;

    /** Activity passed to deferred callbacks after background init. */
    final UIActivity activity;

    BootDelayThread(AppBootstrap owner, final UIActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // bootDelayMillis is read when the thread runs, so a change made before then still
            // applies.
            Thread.sleep(AppBootstrap.bootDelayMillis);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Set in finally, so an interrupted sleep still marks the delay elapsed and init runs
            // early instead of being skipped.
            AppBootstrap.delayElapsed = true;
        }
        AppBootstrap bootstrap = owner;
        AppBootstrap.runDeferredInit(activity);
    }
}
