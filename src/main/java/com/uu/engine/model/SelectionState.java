/*
 * Selection state with selected and enabled flags, an entries list and two Point2 values, all
 * created at construction. Only anchor and entries have getters, and those return the stored
 * objects themselves, so changes callers make to them show up here.
 */
package com.uu.engine.model;

import com.uu.engine.geometry.Point2;

import java.util.ArrayList;

public final class SelectionState {

    private boolean selected = false;
    private boolean enabled = false;
    private ArrayList entries = new ArrayList();
    private Point2 anchor = new Point2(0, 0);
    private Point2 origin = new Point2(0, 0);

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setEnabled(boolean arg) {
        enabled = arg;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final Point2 getAnchor() {
        return anchor;
    }

    public final ArrayList getEntries() {
        return entries;
    }

}
