/*
 * Opens a new ProfileOptionsDialog on each click so a profession can be picked for
 * CellUserDetailInfo.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class ProfileOptionsClickListener implements View.OnClickListener {

	final CellUserDetailInfo activity;

	ProfileOptionsClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ProfileOptionsDialog professionDialog = new ProfileOptionsDialog(activity, activity);
		professionDialog.show();
	}

}
