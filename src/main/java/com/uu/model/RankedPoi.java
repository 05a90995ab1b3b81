/*
 * Extends BasePoi with ranking and display fields, some reachable under second accessor names, and
 * converts itself into a MapCamera for the map engine. The static comparator sorts instances by
 * rank, highest first. copy and clone both build a shallow duplicate.
 */
package com.uu.model;

import com.uu.engine.geometry.Point2;
import com.uu.engine.model.MapCamera;

import java.util.Comparator;

public final class RankedPoi extends BasePoi
{
	/**
	 * RankComparator holds no state, so this single shared instance can serve every sort.
	 */
	public static Comparator rankingComparator = new RankComparator();
	private byte flag;
	private int count;
	private int status;
	int rank;
	int subRank;
	private int level;
	private byte kind;
	/**
	 * The eeye table's column names for the fields above: origin is level, speed is subRank, dir
	 * is status and eeyeUuid is uid (the user record's id is tel).
	 */
	public final byte getOrigin()
	{
		// Narrowing to byte keeps the low 8 bits: level 300 gives 44, and level 200 gives -56.
		return (byte) this.level;
	}

	public final void setOrigin(byte origin)
	{
		this.level = origin;
	}

	public final byte getSpeed()
	{
		return (byte) this.subRank;
	}

	public final void setSpeed(byte speed)
	{
		this.subRank = speed;
	}

	public final int getDir()
	{
		return this.status;
	}

	public final void setDir(int dir)
	{
		this.status = dir;
	}

	public final String getEeyeUuid()
	{
		return this.uid;
	}

	public final void setEeyeUuid(String eeyeUuid)
	{
		this.uid = eeyeUuid;
	}

	public final void setKind(byte kind)
	{
		this.kind = kind;
	}

	public final void setFlag(byte flag)
	{
		this.flag = flag;
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final void setRank(int rank)
	{
		this.rank = rank;
	}

	@Override
	public final Object clone()
	{
		// Delegates to copy, so Object.clone is never reached and no Cloneable check applies.
		return copy();
	}

	public final int getCount()
	{
		return this.count;
	}

	public final void setSubRank(int subRank)
	{
		this.subRank = subRank;
	}

	public final int getRank()
	{
		return this.rank;
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}

	public final int getSubRank()
	{
		return this.subRank;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

	public final int getLevel()
	{
		return this.level;
	}

	public final int getStatus()
	{
		return this.status;
	}

	public final MapCamera toEngineItem()
	{
		// Maps rank to rotation, subRank to tilt, status to elevation and the low byte of level to
		// zoom. location must be set first, or reading its coordinates throws
		// NullPointerException.
		MapCamera camera = new MapCamera();
		camera.setLocked(true);
		camera.setRotation(this.rank);
		camera.setTilt(this.subRank);
		camera.setElevation(this.status);
		camera.setZoom((byte)this.level);
		camera.setCenter(new Point2(this.location.longitude, this.location.latitude));
		camera.setPitch(0);
		return camera;
	}

	public final RankedPoi copy()
	{
		// This is a shallow copy: the new object shares this one's GeoPoint and strings.
		RankedPoi poi = new RankedPoi();
		poi.status = this.status;
		poi.count = this.count;
		poi.uid = this.uid;
		poi.location = this.location;
		poi.name = this.name;
		poi.level = this.level;
		poi.subRank = this.subRank;
		poi.type = this.type;
		poi.updateTime = this.updateTime;
		poi.rank = this.rank;
		poi.tel = this.tel;
		poi.kind = this.kind;
		poi.flag = this.flag;
		return poi;
	}
}
