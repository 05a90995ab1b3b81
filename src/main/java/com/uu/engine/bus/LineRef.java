/*
 * Holds only the numeric id of a bus line for a detail search.
 */
package com.uu.engine.bus;

public final class LineRef {

	private int lineId;

	public final int getLineId() {
		return this.lineId;
	}

	public final void setLineId(int lineId) {
		this.lineId = lineId;
	}
}
