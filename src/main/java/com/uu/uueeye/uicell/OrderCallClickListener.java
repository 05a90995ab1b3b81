package com.uu.uueeye.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the number shown in the order.
 */
final class OrderCallClickListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderCallClickListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		String phone = detail.phoneView.getText().toString();
		if (phone.length() > 0) {
			detail.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}
}
