/*
 * Handles taps on PhoneSelectDialog rows. A tap on a number row opens the system dialer prefilled
 * with that number, and then the dialog closes.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class PhoneItemClickListener implements AdapterView.OnItemClickListener {

	final PhoneSelectDialog dialog;
	
	PhoneItemClickListener(PhoneSelectDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A position past the end of the number list only dismisses the dialog. If building or
			// starting the intent throws, dismiss is skipped and the dialog stays open.
			if (position < this.dialog.phoneNumbers.size()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				String phoneNumber = (String) this.dialog.phoneNumbers.get(position);
				// Whitespace is stripped, so "12 34" becomes tel:1234. ACTION_DIAL only prefills
				// the dialer and does not place the call.
				intent.setData(Uri.parse("tel:" + DisplayUtil.removeWhitespace(phoneNumber)));
				UIActivity.gCurrentActivity.startActivity(intent);
			}
			this.dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
