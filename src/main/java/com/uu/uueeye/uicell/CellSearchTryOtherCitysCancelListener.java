/*
 * When the dialog is cancelled, this stops the POI search through SearchManager.cancelPoi and then
 * has CellSearchTryOtherCitys dismiss its dialog, in that order.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.engine.query.SearchManager;

final class CellSearchTryOtherCitysCancelListener implements
        DialogInterface.OnCancelListener {
    final CellSearchTryOtherCitys citys;

    CellSearchTryOtherCitysCancelListener(CellSearchTryOtherCitys citys) {
        this.citys = citys;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SearchManager.cancelPoi();
        citys.dismissDialog();
    }
}
