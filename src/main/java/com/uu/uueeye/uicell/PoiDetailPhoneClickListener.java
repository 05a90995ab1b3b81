/*
 * Dials the POI's phone. The stored string may hold several numbers separated by ";", and then a
 * PhoneSelectDialog lets the user pick one. A single number has its whitespace removed and is
 * opened as a tel: URI with ACTION_VIEW.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.uu.uueeye.state.DisplayUtil;

import java.util.Arrays;

final class PoiDetailPhoneClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailPhoneClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		try {
			String phoneNum = poiDetail.poi.getAlbum();
			if (null != phoneNum && !"".equals(phoneNum)) {
				String[] phoneNumList = phoneNum.split(";");
				if (phoneNumList.length > 1) {
					PhoneSelectDialog psd = new PhoneSelectDialog(poiDetail,
							Arrays.asList(phoneNumList));
					psd.show();
				} else {
					String telphone = "tel:" + DisplayUtil.removeWhitespace(phoneNum);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + telphone));
					poiDetail.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
