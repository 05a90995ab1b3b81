/*
 * Fixed holder for up to eight Point2 slots, first through eighth, each with its own getter and
 * setter, plus a separate size count. size is not tied to the slots: setSize stores any int, and
 * filling or clearing a slot leaves it unchanged, so callers must keep the two consistent
 * themselves.
 */
package com.uu.engine.user.model;

public final class PointSet {

    /**
     * Starts at 0 while all eight slots start null; no method here checks that size stays between
     * 0 and 8.
     */
    private int size = 0;

    public final void setSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Each slot is an independent reference; to empty one, pass null to its setter.
     */
    private Point2 first;
    private Point2 second;
    private Point2 third;
    private Point2 fourth;
    private Point2 fifth;
    private Point2 sixth;
    private Point2 seventh;
    private Point2 eighth;

    public final void setFirst(Point2 point) {
        this.first = point;
    }

    public final Point2 getFirst() {
        return this.first;
    }

    public final void setSecond(Point2 point) {
        this.second = point;
    }

    public final Point2 getSecond() {
        return this.second;
    }

    public final void setThird(Point2 point) {
        this.third = point;
    }

    public final Point2 getThird() {
        return this.third;
    }

    public final void setFourth(Point2 point2) {
        this.fourth = point2;
    }

    public final Point2 getFourth() {
        return this.fourth;
    }

    public final void setFifth(Point2 point2) {
        this.fifth = point2;
    }

    public final Point2 getFifth() {
        return this.fifth;
    }

    public final void setSixth(Point2 point) {
        this.sixth = point;
    }

    public final Point2 getSixth() {
        return this.sixth;
    }

    public final void setSeventh(Point2 point) {
        this.seventh = point;
    }

    public final Point2 getSeventh() {
        return this.seventh;
    }

    public final void setEighth(Point2 point) {
        this.eighth = point;
    }

    public final Point2 getEighth() {
        return this.eighth;
    }
}
