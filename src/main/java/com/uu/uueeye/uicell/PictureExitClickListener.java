/*
 * Exit button of CellWebViewPictureExample: jumps to the class returned by MapState.getMapClass.
 */
package com.uu.uueeye.uicell;

import android.view.View;

import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

final class PictureExitClickListener implements View.OnClickListener {
    final CellWebViewPictureExample example;

    PictureExitClickListener(CellWebViewPictureExample example) {
        this.example = example;
    }

    public final void onClick(View view) {
        Class<?> step = MapState.getMapClass();
        // A null class makes the click do nothing, and the picture screen stays open.
        if (step != null) {
            UIActivity.ExitToActivity(step);
        }
    }
}
