/*
 * Pairs a ResultStatus header with an item list; both start null.
 */
package com.uu.model;

import java.util.ArrayList;

public final class ResultGroup
{
	public ResultStatus header;
	public ArrayList items;
}
