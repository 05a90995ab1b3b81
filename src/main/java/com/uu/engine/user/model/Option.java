/*
 * Named choice with a checked flag; unlike the mark methods on the items, setChecked can both set
 * and clear it.
 */
package com.uu.engine.user.model;

public final class Option {
    private String name;
    private boolean checked;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
