/*
 * Shows CharSequence entries in single-text rows, inflating a new if_menu_row view on every call
 * and ignoring convertView. The last row is restyled with size 15, white text and centered
 * gravity. It reads a visible copy that notifyDataSetChanged refills from the caller's list before
 * notifying.
 */
package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uu.uueeye.R;

import java.util.ArrayList;

public final class TextListAdapter  extends BaseAdapter{

	private ArrayList visibleItems = new ArrayList();
	private ArrayList allItems = new ArrayList();
    public TextListAdapter(Context context,ArrayList data) {
    	this.context = context;
    	this.allItems = data;
    	this.visibleItems.addAll(this.allItems);
    }

	public int getCount() {
		return visibleItems.size();
	}

	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
    private Context context;

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.if_menu_row,null);
        if(convertView != null){
        	TextView textView = (TextView) convertView.findViewById(R.id.text_1);
        	// Each entry must be a CharSequence, or this cast throws.
        	textView.setText((CharSequence)visibleItems.get(position));
        	// Only the last position is restyled. Rows are never recycled, so the other rows keep
        	// the layout defaults without needing a reset.
        	if(position == visibleItems.size()-1){
        		textView.setTextSize(15);
        		textView.setTextColor(context.getResources().getColor(R.color.uu_text_white_color));
        		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        	}
        }
        return convertView; 
    }
	public void notifyDataSetChanged() {
		visibleItems.clear();
		visibleItems.addAll(allItems);
		super.notifyDataSetChanged();
	}
}
