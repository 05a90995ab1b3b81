/*
 * Commits the typed remark. It moves to state 104, stores the editor text with newlines removed as
 * remarkContent and shows it, and sets pendingAction 2 so a send attaches the text. It then clears
 * the editor and resets the counter to 100.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.state.PatternInputFilter;

final class RemarkConfirmClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	RemarkConfirmClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.state = 104;
		owner.refreshViewState();

		owner.remarkContent = PatternInputFilter.removeNewlines(owner.remarkEditor.getText()
				.toString());
		owner.remarkText.setText(owner.remarkContent);
		owner.pendingAction = 2;

		owner.remarkEditor.setText("");
		owner.wordCountText.setText("100");
		owner.wordCountText.setTextColor(owner.getResources().getColor(
				R.color.feedback_remark_wordcount));
		owner.wordCountLayout.setVisibility(View.INVISIBLE);

	}
}
