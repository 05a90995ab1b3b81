/*
 * Holds the payment order fields returned by PayOrderRequest together with the HTTP status of that
 * reply. The status is always set. The string fields are filled only from a 200 reply and
 * otherwise stay null, and if a read throws partway, the fields after it stay null.
 */
package com.uu.engine.user.evaluation;

/**服务器下发的支付对象
 */
public final class PayOrder {
	/**
	 * 返回服务器本次响应的HTTP Code
	 */
	public final int getStatusCode()
	{
		return statusCode;
	}
	/**
	 * 设置服务器本次响应的HTTP Code
	 */
	public final void setStatusCode(int code)
	{
		this.statusCode = code;
	}
	//商户PID
	public final void setPartner(String partnerID)
	{
		this.partner = partnerID;
	}
	public final String getPartner()
	{
		return this.partner;
	}
	//卖家账号
	public final void setSeller(String sellerEmail)
	{
		this.seller = sellerEmail;
	}
	public final String getSeller()
	{
		return this.seller;
	}
	//商户网站唯一订单号
	public final void setOutTradeNo(String tradeNo)
	{
		this.outTradeNo = tradeNo;
	}
	public final String getOutTradeNo()
	{
		return this.outTradeNo;
	}
	//商品名称 
	public final void setSubject(String subject)
	{
		this.subject = subject;
	}
	public final String getSubject()
	{
		return this.subject;
	}
	//商品详情 
	public final void setBody(String body)
	{
		this.body = body;
	}
	public final String getBody()
	{
		return this.body;
	}
	//服务器异步通知页面路径 
	public final void setNotifyUrl(String notifyUrl)
	{
		this.notifyUrl = notifyUrl;
	}
	public final String getNotifyUrl()
	{
		return this.notifyUrl;
	}
	//签名
	public final void setSign(String sign)
	{
		this.sign = sign;
	}
	public final String getSign()
	{	
		return this.sign;
	}
	//签名类型
	public final void setSignType(String signType)
	{
		this.signType = signType;
	}
	public final String getSignType()
	{
		return this.signType;
	}
	
	
	private String partner;
	private String seller;
	private String outTradeNo;
	private String subject;
	private String body;
	private String notifyUrl;
	private String sign;
	private String signType;

	/**
	 * statusCode is independent of the payload, so a 200 reply whose body is not a JSON object
	 * still reports 200 while every string field stays null.
	 */
	private int statusCode;

}
