/*
 * Thread body that does the actual bind for the dialog's screen through
 * CellUserBindPhone.doBindPhone.
 */
package com.uu.uueeye.uicell.user;

final class ConfirmBindRunnable implements Runnable {
	final ConfirmBindClickListener listener;

	ConfirmBindRunnable(ConfirmBindClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		CellUserBindPhone.doBindPhone(listener.dialog.phone);
	}
}
