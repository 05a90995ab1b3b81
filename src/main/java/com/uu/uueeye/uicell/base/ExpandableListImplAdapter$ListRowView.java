/*
 * A reusable row for the expandable list. The constructor inflates the item's layout once as the
 * row's only child. bindItem then fills the inflated widgets from an item's cell list, so the row
 * can later show another item with the same layout.
 */
package com.uu.uueeye.uicell.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public class ExpandableListImplAdapter$ListRowView extends LinearLayout {

	private ExpandableListImplAdapter adapter;

	private ListGroupItem item;

	public ExpandableListImplAdapter$ListRowView(ExpandableListImplAdapter adapter,
			Context context, ListGroupItem item) {

		super(context);

		this.adapter = adapter;
		this.item = item;
		// The layout is inflated with no parent and then attached by addView.
		View rowView = inflate(context, item.getLayoutId(), null);
		addView(rowView);
	}

	/**
	 * Each cell's view id is looked up among this row's descendants. Cells whose widget type is
	 * neither 0 nor 2 are skipped, and a null or empty cell list leaves every view as it was.
	 */
	public final void bindItem(ListGroupItem item) {
		List cellItemList = item.getCells();
		if (cellItemList != null && cellItemList.size() > 0) {
			Iterator cellIterator = cellItemList.iterator();
			while (cellIterator.hasNext()) {
				ListCell cellItem = (ListCell) cellIterator.next();
				int cellWidgetType = cellItem.getWidgetType();
				int cellId = cellItem.getViewId();
				switch (cellWidgetType) {

				case 0:
					TextView textView = (TextView) this.findViewById(cellId);
					// A hidden text cell skips setText, so the view keeps whatever text it held
					// before.
					if (!cellItem.isVisible()) {
						textView.setVisibility(View.GONE);
						break;
					}
					textView.setVisibility(View.VISIBLE);
					textView.setText(cellItem.getText());
					break;
				case 2:
					ImageView imageView = (ImageView) this.findViewById(cellId);
					if (!cellItem.isVisible()) {
						imageView.setVisibility(View.GONE);
						break;
					}
					imageView.setVisibility(View.VISIBLE);
					int imgaeId = cellItem.getImageResource();
					// An image id of -1 leaves the background alone, so a reused row keeps the
					// previous item's image.
					if (-1 != imgaeId)
						imageView.setBackgroundResource(imgaeId);
					break;
				}
			}
		}
	}

}
