/*
 * Runs on the UI thread after a successful delete. It calls MistakeEeyeActor.removeSelectedMistake
 * on the dialog's actor, then shows a short success toast.
 */
package com.uu.lib.uiactor;

import android.widget.Toast;

import com.uu.uueeye.R;

final class DeleteSuccessRunnable implements Runnable {
			DeleteSuccessRunnable(ConfirmButtonClickListener listener) {
				this.listener = listener;
			}

			final ConfirmButtonClickListener listener;

			public final void run() {
	    	MistakeEeyeActor.removeSelectedMistake(listener.dialog.actor);
	    	Toast.makeText(listener.dialog.context,
	    			R.string.str_delete_eeye_success, Toast.LENGTH_SHORT).show();
			}
		}
