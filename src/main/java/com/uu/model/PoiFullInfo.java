/*
 * Extends BasePoi with many public descriptive fields and a copy method. priority starts at -1,
 * visitCount at 0 and tip as an empty string, while the other added fields start null or zero.
 */
package com.uu.model;

public final class PoiFullInfo extends BasePoi
{
    public int capacity;
    public int parkingCount;
    public int priority = -1;
    public int visitCount = 0;
    public String address;
    public String openTime;
    public String closeTime;
    public String alias;
    public String cityCode;
    public String provinceName;
    public String postcode;
    public String website;
    public String areaName;
    public String introduction;
    public String imageUrl;
    public String tags;
    public String hash;
    public String tip = "";
    public String phone;
    /**
     * The vehicle's licence number (the lsnum column).
     */
    public String rating;
    /** The driver's certificate number for violation queries; vehicle records hold none. */
    public String certificateNo;
    
    public final PoiFullInfo copy()
    {
        // Builds a new object and assigns fields one by one, sharing string references. Fields not
        // assigned here keep the new object's defaults: name empty, location and certificateNo
        // null, visitCount 0. A field added to the class is not copied until a line is added here.
        PoiFullInfo cloned = new PoiFullInfo();
        cloned.priority = this.priority;
        cloned.type = this.type;
        cloned.uid = this.uid;
        cloned.website = this.website;
        cloned.imageUrl = this.imageUrl;
        cloned.capacity = this.capacity;
        cloned.openTime = this.openTime;
        cloned.closeTime = this.closeTime;
        cloned.parkingCount = this.parkingCount;
        cloned.phone = this.phone;
        cloned.areaName = this.areaName;
        cloned.alias = this.alias;
        cloned.hash = this.hash;
        cloned.cityCode = this.cityCode;
        cloned.provinceName = this.provinceName;
        cloned.introduction = this.introduction;
        cloned.tags = this.tags;
        cloned.address = this.address;
        cloned.updateTime = this.updateTime;
        cloned.postcode = this.postcode;
        cloned.tel = this.tel;
        cloned.tip = this.tip;
        cloned.rating = this.rating;
        return cloned;
    }
}
