package com.uu.engine.user.sync.data.vehicle.model;

import com.uu.engine.user.poi.PoiBase;

/**
 * One vehicle of a "car" sync page, under the keys CarPageSource.toPageItem sends: plate province
 * and licence, brand, model, model and type codes, oil code, engine and frame (vin) numbers, buy
 * date, change time in milliseconds and the comma-joined cities. The infoid is the source tag.
 */
public final class VehicleSettings extends PoiBase {
	public String province;
	public String licence;
	public String brand;
	public String model;
	public String modelCode;
	public String typeCode;
	public int oilCode;
	public String engine;
	public String vin;
	public String buyDate;
	public long time;
	public String cities;
}
