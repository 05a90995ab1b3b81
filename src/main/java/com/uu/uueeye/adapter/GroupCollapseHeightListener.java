/*
 * Shrinks an inner road-area list back to a single header row when its group collapses, using a
 * header-height dimension read through the nested adapter's context.
 */
package com.uu.uueeye.adapter;

import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import com.uu.uueeye.R;

final class GroupCollapseHeightListener implements
		ExpandableListView.OnGroupCollapseListener {
	final NestedRoadAreaAdapter owner;
	final ExpandableListView listView;

	GroupCollapseHeightListener(NestedRoadAreaAdapter owner,
			ExpandableListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	public final void onGroupCollapse(int groupPosition) {
		float height = this.owner.context.getResources().getDimension(
				R.dimen.road_area_group_header_height);
		LayoutParams layoutParams = this.listView.getLayoutParams();
		// The list has only the one group, so after collapsing it needs room for just that header;
		// the height is truncated from float to whole pixels.
		layoutParams.height = (int) height;
	}
}
