/*
 * List adapter that turns ListGroupItem objects into row views, sizing each row from the parent's
 * layout params and rebinding data on every getView call.
 */
package com.uu.uueeye.uicell.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public final class ViolationsSimpleModeAdapter  extends BaseAdapter {
	private List items = new ArrayList();
	private Context context;
	
	public final int getViewTypeCount() {
		return 1;
	}

	public ViolationsSimpleModeAdapter(Context context, List objects) {
		this.context = context;
		items = objects;
	}
	
	/**
	 * A single listener instance is shared by every checkbox row.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new RowCheckedChangeListener(this);

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes if items move.
		return position;
	}
	
	
	public final int getItemViewType(int position) {
		int type = ((ListGroupItem) items.get(position)).getViewType();
		return type;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ListGroupItem row = ((ListGroupItem) items.get(position));
		int type = getItemViewType(position);

		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		// Type 0 always builds a fresh row view and ignores convertView; other types reuse
		// convertView as given.
		switch (type) {
		case 0:
			convertView = new ViolationsSimpleModeAdapter$ListRowView(this,
					this.context, row, position, lp.width, lp.height);
			break;
		}
		((ViolationsSimpleModeAdapter$ListRowView) convertView).bindData(row,
				position);
		// Clickability is reset from the item on every call because views are rebound.
		convertView.setClickable(row.isClickable());

		return convertView;
	}
}
