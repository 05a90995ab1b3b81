package com.uu.uueeye.uicell;

import android.view.View;
import android.widget.RadioGroup;

/**
 * The text box for the user's own words is there only with the second reason ("other").
 */
final class CancelOrderReasonListener implements RadioGroup.OnCheckedChangeListener {
	final CellDesignateDriverCancleOrder cancel;

	CancelOrderReasonListener(CellDesignateDriverCancleOrder cancel) {
		this.cancel = cancel;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == cancel.reasonTwoButton.getId()) {
			cancel.reasonEdit.setVisibility(View.VISIBLE);
		} else {
			cancel.hideKeyboard();
			cancel.reasonEdit.setVisibility(View.GONE);
		}
	}
}
