/*
 * OK-button handler that stops navigation and applies the chosen point. It posts flag 4096, hides
 * the guide line, returns to CellMainActivity and records it as the map class. It then passes
 * isStart and pointInfo to the dialog's activity and dismisses the dialog.
 */
package com.uu.uueeye.uicell.base;

import android.view.View;

import com.uu.engine.signal.FlagQueue;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.CellMainActivity;

final class NavigationConfirmListener implements View.OnClickListener {

	final NavigationConfirmDialog dialog;
	
	NavigationConfirmListener(NavigationConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		FlagQueue.post(4096);
		CellViewBase.myLocationOverlay.hideGuideLine();
		UIActivity.ExitToActivity(CellMainActivity.class);
		MapState.setMapClass(CellMainActivity.class);
		this.dialog.activity.setStartOrDestPoint(this.dialog.isStart, this.dialog.pointInfo);
		this.dialog.dismiss();
	}
}
