package com.uu.engine.user.correction.model;

import java.io.Serializable;

/**
 * The place a correction describes: name, address, phone, position in units of 1/2560
 * arc-second, remarks, and its photo as server URLs (photo, photoBig, photoSmall) and local
 * files (localPhoto, localPhotoBig, localPhotoSmall). Fields stay null or 0 until set.
 */
public final class CellPlaceInfo implements Serializable
{
	public String name;

	public String address;

	public String phone;

	public int lon;

	public int lat;

	public String locRemark;

	public String description;

	public GeoLocation photoLoc;

	public int photoSource;

	public String photo;

	public String photoBig;

	public String photoSmall;

	public String localPhoto;

	public String localPhotoBig;

	public String localPhotoSmall;
}
