/*
 * Holds one parsed download of corrections: the corrections list, the deleted ids, the server
 * timestamp and a slot for an HttpResult.
 */
package com.uu.engine.user.correction.model;

import java.util.List;

public final class CorrectionBatch
{
	private List corrections = null;
	
	private List deletedIds = null;
	
	/**
	 * Zero until set. That is also what a reply PoisRequest does not parse leaves here.
	 */
	private double timestamp = 0;
	
	/**
	 * Stays null unless a caller sets it, since PoisRequest never fills it.
	 */
	private HttpResult result = null;
	
	public final double getTimestamp()
	{
		return timestamp;
	}
	
	public final void setTimestamp(final double timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public final void setResult(final HttpResult result)
	{
		this.result = result;
	}
	
	public final void setDeletedIds(final List deletedIds)
	{
		this.deletedIds = deletedIds;
	}
	public final List getDeletedIds()
	{
		return deletedIds;
	}
	
	public final void setCorrections(final List corrections)
	{
		this.corrections = corrections;
	}
	
	public final List getCorrections()
	{
		return corrections;
	}
	
	public final HttpResult getResult()
	{
		return result;
	}
	
}
