package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.TileKey;

import java.util.Comparator;

class OverlayItemComparator implements Comparator<OverlayItem> {

    @Override
    public int compare(OverlayItem a, OverlayItem b) {
        // When either blockID is null the result is 1, whichever argument lacks it.
        return ((null != a.blockID) && (null != b.blockID)) ? TileKey.comparator.compare(a.blockID, b.blockID) : 1;
    }
}
