/*
 * Opens the mark-point editor prefilled from the shown POI, unless the marker store already holds
 * 1000 or more entries. In that case a toast is shown instead. The loading flag blocks re-entry
 * during the handler and is cleared at the end, whichever branch ran.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.uu.engine.user.favorites.marker.db.PoiDbAccess;

final class PoiDetailMarkClickListener implements View.OnClickListener {

	final CellPoiDetail poiDetail;

	PoiDetailMarkClickListener(CellPoiDetail detail) {
		poiDetail = detail;
	}

	@Override
	public void onClick(View v) {
		if (!poiDetail.loading) {
			poiDetail.loading = true;
			// countAll counts every stored marker, so the limit applies to the whole store.
			if (PoiDbAccess.countAll() >= 1000) {
				CellPoiDetail.showToast(
						"\u6807\u8bb0\u70b9\u6570\u91cf\u5df2\u6ee1,\u8bf7\u5220\u9664\u540e\u518d\u6dfb\u52a0");
			} else {
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("name", poiDetail.poi.getTitle());
				b.putString("addrName", poiDetail.poi.getGenre());
				b.putString("appraise", poiDetail.poi.getLyrics());
				b.putString("tele", poiDetail.poi.getAlbum());
				b.putInt("type", poiDetail.poi.getFrameRate());
				// The mark is stamped with the current time in milliseconds.
				b.putLong("time", System.currentTimeMillis());
				b.putString("postCode", poiDetail.poi.getUrl());
				b.putInt("lon", poiDetail.poi.getWidth());
				b.putInt("lat", poiDetail.poi.getHeight());
				b.putString("infoID", poiDetail.poi.getPath());
				b.putString("userID", poiDetail.poi.getThumbnail());
				b.putBoolean("isFromPoiDetail", true);
				i.putExtras(b);
				i.setClass(poiDetail, CellCollectionMarkPointEdit.class);
				poiDetail.startActivity(i);
			}
			poiDetail.loading = false;
		}
	}
}
