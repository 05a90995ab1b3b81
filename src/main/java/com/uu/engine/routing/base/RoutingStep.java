/*
 * Base for a routing step that tracks a state flag and compares distance values against
 * configurable bounds. Subclasses may override the tick, start, stop and bound checks; these
 * ignore the marker in this class.
 */
package com.uu.engine.routing.base;

import com.uu.engine.model.MapMarker;

public class RoutingStep {
	
	// 0 = idle, 1 = started, 2 = stopped
	protected byte state = 0;
	protected int capacity = 0;
	protected int upperBound = 0;
	protected int lowerBound = 0;
	protected int rank;
	
	public final void setUpperBound(int upperBound) {
		this.upperBound = upperBound;
	}

	public final boolean isStarted() {
		return this.state == 1;
	}

	/**
	 * True only when 0 <= remainder <= upperBound; e.g. upperBound 500 accepts 300 but rejects -10
	 * and 600.
	 */
	public boolean withinUpperBound(MapMarker marker, int remainder) {
		return (remainder <= upperBound) && (upperBound >= 0) && (remainder >= 0);
	}

	public final void setLowerBound(int lowerBound) {
		this.lowerBound = lowerBound;
	}

	public final boolean isStopped() {
		return this.state == 2;
	}

	/**
	 * There is no sign check here, so any negative remainder passes.
	 */
	public boolean withinLowerBound(MapMarker marker, int remainder) {
		return remainder <= this.lowerBound;
	}

	/**
	 * Empty hook that subclasses can fill in.
	 */
	public void onTick(int dis) {
		
	}

	public final void reset() {
		this.state = 0;
	}

	public final void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public void start(MapMarker marker, int dis) {
		this.state = 1;
	}

	/**
	 * e.g. capacity 1000 and dis 250 give 750; a dis beyond capacity gives a negative value.
	 */
	public final int getRemaining(int dis) {
		return this.capacity - dis;
	}

	public void stop() {
		this.state = 2;
	}
	
	public final int getRank() {
		return this.rank;
	}
	
	public final void setRank(int rank) {
		this.rank = rank;
	}
	
}
