/*
 * One step of a branch: a road segment traversed between two point indices, with direction given
 * by whether startIndex is below endIndex, plus accumulated cost, owning candidate and parent.
 * Equality and hashing use only segment and direction, so nodes covering different ranges of one
 * segment compare equal; BranchFinder's maps and merging rely on this. The other methods read the
 * direction to pick connected segments, bearings, remaining length and a successor's orientation.
 */
package com.solvevel.android.rm.branch;

import com.solvevel.android.rm.datamanage.RoadSegment;
import com.solvevel.android.rm.matchdgmode.MatchCandidate;

import java.util.ArrayList;
import java.util.List;

public class BranchNode {
	public RoadSegment segment;
	public boolean closed;
	public MatchCandidate link;
	/**
	 * Accumulated distance from the candidate's match point to this node's end, in segment length
	 * units.
	 */
	public int cost;
	public short startIndex;
	public short endIndex;
	public BranchNode parent;
	
	/**
	 * A node with startIndex equal to endIndex has no direction and so is unequal to every node,
	 * itself included.
	 */
	@Override
	public boolean equals(Object obj) {
		BranchNode node = (BranchNode)obj;
		return segment.equals(node.segment) && 
				((startIndex < endIndex && node.startIndex < node.endIndex) || 
						(startIndex > endIndex && node.startIndex > node.endIndex));
	}
	
	/**
	 * Uses only the segment, so it is consistent with equals.
	 */
	@Override
	public int hashCode() {
		return segment.hashCode();
	}
	
	/**
	 * True when this segment starts where the parent exits; for a split parent its reversed flag
	 * decides. BranchFinder passes this as the forward/reverse flag.
	 */
	public boolean isConnected(BranchNode parent) {
		boolean connected;
		if (parent.segment.isSplit) {
			connected = parent.segment.reversed;
		} else if (parent.startIndex < parent.endIndex) {
			connected = parent.segment.endNode.equals(segment.startNode);
		} else {
			connected = parent.segment.startNode.equals(segment.startNode);
		}
		
		return connected;
	}
	
	/**
	 * Widens the range in this node's direction. Example: forward 2..5 merged with 0..3 becomes
	 * 0..5.
	 */
	public void merge(BranchNode node) {
		if (startIndex < endIndex) {
			startIndex = (short)Math.min(startIndex, node.startIndex);
			endIndex = (short)Math.max(endIndex, node.endIndex);
		} else {
			startIndex = (short)Math.max(startIndex, node.startIndex);
			endIndex = (short)Math.min(endIndex, node.endIndex);
		}
	}
	
	/**
	 * Reverse nodes take the bearing of edge i - 1, flipped by 180 for road type 1 (270 becomes
	 * 90); a zero-length range yields 0.
	 */
	public short getAngle(short i) {
		short bearing = 0;
		
		if (startIndex > endIndex) {
			if (segment.getRoadType() == 1) {
				bearing = (short)((segment.bearings[i - 1] + 180) % 360);
			} else {
				bearing = segment.bearings[i - 1];
			}
		} else if (startIndex < endIndex) {
			bearing = segment.bearings[i];
		}
		
		return bearing;
	}
	
	public List<RoadSegment> getNextSegments() {
		List<RoadSegment> linkage = new ArrayList<RoadSegment>();
		
		if (startIndex < endIndex) {
			linkage = segment.getConnected(true);
		} else {
			linkage = segment.getConnected(false);
		}
		
		return linkage;
	}
	
	/**
	 * Sums edge lengths from point i to the end in travel direction, minus bestOffset. Example:
	 * forward, lengths {10, 20, 30}, i = 1, offset 5 gives 45.
	 */
	public int getRemainingLength(short i, int bestOffset) {
		int remaining = 0;
		
		if (startIndex < endIndex) {
			for (int j = i; j < segment.lengths.length; j++) {
				remaining += segment.lengths[j];
			}
		} else {
			for (int j = i; j > 0; j--) {
				remaining += segment.lengths[j - 1];
			}
		}
		
		remaining -= bestOffset;
		return remaining;
	}
	
	public boolean canFollow(BranchNode next) {
		return false;
	}
	
	/**
	 * Orients the new node by which end of seg touches this node's exit; if neither end matches,
	 * both indices stay 0.
	 */
	public BranchNode createNode(RoadSegment seg) {
		BranchNode newNode = new BranchNode();
		newNode.segment = seg;
		
		if (segment.isSplit) {
			if (segment.reversed) {	// 逆向
				newNode.startIndex = 0;
				newNode.endIndex  = (short)(seg.xCoords.length - 1);
			} else {
				newNode.startIndex = (short)(seg.xCoords.length - 1);
				newNode.endIndex  = 0;
			}
			
			return newNode;
		}
		
		if (startIndex < endIndex) {
			if (segment.endNode.equals(seg.startNode)) {
				newNode.startIndex = 0;
				newNode.endIndex = (short)(seg.xCoords.length - 1);
				
			} else if (segment.endNode.equals(seg.endNode)) {
				newNode.startIndex = (short)(seg.xCoords.length - 1);
				newNode.endIndex = 0;
			}
		}
		else {
			if (segment.startNode.equals(seg.startNode)) {
				newNode.startIndex = 0;
				newNode.endIndex = (short)(seg.xCoords.length - 1);
			} else if (segment.startNode.equals(seg.endNode)) {
				newNode.startIndex = (short)(seg.xCoords.length - 1);
				newNode.endIndex = 0;
			}
		}
		
		return newNode;
	}

	/**
	 * True for a one-way segment, or when exactly one segment follows in travel direction and it
	 * is one-way.
	 */
	public boolean isSingleExit() {
		boolean single = false;
		
		if (segment.isOneWay()) {
			single = true;
		} else {
			List<RoadSegment> next;
			if (startIndex < endIndex) {
				next = segment.getConnected(true);
				if (next.size() == 1 && next.get(0).isOneWay()) {
					single = true;
				}
			} else {
				next = segment.getConnected(false);
				if (next.size() == 1 && next.get(0).isOneWay()) {
					single = true;
				}
			}
		}
		
		return single;
	}
}
