/*
 * Supplies the speed limit grid: one square cell per entry of the select screen's speed list,
 * showing the matching icon resource from its icon list.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.uu.uueeye.R;

final class LimitSpeedAdapter extends BaseAdapter {

	final CellLimitSpeedSelect select;

	public LimitSpeedAdapter(CellLimitSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final int getCount() {
		// The icon list must be at least as long as the speed list, because getView indexes it by
		// the same position.
		return select.speedList.size();
	}

	@Override
	public final Object getItem(int position) {
		return select.speedList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call; convertView is not reused.
		View view = View.inflate(select, R.layout.speed_item_cell, null);
		// itemSize sets both the width and the height, so every cell is square.
		view.setLayoutParams(new AbsListView.LayoutParams(select.itemSize, select.itemSize));
		ImageView image = (ImageView) view.findViewById(R.id.limit_speed_image);
		image.setBackgroundResource((Integer) select.iconList.get(position));
		return view;
	}
}
