/*
 * Two-step mic icon switch. The first click shows the forbidden icon (state 2); a second click
 * clears the remark editor and restores the mic icon (state 1). Any other state is ignored.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.R;

final class MicSwitchClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	MicSwitchClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (owner.micIconState) {
		case 1:
			owner.micIconState = 2;
			owner.micIcon.setImageResource(R.drawable.remark_micforbid);				
			break;
		case 2:
			owner.remarkEditor.setText("");
			owner.micIconState = 1;
			owner.micIcon.setImageResource(R.drawable.remark_mic);					
		}
	}
}
