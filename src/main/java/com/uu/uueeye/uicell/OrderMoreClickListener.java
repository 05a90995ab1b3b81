package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

/**
 * Opens the page of the order's driver: details and the orders the driver served.
 */
final class OrderMoreClickListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderMoreClickListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		if (detail.orderInfo.getDriverId() == null) {
			return;
		}
		Intent intent = new Intent(detail, CellDesignatedDriverDetailInfo.class);
		intent.putExtra("driverId", detail.orderInfo.getDriverId());
		detail.startActivity(intent);
	}
}
