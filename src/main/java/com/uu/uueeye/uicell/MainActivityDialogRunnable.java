/*
 * On the UI thread, shows the update result dialog only while the main activity is resumed. The
 * dialog is built from the loaded update config and the manager's added, failed and completed file
 * lists.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.update.UpdateManager;
import com.uu.engine.update.model.UpdateConfig;
import com.uu.uueeye.dialog.ResultDialog;

final class MainActivityDialogRunnable implements Runnable {
	final MainActivityWaitRunnable outer;
	final UpdateManager phone;
	final UpdateConfig route;

	MainActivityDialogRunnable(MainActivityWaitRunnable outer, UpdateManager phone, UpdateConfig route) {
		this.outer = outer;
		this.phone = phone;
		this.route = route;
	}

	@Override
	public final void run() {
		try {
			if (outer.activity.isResumed) {
				phone.clearUpdateState();
				outer.activity.progressDialog = new ResultDialog(
						outer.activity, route, phone.getAddedFiles(),
						phone.getFailedFiles(), phone.getCompletedFiles());
				// Window type 2003 is the platform's system alert type, which lets the dialog
				// appear above other windows.
				outer.activity.progressDialog.getWindow().setType(2003);
				outer.activity.progressDialog.show();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
