/*
 * Pairs a numeric code with a message in public, mutable fields.
 */
package com.uu.engine.user.correction.model;

public final class CorrectionStatus
{
	public int code;
	
	public String message;
}
