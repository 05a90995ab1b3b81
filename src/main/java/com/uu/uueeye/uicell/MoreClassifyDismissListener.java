/*
 * Cancel handler that resets the classify activity's searching state through
 * CellSearchMoreClassify.resetSearching when its dialog is cancelled.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

final class MoreClassifyDismissListener implements DialogInterface.OnCancelListener {
	final CellSearchMoreClassify classify;

	MoreClassifyDismissListener(CellSearchMoreClassify classify){
		this.classify = classify;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		CellSearchMoreClassify.resetSearching(this.classify);
	}

	
}
