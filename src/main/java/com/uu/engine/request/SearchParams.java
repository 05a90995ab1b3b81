/*
 * Holds the values of a search request: city, keyword, region, a page given as a string, a raw
 * list of items, and extra and label strings. Each setter stores the value as given, with no
 * checks.
 */
package com.uu.engine.request;

import java.util.List;

public final class SearchParams {
	/**
	 * Fields are package-private; extra and label have no getters here, so other code in this
	 * package can read them only through the fields.
	 */
	List items;
	String city;
	String keyword;
	String region;
	String extra;
	String label;
	String page;

	/***
	 * 设置搜索城市
	 * 
	 * @param city
	 *            城市名称
	 */
	public final void setCity(String city) {
		this.city = city;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	/**
	 * 获取城市
	 * 
	 * @return 城市名称
	 */
	public final String getCity() {
		return city;
	}

	/**
	 * 获取关键字
	 * 
	 * @return 关键字
	 */
	public final String getKeyword() {
		return keyword;
	}

	/**
	 * 设置搜索关键字
	 * 
	 * @param keyword
	 *            关键字
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 获取检索领区信息
	 * 
	 * @return 领区信息
	 */
	public final String getRegion() {
		return region;
	}

	/**
	 * 设置检索领区
	 * 
	 * @param region
	 *            领区
	 */
	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getPage() {
		return page;
	}

	public final void setPage(String page) {
		this.page = page;
	}

	public final List getItems() {
		return items;
	}

}
