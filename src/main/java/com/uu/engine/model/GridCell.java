/*
 * Integer x/y grid coordinate starting at (0, 0); matches compares both coordinates by reading
 * other's fields directly, so other must not be null.
 */
package com.uu.engine.model;

public final class GridCell {

    private int x = 0;
    private int y = 0;

    public final int getX() {
        return x;
    }

    public final void setX(int arg) {
        x = arg;
    }

    public final boolean matches(GridCell other) {
        return x == other.x && y == other.y;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int arg) {
        y = arg;
    }

}
