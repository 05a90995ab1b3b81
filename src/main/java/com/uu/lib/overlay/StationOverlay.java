/*
 * Shows a center marker, code 0, built from RouteFacade's current segment, and point markers, code
 * 1, from RouteFacade's point list. The center icon is the openmap_bg bitmap with an icon for the
 * segment's index painted on it. As an EraseListener it rebuilds or removes these groups for
 * certain codes. Each change runs under a ReentrantLock and is followed by a render request. The
 * center item is clickable, so removing it recycles its bitmap; point markers are not.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.LocationHolder;
import com.uu.lib.overlay2.EraseListener;

import com.uu.uueeye.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class StationOverlay extends BaseItemOverlay
    implements EraseListener
{
    private ReentrantLock lock;
    private Context context3;

    public StationOverlay(Context context)
    {
        // Priority 4; both marker groups are built under the lock before the constructor returns.
        super(context, 4);
        lock = new ReentrantLock();
        context3 = context;
        lock.lock();
        try
        {
            addCenterMarker();
            addListMarkers();
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Every exception is swallowed, so a failure leaves the overlay without a center marker.
     */
    private void addCenterMarker()
    {
        try
        {
        	LocationHolder station = RouteFacade.getSegmentInfo();
            // No marker is added without a segment or location, or when a coordinate is exactly 0.
            if(station != null && station.getLocation() != null && station.getLocation().getLongitude() != 0 && station.getLocation().getLatitude() != 0) {
	            MapItem mapItem = new MapItem();
	            mapItem.setIndex(0);
	            mapItem.setPoint(station.getLocation());
				if (context3 != null) {
					Context context = context3;
					int code = station.getIndex();
					Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.openmap_bg);
					if (background != null) {
						// copy needs a config, so a null one is replaced with ARGB_8888.
						Bitmap.Config c = background.getConfig();
						if (c == null) {
							c = Bitmap.Config.ARGB_8888;
						}
						// The decoded background is copied as mutable so the canvas can draw on
						// it, and the original is then recycled.
						Bitmap bitmap = background.copy(c, true);
						if (!background.isRecycled()) {
							background.recycle();
						}
						// The icon for the station code is drawn onto a mutable copy of the background.
						Canvas canvas = new Canvas(bitmap);
						int id;
						// The segment's index picks the icon, and any code not listed gets the
						// straight icon.
						switch (code) {
						default:
							id = R.drawable.guidecode_straight;
							break;
						case 25:
						case 35:
						case 38:
							id = R.drawable.guidecode_leftforward;
							break;
						case 42:
						case 40:
						case 47:
							id = R.drawable.guidecode_left;
							break;
						case 41:
						case 46:
						case 39:
							id = R.drawable.guidecode_right;
							break;
						case 24:
						case 34:
						case 37:
							id = R.drawable.guidecode_rightforward;
							break;
						case 43:
							id = R.drawable.guidecode_rightback;
							break;
						case 44:
							id = R.drawable.guidecode_leftback;
							break;
						case 45:
						case 53:
							id = R.drawable.guidecode_leftturnback;
							break;
						case 52:
							id = R.drawable.guidecode_rightturnback;
							break;
						case 249:
							id = R.drawable.guidecode_tunnel;
							break;
						case 250:
							id = R.drawable.guidecode_tollgate;
							break;
						case 255:
							id = R.drawable.guidecode_ra;
							break;
						case 252:
							id = R.drawable.guidecode_dest;
							break;
						}
						Bitmap roundMarker = BitmapFactory.decodeResource(context.getResources(), id);
						if (roundMarker != null && !roundMarker.isRecycled()) {
							// The icon is drawn at offset (7, 5) on the copy and then recycled;
							// the copy keeps the drawn pixels.
							canvas.drawBitmap(roundMarker, 7F, 5F, new Paint());
							canvas.save(Canvas.ALL_SAVE_FLAG);
							canvas.restore();
							roundMarker.recycle();
						}
						background = bitmap;
					}
					// setIcon marks the item clickable, so this bitmap is recycled when the item
					// is removed.
					if (background != null) {
						mapItem.setIcon(new BitmapDrawable(context3.getResources(), background));
						mapItem.setTitle("");
						addItem(mapItem);
					}
				}
            }
        } catch(Exception e) {
        }
    }

    private void addListMarkers() {
        // Each point becomes a non-clickable item with code 1 and the guide_eeye drawable, and
        // null or zero-coordinate points are skipped. The items are added in one call.
        List<GeoPoint> list = RouteFacade.getPointsCopy();
		if (list == null) {
			return;
		}
        int size = list.size();
        if (size <= 0) {
			return;
		}
        List<MapItem> items = new ArrayList<MapItem>(size);
        for(int index = 0; index < size; index++) {
            GeoPoint gp = list.get(index);
            if(gp != null && gp.getLongitude() != 0 && gp.getLatitude() != 0) {
	            MapItem item = new MapItem();
	            item.setIndex(1);
	            item.setPoint(gp);
				item.setIconAndFlag(context3.getResources().getDrawable(R.drawable.guide_eeye), false);
	            item.setTitle("");
	            items.add(item);
            }
        }
        addItems(items);
    }

    /**
     * Public method that does not override the base's private method of the same name. It replaces
     * only the center marker, removing the first code-0 item and rebuilding it, then requests a
     * render outside the lock.
     */
    public final void recycleItems() {
        lock.lock();
        try
        {
        	removeByCode(0, false);
            addCenterMarker();
        } finally {
            lock.unlock();
        }
        if (mapView != null) {
            mapView.requestRender();
        }
    }

    @Override
    public final void onErase(int code)
    {
        // 16654 rebuilds the center marker, 16651 and 16664 only remove it, and 16662 replaces
        // every code-1 point marker; other codes are ignored.
        switch(code)
        {
        case 16654:
            lock.lock();
            try
            {
            	removeByCode(0, false);
                addCenterMarker();
            } finally {
                lock.unlock();
            }
            if (mapView != null) {
                mapView.requestRender();
            }
            return;

        case 16651:
        case 16664:
            lock.lock();
            try
            {
            	removeByCode(0, false);
            } finally {
                lock.unlock();
            }
            if (mapView != null) {
                mapView.requestRender();
            }
            return;

        case 16662:
            lock.lock();
            try
            {
            	removeByCode(1, true);
                addListMarkers();
            } finally {
                lock.unlock();
            }
            if (mapView != null) {
                mapView.requestRender();
            }
            return;

        default:
            return;
        }
    }
}
