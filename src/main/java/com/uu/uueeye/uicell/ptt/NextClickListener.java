/*
 * Click handler that moves the map screen to the next message.
 */
package com.uu.uueeye.uicell.ptt;

import android.view.View;

final class NextClickListener implements android.view.View.OnClickListener {
	final CellPTTMessagesMap map;

	NextClickListener(CellPTTMessagesMap ptt) {
		this.map = ptt;
	}

	@Override
	public final void onClick(View v) {
		// Leaving index 0 means previous becomes usable again.
		if (map.position == 0) {
			map.prevButton.setEnabled(true);
		}
		if (map.position != map.messageList.size() - 1) {
			map.position++;
			map.syncNavigationState();
			// On the last message, next is disabled and its pressed state cleared. In a list of 3
			// this happens when the index reaches 2.
			if (map.position == map.messageList.size() - 1) {
				map.nextButton.setEnabled(false);
				map.nextButton.setPressed(false);
			}
		}
	}
}
