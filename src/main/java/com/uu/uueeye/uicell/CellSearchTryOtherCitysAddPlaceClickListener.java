/*
 * Opens CellPlaceAdd from CellSearchTryOtherCitys on click. The screen's tagName goes under the
 * extra key name, and it is read at click time, not when the listener is built.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.ugc.CellPlaceAdd;

final class CellSearchTryOtherCitysAddPlaceClickListener implements
        View.OnClickListener {
    final CellSearchTryOtherCitys citys;

    CellSearchTryOtherCitysAddPlaceClickListener(CellSearchTryOtherCitys citys) {
        this.citys = citys;
    }

    @Override
    public final void onClick(View v) {
        Intent listIntent = new Intent();
        listIntent.putExtra("name", citys.tagName);
        listIntent.setClass(citys, CellPlaceAdd.class);
        citys.startActivity(listIntent);
    }
}
