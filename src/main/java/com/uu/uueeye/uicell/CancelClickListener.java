/*
 * Click handler for the cancel button of ClearHistoryDialog2 that dismisses the dialog and clears
 * nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final ClearHistoryDialog2 dialog;
	CancelClickListener(ClearHistoryDialog2 dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
