package com.uu.uueeye.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of LinkmanListAdapter / ImageSyncListAdapter: its layout and its CellItems.
 */
public final class ListRowItem {
	boolean selectable;
	int layoutId;
	int style = RowStyle.NORMAL;
	List items = new ArrayList();

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
