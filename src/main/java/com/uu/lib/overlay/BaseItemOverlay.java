/*
 * Keeps a list of MapItem objects and feeds them to the map library's ItemizedOverlay, which
 * builds one OverlayItem per index through createItem. Every change to the list calls markDirty.
 * While that flag is set, isValidated also returns true, until clearValidate resets the flag.
 * Replacing, clearing or removing items first recycles the bitmaps of clickable items. Taps go to
 * the optional TapListener before the base tap handling runs.
 */
package com.uu.lib.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solvevel.android.maps.ItemizedOverlay;
import com.solvevel.android.maps.OverlayItem;
import com.uu.lib.overlay2.PopupTypeMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseItemOverlay extends ItemizedOverlay {

	/**
	 * Raw list of MapItem objects; its positions are the indexes that the base class passes to
	 * createItem and onTap.
	 */
	private List items = new ArrayList();

	/**
	 * Set by every list change and cleared only in clearValidate.
	 */
	private boolean dirty = false;

	protected Context context;

	public TapListener listener = null;

	/**
	 * The type is applied unchanged as the priority level.
	 */
	public BaseItemOverlay(Context context, int type) {
		super(context);
		this.context = context;
		setPriorityLevel(type);
	}

	// The type is mapped to its priority level before it is applied.
	public BaseItemOverlay(Context context, int type, byte marker) {
		super(context);
		this.context = context;
		setPriorityLevel(PopupTypeMapper.mapType(type));
	}

	public BaseItemOverlay(Context context, int level, TapListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		setPriorityLevel(level);
	}

	private void recycleItems() {
		Iterator iterator = items.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			MapItem item = (MapItem) iterator.next();
			recycleItem(item);
		} while (true);
	}

	/**
	 * Only clickable items, those given setIcon or setIconAndFlag with true, have their
	 * BitmapDrawable's bitmap recycled; any other item is left untouched.
	 */
	private static void recycleItem(MapItem item) {
		if (!item.isClickable()) {
			return;
		}
		Drawable drawable = item.getIcon();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}

	/**
	 * Matches on each item's own index code, not on list position. It removes the first match, or
	 * every match when multiple is true. After a removal, i is stepped back so the element that
	 * shifted into slot i is checked next. For example, codes [1,1,0] with code 1 and multiple set
	 * end as [0].
	 */
	public final void removeByCode(int code, boolean multiple) {
		for (int i = 0; i < items.size(); ++i) {
			MapItem item = (MapItem) items.get(i);
			if (code == item.getIndex()) {
				if (item != null) {
					recycleItem(item);
					items.remove(item);
					markDirty();
				}
				if (!multiple) {
					break;
				}
				--i;
			}
		}
	}

	public final void addItem(MapItem item) {
		items.add(item);
		markDirty();
	}

	public final void addItems(List items) {
		this.items.addAll(items);
		markDirty();
	}

	public final MapItem getMapItem(int index) {
		MapItem item;
		// Returns null when index is at or past the end.
		if (items.size() > index)
			item = (MapItem) items.get(index);
		else
			item = null;
		return item;
	}

	public final void markDirty() {
		dirty = true;
	}

	/**
	 * Bitmaps of the old items are recycled before the list is replaced; the new items are then
	 * copied in from the given list.
	 */
	public final void setItems(List items) {
		recycleItems();
		this.items.clear();
		this.items.addAll(items);
		markDirty();
	}

	public final void clearItems() {
		recycleItems();
		items.clear();
		markDirty();
	}

	protected void clearValidate() {
		super.clearValidate();
		dirty = false;
	}

	/**
	 * Called by the base class for each index; the item's icon becomes the marker, and the snippet
	 * is null.
	 */
	protected OverlayItem createItem(int index) {
		OverlayItem item = new OverlayItem(((MapItem) items.get(index)).getPoint(), ((MapItem) items.get(index)).getTitle(), null);
		item.setMarker(((MapItem) items.get(index)).getIcon());
		return item;
	}

	protected boolean isValidated() {
		return super.isValidated() || dirty;
	}

	/**
	 * The listener sees the tap before the base overlay does.
	 */
	protected void onTap(int index) {
		if (listener != null)
			listener.onItemTap(index);
		super.onTap(index);
	}

	public int size() {
		return items.size();
	}

}
