/*
 * Text and int index pair; both fields are package-private, so classes in this package can read
 * them without the accessors.
 */
package com.uu.engine.user.model;

public final class Point2 {
    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    String text;
    int index;

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
