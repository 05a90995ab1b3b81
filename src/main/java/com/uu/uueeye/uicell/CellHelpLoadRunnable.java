/*
 * Fetches contact info for the app key only while the cached contact info is empty, then posts
 * message 1562 to the UI.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.recommend.MiscSearchClient;
import com.uu.uueeye.uicell.base.UIActivity;

final class CellHelpLoadRunnable implements Runnable {
	final CellHelp help;
	final String appKey;

	CellHelpLoadRunnable(CellHelp help, String appKey) {
		this.help = help;
		this.appKey = appKey;
	}

	@Override
	public final void run() {
		if (CellHelp.isContactInfoEmpty()) {
			CellHelp.loadContactInfo(MiscSearchClient.getInstance()
					.fetchContactInfo(appKey));
		}

		// Posted whether or not a fetch happened.
		UIActivity.UIPostMe(1562);
	}
}
