package com.uu.uueeye.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a text message to the number shown in the order.
 */
final class OrderMessageClickListener implements View.OnClickListener {
	final CellDesignatedDriverDetial detail;

	OrderMessageClickListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		String phone = detail.phoneView.getText().toString();
		if (phone.length() > 0) {
			detail.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
		}
	}
}
