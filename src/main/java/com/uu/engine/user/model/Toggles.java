/*
 * BaseItem with enabled and visible flags that start false and can only be switched on by their
 * mark methods.
 */
package com.uu.engine.user.model;

public final class Toggles extends BaseItem {
    private boolean enabled;
    private boolean visible;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void markEnabled() {
        this.enabled = true;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void markVisible() {
        this.visible = true;
    }
}
