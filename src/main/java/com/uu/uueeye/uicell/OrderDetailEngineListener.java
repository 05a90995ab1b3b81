package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.user.designated.DesignatedDriverEngine;
import com.uu.engine.user.designated.DesignatedDriverListener;
import com.uu.engine.user.designated.model.OrderInfo;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;

/**
 * Answers for the order-detail screen: the order itself, and the outcome of confirming or
 * cancelling it. A confirmed order is handed back to the records list as "status".
 */
final class OrderDetailEngineListener implements DesignatedDriverListener {
	final CellDesignatedDriverDetial detail;

	OrderDetailEngineListener(CellDesignatedDriverDetial detail) {
		this.detail = detail;
	}

	@Override
	public final void onResult(int type, int page, Object data) {
		switch (type) {
		case DesignatedDriverEngine.TYPE_ORDER_DETAIL: {
			UIActivity.closeDialog();
			if (data == null) {
				UIActivity.showToast("获取代驾详情失败");
				return;
			}
			OrderInfo info = (OrderInfo) data;
			detail.orderInfo = info;
			detail.nameView.setText(info.getName());
			detail.phoneView.setText(info.getPhone());
			detail.carView.setText(info.getCar());
			detail.plateView.setText(info.getPlate());
			detail.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getTime() * 1000.0));
			detail.addressView.setText(info.getAddress());
			detail.feeView.setText(info.getFee());
			detail.remarkView.setText(info.getRemark());
			detail.statusView.setText(info.getStatusText());
			detail.costView.setText(info.getCost());
			detail.serviceView.setText(info.getService());
			detail.infoView.setText(detail.driverName);
			detail.statusText = info.getStatusText();
			detail.isFinished = info.isFinished();
			detail.isConfirmed = info.isConfirmed();
			detail.setTabState(0);
			break;
		}
		case DesignatedDriverEngine.TYPE_CONFIRM:
			UIActivity.closeDialog();
			if (data == null) {
				UIActivity.showToast("确认失败，请稍后再试");
				return;
			}
			detail.isConfirmed = true;
			Intent intent = new Intent();
			intent.putExtra("status", true);
			intent.putExtra("position", detail.position);
			detail.setResult(Activity.RESULT_OK, intent);
			detail.setTabState(0);
			break;
		case DesignatedDriverEngine.TYPE_CANCEL:
			UIActivity.closeDialog();
			if (data == null) {
				UIActivity.showToast("取消失败，请稍后再试");
				return;
			}
			detail.isFinished = true;
			UIActivity.showToast("订单已取消");
			detail.setTabState(1);
			break;
		default:
			break;
		}
	}
}
