/*
 * Three raw lists for pending, running and finished tasks, plus paused and cancelled flags. pause
 * and cancel only set their flags to true, and nothing here clears them. The setters can swap the
 * pending and running lists, while finished keeps the list created at construction.
 */
package com.uu.engine.model;

import java.util.ArrayList;
import java.util.List;

public final class TaskQueue {

    private List pending = new ArrayList();
    private List running = new ArrayList();
    private List finished = new ArrayList();
    private boolean paused = false;
    private boolean cancelled = false;

    public final void cancel() {
        cancelled = true;
    }

    public final void setPending(List arg) {
        pending = arg;
    }

    public final void pause() {
        paused = true;
    }

    public final void setRunning(List arg) {
        running = arg;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final List getPending() {
        return pending;
    }

    public final List getRunning() {
        return running;
    }

    public final List getFinished() {
        return finished;
    }

}
