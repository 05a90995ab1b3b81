/*
 * Matches a location fix to candidate road links and keeps a sliding history of matched steps in
 * routes. matchPosition scores the node groups: createCandidate scores each sub-segment by
 * distance and heading, scoreCandidate blends a group's best node with its chain of earlier
 * candidates, and duplicate links are merged in the offsets list. buildResult sorts a MatchRoute's
 * candidates, excludes some, picks one and builds a MatchState. addRoute appends a step and trims
 * old ones. candidateMap lives for one matchPosition call, while routes and active carry state
 * between calls.
 */
package com.solvevel.android.rm.matchdgmode;

import android.graphics.Point;
import android.graphics.PointF;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.rm.MatchState;
import com.solvevel.android.rm.MatchThresholds;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.behaviorstatus.SwitchMode;
import com.solvevel.android.rm.branch.BranchNode;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matching.RouteMatcher;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.Tuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMatchModel {
	public enum LocationType {
		gps, rg
	};

	/**
	 * Filled during one collect pass so that a node appearing in several groups is projected and
	 * scored once; it is cleared at the start of each pass.
	 */
	private Map<BranchNode, MatchCandidate> candidateMap = new HashMap<BranchNode, MatchCandidate>();
	/**
	 * History of earlier steps, oldest first. matchPosition reads it for time and bearing, and
	 * addRoute trims it.
	 */
	public List<MatchRoute> routes = new ArrayList<MatchRoute>();
	public LocationType locationType = LocationType.gps;
	private RouteMatcher roadFilter = null;
	/**
	 * While false, findIndexByLink always picks the top candidate.
	 */
	public boolean active = false;
	public boolean headingMatched;

	public MapMatchModel(LocationType locationType) {
		this.locationType = locationType;
	}

	public List<MatchCandidate> matchPosition(CompactLocation loc, List<List<BranchNode>> groups, MatchRoute lastRoute, boolean turningRoad) {
		List<MatchCandidate> offsets = new ArrayList<MatchCandidate>();
		int histories = 5;

		if (locationType == LocationType.rg)
			histories = 15;

		// Looks back over 5 earlier steps, or 15 for rg input. locTime sums the fix's extraInt
		// with those of the last histories-1 steps; with 10 routes and 5 histories it adds routes
		// 9 down to 6. locBear is the bearing in degrees, converted from radians, from the step
		// histories back (routes[5] here, or routes[0] when fewer exist) to the fix. It stays 0
		// when there is no history.
		int locTime = loc.extraInt;
		short locBear = 0;
		if (routes.size() > 0) {
			for (int seq = routes.size() - 1; seq >= 0 && seq > routes.size() - histories; seq--)
				locTime += routes.get(seq).location.extraInt;
			Point startPt = new Point();
			Point endPt = new Point();
			endPt.x = loc.longitude;
			endPt.y = loc.latitude;
			if (routes.size() - histories < 0) {
				startPt.x = routes.get(0).location.longitude;
				startPt.y = routes.get(0).location.latitude;
			} else {
				startPt.x = routes.get(routes.size() - histories).location.longitude;
				startPt.y = routes.get(routes.size() - histories).location.latitude;
			}
			locBear = (short) (GEOHelper.calcAngel(startPt.x, startPt.y, endPt.x, endPt.y) * 180 / Math.PI);
		}
		// When there is a previous step and more groups than maxAngleDelta, groups are filtered by
		// direction from the previous step's location before scoring.
		if (lastRoute != null && groups.size() > MatchThresholds.maxAngleDelta) {
			Point openPoint = new Point(lastRoute.location.longitude, lastRoute.location.latitude);
			Point closePoint = new Point(loc.longitude, loc.latitude);
			int delta = GEOHelper.calcPosition(openPoint, closePoint);
			collectMatchesWithPoint(offsets, lastRoute, groups, loc, locTime, locBear, delta, openPoint, histories, turningRoad);
		} else
			collectMatches(offsets, lastRoute, groups, loc, locTime, locBear, histories, turningRoad);
		return offsets;
	}

	/**
	 * Scores only the node groups whose end point lies within the allowed angle range of the
	 * movement direction
	 * 
	 * @param offsets
	 *            receives the best candidate of each accepted group
	 * @param delta
	 *            direction from refPoint to the current location
	 * @param refPoint
	 *            location of the previous route
	 */
	private void collectMatchesWithPoint(List<MatchCandidate> offsets, MatchRoute lastRoute, List<List<BranchNode>> groups, CompactLocation loc, int locTime, short locBear,
			int delta, Point refPoint, int avgHistLimit, boolean turningRoad) {
		candidateMap.clear();
		for (int seq = 0; seq < groups.size(); seq++) {
			List<BranchNode> path = groups.get(seq);
			BranchNode segment = path.get(path.size() - 1);
			Point nodePos = new Point();
			// Direction from the previous location to the end shape point of the group's last
			// node, converted to absolute coordinates by that node's tile.
			int nodeBear = GEOHelper.calcPosition(refPoint, segment.segment.tile.toPoint(segment.segment.xCoords[segment.endIndex], segment.segment.yCoords[segment.endIndex]));

			int headingGap = GEOHelper.calcVectorAngel(delta, nodeBear);
			// Groups whose gap from the movement direction is below reverseAngle or above
			// forwardAngle are skipped without scoring.
			if (headingGap < MatchThresholds.reverseAngle || headingGap > MatchThresholds.forwardAngle)
				continue;
			addBestCandidate(offsets, lastRoute, path, loc, locTime, locBear, avgHistLimit, turningRoad);
		}
	}

	/**
	 * Scores every node group
	 * 
	 * @param groups
	 */
	private void collectMatches(List<MatchCandidate> offsets, MatchRoute lastRoute, List<List<BranchNode>> groups, CompactLocation loc, int locTime, short locBear, int avgHistLimit,
			boolean turningRoad) {
		candidateMap.clear();
		for (int seq = 0; seq < groups.size(); seq++) {
			List<BranchNode> subGroup = groups.get(seq);
			addBestCandidate(offsets, lastRoute, subGroup, loc, locTime, locBear, avgHistLimit, turningRoad);
		}
	}

	private void addBestCandidate(List<MatchCandidate> offsets, MatchRoute lastRoute, List<BranchNode> nodes, CompactLocation loc, int locTime, short locBear, int avgHistLimit,
			boolean turningRoad) {
		MatchCandidate bestOffset = null;
		for (int sub = 0; sub < nodes.size(); sub++) {
			BranchNode node = nodes.get(sub);
			MatchCandidate result;
			// A node already seen in this pass reuses its cached candidate as a fresh copy.
			// copyFrom resets totalScore to 0, and each offsets entry stays a separate object.
			if (!candidateMap.containsKey(node)) {
				result = createBestCandidate(lastRoute, loc, node);
				candidateMap.put(node, result);
			} else {
				result = new MatchCandidate();
				result.copyFrom(candidateMap.get(node));
				result.link = node;
			}

			// Using <= lets a later node win a tie on baseScore; null candidates are ignored.
			if (result != null && (bestOffset == null || bestOffset.baseScore <= result.baseScore)) {
				bestOffset = result;
			}
		}

		boolean matched = false;
		// Only non-rg input consults the filter; a filter match skips the penalties in
		// scoreCandidate.
		if (roadFilter != null && locationType != LocationType.rg) {
			boolean forward = bestOffset.link.startIndex < bestOffset.link.endIndex;
			if (roadFilter.isMatched(bestOffset.link.segment, forward, true))
				matched = true;
		}
		scoreCandidate(bestOffset, loc, avgHistLimit, locTime, locBear, turningRoad, matched);
		// MatchCandidate.equals compares links. A candidate on an already listed link replaces the
		// old entry when it scores higher, or is merged into it otherwise. On a tie the old entry
		// stays, and contains then keeps the new one out. A listed parent link with an equal score
		// is replaced by this child.
		for (int off = 0; off < offsets.size(); off++) {
			MatchCandidate oldResult = offsets.get(off);
			if (oldResult.link.equals(bestOffset.link)) {
				if (oldResult.totalScore < bestOffset.totalScore) {
					bestOffset.link.merge(oldResult.link);
					offsets.remove(oldResult);
				} else {
					oldResult.link.merge(bestOffset.link);
				}
				break;
			}
			if (oldResult.totalScore == bestOffset.totalScore && bestOffset.link.parent != null && bestOffset.link.parent.equals(oldResult.link)) {
				offsets.remove(oldResult);
				break;
			}
		}
		if (!offsets.contains(bestOffset))
			offsets.add(bestOffset);
	}

	/**
	 * Combines the base scores along the candidate history with the current one and sets the
	 * total score
	 * 
	 * @param bestOffset
	 * @param loc
	 * @param avgHistLimit
	 * @param locTime
	 * @param locBear
	 */
	private void scoreCandidate(MatchCandidate bestOffset, CompactLocation loc, int avgHistLimit, int locTime, short locBear, boolean turningRoad, boolean matchValid) {
		// Averages the baseScore of up to avgHistLimit earlier candidates reached through
		// link.link, dividing by at least 2, so a single earlier score of 60 counts as 30. That
		// average is weighted by matchWeight against the current baseScore.
		MatchCandidate candidate = bestOffset.link.link;
		byte indexUp = 0;
		double hisScore = 0;
		while (candidate != null && indexUp < avgHistLimit) {
			hisScore += candidate.baseScore;
			candidate = candidate.link.link;
			indexUp++;
		}
		hisScore /= indexUp < 2 ? 2 : indexUp;
		double candidateScore = MatchThresholds.matchWeight * hisScore + (1 - MatchThresholds.matchWeight) * bestOffset.baseScore;

		// Without a filter match, three penalties apply. 10 is taken for a wrong branch order in
		// the trace. 5 is taken when travelled distance over locTime falls outside
		// turnWeight..bearingWeight and the two differ by more than 15. Another 5 is taken when
		// the traced bearing differs from locBear by more than maxTurnAngle.
		if (!matchValid) {
		    Tuple.ThreeTuple<Boolean, Integer, Short> exitDegree = traceHistory(bestOffset, avgHistLimit);
		    if (exitDegree.first)
			candidateScore -= 10;

		    float travelDiff = (float) exitDegree.second / locTime;
		    if ((travelDiff < MatchThresholds.turnWeight || travelDiff > MatchThresholds.bearingWeight) && Math.abs(exitDegree.second - locTime) > 15)
		    	candidateScore -= 5;

		    if (Math.abs(GEOHelper.calcVectorAngel(exitDegree.third, locBear)) > MatchThresholds.maxTurnAngle)
	            candidateScore -= 5;
		}
		// The turning-road and rg bonuses are added to the byte after the cast.
		bestOffset.totalScore = (byte) candidateScore;
		if (turningRoad)
			bestOffset.totalScore += 10;
		if (locationType == LocationType.rg)
			bestOffset.totalScore += 10;
	}

	/**
	 * Walks from offset itself back through up to avgHistLimit candidates, summing travel
	 * distances and computing them on demand. A step is flagged when some node on its parent chain
	 * can be followed by its child. Failing that, it is flagged when the root's previous
	 * candidate's node can follow the current node. The returned bearing, in degrees, runs from
	 * the oldest visited candidate's projected point to offset's projected point.
	 */
	private Tuple.ThreeTuple<Boolean, Integer, Short> traceHistory(MatchCandidate offset, int avgHistLimit) {
		byte index = 0;
		int distance = 0;
		boolean wrong = false;
		MatchCandidate node = offset;
		MatchCandidate currNode = offset;
		while (index < avgHistLimit && currNode != null) {
			if (currNode.travelDistance == 0)
				currNode.calcTravelDistance();
			distance += currNode.travelDistance;

			BranchNode branch = currNode.link;

			while (branch.parent != null) {

				if (branch.parent.canFollow(branch)) {
					wrong = true;
					break;
				}
				branch = branch.parent;
			}
			if (!wrong && branch.link != null && branch.link.link.canFollow(currNode.link))
				wrong = true;
			node = currNode;
			currNode = currNode.link.link;
			index++;
		}
		Point matchEnd = node.link.segment.tile.toPoint(node.projectedX, node.projectedY);
		Point offsetBegin = offset.link.segment.tile.toPoint(offset.projectedX, offset.projectedY);
		short beginBear = (short) (GEOHelper.calcAngel(matchEnd.x, matchEnd.y, offsetBegin.x, offsetBegin.y) * 180 / Math.PI);
		return Tuple.tuple(wrong, distance, beginBear);
	}

	/**
	 * Projects loc onto the line through startPt and endPt
	 * 
	 * @param loc
	 *            PointF
	 * @param startPt
	 *            PointF
	 * @param endPt
	 *            PointF
	 * @return Tuple first is the foot point, second its (possibly penalised) distance to loc
	 */
	private Tuple.TwoTuple<PointF, Float> projectOnSegment(PointF loc, PointF startPt, PointF endPt, BranchNode elem) {
		Tuple.TwoTuple<PointF, Boolean> apex = GEOHelper.point_to_line_apeakPoint(startPt, endPt, loc);
		float distance = (float) GEOHelper.calcTwoPointDistance(loc, apex.first);
		// When the helper's flag is false, the distance is scaled up: by 1.1 when endPt is the
		// segment's last shape point and the segment connects onward, otherwise by 1.5.
		if (!apex.second) {
			if (isAtSegmentEnd(elem, endPt))
				distance *= 1.1;
			else
				distance *= 1.5;
		}
		return Tuple.tuple(apex.first, distance);
	}

	/**
	 * Whether endPt is the last shape point of the segment and the segment has a connection in
	 * the node's direction
	 * 
	 * @param elem
	 * @param endPt
	 *            PointF
	 * @return boolean
	 */
	private boolean isAtSegmentEnd(BranchNode elem, PointF endPt) {
		boolean forward = true;
		RoadSegment segment = elem.segment;
		// Compares endPt exactly with the segment's last shape point; only that point is checked,
		// whichever way the node runs.
		if (segment.xCoords[segment.xCoords.length - 1] == endPt.x && segment.yCoords[segment.yCoords.length - 1] == endPt.y) {
			forward = elem.startIndex < elem.endIndex;
			if (elem.segment.hasConnection(forward))
				return true;
		}
		return false;
	}

	/**
	 * Determine if a new round of map matching is needed
	 * 
	 * @param loc
	 *            CompactLocation
	 * @return boolean
	 */
	public boolean needsRematch(CompactLocation loc) {
		// An empty history always needs a match. A short step (extraInt within maxExploreLength)
		// skips rematching when extraLong/1000 is within maxExploreCount or the current behaviour
		// is stopped.
		if (routes.size() == 0)
			return true;
		if (loc.extraInt <= MatchThresholds.maxExploreLength && (loc.extraLong / 1000 <= MatchThresholds.maxExploreCount || RoadMatching.currBehavior == SwitchMode.BehaviorStatus.stopStatus))
			return false;
		if (routes.size() > 0) {
			MatchRoute lastMatch = routes.get(routes.size() - 1);
			// Otherwise, a missing best match forces a rematch, and a best match on a single-exit
			// link avoids one.
			if (lastMatch.bestIndex < 0)
				return true;
			else if (lastMatch.candidates.get(lastMatch.bestIndex).link.isSingleExit())
				return false;
		}
		return true;
	}

	/**
	 * Relies on route.candidates being sorted by descending totalScore. Returns -1 when the list
	 * is empty or the top score is below score.
	 */
	public int findIndexAboveScore(MatchRoute route, MatchRoute lastRoute, byte score) {
		int bestIndex = -1;
		List<MatchCandidate> offsets = route.candidates;
		if (offsets.size() == 0)
			return bestIndex;
		MatchCandidate firstResult = offsets.get(0);
		if (firstResult.totalScore < score)
			return bestIndex;
		bestIndex = findIndexByLink(route, lastRoute, active);
		return bestIndex;
	}

	/**
	 * Prefers the candidate that continues from the last best match when its score is close
	 * enough to the top score
	 * 
	 * @param sortedByScoreLocation
	 *            route whose candidates are sorted by score
	 * @param lastRoute
	 * @return index of the chosen candidate
	 */
	private int findIndexByLink(MatchRoute sortedByScoreLocation, MatchRoute lastRoute, boolean active) {
		// Keeps index 0 unless the model is active, the last step has candidates, and the top
		// candidate does not continue from the last step's best.
		int leftIndex = 0;
		if (lastRoute == null || lastRoute.candidates.size() == 0 || !active)
			return leftIndex;
		List<MatchCandidate> currCandidates = sortedByScoreLocation.candidates;
		MatchCandidate currTopResult = currCandidates.get(0);
		BranchNode currTopNode = currTopResult.link;
		MatchCandidate lastMatchBest = lastRoute.candidates.get(lastRoute.bestIndex);
		BranchNode lastMatchNode = lastMatchBest.link;
		if (currTopNode.link == null || currTopNode.link.equals(lastMatchBest))
			return leftIndex;
		byte currAboveScore = 0;
		leftIndex = 0;
		// Otherwise takes the first lower candidate whose previous candidate lies on the last
		// best's node, if it is within minCandidateScore of the top. For example, 72 against a top
		// of 80 with a margin of 10 is kept, because 82 is not below 80.
		for (int off = 1; off < currCandidates.size(); off++) {
			MatchCandidate candidate = currCandidates.get(off);
			if (candidate.link.link != null && candidate.link.link.link.equals(lastMatchNode)) {
				currAboveScore = candidate.totalScore;
				leftIndex = off;
				break;
			}
		}
		if (currAboveScore + MatchThresholds.minCandidateScore < currTopResult.totalScore)
			leftIndex = 0;
		return leftIndex;
	}

	/**
	 * Returns the best scoring candidate among the shape segments of the node
	 * 
	 * @param route
	 * @param loc
	 *            : Current location
	 * @param node
	 * @return Candidate
	 */
	private MatchCandidate createBestCandidate(MatchRoute route, CompactLocation loc, BranchNode node) {
		List<MatchCandidate> similarResults = new ArrayList<MatchCandidate>();
		PointF sp = new PointF(), ep = new PointF();
		// Builds one candidate per shape-point pair, walking indexes in the node's direction. The
		// first pair starts at the previous candidate's projected point when that candidate lies
		// on this same node. When startIndex equals endIndex nothing is built and null is
		// returned.
		if (node.startIndex < node.endIndex) {
			for (short i = node.startIndex; i < node.endIndex; i++) {
				if (i == node.startIndex && node.link != null && node.link.link.equals(node)) {
					sp.x = node.link.projectedX;
					sp.y = node.link.projectedY;
				} else {
					sp.x = node.segment.xCoords[i];
					sp.y = node.segment.yCoords[i];
				}
				ep.x = node.segment.xCoords[i + 1];
				ep.y = node.segment.yCoords[i + 1];
				MatchCandidate offset = createCandidate(route, loc, node, i, sp, ep);
				similarResults.add(offset);
			}
		} else {
			for (short i = node.startIndex; i > node.endIndex; i--) {
				if (i == node.startIndex && node.link != null && node.link.link.equals(node)) {
					sp.x = node.link.projectedX;
					sp.y = node.link.projectedY;
				} else {
					sp.x = node.segment.xCoords[i];
					sp.y = node.segment.yCoords[i];
				}

				ep.x = node.segment.xCoords[i - 1];
				ep.y = node.segment.yCoords[i - 1];
				MatchCandidate offset = createCandidate(route, loc, node, i, sp, ep);
				similarResults.add(offset);
			}
		}

		MatchCandidate maxResult = null;
		// The highest baseScore wins; on a tie the earlier sub-segment stays.
		for (int sub = 0; sub < similarResults.size(); sub++) {
			if (sub == 0)
				maxResult = similarResults.get(sub);
			else if (maxResult.baseScore < similarResults.get(sub).baseScore)
				maxResult = similarResults.get(sub);
		}
		return maxResult;
	}

	public MatchCandidate createCandidate(MatchRoute route, CompactLocation loc, BranchNode link, short sgs, PointF sp, PointF ep) {
		MatchCandidate c = new MatchCandidate();
		c.link = link;
		c.segmentIndex = sgs;
		// associated point coordinates and distance
		PointF pt = link.segment.tile.toPointF(loc.longitude, loc.latitude);
		Tuple.TwoTuple<PointF, Float> segmentOffset = projectOnSegment(pt, sp, ep, link);
		c.projectedX = segmentOffset.first.x;
		c.projectedY = segmentOffset.first.y;
		// The fix was converted into the tile's local units for projection, so distances are
		// scaled back to meters with meterPerUnit.
		c.distance = (float) (segmentOffset.second * RMDataManage.meterPerUnit);
		// Adding 0.5 before the short cast rounds the distance from shape point sgs to the foot
		// point.
		c.pointDistance = (short) (0.5 + GEOHelper.calcTwoPointDistance(segmentOffset.first, new PointF(link.segment.xCoords[sgs], link.segment.yCoords[sgs])) * RMDataManage.meterPerUnit);

		short linkAngle = link.getAngle(sgs);
		c.angleDiff = (short) GEOHelper.calcVectorAngel(loc.bearing, linkAngle);
		// A bearing of -1 means there is none. The angle is then taken against 0 for a node
		// without a previous candidate; otherwise the previous candidate's angleDiff is reused.
		if (loc.bearing == -1) {
			if (link.link == null)
				c.angleDiff = (short) GEOHelper.calcVectorAngel(0, linkAngle);
			else
				c.angleDiff = link.link.angleDiff;
		}

		// Score
		if (locationType == LocationType.rg)
			scoreRgCandidate(c, link);
		else
			scoreByRoadClass(route, c, link, loc);
		return c;
	}

	private void scoreByRoadClass(MatchRoute route, MatchCandidate c, BranchNode link, CompactLocation loc) {
		int linkWeight = link.segment.getWeight();
		// Only distance beyond the segment's weight costs points.
		float extraDistance = c.distance - linkWeight;
		if (extraDistance < 0)
			extraDistance = 0;
		short maxDistance = MatchThresholds.shortDistance;
		// the previous best match and this link are both on level 0
		if (route != null && route.result != null && route.candidates.get(route.bestIndex).link.segment.getLevel() == 0 && link.segment.getLevel() == 0)
			maxDistance = MatchThresholds.longDistance;
		// snapScore falls linearly from maxSnapDistance to 0 as extraDistance reaches maxDistance.
		// For example, a maximum of 100, maxDistance of 50 and 10 extra give 100 - 10 * 2 = 80.
		double snapScore = MatchThresholds.maxSnapDistance / maxDistance;
		snapScore = MatchThresholds.maxSnapDistance - extraDistance * snapScore;

		double trendScore;

		int roadType = link.segment.getRoadClass();

		if (!RouteMatcher.fastPolling && (roadType == 6 || roadType == 17))
			snapScore -= 5;
		// trendScore falls the same way as |angleDiff| approaches maxHeadingGap.
		trendScore = MatchThresholds.maxSnapDistance - Math.abs(c.angleDiff) * MatchThresholds.maxSnapDistance / MatchThresholds.maxHeadingGap;

		// When the heading score is below 20 the two weights are swapped, so the poor heading term
		// gets snapWeight.
		if (trendScore < 20)
			c.baseScore = (byte) (trendScore * MatchThresholds.snapWeight + MatchThresholds.trendWeight * snapScore + 0.0 * MatchThresholds.noiseWeight);
		else
			c.baseScore = (byte) (snapScore * MatchThresholds.snapWeight + trendScore * MatchThresholds.trendWeight + 0.0 * MatchThresholds.noiseWeight);

		// Speed and level adjustments are skipped for road classes 6 and 17.
		if (roadType != 6 && roadType != 17) {
			if (loc.speed > 14 && link.segment.getLevel() == 6) {
				c.baseScore -= 3;
			}
			if (loc.speed > 4 && (link.segment.getLevel() == 7 || link.segment.getLevel() == 8)) {
				c.baseScore -= 10;
			}
			if (loc.speed >= 25 && link.segment.getLevel() == 0 && roadType == 2)
				c.baseScore += 5;
			if (loc.speed >= 16 && link.segment.getLevel() == 2 && roadType == 2)
				c.baseScore += 3;
		}
		// A negative snapScore zeroes the score whatever the heading.
		if (snapScore < 0)
			c.baseScore = 0;
	}

	/**
	 * Uses the same linear scheme as scoreByRoadClass without the road-class and speed terms, with
	 * minSpeed as the distance scale and minHeadingGap as the angle scale.
	 */
	private void scoreRgCandidate(MatchCandidate c, BranchNode link) {
		float distance = c.distance;
		double snapScore = MatchThresholds.maxSnapDistance / MatchThresholds.minSpeed;
		snapScore = MatchThresholds.maxSnapDistance - distance * snapScore;

		double trendScore = MatchThresholds.maxSnapDistance - Math.abs(c.angleDiff) * MatchThresholds.maxSnapDistance / MatchThresholds.minHeadingGap;

		c.baseScore = (byte) (trendScore * MatchThresholds.trendWeight + MatchThresholds.snapWeight * snapScore + MatchThresholds.noiseWeight * 0.0);

		if (snapScore < 0)
			c.baseScore = 0;
	}

	/**
	 * Add matching route segment
	 * 
	 * @param route
	 */
	public void addRoute(MatchRoute route) {
		if (route.candidates.size() == 0)
			return;
		// Trims the oldest steps until minRouteLength remain before appending, so 12 routes with
		// length 10 lose two. Before each removal, the previous-candidate links of the next step's
		// candidates are cleared, so candidate chains end at the new oldest step. rg input keeps
		// every step until matching completes.
		if (locationType != LocationType.rg || RouteMatcher.matchComplete) {
			for (int index = routes.size() - MatchThresholds.minRouteLength; index > 0; index--) {
				for (int jndex = 0; jndex < routes.get(1).candidates.size(); jndex++) {
					MatchCandidate candidate = routes.get(1).candidates.get(jndex);
					candidate.link.link = null;
					BranchNode current = candidate.link.parent;
					while (current != null) {
						current = current.parent;
					}
				}
				routes.remove(0);
			}
		}
		routes.add(route);
	}

	/**
	 * Get matching node information and generate final result
	 * 
	 * @param rematched
	 * @param route
	 * @param pendRoute
	 * @param fastQuarter
	 *            first is the minimum total score, second the score below which candidates are
	 *            excluded
	 * @return MatchState
	 */
	public MatchState buildResult(boolean rematched, MatchRoute route, MatchRoute pendRoute, Tuple.TwoTuple<Byte, Byte> fastQuarter) {
		MatchState matched = null;
		headingMatched = false;
		// A missing or empty route resets the whole history.
		if (route == null || route.candidates.size() == 0) {
			routes.clear();
			return matched;
		}
		Collections.sort(route.candidates, MatchCandidate.scoreOrder);
		// Candidates below fastQuarter.second or past index minSpeedStep are flagged as excluded,
		// not removed.
		markInvalid(route.candidates, fastQuarter.second);
		route.bestIndex = (short) findIndexAboveScore(route, pendRoute, fastQuarter.first);
		if (route.bestIndex <= -1)
			return matched;
		MatchCandidate bestOffset = route.candidates.get(route.bestIndex);

		// Checked again because findIndexByLink may pick a candidate scored lower than the top
		// one.
		if (bestOffset.totalScore >= fastQuarter.first) {
			matched = new MatchState();
			matched.roadIndex = route.calcConfidence(bestOffset);

			matched.location = new CompactLocation();
			Point point = bestOffset.link.segment.tile.toPoint(bestOffset.projectedX, bestOffset.projectedY);
			matched.location.longitude = point.x;
			matched.location.latitude = point.y;
			short bear = bestOffset.link.getAngle(bestOffset.segmentIndex);
			matched.location.bearing = bear;
			matched.matchDegree = bestOffset.totalScore;
			matched.timestamp = bestOffset.link.segment.linkId;

			matched.distance = calcSpeed(route, pendRoute);
			matched.location.speed = matched.distance;
			matched.location.provider = "gps";

			matched.matched = rematched;
			// headingMatched is reset on every call and set only for a result within 45 degrees of
			// the fix bearing.
			if (Math.abs(bestOffset.angleDiff) < 45)
				headingMatched = true;
		}

		return matched;
	}

	/**
	 * Divides the best candidate's travel distance by extraLong/1000, so 150 over 10000 gives 15.
	 * Returns 0 when the pending step has no result.
	 */
	private float calcSpeed(MatchRoute route, MatchRoute pendRoute) {
		float distance = 0;
		if (pendRoute == null || pendRoute.result == null)
			return distance;
		MatchCandidate bestOffset = route.candidates.get(route.bestIndex);
		if (bestOffset.travelDistance == 0)
			bestOffset.calcTravelDistance();
		distance = (float) (bestOffset.travelDistance / (route.location.extraLong / 1000.0));
		return distance;
	}

	private void markInvalid(List<MatchCandidate> currCandidates, byte fastAngle) {
		for (int off = 0; off < currCandidates.size(); off++) {
			if (currCandidates.get(off).totalScore < fastAngle || off > MatchThresholds.minSpeedStep)
				currCandidates.get(off).excluded = true;
		}
	}

	public boolean isScoreAtLeast(MatchRoute route, byte fastQuarter) {
		if (route.bestIndex == -1)
			return false;
		MatchCandidate bestResult = route.candidates.get(route.bestIndex);
		return bestResult.totalScore >= fastQuarter;
	}

	public void setActive(MatchRoute route, boolean active) {
		// Deactivating clears the history only if the model was active, and always drops the
		// route's best index.
		if (!active) {
			if (this.active)
				routes.clear();
			route.bestIndex = -1;
		}
		this.active = active;
	}

	/**
	 * Reports whether the history is empty; loc is not used.
	 */
	public boolean isEmpty(CompactLocation loc) {
		return routes.size() == 0;
	}

	public void setRoadFilter(RouteMatcher filter) {
		this.roadFilter = filter;
	}
}
