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
	 * The columns of the shared eeye table: where the camera came from, its speed limit, the
	 * direction it faces in degrees, its own id and the id of the user record.
	 */
	private byte origin;
	private byte speed;
	private int dir;
	private String eeyeUuid;
	public String uuid;

	public final byte getOrigin()
	{
		return this.origin;
	}

	public final void setOrigin(byte paramByte)
	{
		this.origin = paramByte;
	}

	public final byte getSpeed()
	{
		return this.speed;
	}

	public final void setSpeed(byte paramByte)
	{
		this.speed = paramByte;
	}

	public final int getDir()
	{
		return this.dir;
	}

	public final void setDir(int paramInt)
	{
		this.dir = paramInt;
	}

	public final String getEeyeUuid()
	{
		return this.eeyeUuid;
	}

	public final void setEeyeUuid(String paramString)
	{
		this.eeyeUuid = paramString;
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
		localRankedPoi.origin = this.origin;
		localRankedPoi.speed = this.speed;
		localRankedPoi.dir = this.dir;
		localRankedPoi.eeyeUuid = this.eeyeUuid;
		localRankedPoi.uuid = this.uuid;
		return localRankedPoi;
	}
}
