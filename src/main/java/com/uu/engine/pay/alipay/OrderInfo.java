/*
 * Holds the Alipay order fields that AlipayPayer.pay reads and joins into the order string; the
 * setters store values as given, with no checks.
 */
package com.uu.engine.pay.alipay;

public final class OrderInfo {
	
	// 合作伙伴身份
	private String partner;
	
	// 卖家账户
	private String sellerId;
	
	// 回调通知URL
	private String notifyUrl;
	
	// 支付费用
	private String totalFee;
	
	// 商家订单号
	private String outTradeNo;
	
	// 订单标题
	private String subject;
	
	// 订单描述
	private String body;
	
	// 签名
	private String sign;
	
	// 签名类型
	private String signType;
	
	/**
	 * Any field left null appears as the text null in the order string, since pay concatenates
	 * without checks.
	 */
	public final String getPartner() {
		return partner;
	}
	public final void setPartner(String partner) {
		this.partner = partner;
	}
	public final String getSellerId() {
		return sellerId;
	}
	public final void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public final String getNotifyUrl() {
		return notifyUrl;
	}
	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	/**
	 * Kept as a string and placed into total_fee unchanged, so its format is whatever the caller
	 * set.
	 */
	public final String getTotalFee() {
		return totalFee;
	}
	public final void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public final String getOutTradeNo() {
		return outTradeNo;
	}
	public final void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	/**
	 * pay URL-encodes this value before appending it, while signType is appended raw.
	 */
	public final String getSign() {
		return sign;
	}
	public final void setSign(String sign) {
		this.sign = sign;
	}
	public final String getSignType() {
		return signType;
	}
	public final void setSignType(String signType) {
		this.signType = signType;
	}
	public final String getSubject() {
		return subject;
	}
	public final void setSubject(String subject) {
		this.subject = subject;
	}
	public final String getBody() {
		return body;
	}
	public final void setBody(String body) {
		this.body = body;
	}


	
}
