/*
 * Shows the short mark-point sync failure toast on the dialog's context; SyncClickListener posts
 * it to the UI thread.
 */
package com.uu.uueeye.uicell;

import android.widget.Toast;

import com.uu.uueeye.R;

final class SyncFailRunnable implements Runnable {
    
    SyncFailRunnable(SyncClickListener listener) {
        this.owner = listener;
    }
    
    public final void run() {
        Toast.makeText(owner.dialog.context, R.string.markpoint_sync_failed, Toast.LENGTH_SHORT).show();
    }

    final SyncClickListener owner;
}
