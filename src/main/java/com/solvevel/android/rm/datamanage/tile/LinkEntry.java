/*
 * Holds one link record's shape offset and its start and end section positions.
 */
package com.solvevel.android.rm.datamanage.tile;

import com.solvevel.android.rm.datamanage.RoadSegment;

public class LinkEntry {
    int startId;

    int endId;

    int offset;

    public RoadSegment link;
}
