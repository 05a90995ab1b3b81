/*
 * Pairs a total count with an item array that starts empty. total is set separately and need not
 * equal the array length.
 */
package com.uu.model;

public final class RankedList
{
	int total;
	RankedItem[] items = new RankedItem[0];

	public final int getTotal()
	{
		return this.total;
	}

	public final void setTotal(int total)
	{
		this.total = total;
	}

	public final void setItems(RankedItem[] items)
	{
		this.items = items;
	}

	public final RankedItem[] getItems()
	{
		return this.items;
	}
}
