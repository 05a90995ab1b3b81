package com.uu.uueeye.uicell.feedback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Hands the map centre back to CellFeedback as the chosen location, in the map's integer
 * coordinates, and closes the picker.
 */
final class ChooseLocationConfirmListener implements View.OnClickListener {
	final CellFeedbackChooseLocation activity;

	ChooseLocationConfirmListener(CellFeedbackChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("locationLon", activity.mapView.getMapCenter().longitude);
		intent.putExtra("locationLat", activity.mapView.getMapCenter().latitude);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
