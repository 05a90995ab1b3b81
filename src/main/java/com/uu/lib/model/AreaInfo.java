/*
 * Holds an area's numeric code and up to three name levels (name, city, district), with aliased
 * accessors: getAreaCode/setAreaCode share code, and getProvince/setProvince share name. The name
 * getters replace a null field with a new empty String, so they never return null. getDisplayName
 * derives one label from these fields and caches it.
 */
package com.uu.lib.model;

/**
 * 地址信息
 *
 */
public final class AreaInfo {

	private int code;
	private String name;
	private String city;
	private String district;
	private String displayName;// district、city、name 中第一个非空的值

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final int getAreaCode() {
		return code;
	}

	public final void setAreaCode(int areaCode) {
		this.code = areaCode;
	}

	public final String getProvince() {
		return getName();
	}

	public final void setProvince(String province) {
		this.name = province;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		if (name == null) {
			name = new String();
		}
		return name;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getCity() {
		if (city == null) {
			city = new String();
		}
		return city;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final String getDistrict() {
		if (district == null) {
			district = new String();
		}
		return district;
	}

	public final String getDisplayName() {
		// The label is computed on the first call and kept, so later setDistrict, setCity or
		// setName calls do not change it. Null and "" count alike: district null, city "A" and
		// name "B" give "A".
		if (displayName == null) {
			if (district == null || "".equals(district)) {
				if (city == null || "".equals(city)) {
					if (name == null || "".equals(name)) {
						displayName = new String();
					} else {
						displayName = name;
					}
				} else {
					displayName = city;
				}
			} else {
				displayName = district;
			}
		}

		return displayName;
	}
}
