package com.uu.uueeye.uicell;

import android.widget.Toast;

import com.uu.uueeye.R;

final class SyncSuccessRunnable implements Runnable {
    
    SyncSuccessRunnable(SyncClickListener listener) {
        this.owner = listener;
    }
    
    public final void run() {
        // The deleted mark leaves the list (removeSelectedPoint) before the success toast.
        CellCollectionMarkPoint.removeSelectedPoint(owner.dialog.point);
        Toast.makeText(owner.dialog.context, R.string.markpoint_sync_success, Toast.LENGTH_SHORT).show();
    }
    
    final SyncClickListener owner;
}
