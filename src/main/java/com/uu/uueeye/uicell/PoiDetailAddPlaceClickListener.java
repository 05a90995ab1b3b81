/*
 * Sends the user from the POI detail screen to a place-editing screen, first copying the POI's
 * fields into a CellFieldInfo. The POI level picks the screen. Levels 0, 1, 9 and 11 open error
 * recovery with the whole record and all three options shown. Levels 2, 12, 13, 17 and 19 open the
 * add-place screen with coordinates and any non-empty name, address and phone. Any other level
 * opens nothing.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.uueeye.uicell.ugc.CellPlaceAdd;
import com.uu.uueeye.uicell.ugc.CellPlaceErrorRecovery;

final class PoiDetailAddPlaceClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailAddPlaceClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		Intent i_add = new Intent();
		CellFieldInfo p = new CellFieldInfo();
		p.id = poiDetail.poi.getDuration();
		p.poiName = poiDetail.poi.getTitle();
		p.address = poiDetail.poi.getGenre();
		p.minType = poiDetail.poi.getFrameRate();
		p.lon = poiDetail.poi.getWidth();
		p.lat = poiDetail.poi.getHeight();
		p.teleNum = poiDetail.poi.getAlbum();
		// strip dashes from the phone number
		if (p.teleNum != null && p.teleNum.contains("-")) {
			// Splitting and joining drops every dash, so "010-1234-5678" becomes "01012345678".
			String[] telNums = p.teleNum.split("-");
			if (telNums != null) {
				p.teleNum = "";
				for (int i = 0; i < telNums.length; i++) {
					p.teleNum += telNums[i];
				}
			}
		}
		p.postCode = poiDetail.poi.getUrl();
		p.extraInfo = poiDetail.poi.getSummary();

		switch (poiDetail.poi.getLevel()) {
		case 0:
		case 1:
		case 9:
		case 11:
			i_add.putExtra("relatedpoi", p);
			i_add.putExtra("isShowError", true);
			i_add.putExtra("isShowNotExist", true);
			i_add.putExtra("isShowAdd", true);
			i_add.setClass(poiDetail, CellPlaceErrorRecovery.class);
			poiDetail.startActivity(i_add);
			break;

		case 2:
		case 12:
		case 13:
		case 17:
		case 19:
			i_add.putExtra("lon", p.lon);
			i_add.putExtra("lat", p.lat);
			// Empty values are left out, so the add screen gets no extra at all rather than a
			// blank one.
			if (p.poiName != null && !"".equals(p.poiName))
				i_add.putExtra("name", p.poiName);
			if (p.address != null && !"".equals(p.address))
				i_add.putExtra("address", p.address);
			if (p.teleNum != null && !"".equals(p.teleNum))
				i_add.putExtra("tel", p.teleNum);
			i_add.setClass(poiDetail, CellPlaceAdd.class);
			poiDetail.startActivity(i_add);
			break;
		}
	}

}
