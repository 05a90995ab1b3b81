/*
 * Each tag type carries the name of its storage and asset file (first argument) and a config key
 * (second argument).
 */
package com.uu.engine.quicktag;

public enum TagType {
	
	CITY_SEARCH_TAG("city_tag", "quick_tag_in_city"),
	NATIONWIDE_SEARCH_TAG("nationwide_tag", "quick_tag_in_nationwide"),
	NEAR_SEARCH_TAG("near_tag", "near_tag"),
	ALL_SEARCH_TAG("all_tag","all_tag");

	String fileName;
	String configKey;

	private TagType(String name, String key) {
		fileName = name;
		configKey = key;
	}
}
