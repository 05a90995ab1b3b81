/*
 * Shows offline map areas in two levels from OfflineAreaGroup and OfflineAreaItem records. Each
 * record's status code picks a label, a text color and whether the download button is enabled.
 * Both rows with a download button tag it with group and child positions and send clicks to the
 * listener given at construction. A group whose leaf flag is set is drawn as an expandable header.
 * Any other group is drawn as a row with its own size, status and button.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uueeye.R;
import java.util.ArrayList;

public final class OfflineAreaAdapter extends BaseExpandableListAdapter {
	/**
	 * Raw list of OfflineAreaGroup; setGroups swaps in the caller's list without copying it.
	 */
	private ArrayList groups = new ArrayList();
	private LayoutInflater inflater;
	private Resources resources;
	private View.OnClickListener clickListener;

	public OfflineAreaAdapter(Context context,
			View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
		this.clickListener = clickListener;
	}

	public final void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	/**
	 * Returns the area info rather than the OfflineAreaItem wrapper.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
		return ((OfflineAreaItem) ((OfflineAreaGroup) this.groups.get(groupPosition)).children.get(childPosition)).areaInfo;
	}

	public final long getChildId(int groupPosition, int childPosition){
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows are recycled when Android passes one back; every field set below is set on
		// both paths, so stale values from a reused row are overwritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.offline_city_child_row,
					null);
		}
		OfflineAreaItem item = (OfflineAreaItem) ((OfflineAreaGroup) this.groups.get(groupPosition)).children.get(childPosition);
		((TextView) convertView.findViewById(R.id.map_offline_city_name_text))
				.setText(item.areaInfo.getAreaName());
		TextView textSize = (TextView) convertView.findViewById(R.id.map_offline_city_size_text);
		TextView textSatus = (TextView) convertView
				.findViewById(R.id.map_offline_city_download_status_text);
		ImageView imageStatus = (ImageView) convertView
				.findViewById(R.id.map_offline_city_download_btn);
		imageStatus.setBackgroundResource(R.drawable.map_offline_city_download_img);
		// Defaults apply to status 0 and to unknown codes: an empty label and the default color.
		String statusStr = "";
		int colorId = resources.getColor(R.color.offline_status_default_color);
		int enabled = 0;
		// Status 0 only enables the button; 1 and 2 set a label in green, 3 a label in red, and 4
		// and 5 a label in the default color.
		switch (item.status) {
		case 0:
			enabled = 1;
			break;
		case 1:
			statusStr = "(正在下载)";
			colorId = Color.parseColor("#008c00");
			break;
		case 2:
			statusStr = "(等待下载)";
			colorId = Color.parseColor("#008c00");
			break;
		case 3:
			colorId = Color.parseColor("#e60000");
			statusStr = "(暂停下载)";
			break;
		case 4:
			statusStr = "(立即更新)";
			break;
		case 5:
			statusStr = "(下载完成)";
			break;
		default:
			break;
		}
		// the first child hides its size and status
		if (childPosition == 0) {
			textSize.setVisibility(View.GONE);
			textSatus.setVisibility(View.GONE);
		} else {
			textSize.setVisibility(View.VISIBLE);
			// The byte total is divided by 1024 twice and shown to one decimal; for example,
			// 15728640 becomes "(15.0M)".
			textSize.setText("("
					+ String.format("%.1fM", (item.areaInfo
							.getAreaTotalSize() / 1024.0f / 1024.0f)) + ")");
			textSatus.setVisibility(View.VISIBLE);
			textSatus.setText(statusStr);
			textSatus.setTextColor(colorId);
		}
		// Only status 0 leaves the button usable; every other status disables it.
		if (enabled != 0) {
			imageStatus.setEnabled(true);
		} else {
			imageStatus.setEnabled(false);
		}
		// The click listener uses these two tags to find the record behind the pressed button.
		imageStatus.setTag(R.string.tag_group_position, groupPosition);
		imageStatus.setTag(R.string.tag_child_position, childPosition);
		imageStatus.setOnClickListener(clickListener);
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((OfflineAreaGroup)this.groups.get(groupPosition)).children
				.size();
	}

	public final Object getGroup(int groupPosition) {
		return ((OfflineAreaGroup)this.groups.get(groupPosition)).areaInfo;
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition){
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView;
		OfflineAreaGroup group = (OfflineAreaGroup) this.groups
				.get(groupPosition);
		// A set leaf flag gets the expandable header with an open or closed indicator; otherwise
		// the row shows its own download controls.
		if (group.leaf) {
			groupView = inflater.inflate(R.layout.offline_province_group_row,
					null);
			((TextView) groupView.findViewById(R.id.map_offline_city_province_name_text))
					.setText(group.areaInfo.getAreaName());
			ImageView imageExpand = (ImageView) groupView
					.findViewById(R.id.map_offline_city_province_img);
			if (isExpanded)
				imageExpand
						.setImageResource(R.drawable.open_green);
			else
				imageExpand.setImageResource(R.drawable.close_grey);
		} else {
			groupView = inflater.inflate(R.layout.offline_directly_city_group_row,
					null);
			((TextView) groupView.findViewById(R.id.map_offline_directly_city_name_text))
					.setText(group.areaInfo.getAreaName());
			((TextView) groupView.findViewById(R.id.map_offline_directly_city_size_text)).setText("("
					+ String.format("%.1fM", (group.areaInfo
							.getAreaTotalSize() / 1024.0f / 1024.0f)) + ")");
			String statusStr = "";
			int colorId = resources.getColor(R.color.offline_status_default_color);
			boolean enabled = false;
			switch (group.status) {
			case 0:
				enabled = true;
				break;
			case 1:
				statusStr = "(正在下载)";
				colorId = Color.parseColor("#008c00");
				break;
			case 2:
				statusStr = "(等待下载)";
				colorId = Color.parseColor("#008c00");
				break;
			case 3:
				colorId = Color.parseColor("#e60000");
				statusStr = "(暂停下载)";
				break;
			case 4:
				statusStr = "(立即更新)";
				break;
			case 5:
				statusStr = "(下载完成)";
				break;
			default:
				break;
			}
			TextView textSatus = (TextView) groupView
					.findViewById(R.id.map_offline_directly_city_download_status_text);
			textSatus.setText(statusStr);
			textSatus.setTextColor(colorId);
			ImageView imageStatus = (ImageView) groupView
					.findViewById(R.id.map_offline_directly_city_download_btn);
			imageStatus
					.setBackgroundResource(R.drawable.map_offline_city_download_img);
			if (enabled) {
				imageStatus.setEnabled(true);
			} else {
				imageStatus.setEnabled(false);
			}
			imageStatus.setTag(R.string.tag_group_position, groupPosition);
			// A child position of -1 tells the click listener the button belongs to the group
			// record itself.
			imageStatus.setTag(R.string.tag_child_position, -1);
			imageStatus.setOnClickListener(clickListener);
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
