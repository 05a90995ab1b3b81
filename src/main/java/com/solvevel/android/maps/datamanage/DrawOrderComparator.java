package com.solvevel.android.maps.datamanage;

import java.util.Comparator;

/**
 * Sorts ascending by priority (the draw order). It compares rather than subtracts, so extreme values cannot
 * overflow.
 */
class DrawOrderComparator implements Comparator<PolylineLayer2> {
    DrawOrderComparator() {
    }

    @Override
    public int compare(PolylineLayer2 lhs, PolylineLayer2 rhs) {
        if (lhs.priority > rhs.priority) {
            return 1;
        }
        if (lhs.priority < rhs.priority) {
            return -1;
        }
        return 0;
    }
}
