/*
 * A coded hint whose title and content start as empty strings.
 */
package com.uu.model;

public final class HintMessage
{
	public int code;
	public String content = "";
	public String title = "";
}
