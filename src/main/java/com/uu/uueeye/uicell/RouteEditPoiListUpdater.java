/*
 * Runs on the UI thread with the records loaded by RouteEditPoiLoader and fills the edit screen's
 * history list. A non-empty list becomes pendingItems, each record becomes a one-text row of
 * historyItems, and a new SimpleModeAdapter is set. A null or empty list hides the list and its
 * container.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.model.PoiInfo2;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 历史记录列表更新器。
 */
final class RouteEditPoiListUpdater implements Runnable {

	final ArrayList                list;
	final RouteEditPoiLoader task;

	RouteEditPoiListUpdater(RouteEditPoiLoader theTask, ArrayList items) {
		task = theTask;
		list = items;
	}

	@Override
	public final void run() {
		if (null != list && list.size() > 0) {
			task.edit.pendingItems = list;
			int size = task.edit.pendingItems.size();
			// The list is sized to show every row, at 50 dp plus one divider per row; if dpToPx
			// returns 100 and dividers are 2 px, 4 records give 4 × 102 = 408 px.
			int height = DisplayUtil.dpToPx(task.edit, 50.0F);
			height += task.edit.routeListView.getDividerHeight();
			task.edit.routeListView.getLayoutParams().height = size * height;
			// Rows are rebuilt from scratch so that earlier entries don't pile up.
			task.edit.historyItems.clear();

			for (Iterator<PoiInfo2> i = task.edit.pendingItems.iterator(); i.hasNext();) {
				PoiInfo2 info = i.next();
				RowModel row = new RowModel();
				row.layoutRes = R.layout.cell_route_edit_his_text;
				TextItem item = new TextItem();
				item.height = R.id.cell_route_edit_his_text;
				item.width = 0;
				item.text = info.getName();
				row.items.add(item);
				task.edit.historyItems.add(row);
			}
			task.edit.listAdapter = new SimpleModeAdapter(task.edit, task.edit.historyItems);
			task.edit.routeListView.setAdapter(task.edit.listAdapter);
			task.edit.routeListView.setVisibility(View.VISIBLE);
			task.edit.listContainer.setVisibility(View.VISIBLE);
		} else {
			task.edit.routeListView.setVisibility(View.GONE);
			task.edit.listContainer.setVisibility(View.GONE);
		}
	}
}
