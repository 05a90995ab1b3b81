/*
 * Click listener for the success screen's continue button; it only calls returnToMain.
 */
package com.uu.uueeye.uicell.mall;

import android.view.View;

final class PaySuccessDoneListener implements android.view.View.OnClickListener {
	final CellMallPaySuccee activity;

	PaySuccessDoneListener(CellMallPaySuccee orderpaysuccessactivity) {
		activity = orderpaysuccessactivity;
	}

	public final void onClick(View view) {
		activity.returnToMain();
	}
}
