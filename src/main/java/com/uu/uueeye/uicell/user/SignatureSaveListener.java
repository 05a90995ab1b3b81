/*
 * Save handler: trims the edited text and stores it in company even when it is empty, then
 * refreshes the activity's views and dismisses. An exception before dismiss is printed and leaves
 * the dialog open.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class SignatureSaveListener implements View.OnClickListener {

	final SignatureEditDialog dialog;

	SignatureSaveListener(SignatureEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		/* 修改文本内容 */
		try {
			String signature = dialog.editText.getText().toString().trim();
			dialog.activity.company = signature;
			dialog.activity.refreshViews();
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
