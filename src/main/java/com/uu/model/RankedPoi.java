package com.uu.model;

import com.uu.engine.geometry.Point2;
import com.uu.engine.model.MapCamera;

import java.util.Comparator;

public final class RankedPoi extends BasePoi
{
	/**
	 * A single shared comparator that puts higher rank first. See RankComparator for how ties are
	 * broken.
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
		return (byte) this.level;
	}

	public final void setOrigin(byte paramByte)
	{
		this.level = paramByte;
	}

	public final byte getSpeed()
	{
		return (byte) this.subRank;
	}

	public final void setSpeed(byte paramByte)
	{
		this.subRank = paramByte;
	}

	public final int getDir()
	{
		return this.status;
	}

	public final void setDir(int paramInt)
	{
		this.status = paramInt;
	}

	public final String getEeyeUuid()
	{
		return this.uid;
	}

	public final void setEeyeUuid(String paramString)
	{
		this.uid = paramString;
	}

	public final void setKind(byte paramByte)
	{
		this.kind = paramByte;
	}

	public final void setFlag(byte paramByte)
	{
		this.flag = paramByte;
	}

	public final void setCount(int paramInt)
	{
		this.count = paramInt;
	}

	public final void setRank(int paramInt)
	{
		this.rank = paramInt;
	}

	/**
	 * Delegates to copy instead of super.clone. Neither this class nor BasePoi implements
	 * Cloneable, so Object.clone would throw.
	 */
	@Override
	public final Object clone()
	{
		return copy();
	}

	public final int getCount()
	{
		return this.count;
	}

	public final void setSubRank(int paramInt)
	{
		this.subRank = paramInt;
	}

	public final int getRank()
	{
		return this.rank;
	}

	public final void setLevel(int paramInt)
	{
		this.level = paramInt;
	}

	public final int getSubRank()
	{
		return this.subRank;
	}

	public final void setStatus(int paramInt)
	{
		this.status = paramInt;
	}

	public final int getLevel()
	{
		return this.level;
	}

	public final int getStatus()
	{
		return this.status;
	}

	/**
	 * Maps rank to rotation, subRank to tilt, status to elevation and level to zoom. The byte cast
	 * keeps only the low 8 bits, so 300 becomes 44. location must be non-null.
	 */
	public final MapCamera toEngineItem()
	{
		MapCamera localMapCamera = new MapCamera();
		localMapCamera.setLocked(true);
		localMapCamera.setRotation(this.rank);
		localMapCamera.setTilt(this.subRank);
		localMapCamera.setElevation(this.status);
		localMapCamera.setZoom((byte)this.level);
		localMapCamera.setCenter(new Point2(this.location.longitude, this.location.latitude));
		localMapCamera.setPitch(0);
		return localMapCamera;
	}

	/**
	 * Shallow copy. The new object shares the same GeoPoint instance as the original.
	 */
	public final RankedPoi copy()
	{
		RankedPoi localRankedPoi = new RankedPoi();
		localRankedPoi.status = this.status;
		localRankedPoi.count = this.count;
		localRankedPoi.uid = this.uid;
		localRankedPoi.location = this.location;
		localRankedPoi.name = this.name;
		localRankedPoi.level = this.level;
		localRankedPoi.subRank = this.subRank;
		localRankedPoi.type = this.type;
		localRankedPoi.updateTime = this.updateTime;
		localRankedPoi.rank = this.rank;
		localRankedPoi.tel = this.tel;
		localRankedPoi.kind = this.kind;
		localRankedPoi.flag = this.flag;
		return localRankedPoi;
	}
}
