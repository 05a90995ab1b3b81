/*
 * Click handler for the failure layout's button that starts loading the pay info again.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final CellPTTPay pay;

	RetryClickListener(CellPTTPay pay) {
		this.pay = pay;
	}

	@Override
	public final void onClick(View v) {
		this.pay.loadPayInfo();
	}
}
