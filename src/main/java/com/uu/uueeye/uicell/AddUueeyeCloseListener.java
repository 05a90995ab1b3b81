/*
 * Closes the CellAddUueeye activity on click, calling finish only when it is not already
 * finishing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

/**
 * 关闭图标监听器。
 */
final class AddUueeyeCloseListener implements View.OnClickListener {

	AddUueeyeCloseListener(CellAddUueeye uueeye) {
		activity = uueeye;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	final CellAddUueeye activity;
}
