/*
 * Four independent boolean flags, all false at creation, each with its own setter and getter;
 * sameAs compares two sets flag by flag.
 */
package com.uu.engine.model;

public final class FlagSet {

    private boolean enabled = false;
    private boolean visible = false;
    private boolean locked = false;
    private boolean selected = false;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true only when other is non-null and all four flags match. For example, two fresh
     * instances compare equal, but setting selected on only one of them makes the result false.
     */
    public final boolean sameAs(FlagSet other) {
        if (null == other)
            return false;
        if (enabled != other.enabled || visible != other.visible || locked != other.locked || selected != other.selected)
            return false;
        return true;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

}
