/*
 * Closes the location screen by finishing its activity when the attached view is clicked.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class CloseLocationClickListener implements View.OnClickListener {
	private final CellFeedbackShowLocation owner;

	CloseLocationClickListener(CellFeedbackShowLocation owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
