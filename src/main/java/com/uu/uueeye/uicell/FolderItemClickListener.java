package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.photo.PhotoManager;

/**
 * A folder chosen from the list: the grid shows its photos (entry 0: all photos) and the list
 * closes.
 */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final CellDriverAddPhoto picker;

	FolderItemClickListener(CellDriverAddPhoto picker) {
		this.picker = picker;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		picker.selectedFolder = position;
		if (position == 0) {
			picker.photoPaths = PhotoManager.getInstance().getAllPhotoPaths();
		} else {
			picker.photoPaths = PhotoManager.getInstance().getPhotoPaths((String) picker.folderNames.get(position));
		}
		picker.buildPhotoItems();
		picker.refreshPhotoGrid();
		picker.toggleFolderList();
	}
}
