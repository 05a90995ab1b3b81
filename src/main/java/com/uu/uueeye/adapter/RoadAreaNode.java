/*
 * One top-level area plus its children, which NestedRoadAreaAdapter reads as RoadAreaGroup
 * entries.
 */
package com.uu.uueeye.adapter;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;

import java.util.ArrayList;
import java.util.List;

public final class RoadAreaNode {
	public NationwideRoadAreaInfo areaInfo;
	public List children;
	{
		this.children = new ArrayList();
	}
}
