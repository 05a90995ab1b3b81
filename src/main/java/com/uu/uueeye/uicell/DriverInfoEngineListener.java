package com.uu.uueeye.uicell;

import com.uu.engine.user.designated.DesignatedDriverEngine;
import com.uu.engine.user.designated.DesignatedDriverListener;
import com.uu.engine.user.designated.model.DriverInfo;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.List;

/**
 * Answers for a driver's page: the driver, then the pages of the orders the driver served. Each
 * page that comes is cached under its number and shown.
 */
final class DriverInfoEngineListener implements DesignatedDriverListener {
	final CellDesignatedDriverDetailInfo info;

	DriverInfoEngineListener(CellDesignatedDriverDetailInfo info) {
		this.info = info;
	}

	@Override
	public final void onResult(int type, int page, Object data) {
		if (type == DesignatedDriverEngine.TYPE_DRIVER_INFO) {
			UIActivity.closeDialog();
			if (data == null) {
				UIActivity.showToast("获取司机信息失败");
				return;
			}
			info.bindDriverInfo((DriverInfo) data);
		} else if (type == DesignatedDriverEngine.TYPE_DRIVER_ORDERS) {
			if (data == null) {
				UIActivity.showToast("获取代驾记录失败");
				info.stopRefreshLoad();
				return;
			}
			List orders = (List) data;
			if (orders.size() > 0) {
				info.pageMap.put(page, orders);
				info.totalPages = page;
				info.pageIndex = page;
				info.listView.setPullDistance(page - 1);
				info.bindOrderItems(orders);
				info.refreshAdapter();
			}
			info.stopRefreshLoad();
			info.listView.setFooterEnabled(orders.size() >= info.pageSize);
		}
	}
}
