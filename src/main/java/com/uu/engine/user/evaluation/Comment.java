/*
 * Holds one comment record parsed from the comment sync reply: the comment's id, its sender, its
 * text, its send time, a location and two status codes. CommentSyncRequest fills it through the
 * setters and callers read it back through the getters.
 */
package com.uu.engine.user.evaluation;

public final class Comment {
	public final void setUid(long uid)
	{
		this.uid = uid;
	}
	
	public final void setContent(String content)
	{
		this.content = content;
	}
	
	public final int getSource()
	{
		return source;
	}	
	
	public final void setSource(int source)
	{
		this.source = source;
	}
	public final long getUid()
	{
		return uid;
	}
	
	public final void setEvalStatus(int evalStatus)
	{
		this.evalStatus = evalStatus;
	}
	
	public final void setSender(long sender)
	{
		this.sender = sender;
	}
	
	public final long getSender()
	{
		return this.sender;
	}
	
	public final void setLatitude(int latitude)
	{
		this.latitude = latitude;
	}
	
	public final void setSendDate(long sendDate)
	{
		this.sendDate = sendDate;
	}
	public final String getContent()
	{
		return this.content;
	}
	public final void setLongitude(int longitude)
	{
		this.longitude = longitude;
	}
	public final int getEvalStatus()
	{
		return this.evalStatus;
	}
	public final long getSendDate()
	{
		return this.sendDate;
	}
	public final int getLatitude()
	{
		return this.latitude;
	}	
	public final int getLongitude()
	{
		return this.longitude;
	}
	
	
	private long uid;
	private String content;
	private long sender;
	/**
	 * sendDate holds the server's send_date multiplied by 1000.
	 */
	private long sendDate;
	/**
	 * Latitude and longitude are whole numbers scaled from degrees by 2560 × 3600 during parsing,
	 * and they stay 0 when the reply has no location.
	 */
	private int latitude;
	private int longitude;
	private int evalStatus;
	/**
	 * source stays 0 unless the sync began with a since value of 0, in which case the parser sets
	 * it to 1.
	 */
	private int source;
}
