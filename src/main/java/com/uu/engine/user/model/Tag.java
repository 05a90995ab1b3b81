/*
 * BaseItem with a tag string and flagged and hidden flags; both flags start false, and markFlagged
 * or markHidden can only set them, never clear them.
 */
package com.uu.engine.user.model;

public final class Tag extends BaseItem {

    private String tag;

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public final void markFlagged() {
        this.flagged = true;
    }

    public final void markHidden() {
        this.hidden = true;
    }

    private boolean flagged;

    private boolean hidden;
}
