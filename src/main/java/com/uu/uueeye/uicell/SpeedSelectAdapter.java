/*
 * Fills the camera speed grid from the shared static speedOptions array: one square cell per
 * option, showing its value as text.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uueeye.R;

final class SpeedSelectAdapter extends BaseAdapter {
	final CellEeyeSpeedSelect select;

	public SpeedSelectAdapter(CellEeyeSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final int getCount() {
		return CellEeyeSpeedSelect.speedOptions.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the option itself, which the item click listener also reads by position.
		return CellEeyeSpeedSelect.speedOptions[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, sized square by gridColumnWidth.
		View view = View.inflate(select, R.layout.eeyespeed_grid_item, null);
		view.setLayoutParams(new AbsListView.LayoutParams(
				select.gridColumnWidth, select.gridColumnWidth));

		TextView textView = (TextView) view.findViewById(R.id.grid_item_speed);
		// Concatenating with an empty string turns the option into its text, for example 60
		// becomes "60".
		textView.setText("" + CellEeyeSpeedSelect.speedOptions[position]);

		return view;
	}
}
