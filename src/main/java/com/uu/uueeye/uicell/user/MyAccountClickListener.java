/*
 * Opens the CellUserMyAccount screen, passing the activity's displayName as the "uucode" extra.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

/**
 * 我的账户监听器
 */
final class MyAccountClickListener implements View.OnClickListener {

	final CellUserDetailInfo activity;

	MyAccountClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, CellUserMyAccount.class);
		intent.putExtra("uucode", activity.displayName);
		activity.startActivity(intent);
	}

}
