package com.uu.uueeye.uicell;

final class BrandsLoadedRunnable implements Runnable {
    final LoadBrandsRunnable loader;

    BrandsLoadedRunnable(LoadBrandsRunnable loader2) {
        this.loader = loader2;
    }

    /**
     * Runs on the UI thread and closes the dialog before the loaded brands are shown.
     */
    public final void run() {
        CellVehicleBrand.closeDialog();
        CellVehicleBrand.showBrandList(this.loader.brand);
    }
}
