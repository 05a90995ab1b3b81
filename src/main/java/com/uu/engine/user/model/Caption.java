/*
 * BaseItem carrying one caption string, which is null until setCaption runs.
 */
package com.uu.engine.user.model;

public final class Caption extends BaseItem {
    private String caption;

    public final String getCaption() {
        return this.caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }
}
