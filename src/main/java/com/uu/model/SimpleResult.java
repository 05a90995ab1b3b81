/*
 * A plain code, detail and message result; the strings start null and code starts at 0.
 */
package com.uu.model;

public final class SimpleResult
{
	public int code;
	public String detail;
	public String message;
}
