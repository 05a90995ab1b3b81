/*
 * Cancel-button handler for ResultDialog that dismisses the dialog only when it is non-null and
 * currently showing; otherwise a click does nothing.
 */
package com.uu.uueeye.dialog;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
	final ResultDialog dialog;
	
	CancelClickListener(final ResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		if(this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
}
