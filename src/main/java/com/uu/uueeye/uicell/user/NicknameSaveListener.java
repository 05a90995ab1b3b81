/*
 * Save handler: rejects a blank or whitespace-only nickname with a toast and keeps the dialog
 * open. Otherwise it stores the text untrimmed in nickName, refreshes the activity's views and
 * dismisses.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class NicknameSaveListener implements View.OnClickListener {

	final NicknameEditDialog dialog;

	NicknameSaveListener(NicknameEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String userNick = dialog.editText.getText().toString();
		if (userNick == null || "".equals(userNick.trim())) {
			UIActivity.showToast(dialog.activity.getResources().getString(
					R.string.nickname_empty));
			return;
		} else {
			dialog.activity.nickName = userNick;
		}
		dialog.activity.refreshViews();
		dialog.dismiss();
	}

}
