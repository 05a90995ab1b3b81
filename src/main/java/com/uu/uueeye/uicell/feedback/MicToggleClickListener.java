/*
 * Undoes the first step of the mic switch: a click in micIconState 2 returns it to 1 with the mic
 * icon, and otherwise does nothing.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.R;

final class MicToggleClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	MicToggleClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.micIconState == 2) {
			owner.micIconState = 1;
			owner.micIcon.setImageResource(R.drawable.remark_mic);
		}
	}
}
