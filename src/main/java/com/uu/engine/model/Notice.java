/*
 * Status notice carrying text, a timestamp, done and cancelled flags and a RankedPoi payload. The
 * constructor and reset both start with empty text and a freshly created RankedPoi. getPayload
 * therefore returns a non-null object unless setPayload has stored null. reset also clears both
 * flags and the timestamp.
 */
package com.uu.engine.model;

import com.uu.model.RankedPoi;

public final class Notice {

    private boolean cancelled = false;
    private boolean done = false;
    private String text = "";
    private long timestamp = 0;
    private RankedPoi payload;

    public Notice() {
        text = "";
        payload = new RankedPoi();
    }

    public final void reset() {
        cancelled = false;
        done = false;
        timestamp = 0;
        text = "";
        payload = new RankedPoi();
    }

    public final void setTimestamp(long arg) {
        timestamp = arg;
    }

    public final void setPayload(RankedPoi arg) {
        payload = arg;
    }

    public final void setText(String arg) {
        text = arg;
    }

    public final void setDone(boolean arg) {
        done = arg;
    }

    public final boolean isDone() {
        return done;
    }

    /**
     * Only sets cancelled; reset is the only method here that clears it again.
     */
    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final RankedPoi getPayload() {
        return payload;
    }

    public final String getText() {
        return text;
    }

}
