/*
 * BaseItem holding an Option plus five state flags. loaded2, verified, visible and active move
 * from false to true only through their mark methods, while ready has a plain setter and can be
 * switched either way.
 */
package com.uu.engine.user.model;

public final class Status extends BaseItem {
    /**
     * null until setOption runs; getOption returns the same reference that was stored, so changes
     * made to that Option show through it.
     */
    private Option option;
    private boolean loaded2;
    private boolean verified;
    private boolean visible;
    private boolean active;
    private boolean ready;

    public final Option getOption() {
        return this.option;
    }

    public final void setOption(Option option) {
        this.option = option;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final boolean isLoaded2() {
        return this.loaded2;
    }

    public final void markLoaded2() {
        this.loaded2 = true;
    }

    public final boolean isVerified() {
        return this.verified;
    }

    public final void markVerified() {
        this.verified = true;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void markVisible() {
        this.visible = true;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void markActive() {
        this.active = true;
    }

    public final boolean isReady() {
        return this.ready;
    }
}
