/*
 * Mutable rectangle of four int edges plus an int level; clone returns a new Bounds with every
 * field copied, so changing one object leaves the other alone.
 */
package com.uu.engine.model;

public final class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;
    public int level;

    @Override
    public final Object clone() {
        Bounds copy = new Bounds();
        copy.left = this.left;
        copy.top = this.top;
        copy.right = this.right;
        copy.bottom = this.bottom;
        copy.level = this.level;
        return copy;
    }

}
