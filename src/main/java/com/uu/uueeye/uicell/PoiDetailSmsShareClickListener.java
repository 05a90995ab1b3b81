package com.uu.uueeye.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PoiDetailSmsShareClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailSmsShareClickListener(CellPoiDetail poiDetail2) {
		poiDetail = poiDetail2;
	}

	@Override
	public void onClick(View v) {
		String smsBody = "";
		smsBody += poiDetail.poi.getTitle() + "\n";
		if (poiDetail.poi.getAddress() != null && !"".equals(poiDetail.poi.getAddress())) {
			smsBody += poiDetail.poi.getAddress() + "\n";
		}
		String phoneNum = poiDetail.poi.getPhone();
		if (phoneNum != null && !"".equals(phoneNum)) {
			smsBody += poiDetail.poi.getPhone();
		}
		Uri smsToUri = Uri.parse("smsto:");

		Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		mIntent.putExtra("sms_body", smsBody);

		poiDetail.startActivity(mIntent);
	}

}
