/*
 * Supplies rows for a list view from a list of ListGroupItem entries. It builds
 * SimpleModeAdapter$ListRowView rows and rebinds them on reuse, and hands one check-change
 * listener to the checkbox of every row.
 */
package com.uu.uueeye.uicell.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public final class SimpleModeAdapter extends BaseAdapter {
	private List items = new ArrayList(); 
	
	/**
	 * Package-visible so each row can attach this same listener to its checkbox.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener(this);

	private Context context;
	
	public SimpleModeAdapter(Context context,List items) {
		
		this.context = context;
		this.items = items;
	}
	
	@Override
	public final int getCount() { 
		return items.size(); 
		} 
		@Override
		public final Object getItem(int itemPosition) { 
			return items.get(itemPosition); 
		} 
		@Override
		public final long getItemId(int itemPosition) { 
			// The id is just the position.
			return itemPosition; 
		}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListGroupItem item = (ListGroupItem)items.get(position);
		int type = this.getItemViewType(position);
		// A row is built here only when the item's view type is 0; other types fall through the
		// switch.
		if (convertView == null) {
			switch (type) { // 以ListItem的viewType为标志来创建不同视图
			case 0:
				convertView = new SimpleModeAdapter$ListRowView(this,
						context, item,position);
				break;
			}
		} else {
			((SimpleModeAdapter$ListRowView) convertView).bindItem(item,position);
		}
		// Clickability is set again on each call because a reused view may have come from another
		// item.
		convertView.setClickable(item.isClickable());
		return convertView; 
	}
	
	@Override
	public final int getItemViewType(int position) {
		
		return ((ListGroupItem) items.get(position )).getViewType();
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

}
