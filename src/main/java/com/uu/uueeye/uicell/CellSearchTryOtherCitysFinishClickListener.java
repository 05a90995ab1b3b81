/*
 * Closes the held CellSearchTryOtherCitys activity on click through its finish, with nothing else
 * changed.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellSearchTryOtherCitysFinishClickListener implements
        View.OnClickListener {
    final CellSearchTryOtherCitys citys;

    CellSearchTryOtherCitysFinishClickListener(CellSearchTryOtherCitys citys) {
        this.citys = citys;
    }

    @Override
    public final void onClick(View v) {
        citys.finish();
    }
}
