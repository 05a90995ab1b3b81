/*
 * Map overlay that shows RankedPoi entries as marker items. setItem, setItems and clearItems
 * replace the contents of the item list and mark the overlay dirty. isValidated reports true while
 * dirty, and clearValidate resets the flag after the base class clears its own state. size and
 * createItem override base-class hooks that turn each list entry into one OverlayItem.
 */
package com.uu.engine.model;

import android.content.Context;

import com.solvevel.android.maps.ItemizedOverlay;
import com.solvevel.android.maps.OverlayItem;
import com.solvevel.android.util.GeoPoint;
import com.uu.model.RankedPoi;

import com.uu.uueeye.R;
import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends ItemizedOverlay {
    protected List items = new ArrayList();
    public Context context;
    private boolean dirty = false;

    public PoiOverlay(Context context) {
        super(context);
        this.context = context;
    }

    public final RankedPoi getPoi(int i) {
        // Returns null for an index at or past the end instead of throwing. A negative index still
        // reaches get, which throws IndexOutOfBoundsException.
        return this.items.size() > i ? (RankedPoi) items.get(i) : null;
    }

    public final void markDirty() {
        dirty = true;
    }

    public final void setItem(RankedPoi rap) {
        // Clears the list first so the overlay holds exactly this one entry.
        items.clear();
        items.add(rap);
        markDirty();
    }

    public final void setItems(List addrs) {
        items.clear();
        // Copies the references from addrs into the overlay's own list, so later additions to or
        // removals from addrs do not change the overlay.
        items.addAll(addrs);
        markDirty();
    }

    public final void clearItems() {
        items.clear();
        markDirty();
    }

    @Override
    protected void clearValidate() {
        super.clearValidate();
        dirty = false;
    }

    @Override
    protected OverlayItem createItem(int i) {
        GeoPoint location = ((RankedPoi) items.get(i)).location;
        // Copies latitude and longitude into a new GeoPoint, so the item does not share the
        // entry's location object; the entry's name becomes the item title.
        GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());

        OverlayItem item = new OverlayItem(geoPoint, ((RankedPoi) items.get(i)).getName(), null);
        // drawable resource of the item's marker, 0 selects the overlay's default marker
        int markerRes = ((RankedPoi) items.get(i)).getCount();
        if (markerRes != 0) {
            item.setMarker(context.getResources().getDrawable(markerRes));
        } else {
            item.setMarker(normalMarker);
        }
        if (item.getMarker() == null) {
            // fallback marker drawable
            item.setMarker(context.getResources().getDrawable(R.drawable.add_default));
        }
        return item;
    }

    @Override
    protected boolean isValidated() {
        return super.isValidated() || dirty;
    }

    @Override
    public int size() {
        return items.size();
    }

}
