package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * @ClassName: RoadPassPlaceGroupClickListener
 * @Description: 途经点组点击事件监听器
 */
final class RoadPassPlaceGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final CellSearchRoadPassPlace place;
	
	RoadPassPlaceGroupClickListener(CellSearchRoadPassPlace place)
	{
		this.place = place;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// Collapses the group that selectedIndex marks as open before deciding what to do with the
		// tapped group.
		if(this.place.listView.isGroupExpanded(this.place.selectedIndex))
		{
			this.place.listView.collapseGroup(this.place.selectedIndex);
		}
		if(this.place.selectedIndex != groupPosition)
		{
			this.place.listView.expandGroup(groupPosition);
			this.place.selectedIndex = groupPosition;
			this.place.listView.setSelection(groupPosition);
		}
		else
		{
			// -1 marks no open group: tapping group 2 once opens it and stores 2, and tapping it
			// again collapses it and stores -1.
			this.place.selectedIndex = -1;
		}
		// Returning true consumes the click, so the list's own expand toggle does not also run.
		return true;
	}
}
