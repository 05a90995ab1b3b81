/*
 * Passes a tapped child row's area to the nested adapter's RoadAreaSelectListener, using the area
 * tag that NationwideRoadAdapter sets on child rows.
 */
package com.uu.uueeye.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.uu.uueeye.R;

final class RoadAreaChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final NestedRoadAreaAdapter owner;

	RoadAreaChildClickListener(NestedRoadAreaAdapter owner) {
		this.owner = owner;
	}

	public final boolean onChildClick(ExpandableListView expandableListView,
			View view, int groupPosition, int childPosition, long id) {
		NationwideRoadAreaInfo info = (NationwideRoadAreaInfo) view
				.getTag(R.string.tag_road_area_info);
		if (info != null)
			this.owner.listener.onAreaSelected(info);
		// Returning true consumes the click, including when the tag is missing and nothing is
		// reported.
		return true;
	}
}
