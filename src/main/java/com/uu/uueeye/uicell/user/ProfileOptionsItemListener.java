/*
 * Maps the tapped row to a profession string: position 0 becomes driver and position 1 becomes
 * other, matching the row order in ProfileOptionsDialog. Any other position keeps the old value,
 * but the views are still refreshed and the dialog dismissed.
 */
package com.uu.uueeye.uicell.user;

import android.view.View;
import android.widget.AdapterView;
import com.uu.uueeye.R;

final class ProfileOptionsItemListener implements AdapterView.OnItemClickListener {

	final ProfileOptionsDialog dialog;

	ProfileOptionsItemListener(ProfileOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		switch (position) {
		case 0: {
			dialog.activity.profession = dialog.activity.getResources().getString(
					R.string.profession_driver);

			break;
		}
		case 1: {
			dialog.activity.profession = dialog.activity.getResources().getString(
					R.string.profession_other);
			break;
		}
		default: {
			break;
		}
		}

		dialog.activity.refreshViews();

		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
