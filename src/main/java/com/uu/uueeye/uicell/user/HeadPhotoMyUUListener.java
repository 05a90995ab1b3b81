/*
 * Exits through CellUserMyUU.ExitToActivity toward the class from MapState.getMapClass(). When
 * that class is null, the click does nothing.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;

import com.uu.uueeye.state.MapState;

final class HeadPhotoMyUUListener implements View.OnClickListener {

	final CellUserHeadPhotoCheck activity;

	HeadPhotoMyUUListener(CellUserHeadPhotoCheck activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Class mapClass = MapState.getMapClass();
		if (mapClass != null) {
			CellUserMyUU.ExitToActivity(mapClass);
		}

	}

}
