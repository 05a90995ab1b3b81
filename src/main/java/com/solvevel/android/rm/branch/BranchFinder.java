/*
 * Builds candidate road branches around a location for map matching, keeping each branch as a list
 * of BranchNodes in the public branches list. search either takes every cached-block segment near
 * the point (one node per segment, plus a reversed node for road type 1), or walks the road graph
 * depth-first from each candidate of a prior MatchRoute up to a range derived from speeds, the
 * extraLong/extraInt fields and GPS accuracy. The maps visited and pruned are shared across those
 * walks. Reaching another candidate's start splices a copy of its branch, and pruned stops nodes
 * being expanded twice. A route-based search then inserts connector nodes between consecutive
 * nodes.
 */
package com.solvevel.android.rm.branch;

import android.graphics.Point;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.MatchThresholds;
import com.solvevel.android.rm.datamanage.BlockCache;
import com.solvevel.android.rm.datamanage.BlockKey;
import com.solvevel.android.rm.datamanage.BlockRoute;
import com.solvevel.android.rm.datamanage.MapBlock;
import com.solvevel.android.rm.datamanage.RMDataManage;
import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;
import com.solvevel.android.rm.matchdgmode.MatchRoute;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BranchFinder {
	/**
	 * 搜索到的分支，每个分支是一串相连的节点
	 */
	public List<List<BranchNode>> branches;
	/**
	 * Start nodes of candidate links already walked; keyed by BranchNode equality (segment plus
	 * direction), so a later walk reaching one reuses that branch instead of re-walking it.
	 */
	private Map<BranchNode, Boolean> visited;
	/**
	 * Nodes already pushed during the current candidate's walk; hitting one again ends the path
	 * there.
	 */
	private Map<BranchNode, Boolean> pruned;
	
	public BranchFinder() {
		branches = new ArrayList<List<BranchNode>>();
		visited = new HashMap<BranchNode, Boolean>();
		pruned = new HashMap<BranchNode, Boolean>();
	}

	/**
	 * Both search paths call this first, so results of a previous search are always discarded.
	 */
	public void reset() {
		branches.clear();
		visited.clear();
		pruned.clear();
	}
	
	/**
	 * Finds the first node with the same segment and direction and widens its index range via
	 * merge; returns false when none matches so the caller appends instead.
	 */
	private boolean mergeIntoBranch(List<BranchNode> branch, BranchNode node) {
		boolean found = false;
		
		for (int i = 0; i < branch.size(); i++) {
			BranchNode current = branch.get(i);
			
			if (current.equals(node)) {
				current.merge(node);
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Only road type 1 gets a second, opposite-direction node with swapped indices and doubled
	 * cost; other types leave the branch with its single node.
	 */
	private void extendBranch(List<BranchNode> branch, BranchNode base) {
		BranchNode newNode = new BranchNode();
		
		if (base.segment.getRoadType() == 1) {	// 加入反方向的节点
			newNode.endIndex = base.startIndex;
			newNode.startIndex = base.endIndex;
			newNode.segment = base.segment;
			newNode.link = base.link;
			newNode.parent = base;
			newNode.cost = base.cost * 2;
			
			if (!mergeIntoBranch(branch, newNode)) {
				branch.add(newNode);
			}
		}
	}
	
	/**
	 * Block-based search ignores candidates: each nearby segment becomes its own branch covering
	 * its whole polyline, from point 0 to the last point.
	 */
	private void searchBranches(CompactLocation l) {
		reset();
		// Half-width of the search square in map units, scaled with the same 72000 that
		// collectBlocks uses as block width.
		int range = (int)(72000 * MatchThresholds.shortDistance / (255.0 * RMDataManage.meterPerUnit));
		// Top is latitude + range and bottom latitude - range, the same orientation as the block
		// rectangles (top = originY + 48000).
		GeoRect searchRect = new GeoRect(l.longitude - range, l.latitude + range,
				l.longitude + range, l.latitude - range);
		
		List<MapBlock> validBlocks = collectBlocks(searchRect);
		// No cached block touches the area, so branches stays empty.
		if (validBlocks == null || validBlocks.size() == 0) {
			return;
		}
		
		List<RoadSegment> segs = collectSegments(searchRect, validBlocks);
		for (int i = 0; i < segs.size(); i++) {
			List<BranchNode> branch = new ArrayList<BranchNode>(2);
			
			RoadSegment seg = segs.get(i);
			BranchNode main = new BranchNode();
			main.segment = seg;
			main.startIndex = 0;
			main.endIndex = (short)(seg.xCoords.length - 1);
			branch.add(main);
			
			extendBranch(branch, main);
			branches.add(branch);
		}
	}

	/**
	 * Keeps a segment at its first polyline edge that has an endpoint inside searchRect or whose
	 * widened bounding box overlaps it; the break stops later edges adding the same segment again.
	 */
	private List<RoadSegment> collectSegments(GeoRect searchRect, List<MapBlock> validBlocks) {
		List<RoadSegment> segs = new ArrayList<RoadSegment>();
		
		for (int i = 0; i < validBlocks.size(); i++) {
			BlockRoute r = validBlocks.get(i).route;

			for (int j = 0; j < r.links.size(); j++) {
				RoadSegment seg = r.links.get(j);
			
				for (int k = 0; k < seg.xCoords.length - 1; k++) {
					Point p1 = seg.tile.toPoint(seg.xCoords[k], seg.yCoords[k]);
					Point p2 = seg.tile.toPoint(seg.xCoords[k + 1], seg.yCoords[k + 1]);
					
					if (searchRect.contains(p1.x, p1.y) || searchRect.contains(p2.x, p2.y)) {
						segs.add(seg);
						break;
					}
					
					// Edge bounding box built with the extra argument 20 * 360, so edges crossing
					// or passing the rect without an endpoint inside can still match.
					GeoRect rect = GEOHelper.getRect(p1.x, p1.y, p2.x, p2.y, 20 * 360);
					if (searchRect.intersects(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom()) 
							|| searchRect.contains(rect) 
							|| rect.contains(searchRect)) {
						segs.add(seg);
						break;
					}
				}
			}
		}
		
		return segs;
	}

	/**
	 * Scans every cached block, treating each as a 72000 by 48000 rectangle anchored at its
	 * origin, and keeps those overlapping or containing searchRect or contained by it.
	 */
	private List<MapBlock> collectBlocks(GeoRect searchRect) {
		List<MapBlock> validBlocks = new ArrayList<MapBlock>();
		
		for (Map.Entry<BlockKey, MapBlock> entry : BlockCache.blocks.entrySet()) {
			MapBlock block = entry.getValue();
			GeoRect rect = new GeoRect((int)block.originX(), 
					(int)block.originY() + 48000,
					(int)(block.originX() + 72000.0),
					(int)block.originY());
			if (searchRect.intersects(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom()) ||
					searchRect.contains(rect) || 
					rect.contains(searchRect)) {
				validBlocks.add(block);
			}
		}
		
		return validBlocks;
	}

	/**
	 * range = max(larger speed * extraLong / 1000, 2 * extraInt) + both accuracies (each raised to
	 * at least 10) + minDistanceStep, then capped. Example: speeds 10 and 12, extraLong 2000,
	 * extraInt 5 gives 24; accuracies 4 and 30 add 10 + 30, so 64 + minDistanceStep before the
	 * cap.
	 */
	private int computeSearchRange(MatchRoute route, CompactLocation l) {
		CompactLocation last = route.location;
		int range;
		
		int dist = (int)(Math.max(l.speed, last.speed) * 
				(l.extraLong / 1000.0));
		range = Math.max(dist, l.extraInt * 2);
		
		int gpsErr;
		if (l.accuracy < 10) {
			gpsErr = 10;
		} else {
			gpsErr = l.accuracy;
		}
		
		if (last.accuracy < 10) {
			gpsErr += 10;
		} else {
			gpsErr += last.accuracy;
		}
		
		range += gpsErr;
		range += MatchThresholds.minDistanceStep;
		// Without a prior result the cap is 150; with one, a best candidate on a level-0 segment
		// allows up to 500.
		if (route == null || route.result == null) {
			if (range > 150) {
				range = 150;
			}
		} else {
			MatchCandidate best = route.candidates.get(route.bestIndex);
			if (best.link.segment.getLevel() == 0)	{
				if (range > 500) {
					range = 500;
				}
			} else {
				if (range > 150) {
					range = 150;
				}
			}
		}
		
		return range;
	}
	
	/**
	 * The best candidate is walked first so its branches lead the list and its link is in visited
	 * before any other candidate is expanded.
	 */
	private void searchFrom(CompactLocation l, MatchRoute route) {
		List<MatchCandidate> candidates = route.candidates;
		int range = computeSearchRange(route, l);
		// The range is computed before reset because it reads only the route and location, not
		// finder state.
		reset();
		
		if (route.bestIndex != -1) {
			MatchCandidate best = candidates.get(route.bestIndex);
			visited.put(best.link, true);
			startBranch(range, best);
		}
		
		for (int i = 0; i < candidates.size(); i++) {
			if (i == route.bestIndex) {
				continue;
			}

			MatchCandidate candidate = candidates.get(i);
			// Candidates whose link was already reached as a start node, or that are excluded, get
			// no walk of their own.
			if (visited.size() == 0 || !visited.containsKey(candidate.link)) {
				if (!candidate.excluded) {
					// pruned is cleared per candidate so each walk may expand nodes an earlier
					// walk expanded, while visited persists to allow splicing.
					pruned.clear();
					visited.put(candidate.link, true);
					startBranch(range, candidate);
				}
			}
		}
		
		// More than 10 branches is logged as a diagnostic.
		if (branches.size() > 10) {
			PrintLog.d("solvevel", "路线分支个数：" + branches.size());
		}
	}

	/**
	 * 计算到达链段的累计长度，并设置节点的起止索引
	 * @param max	最大长度
	 * @param p		父节点
	 * @param seg	链段
	 * @return		累计长度
	 */
	private int computeNodeLength(int max, BranchNode p, RoadSegment seg, boolean positive, BranchNode node) {
		// Connector from the parent's exit to seg; its length is added to the cost, and when there
		// is none it adds 0.
		RoadSegment conn = p.segment.createConnector(p.startIndex < p.endIndex, seg);
		int cost = 0;
		if (conn != null) {
			cost = conn.length;
		}
		
		int len;
		// One-way segments span their whole polyline but their own length is not counted, so the
		// cost stays parent cost plus connector.
		if (seg.isOneWay()) {
			if (positive) {	// 正向
				node.startIndex = 0;
				node.endIndex = (short)(seg.lengths.length);
			} else {		// 逆向
				node.startIndex = (short)(seg.lengths.length);
				node.endIndex = 0;
			}
			len = p.cost + cost;
		} else {
			len = seg.length + p.cost + cost;
			int forward;
			if (positive) {	// 正向
				// The whole segment would overshoot max, so edges are added from the start until
				// max is reached. Example: parent cost 80, no connector, lengths {30, 30, 30}, max
				// 140: 110, then 140 at edge 1, giving endIndex 2 and cost 140.
				if (len > max) {
					forward = p.cost + cost;
					for (short i = 0; i < seg.lengths.length; i++) {
						forward += seg.lengths[i];
						if (forward >= max) {
							len = forward;
							node.startIndex = 0;
							node.endIndex = (short)(i + 1);
							break;
						}
					}
					len = forward;
				} else {
					node.startIndex = 0;
					node.endIndex = (short)(seg.lengths.length);
				}
			} else {		// 逆向
				// Reverse direction: the same accumulation from the last edge backwards, with
				// startIndex at the last point and endIndex at the start point of the edge that
				// reached max.
				if (len > max) {
					forward = p.cost + cost;
					for (int i = seg.lengths.length - 1; i >= 0; i--) {
						forward += seg.lengths[i];
						if (forward >= max) {
							len = forward;
							node.startIndex = (short)(seg.lengths.length);
							node.endIndex = (short)(i);
							break;
						}
					}
					len = forward;
				} else {
					node.startIndex = (short)(seg.lengths.length);
					node.endIndex = 0;
				}
			}
		}
		
		return len;
	}
	
	/**
	 * Appends copies of the branch that starts at next, so that branch itself stays unchanged.
	 * Each copy gets its original cost plus the cost of the current path's last node.
	 */
	private void reuseBranch(MatchCandidate candidate, List<BranchNode> branch,
			BranchNode next) {
		// Only a branch whose first node equals next is reused; without one nothing is added. Each
		// copy's parent is the previously appended node, so the copies form a chain hanging off
		// the current path's last node.
		int index = indexOfBranch(next);
		
		if (index != -1) {
			List<BranchNode> copied = new ArrayList<BranchNode>(branch);
			List<BranchNode> continued = branches.get(index);
			int offset = copied.get(copied.size() - 1).cost;
			
			for (int i = 0; i < continued.size(); i++) {
				BranchNode old = continued.get(i);
				BranchNode copy = new BranchNode();
				
				copy.segment = old.segment;
				copy.startIndex = old.startIndex;
				copy.endIndex = old.endIndex;
				copy.cost = old.cost + offset;
				copy.link = candidate;
				copy.closed = old.closed;
				copy.parent = copied.get(copied.size() - 1);
				copied.add(copy);
			}
			
			branches.add(copied);
		}
	}
	
	/**
	 * Iterative depth-first walk: branch is the current path, i is the next successor index to try
	 * for its last node, and level stores the index each ancestor was at, so backtracking resumes
	 * with the next sibling.
	 */
	private void expandBranches(int max, MatchCandidate link, BranchNode start) {
		List<BranchNode> branch = new ArrayList<BranchNode>();
		branch.add(start);
		List<RoadSegment> nexts = null;
		Stack<Integer> level = new Stack<Integer>();
		level.push(0);
		int i = 0;
		
		while (true) {
			if (branch.size() == 0) {
				break;
			}

			BranchNode current = branch.get(branch.size() - 1);
			nexts = current.getNextSegments();
			
			// A leaf (no successors, or cost already at max) emits a copy of the path; a node
			// whose successors are merely exhausted backtracks without emitting.
			if (nexts == null || nexts.size() == 0 || current.cost >= max) {
				branches.add(new ArrayList<BranchNode>(branch));
				branch.remove(branch.size() - 1);
				i = level.pop();
				i++;
				continue;
			}
			
			if (nexts.size() <= i) {
				branch.remove(branch.size() - 1);
				i = level.pop();
				i++;
				continue;
			}
			
			RoadSegment seg = nexts.get(i);
			BranchNode node = new BranchNode();
			node.link = link;
			node.parent = current;
			node.segment = seg;
			node.cost = computeNodeLength(max, current, seg, node.isConnected(current), node);
			// Skips successors already on the path, which would form a cycle, and the current
			// segment itself.
			if (branch.contains(node) || 
					current.segment.equals(seg)) {
				i++;
				continue;
			}
			
			// 到达其他候选的起点，接上已有分支
			if (visited.size() != 0 && visited.containsKey(node)) {
				reuseBranch(link, branch, node);
				i++;
				continue;
			}
			
			// 该节点已展开过，当前分支到此为止
			if (pruned.size() != 0 && pruned.containsKey(node)) {
				branches.add(new ArrayList<BranchNode>(branch));
				i++;
				continue;
			}
			
			// Descend: saving i lets the parent continue with sibling i + 1 after this subtree is
			// done.
			branch.add(node);
			pruned.put(node, true);
			level.push(i);
			i = 0;
		}
	}

	/**
	 * Returns the index of the first branch whose root equals next, or -1.
	 */
	private int indexOfBranch(BranchNode next) {
		int found = -1;
		
		for (int i = 0; i < branches.size(); i++) {
			List<BranchNode> branch = branches.get(i);
			if (branch.get(0).equals(next)) {
				found = i;
				break;
			}
		}
		
		return found;
	}

	/**
	 * The root starts at the candidate's matched edge: cost is that edge's length minus
	 * pointDistance, then whole edges are added in travel direction until max or the segment end.
	 * Example forward: lengths {50, 40, 60}, segmentIndex 1, pointDistance 10, max 100 gives 30,
	 * then 90 at the last edge, so endIndex 3 and cost 90.
	 */
	private void startBranch(int max, MatchCandidate pick) {
		RoadSegment seg = pick.link.segment;
		short i = pick.segmentIndex;
		
		BranchNode root = new BranchNode();
		root.segment = seg;
		root.link = pick;
		
		if (pick.link.startIndex < pick.link.endIndex) {
			root.cost = seg.lengths[i] - pick.pointDistance;
			root.startIndex = i;
			
			for (int j = i; j < seg.lengths.length; j++) {
				if (j != i) {
					root.cost += seg.lengths[j];
				}
				
				if (root.cost >= max || j == seg.lengths.length - 1) {
					root.endIndex = (short)(j + 1);
					break;
				}
			}
		} else {
			// In reverse, segmentIndex is the point after the matched edge, hence lengths[i - 1].
			root.cost = seg.lengths[i - 1] - pick.pointDistance;
			root.startIndex = i;
			
			for (int j = i; j > 0; j--) {
				if (j != i) {
					root.cost += seg.lengths[j - 1];
				}
				
				if (root.cost >= max || j == 1) {
					root.endIndex = (short)(j - 1);
					break;
				}
			}
		}
		
		// One-way roots cost 0, matching computeNodeLength, which leaves one-way segment lengths
		// out of the cost.
		if (root.segment.isOneWay()) {
			root.cost = 0;
		}
		
		// The list holds only the root, so expandBranches runs once per candidate.
		List<BranchNode> fakes = new ArrayList<BranchNode>();
		fakes.add(root);
		
		for (i = 0; i < fakes.size(); i++) {
			expandBranches(max, pick, fakes.get(i));
		}
	}
	
	/**
	 * fromBlocks ignores route and inserts no connectors; otherwise route must supply candidates.
	 */
	public void search(boolean fromBlocks, CompactLocation l, MatchRoute route) {
		if (fromBlocks) {
			searchBranches(l);
		} else {
			searchFrom(l, route);
			insertIntermediateNodes();
		}
	}

	/**
	 * Handles at most the first 21 branches and, within each, pairs up to index 20, inserted nodes
	 * included. Pairs with a split segment are skipped. A connector node spans points 0 to 1 and
	 * copies c1's cost, link and closed flag; j++ steps over it so c2 is not paired with it.
	 */
	private void insertIntermediateNodes() {
		for (int i = 0; i < branches.size(); i++) {
			if (i > 20)	{
				break;
			}
			
			List<BranchNode> branch = branches.get(i);
			if (branch.size() > 1) {
				for (int j = 0; j < branch.size() - 1; j++) {
					if (j > 20)	{
						break;
					}
					
					BranchNode c1 = branch.get(j);
					if (c1.segment.isSplit) {
						continue;
					}
					
					BranchNode c2 = branch.get(j + 1);
					if (c2.segment.isSplit) {
						continue;
					}
					
					RoadSegment conn = c1.segment.createConnector(c1.startIndex < c1.endIndex, c2.segment);
					if (conn != null) {
						BranchNode node = new BranchNode();
						node.segment = conn;
						node.startIndex = 0;
						node.endIndex = 1;
						node.cost = c1.cost;
						node.link = c1.link;
						node.parent = c1;
						node.closed = c1.closed;
						branch.add(j + 1, node);
						j++;
					}
				}
			}
		}
	}
}
