package com.uu.uueeye.uicell;

import com.uu.engine.recommend.MiscSearchClient;
import com.uu.uueeye.uicell.base.UIActivity;

final class CellHelpLoadRunnable implements Runnable {
	final CellHelp help;
	final String url;

	CellHelpLoadRunnable(CellHelp help, String url) {
		this.help = help;
		this.url = url;
	}

	@Override
	public final void run() {
		// Contact info is fetched only while it is still empty, but the UI post is sent either
		// way.
		if (CellHelp.isContactInfoEmpty()) {
			CellHelp.loadContactInfo(MiscSearchClient.getInstance()
					.fetchContactInfo(url));
		}

		UIActivity.UIPostMe(1562);
	}
}
