/*
 * Keeps a most-recently-used list of per-tile task groups, plus separate lists of point data and
 * overlays. findOrCreate and addTask move a tile's entry to the head on each access, and
 * trimToSize evicts from the tail, destroying each evicted entry's tasks. The entry list is
 * guarded by one ReentrantLock, while dataList and overlays each use their own monitor.
 */
package com.solvevel.android.maps.datamanage;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.maps.Overlay;
import com.solvevel.android.maps.datamanage.data.PointData2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataCache {
	/**
	 * The head holds the most recently touched tile and the tail the least recent, which is the
	 * one trimToSize evicts.
	 */
	LinkedList<TileTask> entries = new LinkedList<TileTask>();
	ArrayList<PointData2> dataList = new ArrayList<PointData2>();
	ArrayList<Overlay> overlays = new ArrayList<Overlay>();

	/**
	 * Read once when the cache is built and narrowed to short, so later config changes do not
	 * apply.
	 */
	short maxSize = (short) ConfigLoader.getInstance().getViewConfig()
			.getMemoryPoolSize();

	Lock lock = new ReentrantLock();

	public void trimToSize() {
		lock.lock();
		try {
			while (entries.size() > maxSize) {
				TileTask last = entries.removeLast();
				// releaseEntry takes the same lock again, and ReentrantLock lets the holding
				// thread re-enter, so this does not block. Example: with maxSize 2 and entries C,
				// B, A, only A is evicted.
				releaseEntry(last);
			}
		} finally {
			lock.unlock();
		}
	}

	private void releaseEntry(TileTask last) {
		lock.lock();
		try {
			if (last.tasks != null) {
				int size = last.tasks.size();
				for (int i = 0; i < size; i++) {
					last.tasks.get(i).destroy();
				}
			}
		} finally {
			lock.unlock();
		}
		// Runs after the lock is released, on every eviction, even when the entry had no tasks.
		DataManager.gasStationEnabled = true;
	}

	public void clearEntries() {
		lock.lock();
		try {
			while (!entries.isEmpty()) {
				entries.removeLast();
			}
		} finally {
			lock.unlock();
		}
	}

	public void addTask(TileKey key, DataTask task) throws Exception {
		lock.lock();
		try {
			ListIterator<TileTask> it = entries.listIterator();
			while (it.hasNext()) {
				TileTask e = it.next();
				if (key.equals(e.key)) {
					it.remove();// 更新
					// Re-inserting at the head marks the tile as just used, and this happens even
					// when the task turns out to be a duplicate.
					entries.addFirst(e);
					int size = e.tasks.size();
					boolean add = false;
					for (int i = 0; i < size; i++) {
						// Tasks are matched by getName, so each tile holds at most one task per
						// name. If no entry matches the key, the task is not stored.
						if (e.tasks.get(i).getName()
								.equals(task.getName())) {
							add = true;
							break;
						}
					}

					if (add == false) {
						e.tasks.add(task);
					} else {
						return;
					}
					break;
				}
			}
		} finally {
			lock.unlock();
		}

	}

	public TileTask findOrCreate(TileKey key) throws Exception {
		boolean found = false;
		TileTask find = null;
		lock.lock();
		try {
			ListIterator<TileTask> it = entries.listIterator();
			while (it.hasNext()) {
				TileTask e = it.next();
				if (key.equals(e.key)) {
					found = true;
					e.key = key;// 更新
					find = e;
					it.remove();// 更新
					entries.addFirst(find);
					break;
				}
			}

			if (found == false) {
				find = new TileTask();
				find.key = key;
				find.tasks = new ArrayList<DataTask>();
				entries.addFirst(find);
			}
		} finally {
			lock.unlock();
		}
		return find;
	}

	public void releaseData() {
		synchronized (dataList) {
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				PointData2 data = dataList.get(i);
				data.getBottomLat();
			}
			dataList.clear();
		}
	}

	public void addData(PointData2 data) {
		synchronized (dataList) {
			dataList.add(data);
		}
	}

	public void addOverlay(Overlay layer) {
		synchronized (overlays) {
			if (!overlays.contains(layer)) {
				overlays.add(layer);
			}
		}
	}

	public void freeTextures() {
		synchronized (overlays) {
			for (int i = 0, size = overlays.size(); i < size; i++) {
				Overlay overlay = overlays.get(i);
				overlay.freeTexture();
			}
			overlays.clear();
		}
	}
}
