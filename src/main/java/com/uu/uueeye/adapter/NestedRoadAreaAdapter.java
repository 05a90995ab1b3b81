/*
 * Drives a two-level area picker. Each top-level RoadAreaNode is a group, and each of its
 * RoadAreaGroup children is drawn as a row holding its own ExpandableListView backed by a
 * one-group NationwideRoadAdapter. Every inner list is stored in the childViews grid and tagged
 * with its outer positions. Its click and expand listeners share this adapter's selection fields,
 * and selected areas go to the RoadAreaSelectListener.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;

import com.uu.uueeye.R;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class NestedRoadAreaAdapter extends BaseExpandableListAdapter {
	/**
	 * Raw list of RoadAreaNode; each node's children are cast to RoadAreaGroup in getChildView.
	 */
	private List areas;
	final private int emptyValue;
	/**
	 * selectedGroup and selectedChild name the inner list whose group is currently expanded, or
	 * hold -1 when none is; RoadAreaGroupClickListener reads and writes them.
	 */
	int selectedGroup;
	int selectedChild;
	private LayoutInflater inflater;
	public int childCount;
	/**
	 * Indexed [group][child]; getChildView writes into it, so setAreas must run first. A group
	 * with more children than childCount would index past the row.
	 */
	ExpandableListView[][] childViews;
	RoadAreaSelectListener listener;
	Context context;

	{
		this.areas = new ArrayList();
		this.emptyValue = -1;
		this.selectedGroup = this.emptyValue;
		this.selectedChild = this.emptyValue;
		this.childCount = 0;
	}

	private NationwideRoadAreaInfo getGroupArea(int groupPosition) {
		return ((RoadAreaNode) this.areas.get(groupPosition)).areaInfo;
	}

	public NestedRoadAreaAdapter(Context context,
			RoadAreaSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	public final List getAreas() {
		return this.areas;
	}

	public final void setAreas(List areaList, int childCount) {
		this.areas = areaList;
		this.childCount = childCount;
		// Sizes the grid to areas.size() by childCount; for example, 3 areas with childCount 5
		// give a 3 x 5 array of nulls that fill in as rows are built.
		this.childViews = ((ExpandableListView[][]) Array
				.newInstance(ExpandableListView.class, new int[] {
						this.areas.size(), this.childCount }));
	}

	/**
	 * Empties the list in place, which is the same list object passed to setAreas; childViews and
	 * the selection fields are left as they were.
	 */
	public final void clear() {
		this.areas.clear();
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return ((RoadAreaNode) this.areas.get(groupPosition)).children
				.get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row and a fresh inner list, replacing whatever childViews
		// held for this position.
		View childView = this.inflater.inflate(R.layout.road_area_nested_child, null);
		ExpandableListView listView = (ExpandableListView) childView
				.findViewById(R.id.city_expand_listview);
		listView
				.setSelector(R.drawable.list_bg_selector);
		NationwideRoadAdapter adapter = new NationwideRoadAdapter(this.context);

		List childList = adapter.groups;
		RoadAreaGroup roadAreaChild = (RoadAreaGroup) getChild(groupPosition,
				childPosition);
		// The inner adapter holds this single group, so the listeners always address it as group
		// 0.
		childList.add(roadAreaChild);
		adapter.groups = childList;
		listView.setAdapter(adapter);

		// These tags let RoadAreaGroupClickListener map a clicked inner list back to its slot in
		// childViews.
		listView.setTag(R.string.tag_road_group_position, groupPosition);
		listView.setTag(R.string.tag_road_child_position, childPosition);
		this.childViews[groupPosition][childPosition] = listView;
		listView.setOnChildClickListener(new RoadAreaChildClickListener(this));
		listView.setOnGroupClickListener(new RoadAreaGroupClickListener(this));
		listView.setOnGroupExpandListener(new GroupExpandHeightListener(this,
				listView, roadAreaChild));
		listView.setOnGroupCollapseListener(new GroupCollapseHeightListener(
				this, listView));
		return childView;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((RoadAreaNode) this.areas.get(groupPosition)).children.size();
	}

	public final Object getGroup(int groupPosition) {
		return getGroupArea(groupPosition);
	}

	public final int getGroupCount() {
		return this.areas.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView = this.inflater.inflate(
				R.layout.road_area_province_row, null);
		((TextView) groupView
				.findViewById(R.id.citySettingProvinceText))
				.setText(getGroupArea(groupPosition).getAreaName().toString());
		ImageView indicator = (ImageView) groupView
				.findViewById(R.id.showChildIcon);
		if (indicator != null) {
			if (isExpanded)
				indicator
						.setImageResource(R.drawable.open_green);
			else
				indicator.setImageResource(R.drawable.close_grey);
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
