/*
 * Adapts a list of GroupItem entries, each holding ChildItem children, for an expandable list;
 * getGroup and getChild return the Place in each entry's data field. A group row shows the group's
 * name. When childCount is positive, it also shows a formatted count and an arrow whose image
 * follows the list's expanded state. A child row shows its name, and shows a count line and arrow
 * only when it has sub-items and a positive count. setGroups swaps in the caller's list by
 * reference, so a later clear empties that caller-owned list.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uueeye.R;

import java.util.ArrayList;

public final class GroupListAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds GroupItem objects; every lookup casts elements to GroupItem and its children to
	 * ChildItem.
	 */
	private ArrayList groups = new ArrayList();
	private LayoutInflater inflater;
    public GroupListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    public void clear() {
    	groups.clear();
    }
	public void setGroups(ArrayList item) {
		groups = item;
	}
	public Object getChild(int groupPosition, int childPosition) {
		ChildItem child = (ChildItem) ((GroupItem) groups.get(groupPosition)).children.get(childPosition);
		// This returns the child's Place, not the ChildItem itself.
		return child.data;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browse_favorite_one_row,null);
		}
		ChildItem child = (ChildItem) ((GroupItem) groups.get(groupPosition)).children.get(childPosition);
		TextView title = (TextView) convertView.findViewById(R.id.index_favorite_row_name);
		TextView subtitle = (TextView) convertView.findViewById(R.id.index_favorite_row_subName);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.index_favorite_row_rightimage);
		// The name is set in both branches. Any case without sub-items or without a positive count
		// falls through to hide the subtitle and arrow, which also clears what a recycled row
		// showed.
		if (child.subItems.isEmpty()) {
				title.setText(child.data.name);
				
		} else {
			title.setText(child.data.name);
			// The resource is a format string given child.count; for example, a count of 3 is
			// substituted into it.
			String string = convertView.getResources().getString(R.string.subcatview);
			if(child.count>0){
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText(String.format(string, child.count));
				arrow.setVisibility(View.VISIBLE);
				return convertView;
			}
			
		}
		subtitle.setText("");
		subtitle.setVisibility(View.GONE);
		arrow.setVisibility(View.GONE);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// The expandable rows come from children.size(), while the group label uses childCount, so
		// the two numbers can differ.
		return ((GroupItem) groups.get(groupPosition)).children.size();
	}

	public Object getGroup(int groupPosition) {
		return ((GroupItem) groups.get(groupPosition)).data;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browse_favorite_group_row,null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.group_row_title);
		
		GroupItem item=(GroupItem) groups.get(groupPosition);
		tv.setText(item.data.name.toString());
		TextView subinfo = (TextView) convertView.findViewById(R.id.index_group_row_subName);
		
		ImageView arrow = (ImageView) convertView.findViewById(R.id.group_row_rightimage);
		// Zero or a negative value hides both the count text and the arrow in the else branch.
		int size=((GroupItem) groups.get(groupPosition)).childCount;
		if(size>0){
			String string;
			// The count text follows the item's own expanded flag, while the arrow image follows
			// isExpanded from the list; the two are set independently.
			if(item.expanded)
			{
				string = convertView.getResources().getString(R.string.subcatviewopen);
			}else{
				string = convertView.getResources().getString(R.string.subcatview);
			}
			
			subinfo.setVisibility(View.VISIBLE);
			subinfo.setText(String.format(string, size));
			arrow.setVisibility(View.VISIBLE); 
			if (arrow!=null) {
				if (isExpanded) {
					arrow.setImageResource(R.drawable.arrow_open);
				}else {
					arrow.setImageResource(R.drawable.arrows);
				}
			}
		}else{ 
			
			arrow.setVisibility(View.GONE);
			subinfo.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
