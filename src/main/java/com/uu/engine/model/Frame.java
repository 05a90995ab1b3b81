/*
 * Mutable frame record of four int edges plus rotation, scale and offset ints and a GeoPoint
 * anchor, each written through its own setter.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

public final class Frame {

    /**
     * No constructor sets these fields, so they start at Java defaults: zero for the ints and null
     * for the anchor.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int rotation;
    private int scale;
    private int offset;
    private GeoPoint anchor;

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int arg) {
        left = arg;
    }

    /**
     * Keeps the caller's GeoPoint reference rather than a copy.
     */
    public final void setAnchor(GeoPoint anchor) {
        this.anchor = anchor;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int arg) {
        top = arg;
    }

    public final int getRight() {
        return right;
    }

    public final void setRight(int arg) {
        right = arg;
    }

    public final int getBottom() {
        return bottom;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final int getScale() {
        return scale;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setRotation(int arg) {
        rotation = arg;
    }

    public final void setOffset(int arg) {
        offset = arg;
    }

}
