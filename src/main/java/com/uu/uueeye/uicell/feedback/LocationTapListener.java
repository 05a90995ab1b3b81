/*
 * Tap handler for the location overlay: only a tap on item 0 makes the location screen sync its
 * navigation state.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.lib.overlay.TapListener;

final class LocationTapListener implements TapListener {
	private final CellFeedbackShowLocation owner;

	LocationTapListener(CellFeedbackShowLocation owner) {
		this.owner = owner;
	}

	@Override
	public void onItemTap(int index) {
		if (index == 0) {
			owner.syncNavigationState();
		}
	}
}
