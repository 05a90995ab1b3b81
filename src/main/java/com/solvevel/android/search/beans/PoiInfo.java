package com.solvevel.android.search.beans;

import java.util.List;

/**
 * Poi信息
 * 
 */
public class PoiInfo {
	/**
	 * 酒店信息
	 */
	private HotelInfo hotelInfo;
	/**
	 * 团购信息
	 */
	private GroupBuyInfo groupBuyInfo;
	/**
	 * 该POI的ID值。用于查看POI详细信息时 使用.long型数据
	 */
	private long id;
	/**
	 * 该POI所属的小类型
	 */
	private int min_type;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 电话号码
	 */
	private List<String> phoneNum;
	/**
	 * 邮编
	 */
	private String postCode;
	/**
	 * 距离中心点的直线距离值。单位：米
	 */
	private int distance;
	/**
	 * 经度
	 */
	private int lon;
	/**
	 * 纬度
	 */
	private int lat;
	/**
	 * 省份
	 */
	private String provice;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 区县
	 */
	private String district;

	/**
	 * 获取该POI的ID值。用于查看POI详细信息时 使用.long型数据
	 * 
	 * @return 该POI的ID值。用于查看POI详细信息时 使用.long型数据
	 */
	public long getId() {
		// Held as a long, so storing it in an int can truncate it.
		return id;
	}

	/**
	 * 设置该POI的ID值。用于查看POI详细信息时 使用.long型数据
	 * 
	 * @param id
	 *            该POI的ID值。用于查看POI详细信息时 使用.long型数据
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获取该POI所属的小类型
	 * 
	 * @return 该POI所属的小类型
	 */
	public int getMin_type() {
		return min_type;
	}

	/**
	 * 设置该POI所属的小类型
	 * 
	 * @param min_type
	 *            该POI所属的小类型
	 */
	public void setMin_type(int min_type) {
		this.min_type = min_type;
	}

	/**
	 * 获取名称
	 * 
	 * @return 地点名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置地点名称
	 * 
	 * @param name
	 *            地点名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取地址
	 * 
	 * @return 地址
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 设置地址
	 * 
	 * @param address
	 *            地址
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 获取邮编
	 * 
	 * @return 邮编
	 */
	public String getPostCode() {
		return postCode;
	}

	/**
	 * 设置邮编
	 * 
	 * @param postCode
	 *            邮编
	 */
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * 获取电话号码
	 * 
	 * @return 电话号码
	 */
	public List<String> getPhoneNum() {
		// May be null if never set. The list is held by reference, so edits by the caller show
		// through.
		return phoneNum;
	}

	/**
	 * 设置电话号码
	 * 
	 * @param phoneNum
	 *            电话号码
	 */
	public void setPhoneNum(List<String> phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * 获取距离中心点的直线距离值。单位：米
	 * 
	 * @return 距离中心点的直线距离值。单位：米
	 */
	public int getDistance() {
		// In meters, and 0 when never set.
		return distance;
	}

	/**
	 * 设置距离中心点的直线距离值。单位：米
	 * 
	 * @param distance
	 *            距离中心点的直线距离值。单位：米
	 */
	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * 获取经度。 单位：0.00001度。 (实际经度= lon * 0.00001)
	 * 
	 * @return 经度
	 */
	public int getLon() {
		// Held in units of 0.00001 degree. For example, 116.39770 degrees is stored as 11639770,
		// and ±180 degrees fits easily in an int.
		return lon;
	}

	/**
	 * 设置经度。 单位：0.00001度。 (实际经度= lon * 0.00001)
	 * 
	 * @param lon
	 *            经度
	 */
	public void setLon(int lon) {
		this.lon = lon;
	}

	/**
	 * 获取纬度。 单位：0.00001度。 (实际纬度= lat * 0.00001)
	 * 
	 * @return 纬度
	 */
	public int getLat() {
		// Same units as lon. For example, 39.90000 degrees is stored as 3990000.
		return lat;
	}

	/**
	 * 设置纬度。 单位：0.00001度。 (实际纬度= lat * 0.00001)
	 * 
	 * @param lat
	 *            纬度
	 */
	public void setLat(int lat) {
		this.lat = lat;
	}

	/**
	 * 获取省份
	 * 
	 * @return 省份
	 */
	public String getProvice() {
		// The getter and setter keep the provice spelling, so callers must use it as written.
		return provice;
	}

	/**
	 * 设置省份
	 * 
	 * @param provice
	 *            省份
	 */
	public void setProvice(String provice) {
		this.provice = provice;
	}

	/**
	 * 获取城市
	 * 
	 * @return 城市
	 */
	public String getCity() {
		return city;
	}

	/**
	 * 设置城市
	 * 
	 * @param city
	 *            城市
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * 获取区县
	 * 
	 * @return 区县
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * 设置区县
	 * 
	 * @param district
	 *            区县
	 */
	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * 获取团购信息
	 * 
	 * @return 团购信息
	 */
	public GroupBuyInfo getGroupBuyInfo() {
		return groupBuyInfo;
	}

	/**
	 * 设置团购信息
	 * 
	 * @param groupBuyInfo
	 */
	public void setGroupBuyInfo(GroupBuyInfo groupBuyInfo) {
		this.groupBuyInfo = groupBuyInfo;
	}

	public boolean isHasGroupBuy() {
		// True exactly when groupBuyInfo is non-null. Passing null to setGroupBuyInfo makes it
		// false again.
		return groupBuyInfo != null ? true : false;
	}

	/**
	 * 获取酒店信息
	 * 
	 * @return 酒店信息
	 */
	public HotelInfo getHotelInfo() {
		return hotelInfo;
	}

	/**
	 * 设置酒店信息
	 * 
	 * @param hotelInfo
	 */
	public void setHotelInfo(HotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}

	public boolean isHasHotel() {
		// True exactly when hotelInfo is non-null. It follows setHotelInfo directly and is not
		// stored separately.
		return hotelInfo != null ? true : false;
	}
}
