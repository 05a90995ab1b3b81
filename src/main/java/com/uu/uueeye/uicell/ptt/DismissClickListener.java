/*
 * Click handler that closes the rating dialog it was built with without sending anything.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final RatingDialog dialog;

	DismissClickListener(RatingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
