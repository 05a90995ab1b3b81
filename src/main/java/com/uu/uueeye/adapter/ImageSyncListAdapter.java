package com.uu.uueeye.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import java.util.List;

/**
 * LinkmanListAdapter for a photo grid: a tap on a clickable view goes to the listener with the row.
 */
public final class ImageSyncListAdapter extends LinkmanListAdapter {
	final GridView grid;
	final OnPhotoItemClickListener listener;

	public ImageSyncListAdapter(Context context, List rows, GridView grid, OnPhotoItemClickListener listener) {
		super(context, rows);
		this.grid = grid;
		this.listener = listener;
	}

	@Override
	void bindItem(View view, CellItem item, int position) {
		if (item.clickable) {
			view.setOnClickListener(new PhotoItemClickListener(listener, position));
		} else {
			view.setOnClickListener(null);
			view.setClickable(false);
		}
	}

	/**
	 * Stops reading photos (the grid is hidden or gone).
	 */
	public void stopLoading() {
		loader.stop();
	}
}
