/*
 * Handles taps in the no-result list: position 0, the only row NoResultDialog2 adds, opens
 * CellPlaceAdd with the search tag as the name extra, and every tap closes the dialog.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.uicell.ugc.CellPlaceAdd;

/**
 * 无搜索结果列表，点击具体item结果
 * 
 */
final class NoResultItemClickListener2 implements AdapterView.OnItemClickListener {
	final NoResultDialog2 dialog;
	NoResultItemClickListener2(NoResultDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:// 添加该地点
			Intent pintent = new Intent();
			pintent.putExtra("name", dialog.actor.searchTag);
			pintent.setClass(dialog.context, CellPlaceAdd.class);
			dialog.context.startActivity(pintent);
			break;
		default:
			break;
		}
		// Runs for every position, including ones the switch ignores.
		dialog.dismiss();
	}
}
