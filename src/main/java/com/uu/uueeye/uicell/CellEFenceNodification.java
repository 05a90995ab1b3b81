/*
 * Activity with no layout, opened from a fence alert, that routes the user and then finishes in
 * onResume. When no app activity is open, it starts StartUp with "fromEFence" set. When a
 * route-guidance screen is open, it sets RouteFlag and returns to guidance; otherwise it returns
 * to or starts CellEFence.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.uu.engine.user.electronicFence.FenceSyncHelper;
import com.uu.uueeye.StartUp;
import com.uu.uueeye.common.RouteFlag;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 从电子围栏提醒进入时打开对应页面
 * 
 */
public class CellEFenceNodification extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (UIActivity.activityList == null
				|| UIActivity.activityList.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("fromEFence", true);
			intent.setClass(this, StartUp.class);
			startActivity(intent);
		} else {
			if(UIActivity.IsActivityOpened(CellRouteDriveRouteGuide.class) 
					|| UIActivity.IsActivityOpened(CellRouteDriveRouteDetailInfo.class)
					|| UIActivity.IsActivityOpened(CellRouteDriveRouteDetailView.class)){
				RouteFlag.set(true);
				UIActivity.ExitToActivity(CellRouteDriveRouteGuide.class);
			}
			else{
				if(UIActivity.IsActivityOpened(CellEFence.class))
					UIActivity.ExitToActivity(CellEFence.class);
				else{
					Intent intent = new Intent();
					intent.setClass(this, CellEFence.class);
					startActivity(intent);
				}
			
			}
			// The fence sync runs only on the branch where app activities were already open.
			FenceSyncHelper.instance.sync();
		}

		finish();
	}
}
