/*
 * Returns a no-speed-limit answer to the caller: returnType 2 with no speed or icon extras,
 * guarded by the same isReady flag as item taps.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LimitSpeedNoLimitClickListener implements View.OnClickListener {
	final CellLimitSpeedSelect select;

	LimitSpeedNoLimitClickListener(CellLimitSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final void onClick(View v) {
		if (select.isReady)
			return;

		select.isReady = true;
		Intent i = new Intent();
		i.putExtra("returnType", 2);
		select.setResult(Activity.RESULT_OK, i);
		select.finish();
		select.isReady = false;
	}
}
