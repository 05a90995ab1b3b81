/*
 * Closes the held CellStoreMarkPoint activity on click through its finish; nothing is saved.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellStoreMarkPointFinishClickListener implements View.OnClickListener {
    final CellStoreMarkPoint point;

    CellStoreMarkPointFinishClickListener(CellStoreMarkPoint point) {
        this.point = point;
    }

    @Override
    public final void onClick(View v) {
        point.finish();
    }
}
