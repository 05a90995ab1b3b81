/*
 * Makes a two-step trigger on the about screen: a click while logText is null or empty only sets
 * it to "1", and any later click opens the password dialog.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	final CellAbout about;
	
	AboutClickListener(CellAbout about) {
		this.about = about;
	}
	
	@Override
	public final void onClick(View v) {
		// 首次点击只记录标记
		if ("".equals(this.about.logText)
				|| this.about.logText == null ) {
			this.about.logText = "1";
		} else {
			// 显示输入密码对话框
			this.about.showPasswordDialog("1");
		}
	}
}
