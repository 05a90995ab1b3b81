/*
 * Holds road search parameters for one city: admin code, paging start and page size, a road name
 * or prefix, and a query type taken from the two constants. Only getName adds behaviour beyond
 * plain get/set.
 */
package com.solvevel.android.search.beans;

public class RoadReq {
	/**
	 * 联想
	 */
	public static final int URI_TYPE_ASSOCIATION = 1;
	/**
	 * 关键字
	 */
	public static final int URI_TYPE_KEYWORD = 2;
	/**
	 * 城市行政编码
	 */
	private int adminCode;
	/**
	 * 数据查询结果集的起始值, 0 为初始值。该参数主要用于多页查询。默认值为 0
	 */
	private int pageStart;
	/**
	 * 每一页返回的数据条数
	 */
	private int pageCount;
	/**
	 * 道路名称或联想关键字
	 */
	private String name;
	/**
	 * 查询类型：
	 * 
	 * Association联想查询 从10 条/页开始。每个城市的道路数据都有一个root节点，保存着
	 * 该城市的前缀联想词条信息。查询时，用该城市root节点的toadr值遍历即可返回该城市的所有道 路联想词条。
	 * 
	 * Keyword关键字查询 从 10 条/页开始。本接口将把参数 name 进行解析，尽量匹配最符合玩家要求的道
	 * 路数据，如果玩家输入的城市与传入的城市不一致，本接口也将返回相应的数据并提 供新城市的行政编码的位置数据. 注意返回的数据中将带城市行政编码数据。
	 */
	private int uriType;

	public int getAdminCode() {
		return adminCode;
	}

	public void setAdminCode(int adminCode) {
		this.adminCode = adminCode;
	}

	public int getPageStart() {
		return pageStart;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getName() {
		// A null name is replaced with an empty string and stored, so this getter never returns
		// null and later calls return that same instance.
		if (name == null) {
			name = new String();
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * By convention this is URI_TYPE_ASSOCIATION (1) or URI_TYPE_KEYWORD (2); the setter does not
	 * check the value.
	 */
	public int getUriType() {
		return uriType;
	}

	public void setUriType(int uriType) {
		this.uriType = uriType;
	}

}
