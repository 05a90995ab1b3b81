/*
 * Back button of CellVehicleBrand: hides the soft keyboard through closeInputMethod, then finishes
 * the activity without setting a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class BrandBackClickListener implements View.OnClickListener {
    final CellVehicleBrand brand;

    BrandBackClickListener(CellVehicleBrand brand) {
        this.brand = brand;
    }

    public final void onClick(View view) {
        this.brand.closeInputMethod();
        this.brand.finish();
    }
}
