/*
 * Opens a messaging draft that shares the POI. The body is the title, then the address if present,
 * then the phone string. The title and address are each followed by a newline. The bare "smsto:"
 * URI leaves the recipient to the user.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PoiDetailSmsShareClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailSmsShareClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		String smsBody = "";
		smsBody += poiDetail.poi.getTitle() + "\n";
		if (poiDetail.poi.getGenre() != null && !"".equals(poiDetail.poi.getGenre())) {
			smsBody += poiDetail.poi.getGenre() + "\n";
		}
		String phoneNum = poiDetail.poi.getAlbum();
		if (phoneNum != null && !"".equals(phoneNum)) {
			smsBody += poiDetail.poi.getAlbum();
		}
		Uri smsToUri = Uri.parse("smsto:");

		Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		mIntent.putExtra("sms_body", smsBody);

		poiDetail.startActivity(mIntent);
	}

}
