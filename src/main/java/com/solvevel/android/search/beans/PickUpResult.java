/*
 * Carries the detail result for one POI: name, address, postcode, phone, a long id, an int admin
 * code, its position, and optional group-buy and hotel records. Every accessor is a plain get/set
 * with no defaults, so unset strings, the position and both nested records read as null, and id
 * and admin code read as 0.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * POI详细信息 组件的搜索结果对象实体。
 * 
 */
public class PickUpResult {
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 邮编
	 */
	private String postCode;
	/**
	 * 电话号码
	 */
	private String phoneNum;
	/**
	 * uniqueID
	 */
	private long id;
	/**
	 * 给POI顶一下等附加信息所需要的adminCode。
	 */
	private int admin_code;
	/**
	 * POI 所在位置
	 */
	private GeoPoint postion;

	/**
	 * 团购信息
	 */
	private GroupBuyInfo groupBuyInfo;
	/**
	 * 酒店信息
	 */
	private HotelInfo hotelInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GeoPoint getPostion() {
		return postion;
	}

	public void setPostion(GeoPoint postion) {
		this.postion = postion;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The admin code is a separate stored int; it is not derived from the position.
	 */
	public int getAdmin_code() {
		return admin_code;
	}

	public void setAdmin_code(int admin_code) {
		this.admin_code = admin_code;
	}

	/**
	 * 获取团购信息
	 * 
	 * @return 团购信息
	 */
	public GroupBuyInfo getGroupBuyInfo() {
		// Returns null when no group-buy record was set, and there is no has-flag here as PoiInfo
		// has, so callers must check for null.
		return groupBuyInfo;
	}

	/**
	 * 设置团购信息
	 * 
	 * @param groupBuyInfo
	 *            团购信息
	 */
	public void setGroupBuyInfo(GroupBuyInfo groupBuyInfo) {
		this.groupBuyInfo = groupBuyInfo;
	}

	/**
	 * 获取酒店相关信息
	 * 
	 * @return 酒店相关信息
	 */
	public HotelInfo getHotelInfo() {
		// Same as the group-buy getter, this is null until a hotel record is set.
		return hotelInfo;
	}

	/**
	 * 设置酒店相关信息
	 * 
	 * @param hotelInfo
	 */
	public void setHotelInfo(HotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}
}
