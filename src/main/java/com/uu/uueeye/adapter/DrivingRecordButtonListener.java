package com.uu.uueeye.adapter;

import android.view.View;

final class DrivingRecordButtonListener implements View.OnClickListener {
	final DrivingRecordAdapter adapter;
	final int position;
	final boolean cancel;

	DrivingRecordButtonListener(DrivingRecordAdapter adapter, int position, boolean cancel) {
		this.adapter = adapter;
		this.position = position;
		this.cancel = cancel;
	}

	@Override
	public final void onClick(View v) {
		if (cancel) {
			adapter.listener.onCancelClick(position);
		} else {
			adapter.listener.onDetailClick(position);
		}
	}
}
