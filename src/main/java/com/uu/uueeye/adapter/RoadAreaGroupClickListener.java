/*
 * Handles taps on the single group of an inner list so that at most one inner list is expanded at
 * a time. It reads the clicked list's outer positions from its tags and keeps the selection in the
 * nested adapter's shared fields. The click is always consumed, so the list's own expand and
 * collapse never runs.
 */
package com.uu.uueeye.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.uu.uueeye.R;

final class RoadAreaGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final NestedRoadAreaAdapter owner;

	RoadAreaGroupClickListener(NestedRoadAreaAdapter owner) {
		this.owner = owner;
	}

	public final boolean onGroupClick(ExpandableListView expandableListView,
			View view, int groupPosition, long id) {
		// The previous selection is closed first; its positions stay set only if it was actually
		// expanded, so the same-list check below can turn it off.
		if (-1 != this.owner.selectedGroup
				&& -1 != this.owner.selectedChild) {
			ExpandableListView lastListView = this.owner.childViews[this.owner.selectedGroup][this.owner.selectedChild];
			if (lastListView.isGroupExpanded(0))
				lastListView.collapseGroup(0);
			else {
				this.owner.selectedGroup = -1;
				this.owner.selectedChild = -1;
			}
		}
		int currentGroup = (Integer) expandableListView
				.getTag(R.string.tag_road_group_position);
		int currentChild = (Integer) expandableListView
				.getTag(R.string.tag_road_child_position);
		// For example, with (0,2) expanded, tapping (0,2) collapses it above and then clears the
		// selection here.
		if ((this.owner.selectedGroup == currentGroup)
				&& (this.owner.selectedChild == currentChild)) {
			this.owner.selectedGroup = -1;
			this.owner.selectedChild = -1;
		} else if (((RoadAreaGroup) this.owner.getChild(currentGroup,
				currentChild)).children.isEmpty()) {
			NationwideRoadAreaInfo info = (NationwideRoadAreaInfo) view
					.getTag(R.string.tag_road_area_info);
			if (info != null)
				this.owner.listener.onAreaSelected(info);
			this.owner.selectedGroup = -1;
			this.owner.selectedChild = -1;
		} else {
			this.owner.childViews[currentGroup][currentChild].expandGroup(0);
			this.owner.selectedGroup = currentGroup;
			this.owner.selectedChild = currentChild;
		}
		return true;
	}
}
