/*
 * On its first run, creates the help list's adapter over the help items and binds it to the list;
 * on later runs it only tells that adapter the items changed.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.adapter.SimpleModeAdapter;

final class CellHelpAdapterRunnable implements Runnable {
	final CellHelp help;

	CellHelpAdapterRunnable(CellHelp help) {
		this.help = help;
	}

	@Override
	public final void run() {
		if (help.adapter == null) {
			help.adapter = new SimpleModeAdapter(help, help.items);
			help.listView.setAdapter(help.adapter);
		} else
			help.adapter.notifyDataSetChanged();
	}
}
