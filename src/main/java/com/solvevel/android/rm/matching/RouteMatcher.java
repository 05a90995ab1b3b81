/*
 * Feeds points sampled along a planned route through the road-matching model on its own thread and
 * records the road segments the route covers. startMatch loads the route into a RoutePath and
 * starts a MatchTask, which calls matchNextPoint in a loop. Each call takes one point from
 * pendingPoints, waits for its map block, matches it through BranchFinder and MapMatchModel, and
 * appends the resulting segments to MatchHistory. Points are queued by fillPending, reached from
 * isMatched through throttle, and from matchNextPoint when the queue is empty and the last segment
 * is one-way.
 */
package com.solvevel.android.rm.matching;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.MatchThresholds;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.branch.BranchFinder;
import com.solvevel.android.rm.branch.BranchNode;
import com.solvevel.android.rm.datamanage.BlockCache;
import com.solvevel.android.rm.datamanage.MapBlock;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matchdgmode.MapMatchModel;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRoute;
import com.solvevel.android.util.Tuple;

import java.io.IOException;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RouteMatcher
{
	/**
	 * Set by applyResult: true when the latest result's roadIndex is 100, false for any other
	 * non-null result.
	 */
	public static boolean matchComplete = false;
	/**
	 * Raised by isMatched when a segment is already in the history; matchNextPoint then sleeps 100
	 * ms per point instead of 5 ms, and startMatch clears it.
	 */
	public static boolean fastPolling = false;
	/**
	 * Reentrant, so throttle can hold it while fillPending locks again; it guards pendingCount and
	 * sampleStep.
	 */
	private static Lock lock = new ReentrantLock();
	public boolean finished;
	RoadSegment lastRoadPoint;
	BranchNode lastNode;
	/**
	 * Fair queue of at most 1000 points; put blocks while it is full and take blocks the match
	 * thread while it is empty.
	 */
	private ArrayBlockingQueue<CompactLocation> pendingPoints = new ArrayBlockingQueue<CompactLocation>(1000, true);

	/**
	 * Points queued but not yet taken; only a value of zero lets throttle refill.
	 */
	private volatile int pendingCount = 0;
	private MapMatchModel mapMatchModel = new MapMatchModel(MapMatchModel.LocationType.rg);
	public RoutePath routePath = null;
	private MatchRoute currentMatch = null;
	private BranchFinder matchCache = new BranchFinder();
	private Thread matchThread = null;
	private MatchHistory history = new MatchHistory();
	/**
	 * Distance passed to RoutePath.locateAt for each queued point; fillPending lowers it to 3 for
	 * a short burst.
	 */
	private short sampleStep = 10;

	Context context;

	public RouteMatcher(Context context) {
		this.context = context;
	}

	public void startMatch(List<Point> plist)
	{
		try
		{
			// A null list ends matching; if nothing is queued, the sentinel below wakes a match
			// thread blocked in take.
			if (plist == null)
			{
				finished = true;
				if (pendingCount == 0)
				{
					finished = true;
					// A (-1, -1) point tells the match thread to stop.
					CompactLocation location = new CompactLocation();
					location.longitude = -1;
					location.latitude = -1;
					pendingPoints.put(location);
				}
			}
			else {
				loadRoute(plist);
				// Nothing is queued here, so the new thread blocks in take until throttle or
				// fillPending adds points.
				this.matchThread = new Thread(new MatchTask(this), "RGRouteMatchThread");
				this.matchThread.setName("RGMatch");
				fastPolling = false;
				this.matchThread.start();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Needs at least two points, since bearings and lengths exist per pair and locateAt reads a
	 * segment bearing.
	 */
	private void loadRoute(List<Point> points)
	{
		if (routePath == null)
			routePath = new RoutePath();
		routePath.xs = new int[points.size()];
		routePath.ys = new int[points.size()];
		for (int i = 0; i < points.size(); i++) {
			Point d = points.get(i);
			routePath.xs[i] = d.x;
			routePath.ys[i] = d.y;
		}
		routePath.computeBearings();
		routePath.computeLengths();
	}

	public void setHistoryIndex(RoadSegment link, boolean flowDir)
	{
		history.setCurrentIndex(link, flowDir);
	}

	/**
	 * Reports whether the segment with that direction is in the history. With flag set, a hit
	 * turns on fastPolling, and a segment different from the last one seen may top up the queue
	 * through throttle.
	 */
	public boolean isMatched(RoadSegment link, boolean dir1, boolean flag)
	{
		boolean found = history.contains(link, dir1);
		if (flag)
		{
			if (found)
			{
				fastPolling = true;
			}
			if ((lastRoadPoint == null) || (!lastRoadPoint.equals(link)))
			{
				lastRoadPoint = link;
				throttle(link);
			}
		}
		return found;
	}

	/**
	 * Acts only when the queue is empty. The look-ahead target is 3000 for a level-0 segment and
	 * 1500 otherwise. Example: level 0 with 1200 of history ahead queues 1800 more, which is 180
	 * points at step 10.
	 */
	private void throttle(RoadSegment link) {
		lock.lock();
		try {
			if (pendingCount == 0) {
				int weights = history.sumWeightsAfterIndex();
				int wait = 1500;
				if (link.getLevel() == 0)
					wait = 3000;
				if (weights < wait) {
					fillPending(wait - weights);
				}
				return;
			}

		}
		finally
		{
			lock.unlock();
		}
	}

	public void matchNextPoint() throws IOException, InterruptedException {
		MatchRoute nextLoc = new MatchRoute();
		// Ends once the path is at its final vertex and a single queued point remains; that point
		// is not taken.
		if ((routePath.isAtEnd()) && (pendingCount == 1)) {
			finished = true;
		} else {
			if (!(fastPolling))
				Thread.sleep(5L);
			else {
				Thread.sleep(100L);
			}
			try
			{
				// pendingCount is decremented under the lock because throttle and fillPending read
				// and raise it.
				CompactLocation point = pendingPoints.take();
				lock.lock();
				try {
					pendingCount -= 1;
				} finally {
					lock.unlock();
				}
				if ((point.longitude == -1) && (point.latitude == -1)) {
					finished = true;
				} else
				{
					nextLoc.location = point;
					// Without a network object the point is taken but not matched.
					if (RoadMatching.network != null) {
						RoadMatching.network.onLocation(point);
						MapBlock fileName = MapBlock.fromPosition(point.longitude, point.latitude);
						// Wait until the map block for this point has been loaded.
						while(!(BlockCache.blocks.containsValue(fileName))) {
							if(finished) {
								break;
							}
							// If currentIndex is on the last history entry, the wait is abandoned
							// and this point is dropped unmatched.
							if(this.history.currentIndex==this.history.nodes.size()-1) {
								return;
							}
							Thread.sleep(500L);
							RoadMatching.network.onLocation(point);
						}
						// Matching uses the previous currentMatch, which is replaced only
						// afterwards.
						matchPoint(point, nextLoc);
						applyResult(nextLoc);
						this.currentMatch = nextLoc;
						if ((this.currentMatch.bestIndex == -1) && (this.mapMatchModel.active))
							System.out.println();
						this.history.trimHistory();
						if ((this.pendingCount == 0) && (this.history.lastNode() != null) && (this.history.lastNode().isOneWay()))
							fillPending(1500);
					}
				}
			}
			catch (Throwable e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Commits a result to the history; a null result is logged as a failure. For roadIndex 100,
	 * the chain of branch nodes behind the best candidate is collected on a stack down to the last
	 * committed node. Popping the stack then adds the oldest nodes to the history first.
	 */
	private void applyResult(MatchRoute nextLoc) {
		if (nextLoc.result == null) {
			PrintLog.e("solvevel", "RG路线匹配失败！");
			return;
		}
		MatchCandidate bestCandidate = nextLoc.candidates.get(nextLoc.bestIndex);
		if ((nextLoc != null) && (bestCandidate.link != null))
		{
			if (nextLoc.result.roadIndex == 100)
			{
				Stack matchedLinks = new Stack();
				BranchNode lastNode = null;
				MatchCandidate matchedNode = bestCandidate;

				while (matchedNode != null) {
					BranchNode node = matchedNode.link;
					// this.lastNode is the node committed last, so already-recorded segments are
					// not walked again.
					if ((this.lastNode != null) && (this.lastNode.equals(node))) {
						break;
					}
					while (node != null) {
						// The node just pushed and any node already on the stack are skipped by
						// climbing to its parent.
						if ((lastNode != null) && (lastNode.equals(node))) {
							node = node.parent;
							continue;
						}
						if (matchedLinks.contains(node)) {
							node = node.parent;
							continue;
						}

						matchedLinks.push(node);
						lastNode = node;
						node = node.parent;
						continue;
					}

					matchedNode = matchedNode.link.link;
				}

				while (!matchedLinks.empty()) {
					BranchNode matchedLink = (BranchNode)matchedLinks.pop();
					// True when the branch runs from a lower to a higher index, e.g. startIndex 3
					// to endIndex 7.
					boolean flowDir = matchedLink.startIndex < matchedLink.endIndex;
					this.lastNode = matchedLink;
					this.history.addNode(matchedLink.segment, flowDir);
				}

				matchComplete = true;
			} else {
				matchComplete = false;
			}
		} else
			PrintLog.e("solvevel", "RG路线匹配失败！");
	}

	/**
	 * At most two passes. Each pass searches branches around the point, repeating the search in
	 * empty mode when a normal search returns more than 200 branches. It then scores candidates
	 * and builds a result against the previous match. While the model is active and the score
	 * misses the reliability threshold, the model is updated and the pass repeats; otherwise the
	 * loop ends. The final route is then added to the model.
	 */
	private void matchPoint(CompactLocation point, MatchRoute nextLoc) throws IOException
	{
		for (int i = 0; i < 2; i++) {
			boolean emptyMatch = this.mapMatchModel.isEmpty(point);

			this.matchCache.search(emptyMatch, point, this.currentMatch);
			if ((!(emptyMatch)) && (this.matchCache.branches.size() > 200)) {
				emptyMatch = true;
				this.matchCache.search(true, point, this.currentMatch);
			}

			nextLoc.candidates = this.mapMatchModel.matchPosition(point, this.matchCache.branches, this.currentMatch, emptyMatch);

			Tuple.TwoTuple<Byte, Byte> thresholds = getMatchTypes();

			nextLoc.result = this.mapMatchModel.buildResult(emptyMatch, nextLoc, this.currentMatch, thresholds);

			boolean aboveThreshold = this.mapMatchModel.isScoreAtLeast(nextLoc,
					thresholds.first.byteValue());
			if ((this.mapMatchModel.active) && (!(aboveThreshold))) {
				this.mapMatchModel.setActive(nextLoc, aboveThreshold);
			}
			else
			{
				this.mapMatchModel.setActive(nextLoc, aboveThreshold);
				break;
			}
		}

		this.mapMatchModel.addRoute(nextLoc);
	}

	/**
	 * Reliability first, match degree second, using the route thresholds while the model is
	 * active.
	 */
	private Tuple.TwoTuple<Byte, Byte> getMatchTypes() {
		byte reliability = MatchThresholds.defaultReliability;
		byte matchDegree = MatchThresholds.defaultMatchDegree;
		if (this.mapMatchModel.active) {
			reliability = MatchThresholds.defaultRouteReliability;
			matchDegree = MatchThresholds.defaultRouteDegree;
		}
		return Tuple.tuple(Byte.valueOf(reliability), Byte.valueOf(matchDegree));
	}

	/**
	 * Turns a distance into a point count, interval / sampleStep, e.g. 1500 / 10 gives 150. While
	 * the model is inactive, five points 3 apart are queued first. A count of zero adds nothing
	 * more.
	 */
	private void fillPending(int interval) {
		lock.lock();
		try {
			int num = interval / this.sampleStep;
			if (!(this.mapMatchModel.active)) {
				this.sampleStep = 3;
				addPoints(5);
				this.sampleStep = 10;
				num = interval / this.sampleStep;
			}if (num == 0) {
				return;
			}
			addPoints(num);
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * Each point advances the route cursor by sampleStep and raises pendingCount; the first
	 * failure is logged and ends the batch.
	 */
	private void addPoints(int interval) {
		for (int j = 0; j < interval; j++)
			try {
				CompactLocation location = this.routePath
						.locateAt(this.sampleStep);
				pendingPoints.put(location);
				this.pendingCount += 1;
			} catch (Throwable e) {
				PrintLog.e("solvevel", Log.getStackTraceString(e));
				break;
			}
	}
}
