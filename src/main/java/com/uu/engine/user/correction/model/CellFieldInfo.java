package com.uu.engine.user.correction.model;

import java.io.Serializable;

/**
 * The map POI a correction refers to: id, name, kind, position in units of 1/2560 arc-second,
 * address, post code, phone and administrative code. Fields stay null or 0 until set.
 */
public final class CellFieldInfo implements Serializable
{
	public long id;

	public String poiName;

	public int minType;

	public int lon;

	public int lat;

	public String address;

	public String postCode;

	public String teleNum;

	public int adminCode;

	public String extraInfo;
}
