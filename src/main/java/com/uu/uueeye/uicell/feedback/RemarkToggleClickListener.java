/*
 * Two-step remark discard. The first click shows the forbidden icon (remarkIconState 2). The
 * second returns the screen to state 100 with pendingAction 0 and restores the mic icon;
 * remarkContent is not touched.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.R;

final class RemarkToggleClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	RemarkToggleClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (owner.remarkIconState) {
		case 1:
			owner.remarkIconState = 2;
			owner.remarkImage.setImageResource(R.drawable.remark_micforbid);					
			break;
		case 2:
			owner.state = 100;
			owner.refreshViewState();
			owner.pendingAction = 0;
			owner.remarkIconState = 1;
			owner.remarkImage.setImageResource(R.drawable.remark_mic);					
		}
	}
}
