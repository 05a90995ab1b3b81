/*
 * Carries the outcome of a walking route search: a list of routes plus the destination's name and
 * address.
 */
package com.solvevel.android.search.beans;

import java.util.ArrayList;
import java.util.List;

public class SWalkRouteResult {
	private List<SWalkRoute> routes;
	private String destPosName;
	private String destPosAddr;

	public String getDestPosAddr() {
		// Each getter here turns a null field into an empty String or ArrayList and keeps it, so a
		// result never hands out null.
		if (destPosAddr == null) {
			destPosAddr = new String();
		}
		return destPosAddr;
	}

	public void setDestPosAddr(String destPosAddr) {
		this.destPosAddr = destPosAddr;
	}

	public String getDestPosName() {
		if (destPosName == null) {
			destPosName = new String();
		}
		return destPosName;
	}

	public void setDestPosName(String destPosName) {
		this.destPosName = destPosName;
	}

	public List<SWalkRoute> getRoutes() {
		if (routes == null) {
			routes = new ArrayList<SWalkRoute>();
		}
		return routes;
	}

	public void setRoutes(List<SWalkRoute> routes) {
		this.routes = routes;
	}
}
