/*
 * Click handler that leaves the current screen by passing the class from MapState.getMapClass() to
 * CellUserRegister.ExitToActivity.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class BindMailClickListener implements View.OnClickListener {

	final CellUserBindMail bindMail;

	BindMailClickListener(CellUserBindMail bindMail) {
		this.bindMail = bindMail;
	}

	@Override
	public final void onClick(View v) {
		CellUserRegister.ExitToActivity(MapState.getMapClass());
	}

}
