/*
 * Handler for the messages screen's pay button. When the current user's positive value is 0 and
 * its negative value is not 1, it only shows a toast; in any other case it opens a wait dialog and
 * runs MessagesSyncTask on a new thread.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

final class CellPTTMessagesPayListener implements View.OnClickListener {
	final CellPTTMessages activity;

	CellPTTMessagesPayListener(CellPTTMessages act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		if (AppSession.currentUser.getPositive() == 0
				&& AppSession.currentUser.getNegative() != 1) {
			UIActivity.showToast("服务期限还很长，暂时不需要续费");
		} else {
			UIActivity.showDialog(this.activity, this.activity.getResources()
					.getString(R.string.please_wait),
					"正在加载中...", true, false, null);
			new Thread(new MessagesSyncTask(this)).start();
		}
	}
}
