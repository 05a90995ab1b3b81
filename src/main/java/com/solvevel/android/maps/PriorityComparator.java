package com.solvevel.android.maps;

import java.util.Comparator;

/**
 * overlay comparator, orders by priority from low to high
 * 
 */
class PriorityComparator implements Comparator<LineOverlay> {

    @Override
    public int compare(LineOverlay lineOverlay1, LineOverlay lineOverlay2) {
        // Returns -1, 0 or 1, so lower priority sorts first and equal priorities compare as 0.
        if (lineOverlay1.priority > lineOverlay2.priority) {
            return 1;
        } else if (lineOverlay1.priority < lineOverlay2.priority) {
            return -1;
        } else {
            return 0;
        }
    }
}
