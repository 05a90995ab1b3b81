/*
 * Opens CellUserHeadPhotoCheck to view the head photo, passing the activity's placeholderText as
 * the "gravatarPath" extra.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 查看头像OnClickListener
 */
final class HeadPhotoClickListener implements View.OnClickListener {

	final CellUserDetailInfo activity;

	HeadPhotoClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Null and empty paths both fall through to the toast, so the viewer is started only with
		// a non-empty path.
		if (activity.placeholderText != null && !"".equals(activity.placeholderText)) {
			// 查看头像
			Intent headPhotoCheck = new Intent(activity, CellUserHeadPhotoCheck.class);
			headPhotoCheck.putExtra("gravatarPath", activity.placeholderText);
			activity.startActivity(headPhotoCheck);
		} else {
			UIActivity.showToast("暂时没有可显示的头像");
		}
	}

}
