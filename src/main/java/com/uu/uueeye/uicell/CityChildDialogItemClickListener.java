/*
 * Handles a tap in CityChildDialog's list. The tapped position indexes the dialog's info.subItems.
 * The chosen place is written to EngineCache and LockedEngineCache under the setting screen's
 * comeFromType. The dialog is then dismissed and the setting screen finishes with a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.app.service.LockedEngineCache;
import com.uu.engine.place.Place;
import com.uu.uueeye.state.EngineCache;

final class CityChildDialogItemClickListener implements AdapterView.OnItemClickListener {
    final CityChildDialog dialog;

    CityChildDialogItemClickListener(CityChildDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Place place = (Place)this.dialog.info.subItems.get(position);
        // A place id of -1 makes the parent item's data the selection instead of the sub-place.
        if (place.id == -1) {
            EngineCache.setCity(this.dialog.citySetting.comeFromType, this.dialog.info.data);
            LockedEngineCache.getInstance().updateEntry(this.dialog.citySetting.comeFromType, this.dialog.info.data);
        } else {
            // Joins the parent and child postcodes, e.g. parent "A" and child "B" give "A-B"; the
            // Place held in subItems is changed in place.
            place.postCode = this.dialog.info.data.postCode + "-" + place.postCode;
            EngineCache.setCity(this.dialog.citySetting.comeFromType, place);
            LockedEngineCache.getInstance().updateEntry(this.dialog.citySetting.comeFromType, place);
        }

        // Dismissed before finishWithResult, so the dialog is closed before its owner finishes.
        this.dialog.dismiss();
        this.dialog.citySetting.finishWithResult();
    }
}
