/*
 * Maps a tap in PhotoChoiceDialog to a CellPlaceAdd action by row position (0 camera, 1 album, 2
 * picture example) and then closes the dialog.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;

final class PhotoChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoChoiceDialog dialog;
    PhotoChoiceItemClickListener(PhotoChoiceDialog pickerChoiceDialog) {
	dialog = pickerChoiceDialog;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
	switch (position) {
	case 0:
	    CellPlaceAdd.takePhoto(dialog.owner);
	    break;
	case 1:
	    CellPlaceAdd.pickFromAlbum(dialog.owner);
	    break;
	case 2:
	    CellPlaceAdd.showPictureExample(dialog.owner);
	default:break;
	}
	// The dialog is dismissed after every tap, including positions outside 0 to 2, which trigger
	// no action.
	if (dialog.isShowing()) {
	    dialog.dismiss();
	}
    }
}
