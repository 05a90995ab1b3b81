/*
 * Builds a new NicknameEditDialog on each click, with the activity as both owner and context, so
 * each edit starts from the current nickName.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

/**
 * 修改昵称OnClickListener
 */
final class NicknameEditClickListener implements View.OnClickListener {

	final CellUserDetailInfo activity;

	NicknameEditClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		NicknameEditDialog nicknameDialog = new NicknameEditDialog(activity, activity);
		nicknameDialog.show();
	}

}
