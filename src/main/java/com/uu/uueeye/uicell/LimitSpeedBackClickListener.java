/*
 * Closes the speed limit picker without setting a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class LimitSpeedBackClickListener implements View.OnClickListener {
	final CellLimitSpeedSelect select;

	LimitSpeedBackClickListener(CellLimitSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final void onClick(View v) {
		select.finish();
	}
}
