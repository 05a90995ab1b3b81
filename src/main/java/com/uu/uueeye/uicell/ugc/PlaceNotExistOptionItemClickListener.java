/*
 * Maps a tapped row of PlaceNotExistOptionsDialog to an action on the owning screen: row 0 takes a
 * photo, row 1 picks one from the album, and row 2 shows an example.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;

final class PlaceNotExistOptionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PlaceNotExistOptionsDialog dialog;

    PlaceNotExistOptionItemClickListener(PlaceNotExistOptionsDialog placeNotExistOptionsDialog) {
        super();
        dialog = placeNotExistOptionsDialog;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions follow the row order built in the dialog's onCreate, so any reordering there
        // must be matched here.
        switch(position) {
            case 0:
                dialog.owner.takePhoto();
                break;

            case 1:
                dialog.owner.pickPhotoFromAlbum();
                break;

            case 2:
                dialog.owner.showPhotoExample();
                break;
        }
        // The dialog closes after any tap, including one at a position with no case.
        if(dialog.isShowing())
            dialog.dismiss();
    }
}
