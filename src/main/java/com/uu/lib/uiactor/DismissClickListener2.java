/*
 * Closes the ConfirmDeleteDialog without deleting anything; the dialog's dismiss override also
 * clears the actor's refreshing flag.
 */
package com.uu.lib.uiactor;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
		DismissClickListener2(ConfirmDeleteDialog dialog) {
			this.dialog = dialog;
		}

		final ConfirmDeleteDialog dialog;

		public final void onClick(View v) {
			dialog.dismiss();
		}
	}
