/*
 * Holds one POI correction: place details, a related map POI, image URLs, a location and separate
 * coordinates, several int codes, and server bookkeeping fields. Several accessor pairs share one
 * field, so a write through either name shows through both: placeInfo and cellPlace; relatedPoi,
 * relatedInfo, fieldInfo and cellField; imageUrls and images; label and flags; pageCount and type;
 * status and state. The class is Serializable, so the types its non-null fields refer to must be
 * too, or writing the object throws NotSerializableException.
 */
package com.uu.engine.user.correction.model;

import java.io.Serializable;

public class PoiInfo2 implements Serializable
{
	/**
	 * Starts null, like cellPlace and location, so callers must check before reading into them.
	 */
	private ImageUrls images = null;
	
	private CellPlaceInfo cellPlace = null;
	
	private String infoId = null;
	
	private String address = null;
	
	private String phone = null;
	
	private GeoLocation location = null;
	
	/**
	 * These coordinates are separate from the ones inside location; setting one pair leaves the
	 * other unchanged.
	 */
	private double latitude = 0;
	
	private double longitude = 0;
	
	private int type;
	
	private int flags;
	
	private int state;
	
	private int rank;
	
	private int mode;
	
	private int kind;
	
	private boolean dirty;
	
	private boolean enabled;
	
	/**
	 * Defaults are flags 7, mode 2 and enabled true, with type, state and kind at 0 and dirty
	 * false. Rank is left at Java's default of 0.
	 */
	public PoiInfo2()
	{
		this.type = 0;
		this.flags = 7;
		this.state = 0;
		this.mode = 2;
		this.kind = 0;
		this.dirty = false;
		this.enabled = true;
	}
	
	public final void setLatitude(final double latitude)
	{
		this.latitude = latitude;
	}
	
	public final void setType(final int type)
	{
		this.type = type;
	}
	
	public final void setLocation(final GeoLocation location)
	{
		this.location = location;
	}
	
	public final void setCellPlace(final CellPlaceInfo cellPlace)
	{
		this.cellPlace = cellPlace;
	}

	/**
	 * The related POI field, shared by five accessors below. It is null until one of them sets it.
	 */
	private CellFieldInfo cellField;
	
	public final void setInfoId(final String infoId)
	{
		this.infoId = infoId;
	}
	
	public final void setCellField(final CellFieldInfo cellField)
	{
		this.cellField = cellField;
	}
	
	public final void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public final void setLongitude(final double longitude)
	{
		this.longitude = longitude;
	}
	
	public final void setFlags(final int flags)
	{
		this.flags = flags;
	}
	
	public final void setAddress(final String address)
	{
		this.address = address;
	}
	
