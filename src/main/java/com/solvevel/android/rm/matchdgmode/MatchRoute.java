package com.solvevel.android.rm.matchdgmode;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.rm.MatchState;
import com.solvevel.android.rm.MatchThresholds;

import java.util.List;

public class MatchRoute {
	/** Initial position location of this calculation */
	public CompactLocation location;
	/** All link candidates of this calculation */
	public List<MatchCandidate> candidates;
	/** Calculate the result */
	public MatchState result;
	/** Index of the best candidate, -1 if none */
	public short bestIndex = -1;

	/**
	 * @param bestOffset
	 *            MatchCandidate
	 * @return share of bestOffset's score in percent of all scores at or above the reliability
	 *         threshold
	 */
	public byte calcConfidence(MatchCandidate bestOffset) {
		// Only scores at or above defaultRouteReliability form the total; a best of 60 among 60
		// and 40 gives 60, and a zero total gives 0.
		byte priority = MatchThresholds.defaultRouteReliability;
		byte confidence = 0;
		short totalScore = 0;
		for (int sub = 0; sub < candidates.size(); sub++) {
			if (candidates.get(sub).totalScore >= priority)
				totalScore += candidates.get(sub).totalScore;
		}
		if (totalScore != 0)
			confidence = (byte) (1.0 * bestOffset.totalScore / totalScore * 100);
		return confidence;
	}

}
