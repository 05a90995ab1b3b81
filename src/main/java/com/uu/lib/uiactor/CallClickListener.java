package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 呼叫代驾: sends the order, while sending is on.
 */
final class CallClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	CallClickListener(DesignatedBottomActor actor) {
		this.actor = actor;
	}

	@Override
	public final void onClick(View v) {
		if (!actor.sendEnabled) {
			return;
		}
		// The order carries the position, so without one it waits for the lookup.
		if (actor.location == null) {
			UIActivity.showToast("正在获取位置，请稍后");
			if (!actor.locating) {
				actor.getMyAddress();
			}
			return;
		}
		actor.sendOrder();
	}
}
