package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.engine.user.designated.model.DesignatedRecord;
import com.uu.uueeye.adapter.DrivingRecordAdapterListener;

/**
 * Buttons of a record: its detail (answer under request 1) or its cancellation (request 2).
 */
final class DrivingRecordItemListener implements DrivingRecordAdapterListener {
	final CellDesignateDrivingRecord record;

	DrivingRecordItemListener(CellDesignateDrivingRecord record) {
		this.record = record;
	}

	@Override
	public final void onDetailClick(int position) {
		DesignatedRecord item = (DesignatedRecord) record.records.get(position);
		Intent intent = new Intent(record, CellDesignatedDriverDetial.class);
		intent.putExtra("order_id", item.getOrderId());
		intent.putExtra("position", position);
		intent.putExtra("driver_name", item.getDriverName());
		record.startActivityForResult(intent, 1);
	}

	@Override
	public final void onCancelClick(int position) {
		DesignatedRecord item = (DesignatedRecord) record.records.get(position);
		Intent intent = new Intent(record, CellDesignateDriverCancleOrder.class);
		intent.putExtra("order_id", item.getOrderId());
		intent.putExtra("position", position);
		record.startActivityForResult(intent, 2);
	}
}
