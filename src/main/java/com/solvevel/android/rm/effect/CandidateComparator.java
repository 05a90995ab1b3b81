/*
 * Sorts junction candidates by ascending angle difference, so the straightest continuation comes
 * first.
 */
package com.solvevel.android.rm.effect;

import java.util.Comparator;

class CandidateComparator implements Comparator<MatchCandidate.Candidate> {
	@Override
	public int compare(MatchCandidate.Candidate mc1, MatchCandidate.Candidate mc2) {
		return mc1.angleDiff>mc2.angleDiff?1:mc1.angleDiff<mc2.angleDiff?-1:0;
	}
}
