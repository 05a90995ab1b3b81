package com.solvevel.android.rm.matchdgmode;

import com.solvevel.android.rm.branch.BranchNode;

import java.util.Comparator;

/**
 * Earlier candidates are reached through link.link, which forms the match history chain.
 */
public class MatchCandidate {

	public static Comparator<MatchCandidate> scoreOrder = new ScoreComparator();

	public BranchNode link;
	public boolean excluded;
	/** The angle between the line at the hit point and the gps direction */
	public short angleDiff;
	/** The distance from the foot point to the gps position */
	public float distance;
	/** Index of the hit shape point, starting from 0 */
	public short segmentIndex;
	/** Projected point x coordinate */
	public float projectedX;
	/** Projected point y coordinate */
	public float projectedY;
	/** The distance from the shape point at segmentIndex to the projected point */
	public short pointDistance;
	/** The distance traveled from the previous point to the current point */
	public int travelDistance;
	/** Observation Probability Score */
	public byte baseScore;
	/** Overall score */
	public byte totalScore;

	public boolean equals(Object other) {
		MatchCandidate offset2 = (MatchCandidate) other;
		return link.equals(offset2.link);
	}

	public void copyFrom(MatchCandidate oldResult) {
		excluded = oldResult.excluded;
		angleDiff = oldResult.angleDiff;
		distance = oldResult.distance;
		segmentIndex = oldResult.segmentIndex;
		projectedX = oldResult.projectedX;
		projectedY = oldResult.projectedY;
		pointDistance = oldResult.pointDistance;
		baseScore = oldResult.baseScore;
		// totalScore is reset, so the copy must be scored again; link is not copied and must be
		// set by the caller.
		totalScore = 0;
	}

	public void calcTravelDistance() {
		int tripLength = 0;
		MatchCandidate lastNode = link.link;
		if (lastNode == null) {
			travelDistance = tripLength;
			return;
		}
		// Different segment, or directions that differ, takes the first branch; same segment and
		// direction is a plain difference.
		if (!link.segment.equals(lastNode.link.segment) || !(link.startIndex < link.endIndex && lastNode.link.startIndex < lastNode.link.endIndex)
				&& !(link.startIndex > link.endIndex && lastNode.link.startIndex > lastNode.link.endIndex)) {
			int leftLen = lastNode.link.getRemainingLength(lastNode.segmentIndex, lastNode.pointDistance);
			int rightLen = this.link.getRemainingLength(this.segmentIndex, this.pointDistance);
			int rouLen = 0;
			BranchNode currBranch = this.link;
			// Adds the lengths of ancestors between this link and the root, excluding both.
			while (currBranch.parent != null) {
				if (currBranch.parent.parent == null)
					break;
				else
					currBranch = currBranch.parent;
				rouLen += currBranch.segment.length;
			}
			tripLength = this.link.segment.length - rightLen + leftLen + rouLen;
		} else {
			int leftLen = lastNode.link.getRemainingLength(lastNode.segmentIndex, lastNode.pointDistance);
			int rightLen = this.link.getRemainingLength(this.segmentIndex, this.pointDistance);
			// Remaining lengths 300 before and 120 now give 180 travelled.
			tripLength = leftLen - rightLen;
		}
		travelDistance = tripLength;
	}
}
