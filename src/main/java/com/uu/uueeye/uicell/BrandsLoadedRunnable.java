/*
 * Runs on the UI thread once LoadBrandsRunnable has built the brand items: closes the loading
 * dialog, then shows the list.
 */
package com.uu.uueeye.uicell;

final class BrandsLoadedRunnable implements Runnable {
    final LoadBrandsRunnable loader;

    BrandsLoadedRunnable(LoadBrandsRunnable loader) {
        this.loader = loader;
    }

    public final void run() {
        CellVehicleBrand.closeDialog();
        CellVehicleBrand.showBrandList(this.loader.brand);
    }
}
