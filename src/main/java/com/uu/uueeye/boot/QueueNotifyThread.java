package com.uu.uueeye.boot;

import java.util.concurrent.ArrayBlockingQueue;

import com.uu.engine.core.ProviderHub;

/**
 * Starts {@link ProviderHub} and signals the startup task queue of the
 * {@link com.uu.uueeye.StartUp} activity.
 */
final class QueueNotifyThread extends Thread {

    /** Owning {@link StartupTasks} instance (holds UI and queue references). */
    final StartupTasks owner;

    QueueNotifyThread(StartupTasks owner) {
        this.owner = owner;
    }

    /**
     * Called through runOnUiThread, so this runs on the UI thread. ProviderHub is started before
     * the queue is signalled.
     */
    @Override
    public final void run() {
        ProviderHub.getInstance().startAll();
        try {
            ArrayBlockingQueue queue = owner.startUp.taskQueue;
            // put blocks while the queue is full; 3 is the value this class adds.
            queue.put(owner.startUp.taskMarkStep3);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
