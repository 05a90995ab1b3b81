package com.uu.uueeye.uicell;

import com.uu.engine.user.designated.DesignatedDriverEngine;
import com.uu.engine.user.designated.DesignatedDriverListener;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.List;

/**
 * Pages of the user's designated-driving records: each page that comes is cached under its number
 * and shown; a page shorter than the page size is the last.
 */
final class DrivingRecordEngineListener implements DesignatedDriverListener {
	final CellDesignateDrivingRecord record;

	DrivingRecordEngineListener(CellDesignateDrivingRecord record) {
		this.record = record;
	}

	@Override
	public final void onResult(int type, int page, Object data) {
		if (type != DesignatedDriverEngine.TYPE_RECORDS) {
			return;
		}
		UIActivity.closeDialog();
		if (data == null) {
			UIActivity.showToast("获取代驾信息失败");
			record.stopRefreshLoad();
			record.updateEmptyView();
			return;
		}
		List pageRecords = (List) data;
		if (pageRecords.size() > 0) {
			record.pageMap.put(page, pageRecords);
			record.totalPages = page;
			record.curPage = page;
			record.listView.setPullDistance(page - 1);
			record.records.clear();
			record.records.addAll(pageRecords);
			record.refreshAdapter();
		}
		record.stopRefreshLoad();
		record.listView.setFooterEnabled(pageRecords.size() >= record.pageSize);
		record.updateEmptyView();
	}
}
