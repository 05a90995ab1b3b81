/*
 * Closes the camera speed picker without setting a result.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class SpeedSelectBackClickListener implements View.OnClickListener {
	final CellEeyeSpeedSelect select;

	SpeedSelectBackClickListener(CellEeyeSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final void onClick(View v) {
		select.finish();
	}
}
