/*
 * Turns a ServerMessage into a WeChat PayReq and checks that the installed WeChat supports
 * payment. If it does, the code registers the app id, sends the request and posts a PayResult
 * tagged wxpay through a PayHandler. If payment is unsupported, it shows a toast on the UI thread
 * instead and posts no result, so the callback never fires.
 */
package com.uu.engine.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uu.engine.pay.PayCallback;
import com.uu.engine.pay.PayHandler;
import com.uu.engine.pay.PayResult;
import com.uu.engine.user.evaluation.ServerMessage;

/**
 * 微信支付器
 *
 */
public final class WxPayer {


	private Context context;
	private PayHandler handler;
	private IWXAPI wxApi;

	public WxPayer(Context context, PayCallback callback) {
		this.context = context;
		this.handler = new PayHandler(callback);
	}

	/**
	 * 调用微信支付
	 *
	 * @param orderInfo
	 */
	public final void pay(ServerMessage orderInfo) {
		PayReq req = new PayReq();
		// ServerMessage fields are reused by position: title is the app id and is also used to
		// create and register the API. summary is the prepay id, description the nonce, date the
		// timestamp, author the package value and extra the signature.
		req.appId = orderInfo.getTitle();
		req.partnerId = orderInfo.getUrl();//商户号
		req.prepayId = orderInfo.getSummary();
		req.nonceStr = orderInfo.getDescription();
		req.timeStamp = String.valueOf(orderInfo.getDate());
		req.packageValue = orderInfo.getAuthor();
		req.sign = orderInfo.getExtra();
		wxApi = WXAPIFactory.createWXAPI(context, orderInfo.getTitle());
		// 570425345 (0x22000001): lowest WeChat API level that supports pay
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
		// The unsupported branch casts context to Activity, so a context that is not an Activity
		// throws ClassCastException there.
		if (isPaySupported) {
			boolean registerRet = wxApi.registerApp(orderInfo.getTitle());
			Message msg = new Message();
			msg.what = 1;
			PayResult result = new PayResult();
			result.setPayInfo("wxpay");
			// Success reflects whether sendReq dispatched the request; a failed registerApp yields
			// false without sending anything.
			if (registerRet) {
				result.setSuccess(wxApi.sendReq(req));
			} else {
				result.setSuccess(false);
			}
			msg.obj = result;
			handler.sendMessage(msg);
		} else {
			((Activity) context).runOnUiThread(new WxNotSupportedTask(this));
		}
	}

}
