/*
 * Click handler that moves the map screen to the previous message.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class PreviousClickListener implements android.view.View.OnClickListener {
	final CellPTTMessagesMap map;

	PreviousClickListener(CellPTTMessagesMap ptt) {
		this.map = ptt;
	}

	@Override
	public final void onClick(View v) {
		// Leaving the last index means next becomes usable again.
		if (map.position == map.messageList.size() - 1) {
			map.nextButton.setEnabled(true);
		}
		if (map.position != 0) {
			map.position--;
			map.syncNavigationState();
			// On reaching index 0, previous is disabled and its pressed state cleared.
			if (map.position == 0) {
				map.prevButton.setEnabled(false);
				map.prevButton.setPressed(false);
			}
		}
	}
}
