package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.R;

import java.util.ArrayList;

/**
 * The two buttons under the grid: the folder button opens the folder list, 预览 shows only the
 * chosen photos (a folder brings the others back).
 */
final class PhotoButtonClickListener implements View.OnClickListener {
	final CellDriverAddPhoto picker;

	PhotoButtonClickListener(CellDriverAddPhoto picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.confirmPhotoButton) {
			picker.toggleFolderList();
		} else if (v.getId() == R.id.previewPhotoButton) {
			picker.photoPaths = new ArrayList(picker.selectedPaths);
			picker.buildPhotoItems();
			picker.refreshPhotoGrid();
		}
	}
}
