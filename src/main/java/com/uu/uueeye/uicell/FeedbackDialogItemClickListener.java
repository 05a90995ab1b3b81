/*
 * Acts on a feedback row by position: row 0 shows a wait dialog and starts FeedbackSendRunnable on
 * a new thread, row 1 opens CellFeedback, and row 2 does nothing else; each of these three then
 * dismisses the feedback dialog.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.feedback.CellFeedback;

final class FeedbackDialogItemClickListener implements AdapterView.OnItemClickListener {
	
	final FeedbackDialog feedbackDialog;
	
	FeedbackDialogItemClickListener(FeedbackDialog feedbackDialog) {
		this.feedbackDialog = feedbackDialog;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		switch(position) {
		case 0:
			// The wait dialog uses the dialog's context and is shown before the thread starts.
			UIActivity.showDialog(this.feedbackDialog.getContext(),
					this.feedbackDialog.getContext().getResources().getString(R.string.waiting),
					this.feedbackDialog.getContext().getResources().getString(R.string.wait), true, false, null);
			new Thread(new FeedbackSendRunnable(this)).start();
			break;
		case 1:
			Intent intent = new Intent();
			intent.setClass(this.feedbackDialog.context, CellFeedback.class);
			this.feedbackDialog.context.startActivity(intent);
			break;
		case 2:
			break;
		// Any other position returns early and leaves the dialog open.
		default:
			return;			
		}
		this.feedbackDialog.dismiss();
	}
}
