/*
 * Handles the two photo controls on CellPlaceNotExist. Tapping the photo opens CellPlacePhotoLook
 * on the owner's photoPath. Tapping the surrounding layout either clears the current photo or,
 * when there is none, opens PlaceNotExistOptionsDialog to get one. The owner's bitmap field
 * decides which of the two a layout tap does.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.R;

final class PlaceNotExistClickListener implements View.OnClickListener {

    final CellPlaceNotExist owner;

    PlaceNotExistClickListener(CellPlaceNotExist cellPlaceNotExist) {
        super();
        this.owner = cellPlaceNotExist;
    }

    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.uicell_ugc_upload_place_photo: 
                Intent intent = new Intent();
                // The path is sent as is; this click does not check that a photo exists.
                intent.putExtra("photoFilePath", owner.photoPath);
                intent.setClass(owner, CellPlacePhotoLook.class);
                owner.startActivity(intent);
                return;
            case R.id.uicell_ugc_upload_place_photo_layout: 
                if(owner.bitmap != null) {
                    // The image is detached before the bitmap is recycled, so the view never draws
                    // a recycled bitmap.
                    owner.photoView.setImageDrawable(null);
                    owner.photoView.setVisibility(View.GONE);
                    owner.photoPlaceholder.setVisibility(View.VISIBLE);
                    // Recycling is skipped when the bitmap is already recycled.
                    if(!owner.bitmap.isRecycled()) {
                        owner.bitmap.recycle();
                        owner.deletePhotoFile();
                    }
                    owner.photoIconView.setImageResource(R.drawable.pic_add_icon);
                    owner.photoTextView.setText(owner.getString(R.string.place_photo_required_hint));
                    owner.deletePhotoFile();
                    return;
                } else {
                    // The owner is passed both as the activity that runs the chosen action and as
                    // the dialog's context.
                    PlaceNotExistOptionsDialog placeNotExistOptionsDialog = new PlaceNotExistOptionsDialog(owner, owner);
                    placeNotExistOptionsDialog.show();
                    return;
                }
            default:
                return;
        }
    }
}
