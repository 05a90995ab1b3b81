/*
 * Leaves to the activity class given by MapState.getMapClass through CellUserMyUU.ExitToActivity;
 * when no class is set, the click does nothing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class ExitClickListener implements View.OnClickListener {
    final CellUserUnbindPhone phone;
    
    ExitClickListener(CellUserUnbindPhone phone) {
        this.phone = phone;
    }
    
    @Override
    public final void onClick(View view) {
        Class<?> nextActivity = MapState.getMapClass();
        if (nextActivity != null) {
            CellUserMyUU.ExitToActivity(nextActivity);
        }
    }
}
