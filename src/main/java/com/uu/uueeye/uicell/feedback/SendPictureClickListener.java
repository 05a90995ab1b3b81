/*
 * Send button: shows the wait dialog, then runs SendPictureTask on a new thread so decoding,
 * saving and submitting stay off the UI thread.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

final class SendPictureClickListener implements View.OnClickListener {
	final CellFeedbackPictureWithRemark owner;

	SendPictureClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		UIActivity.showDialog(owner, "请等待", "图片发送中", true, false, null);
		new Thread(new SendPictureTask(this)).start();
	}
}
