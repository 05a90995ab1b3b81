/*
 * Leaves the change-phone confirmation for the map activity class given by MapState.getMapClass.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class ExitToHomeListener implements View.OnClickListener {
    ExitToHomeListener(CellUserChangePhoneConfirm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UIActivity.ExitToActivity(MapState.getMapClass());
    }

    final CellUserChangePhoneConfirm activity;
}
