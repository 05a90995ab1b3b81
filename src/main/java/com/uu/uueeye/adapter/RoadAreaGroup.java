/*
 * One area plus its sub-areas; NationwideRoadAdapter treats an empty children list as a leaf.
 */
package com.uu.uueeye.adapter;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;

import java.util.ArrayList;
import java.util.List;

public final class RoadAreaGroup {
	public NationwideRoadAreaInfo areaInfo;
	public List children;
	{
		this.children = new ArrayList();
	}

}
