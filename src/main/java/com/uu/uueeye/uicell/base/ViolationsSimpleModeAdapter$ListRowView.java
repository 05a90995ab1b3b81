/*
 * Row view for the violations list: it inflates the layout a ListGroupItem names, then fills child
 * views from the item's cells, matched by view ID and handled by cell type. Buttons pass the row
 * position to their listener, and checkboxes share the adapter's single change listener.
 */
package com.uu.uueeye.uicell.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ViolationsSimpleModeAdapter$ListRowView extends LinearLayout {
	private ListGroupItem row;
	private ViolationsSimpleModeAdapter adapter;

	public ViolationsSimpleModeAdapter$ListRowView(
			ViolationsSimpleModeAdapter adapter, Context paramContext,
			ListGroupItem r, int position, int width, int height) {
		super(paramContext);
		
		this.adapter = adapter;
		this.row = r;
		View view = View.inflate(paramContext, r.getLayoutId(), null);
		addView(view, width, height);

		// Binding happens once here; the adapter binds again each time getView returns this row.
		bindData(r, position);
	}

	public final void bindData(ListGroupItem r, final int position) {
		List cells = r.getCells();
		
		// A null or empty cell list leaves the inflated layout as it was.
		int count = (cells == null) ? 0 : cells.size();
		if ((cells == null) || (count <= 0))
			return;
		
		ListCell cell1 = new ListCell();
		for (int i = 0; i < count; i++) {
			cell1 = (ListCell) cells.get(i);
			int id = cell1.getViewId();
			switch (cell1.getCellType()) {
			case 0: // text
				TextView tv = (TextView) findViewById(id);
				if (tv != null) {
					tv.setText(cell1.getText());
					// A color of -1 keeps the layout's own text color.
					if (cell1.getTextColor() != -1)
						tv.setTextColor(cell1.getTextColor());
				}
				break;
			case 1: // edit
				EditText et = (EditText) findViewById(id);
				if (et != null)
					et.setText(cell1.getText());
				break;
			case 2: // image
				ImageView iv = (ImageView) findViewById(id);
				if (cell1.isVisible()) {
					iv.setVisibility(View.VISIBLE);
					int resourceID = cell1.getResourceId() ;
					// A resource ID takes priority over a bitmap; -1 falls back to the bitmap, and
					// with neither set the view is only made visible.
					if ( -1 != resourceID )
						iv.setBackgroundResource( resourceID) ;
					else if (cell1.getBitmap() != null)
						iv.setImageBitmap(cell1.getBitmap());
				} else
					iv.setVisibility(View.GONE);
				break;
			case 3: // button
				Button btn = (Button) findViewById(id);
				if (btn != null) {
					btn.setText(cell1.getText());
					// Each button gets a listener holding this row and its position, e.g. position
					// 3 for the fourth row.
					btn.setOnClickListener(new RowButtonClickListener(this, position));
				}
				break;
			case 4: // checkbox
				CheckBox ckb = (CheckBox) findViewById(id);
				// The checked state comes from the row item, not from the cell.
				ckb.setChecked(r.isChecked());
				ckb.setOnCheckedChangeListener(adapter.checkedChangeListener);
				break;
			}
		}
	}
}
