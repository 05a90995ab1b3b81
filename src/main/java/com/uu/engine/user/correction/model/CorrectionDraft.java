/*
 * Holds one correction draft as plain fields with getters and setters: id, type, content, status
 * codes, read and bound flags, and a time.
 */
package com.uu.engine.user.correction.model;

public final class CorrectionDraft
{
	/**
	 * Operation, send status and deal status are plain ints that this class neither checks nor
	 * interprets. All start at 0.
	 */
	private int operation = 0;
	
	private int sendStatus = 0;
	
	private int dealStatus = 0;
	
	/**
	 * The id and content start null until set.
	 */
	private String id = null;
	
	private int type = 0;
	
	private String content = null;
	
	private boolean read = false;
	
	private boolean bound = false;
	
	/**
	 * A double that is 0 until set, so an untouched draft reports time 0.
	 */
	private double time = 0;
	
	public final void setOperation(final int operation)
	{
		this.operation = operation;
	}
	
	public final void setSendStatus(final int sendStatus)
	{
		this.sendStatus = sendStatus;
	}
	
	/**
	 * Any non-zero int counts as true, so 1 and -1 both mark the draft read and only 0 clears it.
	 */
	public final void setRead(final int read)
	{
		this.read = (read != 0);
	}
	
	public final void setRead(final boolean read)
	{
		this.read = read;
	}
	
	public final boolean isRead()
	{
		return read;
	}
	
	public final void setTime(final double time)
	{
		this.time = time;
	}
	
	public final double getTime()
	{
		return time;
	}
	
	/**
	 * Same rule as setRead(int): any non-zero value means bound.
	 */
	public final void setBound(final int bound)
	{
		this.bound = (bound != 0);
	}
	
	public final void setBound(final boolean bound)
	{
		this.bound = bound;
	}
	
	public final int getOperation()
	{
		return operation;
	}
	
	public final int getSendStatus()
	{
		return sendStatus;
	}

	public final boolean isBound()
	{
		return bound;
	}
	
	public final int getDealStatus()
	{
		return dealStatus;
	}
	
	public final void setId(final String id)
	{
		this.id = id;
	}
	
	public final String getId()
	{
		return id;
	}
	
	public final void setDealStatus(final int dealStatus)
	{
		this.dealStatus = dealStatus;
	}
	
	public final void setType(final int type)
	{
		this.type = type;
	}
	
	public final void setContent(final String content)
	{
		this.content = content;
	}
	
	public final int getType()
	{
		return type;
	}

	public final String getContent()
	{
		return content;
	}
}
