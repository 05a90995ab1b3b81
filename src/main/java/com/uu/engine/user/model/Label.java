/*
 * BaseItem holding a single string value, which is null until setValue stores one.
 */
package com.uu.engine.user.model;

public final class Label extends BaseItem {

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    private String value;
}
