/*
 * Leaves the recovery screen by exiting to the map activity class from MapState through
 * UIActivity.ExitToActivity; when no map class is set, the click does nothing.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class RecoveryExitClickListener implements View.OnClickListener {

    final CellPlaceErrorRecovery owner;

    RecoveryExitClickListener(CellPlaceErrorRecovery cellPlaceErrorRecovery) {
        super();
        this.owner = cellPlaceErrorRecovery;
    }

    public final void onClick(View v) {
        Class mapClass = MapState.getMapClass();
        if(mapClass != null)
            UIActivity.ExitToActivity(mapClass);
    }
}
