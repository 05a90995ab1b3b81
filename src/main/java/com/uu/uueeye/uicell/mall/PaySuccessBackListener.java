/*
 * Click listener for the success screen's title-bar back button; it only calls returnToMain.
 */
package com.uu.uueeye.uicell.mall;

import android.view.View;

final class PaySuccessBackListener implements android.view.View.OnClickListener {
	final CellMallPaySuccee activity;

	PaySuccessBackListener(CellMallPaySuccee orderpaysuccessactivity) {
		activity = orderpaysuccessactivity;
	}

	public final void onClick(View view) {
		activity.returnToMain();
	}
}
