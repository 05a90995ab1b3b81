/*
 * Keeps the ordered road segments the route has been matched onto, with a parallel list of
 * direction flags and currentIndex pointing at one entry. RouteMatcher appends with addNode, moves
 * the index with setCurrentIndex, and queries contains and sumWeightsAfterIndex to decide how many
 * points to queue. It calls trimHistory after each matched point.
 */
package com.solvevel.android.rm.matching;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.datamanage.RoadSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MatchHistory {
	/**
	 * Static, so all instances share it; only trimHistory and setCurrentIndex take it.
	 */
	private static Lock lock = new ReentrantLock();
	public List<RoadSegment> nodes = new ArrayList<RoadSegment>();
	public List<Boolean> flags = new ArrayList<Boolean>();
	public int currentIndex = 0;
	RouteMatchLog observer = null;

	public boolean contains(RoadSegment link, boolean dir) {
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).equals(link)) {
				if (flags.get(i) == dir)
					return true;
			}
		}
		return false;
	}

	public int sumWeightsAfterIndex() {
		int sum = 0;
		// Counts entries strictly after currentIndex and before the last one: with five entries
		// and currentIndex 1, only entries 2 and 3 are summed.
		for (int i = currentIndex + 1; i < nodes.size() - 1; i++) {
			sum += nodes.get(i).length;
		}
		return sum;
	}

	/**
	 * Skips only a repeat of the last entry with the same direction; earlier duplicates or a
	 * reversed direction are still appended.
	 */
	public void addNode(RoadSegment node, boolean dir) {
		if ((nodes.size() > 0)
				&& (node.equals(nodes.get(nodes.size() - 1))))
			if (dir == flags.get(flags.size() - 1))
				return;
		nodes.add(node);
		flags.add(dir);

	}

	public void trimHistory() {
		lock.lock();
		try {
			List<RoadSegment> tmpNodes = new ArrayList<RoadSegment>();
			List<Boolean> tmpFlags = new ArrayList<Boolean>();
			// Past 50, the oldest 20 entries are dropped and the index is shifted, so 51 becomes
			// 31 and still names the same segment.
			if (currentIndex > 50)
			{
				PrintLog.e("solvevel", "useIndex > 50");
				int k = 20;
				for (int i = k; i < nodes.size(); i++) {
					tmpNodes.add(nodes.get(i));
				}
				for (int i = k; i < flags.size(); i++) {
					tmpFlags.add(flags.get(i));
				}

				nodes = tmpNodes;
				flags = tmpFlags;

				currentIndex -= k;
				return;
			}

		} finally {
			lock.unlock();
		}
	}

	public RoadSegment lastNode() {
		return ((nodes == null) || (nodes.size() == 0)) ? null : nodes
				.get(nodes.size() - 1);
	}

	public void setCurrentIndex(RoadSegment link, boolean dir) {
		lock.lock();
		try {
			// Takes the first entry matching both segment and direction; with no match
			// currentIndex is unchanged.
			for (int i = 0; i < nodes.size(); i++) {
				if (!nodes.get(i).equals(link)
						|| flags.get(i) != dir)
					continue;
				currentIndex = i;
				break;
			}

		} finally {
			lock.unlock();
		}
	}
}
