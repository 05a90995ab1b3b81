/*
 * Click listener that closes its PhoneSelectDialog; that dialog attaches it to the cancel button.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final PhoneSelectDialog dialog;
	
	DialogDismissListener(PhoneSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
