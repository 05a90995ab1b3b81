/*
 * Builds the brand items off the UI thread, then posts BrandsLoadedRunnable to close the dialog
 * and show the list.
 */
package com.uu.uueeye.uicell;

final class LoadBrandsRunnable implements Runnable {
    final CellVehicleBrand brand;

    LoadBrandsRunnable(CellVehicleBrand brand) {
        this.brand = brand;
    }

    public final void run() {
        CellVehicleBrand.buildBrandItems(this.brand);
        this.brand.runOnUiThread(new BrandsLoadedRunnable(this));
    }
}
