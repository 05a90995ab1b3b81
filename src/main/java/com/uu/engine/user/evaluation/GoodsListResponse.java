/*
 * Carries the goods list result: the HTTP status, the server time as text and the OrderItem list
 * filled by GoodsListRequest. A non-200 reply sets only the status, and the time and items then
 * stay null.
 */
package com.uu.engine.user.evaluation;

import java.util.ArrayList;

/**
 * 表示服务器下发的商品列表信息
 */

public final class GoodsListResponse {
	
	/**
	 * 返回服务器处理结果
	 */
	public final int getStatusCode()
	{
		return statusCode;
	}
	
	/**
	 * 设置服务器处理结果
	 */
	public final void setStatusCode(int code)
	{
		this.statusCode = code;
	}
	/**
	 * 设置服务器时间
	 */
	public final void setServiceTime(String time){
		this.serviceTime = time;
	}
	
	/**
	 * 设置返回商品信息
	 */
	
	public final void setItems(ArrayList items){
		this.items = items;
	}
	/**
	 * 获取商品信息
	 */
	public final ArrayList getItems(){
		return this.items;
	}
	/**
	 * 获取服务器时间
	 */
	public final String getServiceTime(){
		return this.serviceTime;
	}
	
	private String serviceTime;
	private ArrayList items;
	private int statusCode;
}
