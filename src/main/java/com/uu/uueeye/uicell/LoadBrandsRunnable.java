package com.uu.uueeye.uicell;

final class LoadBrandsRunnable implements Runnable {
    final CellVehicleBrand brand;

    LoadBrandsRunnable(CellVehicleBrand brand2) {
        this.brand = brand2;
    }

    /**
     * Loads brands on the calling thread, then posts BrandsLoadedRunnable to the UI thread.
     */
    public final void run() {
        CellVehicleBrand.buildBrandItems(this.brand);
        this.brand.runOnUiThread(new BrandsLoadedRunnable(this));
    }
}
