/*
 * Click handler on the payment screen that dials the number held in the session's current user,
 * but only when that user's status is 1; any other status shows a toast instead.
 */
package com.uu.uueeye.uicell.ptt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

final class CallServiceClickListener implements View.OnClickListener {
	final CellPTTPay pay;

	CallServiceClickListener(CellPTTPay pay) {
		this.pay = pay;
	}

	@Override
	public final void onClick(View v) {
		// The processing flag blocks a second click while one is handled; it is cleared after the
		// try block, so a thrown exception still releases it.
		if (!this.pay.processing) {
			this.pay.processing = true;
			try {
				if (AppSession.currentUser.getStatus() == 1) {
					GlobalApplication.appFlag = true;
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse("tel:"
									+ AppSession.currentUser.getMessage()));
					pay.startActivity(intent);
					// CellPTTPay.onRestart checks this flag and starts a price query when the user
					// comes back from the call.
					pay.pendingReload = true;
				} else {
					UIActivity.showToast("当前时段不提供一键通服务");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			pay.processing = false;
		}
	}
}
