package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Sends the order with the position shown, while sending is on.
 */
final class SendClickListener implements View.OnClickListener {
	final DesignatedBottomActor actor;

	SendClickListener(DesignatedBottomActor actor) {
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
