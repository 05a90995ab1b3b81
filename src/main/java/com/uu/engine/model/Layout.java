/*
 * Layout parameters: column, row, depth, width, height, spacing, margin and padding as ints, raw
 * lists of cells and extras, an AddressLabels style and a GeoPoint anchor. The constructor zeroes
 * the ints and starts both lists empty, but leaves style and anchor null. Their getters create a
 * default object on the first call and keep it, so getStyle and getAnchor never return null. A
 * later setter can still replace that default.
 */
package com.uu.engine.model;

import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;

public final class Layout {

    private int column;
    private int row;
    private int depth;
    private int width;
    private int height;
    private int spacing;
    private int margin;
    private int padding;
    private ArrayList cells;
    private ArrayList extras;
    private AddressLabels style;
    private GeoPoint anchor;

    public Layout() {
        margin = 0;
        row = 0;
        height = 0;
        spacing = 0;
        column = 0;
        padding = 0;
        depth = 0;
        width = 0;
        style = null;
        anchor = null;
        cells = new ArrayList();
        extras = new ArrayList();

    }

    public final int getRow() {
        return row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    public final void setAnchor(GeoPoint arg) {
        anchor = arg;
    }

    public final void setStyle(AddressLabels style) {
        this.style = style;
    }

    /**
     * Replaces the list by reference; passing null makes getCells return null, since that getter
     * supplies no default.
     */
    public final void setCells(ArrayList arg) {
        cells = arg;
    }

    public final int getWidth() {
        return width;
    }

    public final void setColumn(int column) {
        this.column = column;
    }

    public final void setExtras(ArrayList arg) {
        extras = arg;
    }

    public final GeoPoint getAnchor() {
        if (null == anchor)
            anchor = new GeoPoint(0, 0);
        return anchor;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final ArrayList getCells() {
        return cells;
    }

    public final void setHeight(int arg) {
        height = arg;
    }

    public final ArrayList getExtras() {
        return extras;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Builds a default AddressLabels only when none is stored, so a style set earlier is returned
     * unchanged.
     */
    public final AddressLabels getStyle() {
        if (null == style)
            style = new AddressLabels();
        return style;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final void setPadding(int arg) {
        padding = arg;
    }

    public final void setSpacing(int arg) {
        spacing = arg;
    }

}
