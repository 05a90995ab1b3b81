/*
 * Bounds a hash set to a fixed capacity by evicting its oldest entries first. A parallel list
 * tracks order, and each evicted or removed entry goes to the listener.
 */
package com.solvevel.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class CappedSet<E> extends HashSet<E> {
	private final int capacity;
	private final Callback<E> evictionListener;//删除后的处理逻辑
	private final List<E> insertionOrder = new ArrayList<E>();

	public CappedSet(int capacity) {
		if(capacity < 0) throw new RuntimeException("size must be great than 0");
		this.capacity = capacity;
		this.evictionListener = new NoopReleaser<E>();
	}

	@Override
	public boolean add(E e) {
		try {
			// Re-adding moves an element to the end of the order, so it is evicted last.
			if (!insertionOrder.contains(e)) {
				insertionOrder.add(e);
			} else {
				insertionOrder.remove(e);
				insertionOrder.add(e);
			}
			return super.add(e);
		} finally {
			// Runs in finally, so trimming happens even if the insert throws.
			if (size() > capacity) {
				// Taken off the list first, so remove(m) sees it as untracked and the listener
				// fires once, not twice.
				E m = insertionOrder.remove(0);
				evictionListener.handle(m);
				remove(m);
			}
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> a) {
		try {
			for (E e : a) {
				if (!insertionOrder.contains(e)) {
					insertionOrder.add(e);
				} else {
					insertionOrder.remove(e);
					insertionOrder.add(e);
				}
			}
			return super.addAll(a);
		} finally {
			if (size() > capacity) {
				// n is fixed before the loop because each remove shrinks size(); for example,
				// capacity 3 and size 5 give n=2.
				for (int i=0, n=size() - capacity; i<n; i++) {
					E m = insertionOrder.remove(0);
					evictionListener.handle(m);
					remove(m);
				}
			}
		}
	}

	@Override
	public boolean remove(Object o) {
		// Only elements the order list tracks reach the listener.
		if(insertionOrder.contains(o)) {
			@SuppressWarnings("unchecked")
			E e = (E)o;
			evictionListener.handle(e);
		}
		insertionOrder.remove(o);
		return super.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		for (Object o : c) {
			if(insertionOrder.contains(o)) {
				@SuppressWarnings("unchecked")
				E e = (E)o;
				evictionListener.handle(e);
			}
		}
		insertionOrder.removeAll(c);
		return super.removeAll(c);
	}
}
