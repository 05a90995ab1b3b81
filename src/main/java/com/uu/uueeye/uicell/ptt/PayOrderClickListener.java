/*
 * Click handler for the order button that opens the order screen and passes on the "phone" extra.
 * If no network is available it shows a toast instead. The shared processing flag drops a second
 * click while one is being handled.
 */
package com.uu.uueeye.uicell.ptt;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class PayOrderClickListener implements View.OnClickListener {
	final CellPTTPay pay;

	PayOrderClickListener(CellPTTPay pay) {
		this.pay = pay;
	}

	@Override
	public final void onClick(View v) {
		if (!this.pay.processing) {
			this.pay.processing = true;
			if (DisplayUtil.isNetworkAvailable()) {
				Intent intent = new Intent();
				intent.setClass(pay, CellPTTPayOrder.class);
				intent.putExtra("phone", this.pay.getIntent().getStringExtra(
						"phone"));
				this.pay.startActivity(intent);
			} else {
				UIActivity.showToast(R.string.no_network_to_pay);
			}
			this.pay.processing = false;
		}
	}
}
