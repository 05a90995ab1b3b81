/*
 * Backs an expandable list with a list of group items and a parallel list of child lists, where
 * children.get(g) holds the child items of group g. Group and child rows are both
 * ExpandableListImplAdapter$ListRowView instances built from an item's layout and refilled through
 * bindItem on reuse. Every returned view is tagged with its positions and a kind marker (1 for a
 * group, 0 for a child) under string-resource keys, so code holding only the view can tell which
 * entry it shows.
 */
package com.uu.uueeye.uicell.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.uu.uueeye.R;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableListImplAdapter extends BaseExpandableListAdapter {

	private List groups = new ArrayList();

	private ArrayList children = new ArrayList();

	private Context context;

	/**
	 * The caller's lists are kept by reference and replace the empty initial lists.
	 */
	public ExpandableListImplAdapter(Context context, List groups,
			ArrayList children) {

		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// The id is the child position alone, so children in different groups share ids, which
		// matches hasStableIds returning false.
		return childPosition;

	}

	@Override
	public final int getChildType(final int groupPosition,
			final int childPosition) {
		// The child's view type comes from its item; the value from super is computed and
		// discarded.
		int type = ((ListGroupItem) ((List) children.get(groupPosition))
				.get(childPosition)).getViewType();
		super.getChildType(groupPosition, childPosition);
		return type;
	}

	@Override
	public final int getChildTypeCount() {
		return 2;
	}

	@Override
	public final View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		if (children != null) {
			ListGroupItem item = (ListGroupItem) ((List) children
					.get(groupPosition)).get(childPosition);
			// A new row is built only when no recycled view is offered. A recycled view keeps the
			// layout it was first inflated with and is only rebound.
			if (convertView == null) {
				convertView = new ExpandableListImplAdapter$ListRowView(
					this, context, item);
			}
			((ExpandableListImplAdapter$ListRowView) convertView).bindItem(item);

			// A background of -1 leaves the row's current background in place.
			if (item.getBackgroundResource() != -1)
				convertView.setBackgroundResource(item.getBackgroundResource());
		}
		// Child rows carry both group and child positions; group rows below carry no child tag.
		convertView.setTag(R.string.uueye_keyid_groupid,groupPosition);
		convertView.setTag(R.string.uueye_keyid_childid,childPosition);
		convertView.setTag(R.string.uueye_keyid_viewtype, 0);
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A null entry for a group counts as zero children rather than failing.
		return children.get(groupPosition) == null ? 0 : ((List) children
				.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ListGroupItem item = (ListGroupItem) groups.get(groupPosition);
		if (convertView == null) {
			convertView = new ExpandableListImplAdapter$ListRowView(
				this, context, item);
		}
		((ExpandableListImplAdapter$ListRowView) convertView).bindItem(item);
		// Layouts without this arrow view are left as they are. Otherwise the arrow swaps between
		// the on and off drawables according to isExpanded.
		ImageView expandFlagView = (ImageView) convertView
				.findViewById(R.id.siv); // 获取指示箭头ImageView
		if (expandFlagView != null) {
			if (isExpanded)
				expandFlagView.setBackgroundResource(R.drawable.switch_on_normal);
			else
				expandFlagView
						.setBackgroundResource(R.drawable.switch_off_normal);
		}
		if (item.getBackgroundResource() != -1)
			convertView.setBackgroundResource(item.getBackgroundResource());
		convertView.setTag(R.string.uueye_keyid_groupid,groupPosition);
		// Kind 1 marks a group view, against 0 for child views.
		convertView.setTag(R.string.uueye_keyid_viewtype, 1);
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

}
