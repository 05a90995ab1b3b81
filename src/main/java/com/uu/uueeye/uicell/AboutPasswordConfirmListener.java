/*
 * Checks the password typed into the about page's dialog against a stored value and opens the log
 * screen when they match. The typed text is MD5-hashed and compared with the stored setting,
 * ignoring case, so the setting must hold a hex digest. A missing or blank stored value shows a
 * system-error toast. A mismatch asks the user to confirm the password.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.uu.engine.recommend.SettingKeys;
import com.uu.engine.file.util.Md5Util;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class AboutPasswordConfirmListener implements DialogInterface.OnClickListener {

	final CellAbout aboutPage;
	final EditText passwordText;

	AboutPasswordConfirmListener(CellAbout about2, EditText logPasswordEdit) {
		aboutPage = about2;
		passwordText = logPasswordEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new SettingKeys();
		String password_old = SettingKeys.lookupSetting(SettingKeys.getLogPasswordKey());
		String password_new = Md5Util.md5(passwordText.getText().toString());

		if (password_old == null || password_old.trim().equals("")) {
			UIActivity.showToast(R.string.system_error);
		} else if (password_new.equalsIgnoreCase(password_old)) {
			Intent intent = new Intent(aboutPage, CellDoLog.class);
			aboutPage.startActivity(intent);
		} else {
			UIActivity.showToast(R.string.plz_confirm_password);
		}
	}
}
