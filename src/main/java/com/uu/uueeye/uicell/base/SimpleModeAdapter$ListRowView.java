/*
 * A row for the flat list. The constructor inflates the item's layout, attaches it and binds it at
 * once, while bindItem refreshes rows that are reused. Each cell names a view id and a widget
 * type. Types 0 to 4 map to TextView, EditText, ImageView, Button and CheckBox, and the cell's
 * text, colour or image, or the item's checked state, is pushed into that view.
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

public class SimpleModeAdapter$ListRowView extends LinearLayout{
	
	private SimpleModeAdapter adapter;
	
	private ListGroupItem item;
	 
	public SimpleModeAdapter$ListRowView(SimpleModeAdapter adapter,
			Context context, ListGroupItem item,int position) {
		super(context);
		
		this.adapter = adapter;
		this.item = item;
		View rowView = inflate(context, item.getLayoutId(), null);
		addView(rowView);
		this.bindItem(item,position);
		
		
	}
	
	public final void bindItem(ListGroupItem item,final int position) {
		List cellItemList = item.getCells();
		if ( cellItemList != null&&cellItemList.size() > 0) {
			int length = cellItemList.size();
			// This placeholder is replaced by the first cell as the loop starts.
			ListCell cellItem = new ListCell();

			for ( int i = 0 ; i < length ; i++) {
				cellItem=(ListCell)(cellItemList.get(i));
				int cellId = cellItem.getViewId();
				int cellWidgetType = cellItem.getWidgetType();
				switch (cellWidgetType) {
				case 0:
					TextView textView = (TextView) this.findViewById(cellId);
					
					// Text, edit and button cells whose view is not in this layout are skipped.
					if(textView != null){
						textView.setText(cellItem.getText());
						// A colour of -1 keeps the view's existing text colour.
						if(cellItem.getTextColor()!=-1)
							textView.setTextColor(cellItem.getTextColor());
					}
					

					break;
					
				case 1:
					EditText editView = (EditText) this.findViewById(cellId);
					
					if(editView != null){
						editView.setText(cellItem.getText());
					}
					
					break;
					
				case 2:
					ImageView imageView = (ImageView) this.findViewById(cellId);
					if (!cellItem.isVisible()) {
						imageView.setVisibility(View.GONE);
						break;
					}
					imageView.setVisibility(View.VISIBLE);
					int imgaeId = cellItem.getImageResource();
					// A resource id wins over a bitmap. With neither, the image from the previous
					// bind stays.
					if(-1 != imgaeId)
						imageView.setBackgroundResource(imgaeId);
					else if(cellItem.getBitmap() != null){
						imageView.setImageBitmap(cellItem.getBitmap());
						}
					break;
				case 4:

					CheckBox select = (CheckBox) this.findViewById(cellId);
					
						// The checkbox follows the item's checked flag, not the cell's, and every
						// row shares the adapter's one listener.
						select.setChecked(item.isChecked());
						select.setOnCheckedChangeListener(adapter.checkListener);
					break;
					
				case 3:

					Button button = (Button) this.findViewById(cellId);
					if(button != null){
						button.setText(cellItem.getText());
						// A fresh listener is made on each bind with this row and the current
						// position, so a reused row reports its new position.
						button.setOnClickListener(new ItemClickListener(this, position));
						
					}
					break;
				}
			}
		}
	}

}
