package com.solvevel.android.search.beans;

/**
 * 团购信息
 */
public class GroupBuyInfo {

	private double price;

	private int count;

	private double rebate;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}
}
