/*
 * Grows an inner road-area list so its one expanded group shows every child row without scrolling
 * inside the parent row. The listener is built per inner list and holds the group whose child
 * count drives the height.
 */
package com.uu.uueeye.adapter;

import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import com.uu.uueeye.R;

final class GroupExpandHeightListener implements
		ExpandableListView.OnGroupExpandListener {
	final NestedRoadAreaAdapter owner;
	final ExpandableListView listView;
	final RoadAreaGroup group;

	GroupExpandHeightListener(NestedRoadAreaAdapter owner,
			ExpandableListView listView, RoadAreaGroup group) {
		this.owner = owner;
		this.listView = listView;
		this.group = group;
	}

	/**
	 * Each dimension is truncated to int on its own before the sum; for example, a 50px header,
	 * 40px rows, a 1px divider and 3 children give 50 + (40 + 1) * 3 = 173px.
	 */
	public final void onGroupExpand(int groupPosition) {

		// header height plus one row (with divider) per child
		int height = (int) this.owner.context.getResources().getDimension(
				R.dimen.road_area_group_header_height)
				+ ((int) this.owner.context.getResources().getDimension(
						R.dimen.road_area_row_height)
				+ this.listView.getDividerHeight())
				* this.group.children.size();
		LayoutParams layoutParams = this.listView.getLayoutParams();
		layoutParams.height = height;
	}
}
