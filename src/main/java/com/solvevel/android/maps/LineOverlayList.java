/*
 * A list of LineOverlay objects; each add, set, remove and clear override only calls the ArrayList
 * version, so it behaves like a plain ArrayList.
 */
package com.solvevel.android.maps;

import java.util.ArrayList;
import java.util.Collection;

public class LineOverlayList extends ArrayList<LineOverlay> {

	@Override
	public LineOverlay remove(int index) {
		return super.remove(index);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return super.removeAll(collection);
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * As in ArrayList, set replaces an existing slot and does not grow the list.
	 */
	@Override
	public LineOverlay set(int location, LineOverlay object) {
		return super.set(location, object);
	}

	@Override
	public boolean add(LineOverlay object) {
		return super.add(object);
	}

	@Override
	public void add(int location, LineOverlay object) {
		super.add(location, object);
	}

	@Override
	public boolean addAll(Collection<? extends LineOverlay> collection) {
		return super.addAll(collection);
	}

	@Override
	public boolean addAll(int location, Collection<? extends LineOverlay> collection) {
		return super.addAll(location, collection);
	}
}
