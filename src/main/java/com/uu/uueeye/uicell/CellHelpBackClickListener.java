/*
 * Closes the help screen when its back control is tapped.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class CellHelpBackClickListener implements View.OnClickListener {
	final CellHelp help;

	CellHelpBackClickListener(CellHelp help) {
		this.help = help;
	}

	@Override
	public final void onClick(View view) {
		help.finish();
	}
}
