package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows ListRowItems: each row inflates its layout, and each CellItem fills the view of its id;
 * photo files are read in the background.
 */
public class LinkmanListAdapter extends BaseAdapter {
	final Context context;
	final List rows;
	final ThumbnailLoader loader = new ThumbnailLoader();

	public LinkmanListAdapter(Context context, List rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return ((ListRowItem) rows.get(position)).selectable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListRowItem row = (ListRowItem) rows.get(position);
		View view = convertView;
		// A recycled row is reused only when it was inflated from the same layout.
		if (view == null || !Integer.valueOf(row.layoutId).equals(view.getTag())) {
			view = LayoutInflater.from(context).inflate(row.layoutId, parent, false);
			view.setTag(Integer.valueOf(row.layoutId));
		}
		for (int i = 0; i < row.items.size(); i++) {
			CellItem item = (CellItem) row.items.get(i);
			View child = view.findViewById(item.viewId);
			if (child == null) {
				continue;
			}
			child.setVisibility(item.visible ? View.VISIBLE : View.GONE);
			if (item.type == 0) {
				((TextView) child).setText(item.text);
			} else if (item.type == 2) {
				ImageView image = (ImageView) child;
				image.setBackgroundResource(item.backgroundResource);
				if (item.imagePath != null) {
					loader.load(image, item.imagePath, item.sampleSize);
				} else {
					image.setTag(null);
					image.setImageResource(item.imageResource);
				}
			}
			bindItem(child, item, position);
		}
		return view;
	}

	/**
	 * Called for each bound view; rows here take no clicks.
	 */
	void bindItem(View view, CellItem item, int position) {
	}

	/**
	 * Drops the photos still waiting to be read.
	 */
	public void resetLoader() {
		loader.stop();
	}
}
