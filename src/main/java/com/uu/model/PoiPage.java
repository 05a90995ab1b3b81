/*
 * Holds one page of untyped items and its page index. items starts empty and setItems replaces the
 * list reference; the index has only a setter.
 */
package com.uu.model;

import java.util.ArrayList;

public final class PoiPage
{
	private ArrayList items = new ArrayList();
	private int pageIndex;

	public final ArrayList getItems()
	{
		return this.items;
	}

	public final void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public final void setItems(ArrayList items)
	{
		this.items = items;
	}
}
