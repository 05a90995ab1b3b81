/*
 * Holds hotel details: a logo address, a star rate, an average spending value, a brand, whether
 * booking is possible, and a price. getShowStartRate turns the star rate into a display label.
 */
package com.solvevel.android.search.beans;

/**
 * 宾馆信息
 * 
 */
public class HotelInfo {

	private String logoUrl;

	/**
	 * 酒店星级, 1~7
	 */
	private int starRate;

	/**
	 * A double, unlike starRate; the getter describes it as the average spending value.
	 */
	private double commRate;

	private String brand;

	private boolean schedule;

	private double price;

	/**
	 * Logo 图片 Url
	 * 
	 * @return
	 */
	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * 返回酒店星级
	 * 
	 * @return
	 */
	public int getStarRate() {
		return starRate;
	}

	public void setStarRate(int starRate) {
		this.starRate = starRate;
	}

	/**
	 * 消费平均值
	 * 
	 * @return
	 */
	public double getCommRate() {
		return commRate;
	}

	public void setCommRate(double commRate) {
		this.commRate = commRate;
	}

	/**
	 * 所属品牌
	 * 
	 * @return
	 */
	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * 是否可以预订
	 * 
	 * @return
	 */
	public boolean isSchedule() {
		return schedule;
	}

	public void setSchedule(boolean schedule) {
		this.schedule = schedule;
	}

	/**
	 * 价格
	 * 
	 * @return
	 */
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * 获取酒店星级展示信息
	 * 
	 * @return
	 */
	public String getShowStartRate() {
		// Maps each starRate from 1 to 7 to its own star label, so 5 gives the five-star text.
		// Values of 0, negative values and values above 7 all fall to the default label 其他. The
		// initial "" is always overwritten, because every path assigns text.
		String text = "";
		switch (starRate) {
		case 1:
			text = "一星级酒店";
			break;
		case 2:
			text = "二星级酒店";
			break;
		case 3:
			text = "三星级酒店";
			break;
		case 4:
			text = "四星级酒店";
			break;
		case 5:
			text = "五星级酒店";
			break;
		case 6:
			text = "六星级酒店";
			break;
		case 7:
			text = "七星级酒店";
			break;
		default:
			text = "其他";
			break;
		}
		return text;
	}

}
