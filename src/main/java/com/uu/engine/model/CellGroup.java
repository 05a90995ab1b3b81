/*
 * Pairs one GridCell with a raw list of members; both start non-null, but the setters store
 * whatever reference they are given, so either can become null.
 */
package com.uu.engine.model;

import java.util.ArrayList;

public final class CellGroup {

    private GridCell cell = new GridCell();
    private ArrayList members = new ArrayList();

    public final GridCell getCell() {
        return cell;
    }

    public final void setCell(GridCell cell) {
        this.cell = cell;
    }

    public final void setMembers(ArrayList members) {
        this.members = members;
    }

    public final ArrayList getMembers() {
        return members;
    }

}
