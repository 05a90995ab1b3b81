/*
 * Confirm-button handler for ResultDialog: turns the dialog's URI strings into Uri objects and
 * asks LaunchChecker whether the names, URIs and extras can launch. It then either opens the
 * chooser or reports an error, and it dismisses this dialog in every case.
 */
package com.uu.uueeye.dialog;

import android.net.Uri;
import android.view.View;

import com.uu.engine.recommend.LaunchChecker;

final class ConfirmClickListener implements android.view.View.OnClickListener {
	final ResultDialog dialog;
	
	ConfirmClickListener(final ResultDialog resultDialog) {
		this.dialog = resultDialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			if(this.dialog.uriStrings != null && this.dialog.uriStrings.size() > 0) {
				for(int i = 0; i < this.dialog.uriStrings.size(); i++) {
					// A null string is stored as null, so each position in resolvedUris matches
					// the same position in uriStrings.
					if(this.dialog.uriStrings.get(i) == null) {
						this.dialog.resolvedUris.add(null);
					}
					else {
						this.dialog.resolvedUris.add(Uri.parse((String)this.dialog.uriStrings.get(i)));
					}
				}
			}
			final LaunchChecker checker = new LaunchChecker();
			final boolean canLaunch = checker.canLaunch(this.dialog.names, this.dialog.resolvedUris, this.dialog.extras);
			if(canLaunch) {
				this.dialog.showResultDialog();
			}
			else {
				this.dialog.showError(this.dialog.statusProvider.getTarget().getName());
			}
		}
		catch(final Exception exception) {
			this.dialog.showError(this.dialog.statusProvider.getTarget().getName());
		}
		finally {
			// Runs after success, after a failed check and after an exception, so this prompt
			// always closes after a click.
			this.dialog.dismiss();
		}
	}
}
