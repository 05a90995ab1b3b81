/*
 * Routes clicks on the add-place screen by view id. The location row opens the place picker for a
 * result. The photo row either removes the current photo or opens the photo-choice dialog. The
 * photo itself opens a full-size preview of photoPath.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.R;

/**
 * 针对点击事件进行处理
 */
final class PlaceAddClickListener implements View.OnClickListener {
	final CellPlaceAdd owner;

	PlaceAddClickListener(CellPlaceAdd cellPlaceAdd) {
		owner = cellPlaceAdd;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.cell_place_add_poi_style:
			owner.clearMapOverlay();
			Intent intV = new Intent();
			// Coordinates are passed only when both are non-zero. This matches the picker, which
			// treats a zero in either value as missing and uses the current position instead.
			if(owner.longitude!=0 && owner.latitude!=0){
				intV.putExtra("lon", owner.longitude);
				intV.putExtra("lat", owner.latitude);
			}
			intV.setClass(owner, CellPlaceSelectView.class);
			// The request code is the ordinal of PickerAction.SELECT_POS, so result handling must
			// compare against that same ordinal.
			owner.startActivityForResult(intV, PickerAction.SELECT_POS.ordinal());
			break;
		case R.id.cell_place_add_picture_style:
			// When a photo exists, this row acts as delete: it hides the preview, recycles the
			// bitmap, restores the add icon and hint, and removes the temporary file.
			if (owner.photoBitmap != null) {
				owner.photoView.setImageDrawable(null);
				owner.photoView.setVisibility(View.GONE);
				owner.photoPlaceholder.setVisibility(View.VISIBLE);
				// The bitmap field is cleared only after a recycle done here. An already recycled
				// bitmap leaves the field as it is.
				if (!owner.photoBitmap.isRecycled()) {
					owner.photoBitmap.recycle();
					CellPlaceAdd.clearPhotoBitmap(owner);
				}
				owner.photoIcon.setImageResource(R.drawable.icon_add_photo);
				owner.photoHint.setText(owner.getString(R.string.place_photo_add_hint));
				owner.deleteTempPhoto();
			} else {
				PhotoChoiceDialog choiceDialog = new PhotoChoiceDialog(owner, owner);
                choiceDialog.show();
			}
			break;
		case R.id.cell_place_add_photo_picture:
			//需要进入照片预览大图
			Intent intentPlaceLook = new Intent();
			intentPlaceLook.putExtra("photoFilePath", owner.photoPath);
			intentPlaceLook.setClass(owner, CellPlacePhotoLook.class);
			owner.startActivity(intentPlaceLook);
			break;

		}
		
	}
}
