package com.uu.engine.user.correction.model;

/**
 * Holds draft state. Every field starts at 0, false or null until set.
 */
public final class CorrectionDraft
{
	private int status = 0;
	
	private int score = 0;
	
	private int quality = 0;
	
	private String note = null;
	
	private int pageCount = 0;
	
	private String comment = null;
	
	private boolean draft = false;
	
	private boolean submitted = false;
	
	private double distance = 0;
	
	public final void setStatus(final int status)
	{
		this.status = status;
	}
	
	public final void setScore(final int score)
	{
		this.score = score;
	}
	
	/**
	 * Any non-zero int counts as true. For example, 2 and -1 give true, and 0 gives false.
	 */
	public final void setDraft(final int draft)
	{
		this.draft = (draft != 0);
	}
	
	public final void setDraft(final boolean draft)
	{
		this.draft = draft;
	}
	
	public final boolean isDraft()
	{
		return draft;
	}
	
	public final void setDistance(final double distance)
	{
		this.distance = distance;
	}
	
	public final double getDistance()
	{
		return distance;
	}
	
	/**
	 * Same rule as setDraft(int): any non-zero value means submitted.
	 */
	public final void setSubmitted(final int submitted)
	{
		this.submitted = (submitted != 0);
	}
	
	public final void setSubmitted(final boolean submitted)
	{
		this.submitted = submitted;
	}
	
	public final int getStatus()
	{
		return status;
	}
	
	public final int getScore()
	{
		return score;
	}

	public final boolean isSubmitted()
	{
		return submitted;
	}
	
	public final int getQuality()
	{
		return quality;
	}
	
	public final void setNote(final String note)
	{
		this.note = note;
	}
	
	public final String getNote()
	{
		return note;
	}
	
	public final void setQuality(final int quality)
	{
		this.quality = quality;
	}
	
	public final void setPageCount(final int pageCount)
	{
		this.pageCount = pageCount;
	}
	
	public final void setComment(final String comment)
	{
		this.comment = comment;
	}
	
	public final int getPageCount()
	{
		return pageCount;
	}

	public final String getComment()
	{
		return comment;
	}
}
