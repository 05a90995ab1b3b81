/*
 * Click handler that closes the payment screen it was built with by finishing that activity.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CellPTTPay pay;

	BackClickListener(CellPTTPay pay) {
		this.pay = pay;
	}

	@Override
	public final void onClick(View v) {
		this.pay.finish();
	}
}
