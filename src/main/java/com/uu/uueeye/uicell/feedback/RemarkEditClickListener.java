/*
 * Opens remark typing by switching the screen to state 102 and redrawing it; BackClickListener and
 * RemarkConfirmClickListener leave that state.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

final class RemarkEditClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	RemarkEditClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.state = 102;
		owner.refreshViewState();
	}
}
