/*
 * Shows a short toast saying the delete failed, using the dialog's context.
 * ConfirmButtonClickListener posts it to the UI thread.
 */
package com.uu.lib.uiactor;

import android.widget.Toast;

import com.uu.uueeye.R;

final class DeleteFailureRunnable implements Runnable {
			DeleteFailureRunnable(ConfirmButtonClickListener listener) {
				this.listener = listener;
			}

			final ConfirmButtonClickListener listener;

			public final void run() {
				Toast.makeText(listener.dialog.context,
						R.string.str_delete_eeye_failure, Toast.LENGTH_SHORT)
						.show();
			}
		}
