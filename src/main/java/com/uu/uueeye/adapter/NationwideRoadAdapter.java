/*
 * Backs one inner expandable list with a list of RoadAreaGroup entries that callers fill directly
 * through the package-visible groups field. A group with no children is drawn as a plain leaf row.
 * Any other group is drawn as a header with a child count and an open or closed indicator. Leaf
 * rows and child rows carry their NationwideRoadAreaInfo as a view tag so click listeners can read
 * it back.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;

import com.uu.uueeye.R;
import java.util.ArrayList;
import java.util.List;

public final class NationwideRoadAdapter extends BaseExpandableListAdapter {
	/**
	 * Raw list whose elements are cast to RoadAreaGroup on every read; NestedRoadAreaAdapter adds
	 * exactly one entry per inner list.
	 */
	List groups;
	private LayoutInflater inflater;
	{
		this.groups = new ArrayList();
	}

	public NationwideRoadAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	private NationwideRoadAreaInfo getGroupInfo(int groupPosition) {
		return ((RoadAreaGroup) this.groups.get(groupPosition)).areaInfo;
	}

	private NationwideRoadAreaInfo getChildInfo(int groupPosition,
			int childPosition) {
		return ((NationwideRoadAreaInfo) ((RoadAreaGroup) this.groups
				.get(groupPosition)).children.get(childPosition));
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return getChildInfo(groupPosition, childPosition);
	}

	/**
	 * Ids are just positions; hasStableIds still reports true.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused.
		View groupView = this.inflater.inflate(
				R.layout.nationwide_road_child_row, null);
		TextView childText = (TextView) groupView
				.findViewById(R.id.county_name);
		NationwideRoadAreaInfo childInfo = getChildInfo(groupPosition,
				childPosition);
		childText.setText(childInfo.getAreaName());
		// RoadAreaChildClickListener reads this tag to learn which area was picked.
		groupView.setTag(R.string.tag_road_area_info, childInfo);
		return groupView;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((RoadAreaGroup) this.groups.get(groupPosition)).children.size();
	}

	public final Object getGroup(int groupPosition) {
		return getGroupInfo(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView;
		// A childless group is a selectable area in its own right, so it gets the leaf layout and
		// the area tag that RoadAreaGroupClickListener looks up.
		if (((RoadAreaGroup) this.groups.get(groupPosition)).children.isEmpty()) {
			groupView = this.inflater.inflate(
					R.layout.nationwide_road_leaf_row, null);
			TextView groupText = (TextView) groupView
					.findViewById(R.id.city_name);
			NationwideRoadAreaInfo groupInfo = getGroupInfo(groupPosition);
			groupText.setText(groupInfo.getAreaName());
			groupView.setTag(R.string.tag_road_area_info, groupInfo);
		} else {
			// Group rows with children set no area tag, so a click listener reading it gets null
			// and reports nothing.
			groupView = this.inflater.inflate(R.layout.nationwide_road_group_row,
					null);
			((TextView) groupView.findViewById(R.id.city_name))
					.setText(getGroupInfo(groupPosition).getAreaName());

			((TextView) groupView.findViewById(R.id.child_num)).setText(String
					.format(groupView.getResources().getString(
							R.string.road_area_child_count), getChildrenCount(groupPosition)));

			// The null check lets the layout leave out the indicator without failing.
			ImageView indicator = (ImageView) groupView.findViewById(R.id.showChildIcon);
			if (indicator != null) {
				if (isExpanded)
					indicator
							.setImageResource(R.drawable.open_green);
				else
					indicator.setImageResource(R.drawable.close_grey);
			}
		}
		return groupView;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
