/*
 * Extends BasePoi with paging data (total, page size, items), a timestamp, a note and a start
 * time. The name, type and uid accessors are overridden to use private fields. So these accessors
 * never read or change BasePoi's public name, type and uid fields, and code that touches those
 * fields directly sees different values.
 */
package com.uu.model;

import java.util.ArrayList;

public final class PoiRecord extends BasePoi
{
	/**
	 * Kept in memory only: the session the record was synced for, and the value the track sync
	 * carries in its speed slot.
	 */
	public String sessionId;
	public double time;
	private int total;
	private int pageSize;
	private long timestamp;
	private int type2;
	private String uid2;
	private String name2;
	private ArrayList items = new ArrayList();
	/**
	 * note starts empty, while name2 and uid2 start null.
	 */
	private String note = "";
	private double startTime;

	/**
	 * Returns null until setName is called, even though the inherited name field starts as an
	 * empty string.
	 */
	@Override
	public final String getName()
	{
		return this.name2;
	}

	public final void setStartTime(double startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public final void setType(int type)
	{
		this.type2 = type;
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	@Override
	public final void setName(String name)
	{
		this.name2 = name;
	}

	public final void setItems(ArrayList items)
	{
		this.items = items;
	}

	@Override
	public final int getType()
	{
		return this.type2;
	}

	public final void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Override
	public final void setUid(String uid)
	{
		this.uid2 = uid;
	}

	@Override
	public final String getUid()
	{
		return this.uid2;
	}

	public final void setTotal(int total)
	{
		this.total = total;
	}

	public final void setNote(String note)
	{
		this.note = note;
	}

	public final ArrayList getItems()
	{
		return this.items;
	}

	public final int getPageSize()
	{
		return this.pageSize;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}

	public final int getTotal()
	{
		return this.total;
	}

	public final double getStartTime()
	{
		return this.startTime;
	}

	public final String getNote()
	{
		return this.note;
	}
}
