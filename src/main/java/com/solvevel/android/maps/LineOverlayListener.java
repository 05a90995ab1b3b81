/*
 * Connects line-overlay worker tasks to their overlay: preparing a task builds overlay data from
 * its layer, type, zoom and bounds, and completing it requests a render.
 */
package com.solvevel.android.maps;

class LineOverlayListener implements LineOverlayWorker.TaskCallback {
    
    final LineOverlay overlay;
    
    LineOverlayListener(LineOverlay line) {
        overlay = line;
    }
    
    @Override
    public void onPrepare(LineOverlayWorker.OverlayTask task) {
        overlay.makeData(task.layer, task.type, task.zoom, task.bounds);
    }
    
    @Override
    public void onComplete(LineOverlayWorker.OverlayTask task) {
        overlay.requestRender();
    }    
}
