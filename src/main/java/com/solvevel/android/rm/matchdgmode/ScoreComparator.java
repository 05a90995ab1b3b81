/*
 * Orders candidates by descending totalScore. Equal scores compare as 0, so a stable sort keeps
 * their insertion order.
 */
package com.solvevel.android.rm.matchdgmode;

import java.util.Comparator;

class ScoreComparator implements Comparator<MatchCandidate> {

	@Override
	public int compare(MatchCandidate o1, MatchCandidate o2) {
		int drawFlag = 0;
		if (o1.totalScore < o2.totalScore)
			drawFlag = 1;
		else if (o1.totalScore > o2.totalScore)
			drawFlag = -1;
		return drawFlag;
	}

}
