/*
 * Close button handler: finishes the owning CellUserHeadPhotoCheck activity on any click.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

final class HeadPhotoCloseListener implements View.OnClickListener {

	final CellUserHeadPhotoCheck activity;

	HeadPhotoCloseListener(CellUserHeadPhotoCheck activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
