/*
 * Dispatches clicks on the error-report form by view id. The photo slot either clears the attached
 * photo or opens PlaceErrorTypeDialog, the thumbnail opens a full-size viewer, and the position
 * row opens a map picker whose answer comes back through the screen's activity result.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.R;

final class ErrorPanelClickListener implements View.OnClickListener {
    final CellPlaceError owner;
    ErrorPanelClickListener(CellPlaceError cellPlaceError) {
	owner = cellPlaceError;
    }

    @Override
    public final void onClick(View v) {
	switch (v.getId()) {
	case R.id.addPhotoLayout:{
	    //清除后
	    if (owner.photoBitmap!=null) {
		owner.photoPreview.setImageDrawable(null);
		owner.photoPreview.setVisibility(View.GONE);
		owner.photoEmptyView.setVisibility(View.VISIBLE);
		if (!owner.photoBitmap.isRecycled()) {
		    owner.photoBitmap.recycle();
		    owner.photoBitmap = null;
		}
		owner.photoIcon.setImageResource(R.drawable.photo);
		owner.photoHint.setText(owner.getString(R.string.add_poi_need_photo3));
		owner.deleteCameraPhoto();
	    } else {
		//clickphoto
		new PlaceErrorTypeDialog(owner, owner).show();
	    }
	}
	break;
	case R.id.photo:
	{
	    Intent intent = new Intent();
	    intent.putExtra("photoFilePath", owner.photoPath);
	    intent.setClass(owner, CellPlacePhotoLook.class);
	    owner.startActivity(intent);
	}
	break;
	case R.id.selectPosLayout:
	{
	    owner.clearMapOverlay();
	    Intent intent = new Intent();
	    intent.putExtra("lon", owner.poiLon);
	    intent.putExtra("lat", owner.poiLat);
	    intent.setClass(owner, CellPlaceSelectView.class);
	    // The enum ordinal is used as the request code, so reordering PlaceRequestCode changes the
	    // code the result handler must match.
	    owner.startActivityForResult(intent, PlaceRequestCode.SELECT_POS.ordinal());
	}
	break;
	}
    }
}
