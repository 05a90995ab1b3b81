/*
 * Cancel handler: dismisses NicknameEditDialog without saving, and that dismiss also hides the
 * keyboard.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class NicknameCancelListener implements View.OnClickListener {

	final NicknameEditDialog dialog;

	NicknameCancelListener(NicknameEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
