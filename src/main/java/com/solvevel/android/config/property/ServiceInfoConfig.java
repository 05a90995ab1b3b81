package com.solvevel.android.config.property;

/**
 * Reads from the search file. Any missing key reads as false.
 */
public class ServiceInfoConfig extends PropertyReader {

    /**
     * 是否有团购信息
     * 
     * @return true:有; false:无
     */
    public boolean hasGroupBuyInfo() {
        return getBoolean("has_groupbuy_info");
    }
    
    /**
     * 是否有酒店信息
     * 
     * @return true:有; false:无
     */
    public boolean hasHotelInfo() {
        return getBoolean("has_hotel_info");
    }
}
