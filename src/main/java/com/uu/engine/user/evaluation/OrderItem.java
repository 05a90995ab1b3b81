/*
 * Holds one goods entry parsed by GoodsListRequest: its id, its message text, its price kept as
 * text and its count.
 */
package com.uu.engine.user.evaluation;

public final class OrderItem {
	public final int getGoodsId(){
		return this.goodsId;
	}
	public final void setGoodsId(int gid){
		this.goodsId = gid;
	}
	public final void setMessage(String message){
		this.message = message;
	}
	
	public final String getMessage(){
		return this.message;
	}
	public final void setPrice(String price){
		this.price = price;
	}
	public final void setCount(int count){
		this.count = count;
	}
	public final String getPrice(){
		return this.price;
	}
	
	
	private int goodsId;
	private String message;
	/**
	 * price stays text exactly as the server sent it, so no number conversion or rounding happens
	 * here.
	 */
	private String price;
	private int count;
}
