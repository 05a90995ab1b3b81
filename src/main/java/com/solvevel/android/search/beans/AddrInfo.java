/*
 * Holds one address result: a location point, an integer administrative code and an
 * AddressComponent with the named parts of the address. It only stores and returns these values
 * and does no checks.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 地址信息
 */
public class AddrInfo {
    /**
     * 位置
     */
    private GeoPoint point;
    /**
     * 行政区的代码
     */
    private int adminCode;
    /**
     * 地址的各个组成部分
     */
    private AddressComponent addressComponents;

    public GeoPoint getPoint() {
        return point;
    }

    public void setPoint(GeoPoint point) {
        this.point = point;
    }

    /**
     * The accessor pair uses the name admin_code while the field is adminCode; both read and write
     * the same int, which stays 0 until set.
     */
    public int getAdmin_code() {
        return adminCode;
    }

    public void setAdmin_code(int admin_code) {
        this.adminCode = admin_code;
    }

    public AddressComponent getAddressComponents() {
        return addressComponents;
    }

    public void setAddressComponents(
            AddressComponent addressComponents) {
        this.addressComponents = addressComponents;
    }

}
