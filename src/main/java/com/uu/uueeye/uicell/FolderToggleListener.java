package com.uu.uueeye.uicell;

import android.view.View;

/**
 * A tap beside the folder list closes it.
 */
final class FolderToggleListener implements View.OnClickListener {
	final CellDriverAddPhoto picker;

	FolderToggleListener(CellDriverAddPhoto picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		picker.toggleFolderList();
	}
}
