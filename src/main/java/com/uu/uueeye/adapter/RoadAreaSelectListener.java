/*
 * Callback that receives the area picked in the nested road-area lists.
 */
package com.uu.uueeye.adapter;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;

public abstract interface RoadAreaSelectListener {
	public abstract void onAreaSelected(NationwideRoadAreaInfo info);
}