	public final void setDirty(final boolean dirty)
	{
		this.dirty = dirty;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setState(final int state)
	{
		this.state = state;
	}
	
	public final void setPhone(final String phone)
	{
		this.phone = phone;
	}

	public final String getInfoId()
	{
		return infoId;
	}
	
	public final int getFlags()
	{
		return flags;
	}
	

	public final int getState()
	{
		return state;
	}
	
	
	public final void setRank(final int rank)
	{
		this.rank = rank;
	}
	
	public final void setKind(final int kind)
	{
		this.kind = kind;
	}
	
	public final int getType()
	{
		return type;
	}
	
	public final int getKind()
	{
		return kind;
	}
	
	public final int getRank()
	{
		return rank;
	}
	
	public final void setMode(final int mode)
	{
		this.mode = mode;
	}
	
	public final String getAddress()
	{
		return address;
	}
	
	public final int getMode()
	{
		return mode;
	}
	
	public final double getLatitude()
	{
		return latitude;
	}
	
	public final double getLongitude()
	{
		return longitude;
	}
	
	public final String getPhone()
	{
		return phone;
	}
	
	public final boolean isDirty()
	{
		return dirty;
	}
	
	public final CellFieldInfo getCellField()
	{
		return cellField;
	}
	
	public final ImageUrls getImages()
	{
		return images;
	}
	
	public final void setImages(final ImageUrls images)
	{
		this.images = images;
	}
	
	public final CellPlaceInfo getCellPlace()
	{
		return cellPlace;
	}
	
	public final GeoLocation getLocation()
	{
		return location;
	}

	/**
	 * The correction as the server and the local store know it: its key and version, category,
	 * whether it came from the server, the send state and the server's deal state, whether it is
	 * bound to the user and read, and its times.
	 */
	private String key = null;

	/**
	 * The constructor never touches the fields from here on, so they start at Java defaults:
	 * version and category 0, remote false, times 0.0, and statuses 0.
	 */
	private int version;

	private int category;

	private boolean remote;

	private int dealStatus;

	private int sendStatus;

	/**
	 * The time, timestamp, uploadTime and updatedTime fields are independent doubles; setting one
	 * never changes the others.
	 */
	private double time;

	/**
	 * Plain booleans, set only by the boolean setters below, with no int-taking form as in
	 * CorrectionDraft.
	 */
	private boolean bound;

	private boolean read;

	private double timestamp;

	private double uploadTime;

	private double updatedTime;

	public final CellPlaceInfo getPlaceInfo()
	{
		// Same field as getCellPlace, so setPlaceInfo and setCellPlace overwrite each other.
		return cellPlace;
	}

	public final void setPlaceInfo(final CellPlaceInfo placeInfo)
	{
		this.cellPlace = placeInfo;
	}

	/**
	 * The related map POI; getRelatedPoi and setRelatedInfo name the same field.
	 */
	public final CellFieldInfo getFieldInfo()
	{
		return cellField;
	}

	public final CellFieldInfo getRelatedPoi()
	{
		return cellField;
	}

	public final void setRelatedPoi(final CellFieldInfo relatedPoi)
	{
		this.cellField = relatedPoi;
	}

	public final void setRelatedInfo(final CellFieldInfo relatedInfo)
	{
		this.cellField = relatedInfo;
	}

	public final ImageUrls getImageUrls()
	{
		// Same field as getImages, so the two setters overwrite each other.
		return images;
	}

	public final void setImageUrls(final ImageUrls imageUrls)
	{
		this.images = imageUrls;
	}

	/**
	 * The label bits are kept in flags.
	 */
	public final int getLabel()
	{
		// Flags start at 7 in the constructor, so a fresh instance reports label 7, not 0.
		return flags;
	}

	public final void setLabel(final int label)
	{
		this.flags = label;
	}

	/**
	 * The store keeps the correction type in its type column under this name.
	 */
	public final int getPageCount()
	{
		// Returns type, so after setType(3) this returns 3, and setPageCount(5) makes getType
		// return 5.
		return type;
	}

	public final void setPageCount(final int pageCount)
	{
		this.type = pageCount;
	}

	public final String getKey()
	{
		return key;
	}

	public final void setKey(final String key)
	{
		this.key = key;
	}

	public final int getVersion()
	{
		return version;
	}

	public final void setVersion(final int version)
	{
		this.version = version;
	}

	public final int getCategory()
	{
		return category;
	}

	public final void setCategory(final int category)
	{
		this.category = category;
	}

	public final void setRemote(final boolean remote)
	{
		this.remote = remote;
	}

	/**
	 * The store's operation: 1 as received from the server, 2 added, 4 changed, 8 deleted here.
	 * It is kept in state.
	 */
	public final int getStatus()
	{
		// Shares state with getState, so setState and setStatus overwrite each other. A fresh
		// instance reports 0.
		return state;
	}

	public final void setStatus(final int status)
	{
		this.state = status;
	}

	public final int getDealStatus()
	{
		return dealStatus;
	}

	public final void setDealStatus(final int dealStatus)
	{
		this.dealStatus = dealStatus;
	}

	public final int getSendStatus()
	{
		return sendStatus;
	}

	public final void setSendStatus(final int sendStatus)
	{
		this.sendStatus = sendStatus;
	}

	public final double getTime()
	{
		return time;
	}

	public final void setTime(final double time)
	{
		this.time = time;
	}

	public final boolean isBound()
	{
		return bound;
	}

	public final void setBound(final boolean bound)
	{
		this.bound = bound;
	}

	public final boolean isRead()
	{
		return read;
	}

	public final void setRead(final boolean read)
	{
		this.read = read;
	}

	public final double getTimestamp()
	{
		return timestamp;
	}

	public final void setTimestamp(final double timestamp)
	{
		this.timestamp = timestamp;
	}

	public final void setUploadTime(final double uploadTime)
	{
		this.uploadTime = uploadTime;
	}

	public final void setUpdatedTime(final double updatedTime)
	{
		this.updatedTime = updatedTime;
	}
}
