/*
 * Collects the result of one page of the comment sync: the comments and deleted ids parsed from
 * it, the server timestamp and the HTTP status. Both lists start empty and are filled in place
 * through their getters, so callers share these lists rather than replacing them.
 */
package com.uu.engine.user.evaluation;

import java.util.ArrayList;

public final class CommentSync {
	public final ArrayList getDeletedIds()
	{	
		return deletedIds;
	}
	public final void setTimestamp(double timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public final void setStatusCode(int code)
	{
		this.statusCode = code;
	}
	public final int getStatusCode()
	{
		return this.statusCode;
	}
	
	public final ArrayList getComments()
	{
		return this.comments;
	}
	public final double getTimestamp()
	{
		return this.timestamp;
	}
	private ArrayList comments = new ArrayList();
	private double timestamp;
	private ArrayList deletedIds = new ArrayList();
	/**
	 * statusCode is set for every page, including the placeholder added for a server error, and in
	 * that case both lists stay empty.
	 */
	private int statusCode;
	
	

}
