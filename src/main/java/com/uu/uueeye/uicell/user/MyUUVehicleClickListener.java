/*
 * Routes a tap on the vehicle entry of CellUserMyUU. Logged-out users go to CellUserLogin, users
 * with a positive pendingCount go to CellVehicle, and others go to CellEditVehilceInfo with
 * FormType 3.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.LoginManager;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.CellEditVehilceInfo;
import com.uu.uueeye.uicell.CellVehicle;

final class MyUUVehicleClickListener implements View.OnClickListener
{
	final CellUserMyUU	activity;

	MyUUVehicleClickListener(CellUserMyUU cellUserMyUU)
	{
		activity = cellUserMyUU;
	}

	@Override
	public final void onClick(View view)
	{
		// activity.dirty blocks repeated taps while a navigation is being started. It is reset to
		// false only on the logged-in branch; after the login redirect it stays true.
		if (!activity.dirty) {
			activity.dirty = true;
			int loginState = LoginManager.getInstance().getLoginState();
			if (LoginManager.STATE_LOGGED_OUT == loginState) {
				Intent intent = new Intent();
				ModuleHolder.setName("CellUserMyUU");
				intent.setClass(activity, CellUserLogin.class);
				activity.startActivity(intent);
			} else {
				if (activity.pendingCount > 0) {
					Intent intent = new Intent();
					intent.setClass(activity, CellVehicle.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, CellEditVehilceInfo.class);
					intent.putExtra("FormType", 3);
					activity.startActivity(intent);
				}
				activity.dirty = false;
			}
		}
	}
}
