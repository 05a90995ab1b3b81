/*
 * Holds a route list and a total. routes starts null, and total has only a setter.
 */
package com.uu.model;

import java.util.ArrayList;

public final class RouteList
{
	private ArrayList routes;
	private int total;

	public final ArrayList getRoutes()
	{
		return this.routes;
	}

	public final void setRoutes(ArrayList routes)
	{
		this.routes = routes;
	}

	public final void setTotal(int total)
	{
		this.total = total;
	}
}
