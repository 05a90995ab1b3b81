/*
 * Swaps the background of iconView on CellStoreMarkPoint as the watched view gains or loses focus:
 * the focus drawable while focused and the normal drawable otherwise, so the icon follows the
 * field's focus.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import android.view.View;

final class CellStoreMarkPointFocusChangeListener implements
        View.OnFocusChangeListener {
    final CellStoreMarkPoint point;

    CellStoreMarkPointFocusChangeListener(CellStoreMarkPoint point) {
        this.point = point;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            point.iconView
                    .setBackgroundResource(R.drawable.navi_input_clear_focus);
        } else {
            point.iconView
                    .setBackgroundResource(R.drawable.navi_input_clear_normal);
        }
    }
}
