/*
 * Cancel-button listener for the navigation confirm dialog; it only closes the dialog, without
 * applying the point.
 */
package com.uu.uueeye.uicell.base;

import android.view.View;

final class NavigationCancelListener implements View.OnClickListener {

	final NavigationConfirmDialog dialog;
	
	NavigationCancelListener(NavigationConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
