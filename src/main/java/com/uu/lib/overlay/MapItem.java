/*
 * Plain holder for one marker: point, title, icon, an integer code that
 * BaseItemOverlay.removeByCode matches on, and a clickable flag.
 */
package com.uu.lib.overlay;

import android.graphics.drawable.Drawable;

import com.solvevel.android.util.GeoPoint;

public final class MapItem
{
	private GeoPoint point;

	private String title;

	private Drawable icon;

	/**
	 * BaseItemOverlay recycles the icon bitmap only of items with this flag set.
	 */
	private boolean clickable;

	private int index;

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Always marks the item clickable; setIconAndFlag is the way to set an icon without that.
	 */
	public final void setIcon(Drawable drawable)
	{
		this.icon = drawable;
		clickable = true;
	}

	public final void setIconAndFlag(Drawable drawable, boolean flag) {
		this.icon = drawable;
		clickable = flag;
	}

	public final void setPoint(GeoPoint point)
	{
		this.point = point;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final GeoPoint getPoint() {
		return point;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final boolean isClickable() {
		return clickable;
	}
}
