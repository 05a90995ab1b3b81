/*
 * BaseItem with a text label and a shown flag that starts false; markShown can only set it, never
 * clear it.
 */
package com.uu.engine.user.model;

public final class Badge extends BaseItem {
    private String label;
    private boolean shown;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final boolean isShown() {
        return this.shown;
    }

    public final void markShown() {
        this.shown = true;
    }
}
