package com.uu.uueeye.adapter;

import android.view.View;

/**
 * A clickable view of a row of ImageSyncListAdapter was tapped; position is the row.
 */
public interface OnPhotoItemClickListener {
	void onItemClick(View v, int position);
}
